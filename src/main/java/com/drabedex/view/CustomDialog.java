/*
 * Builds a framework Dialog from a fixed material layout, filling in title, subtitle, message, up
 * to three text buttons, an optional neutral image button and an optional custom view, and reports
 * how it closed. Callers set fields or setters, then call showDialog (or buildDialog and show),
 * which runs createCustomDialog to find and wire the views, place the custom view, stack wide
 * buttons vertically and set paddings. Default button clicks record a button constant and end in
 * onDismiss, while the back key reports directly; mWhichButtonClicked and mWasDismissCalled are
 * shared by these paths so each close is reported at most once.
 */
package com.drabedex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabedex.dialog.R;
import com.drabedex.view.painter.CustomDialogMaterialPainter;
import com.drabedex.view.painter.CustomDialogPainter;

public class CustomDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener
{
	/**
	 * Replaced on every build; null until the first one, which isShowing checks.
	 */
	public Dialog mDialog;
	/**
	 * Its fields are looked up again on each build and passed to onDialogViewCreated at the end.
	 */
	public ViewHolder viewHolder = new ViewHolder();
	public boolean mShowPositiveButton = true;
	public boolean mShowNegativeButton = true;
	public boolean mShowNeutralButton = false;
	public boolean mColorButtonsPanel = false;

	public boolean mColorTitlePanel = false;
	public CharSequence mPositiveButtonText;
	public CharSequence mNegativeButtonText;
	public CharSequence mNeutralButtonText;
	/**
	 * Zero leaves the image button unconfigured; any other value becomes its image and gives it
	 * the default neutral click handler.
	 */
	public int mNeutralButtonImageResId;
	/**
	 * When set, it replaces the default click handler of the neutral text and image buttons, so
	 * those clicks neither record BUTTON_NEUTRAL nor dismiss the dialog unless this listener does.
	 */
	public View.OnClickListener mOnCustomNeutralButtonClickListener;
	public CharSequence mDialogTitle;
	public CharSequence mDialogMessage;
	public CharSequence mDialogSubtitle;
	/**
	 * When nonzero, this layout is inflated as the custom view and takes precedence over
	 * mAdditionalView.
	 */
	public int mDialogLayoutResId;
	public View mAdditionalView;
	/**
	 * Reset to BUTTON_NEGATIVE at each build, so a dismissal that no button recorded reports
	 * negative.
	 */
	public int mWhichButtonClicked;
	public boolean mNeedInputMethod = false;
	/**
	 * Set once a close has been reported, or deliberately skipped, so the second onDismiss after a
	 * button press, or the one after a back-key close, reports nothing; showDialog clears it.
	 */
	public boolean mWasDismissCalled = false;
	/**
	 * Read only by setProperPaddingOnDialogContent, when the custom view sits in the list
	 * container and a title is shown without a message.
	 */
	public boolean mRemoveSidePaddingFromCustomListViewContainer;
	public boolean mRemoveBottomPaddingFromCustomListViewContainer;
	/**
	 * Forces the custom view into the list container even when its tree holds no ListView.
	 */
	public boolean mDontUseListViewContainer = false;
	public OnDialogButtonClosedListener mDialogButtonClosedListener;
	public OnDialogClosedListener mDialogClosedListener;
	public OnDialogBuildListener mOnDialogBuildListener;
	public OnBindDialogViewListener mBindDialogViewListener;
	public CustomDialogPainter mCustomDialogPainter;

	public class ViewHolder
	{
		public ViewGroup layTitleContainer;
		public ViewGroup layCustomListViewContainer;
		public ViewGroup layAdditionalMessageViewContainer;
		public ViewGroup layMessageContainer;
		public LinearLayout layButtonPanelContainer;
		public ViewGroup layTitleButtonsContainer;
		public TextView btnPositive;
		public TextView btnNegative;
		public TextView btnNeutral;
		public ImageButton btnNeutralImage;
		
	}


	public Context mContext;

	/**
	 * The neutral label stays null, which keeps the neutral text button hidden until a label is
	 * set.
	 */
	public CustomDialog(Context context)
	{
		this.mContext = context;

		mPositiveButtonText = context.getString(android.R.string.ok);
		mNegativeButtonText = context.getString(android.R.string.cancel);
		
	}

	/**
	 * Creates a fresh dialog without showing it; state is restored after createCustomDialog so it
	 * applies to the views just built, and the dismiss listener is attached last so any dismissal
	 * reaches onDismiss.
	 */
	public Dialog buildDialog(Bundle savedInstanceState)
	{
		mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;

		createCustomDialog(mContext);

		if(savedInstanceState != null)
			mDialog.onRestoreInstanceState(savedInstanceState);

		if(mNeedInputMethod)
			requestInputMethod(mDialog);

		mDialog.setOnDismissListener(this);

		return mDialog;
	}

	/**
	 * Reads the theme attribute buttonsPanelBackground from the context theme and uses its
	 * drawable as the view's background; it is used for both the button panel and the title
	 * container. Any exception is printed and swallowed so the build continues.
	 */
	public final void colorButtonsPanel(View buttonsPanel)
	{
		try
		{
			final int[] attrs = {R.attr.buttonsPanelBackground};
			Context mDialogContext = mContext;
			Theme theme = mDialogContext.getTheme();
			TypedArray taButtonPanel = theme.obtainStyledAttributes(attrs);
			int buttonsPanelBackgroundResId = 0;
			buttonsPanelBackgroundResId = taButtonPanel.getResourceId(0, 0);
			Drawable buttonsPanelBackground = taButtonPanel.getDrawable(0);
			taButtonPanel.recycle();
			buttonsPanel.setBackgroundDrawable(buttonsPanelBackground);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Divides by the density scale relative to 160 dpi; for example 300 px at 480 dpi is 300 / 3 =
	 * 100 dp.
	 */
	public final float convertPixelsToDp(float px, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float dp = px / (metrics.densityDpi / 160f);
	    return dp;
	}

	/**
	 * Runs the whole build in a fixed order: beforeDialogBuild comes first so values it sets are
	 * read below, and onDialogViewCreated comes last, once every view is wired.
	 */
	public void createCustomDialog(Context context)
	{
		if (mOnDialogBuildListener != null)
			mOnDialogBuildListener.beforeDialogBuild(this);

		mDialog = new Dialog(context);
		// The Android framework requires window features to be requested before setContentView and
		// throws otherwise.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		mCustomDialogPainter = new CustomDialogMaterialPainter(mDialog);
		// The painter supplies the content layout id and later styles the found views in setStyle.
		mDialog.setContentView(mCustomDialogPainter.getLayoutResId());

		txtDialogTitle = (TextView) mDialog.findViewById(R.id.drabedexDialog_alertTitle);
		txtDialogTitle.setText(mDialogTitle);

		txtDialogSubtitle = (TextView) mDialog.findViewById(R.id.drabedexDialog_alertSubtitle);
		txtDialogSubtitle.setText(mDialogSubtitle);
		
		if(TextUtils.isEmpty(mDialogSubtitle)) txtDialogSubtitle.setVisibility(View.GONE);
		else
			txtDialogSubtitle.setVisibility(View.VISIBLE);

		viewHolder.layTitleContainer = (ViewGroup) mDialog.findViewById(R.id.drabedexDialog_layTitleContainer);
		viewHolder.layTitleButtonsContainer = (ViewGroup) mDialog.findViewById(R.id.drabedexDialog_drabedexDialog_layTitleButtons);

		TextView messageTextView = (TextView) mDialog.findViewById(R.id.drabedexDialog_message);
		messageTextView.setText(mDialogMessage);
		if(!TextUtils.isEmpty(mDialogMessage))
		{
			// Link movement is enabled only when the text contains an http or https scheme; it
			// makes link spans the message already carries tappable and adds no spans itself.
			if (mDialogMessage.toString().contains("http://") || mDialogMessage.toString().contains("https://"))
				messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		messageTextView.setVisibility(TextUtils.isEmpty(mDialogMessage) ? View.GONE : View.VISIBLE);

		mCustomDialogPainter.setStyle();

		initializeCustomPositiveButton();
		initializeCustomNegativeButton();
		initializeCustomNeutralButton();
		// Looked up even when no image is set, because the vertical button layout below re-adds
		// it.
		viewHolder.btnNeutralImage = (ImageButton) mDialog.findViewById(R.id.drabedexDialog_btnNeutralImage);
		if (mNeutralButtonImageResId != 0) initializeCustomNeutralImageButton();

		// initializing additional view, list view, etc.
		View dialogView = onCreateDialogView();
		
		boolean doesDialogContainTitle = false;
		boolean dialogContainsListViewOrIsCustom = false;
		viewHolder.layAdditionalMessageViewContainer = (ViewGroup) mDialog
				.findViewById(R.id.drabedexDialog_additionalMessageViewContainer);
		viewHolder.layCustomListViewContainer = (ViewGroup) mDialog.findViewById(R.id.drabedexDialog_layCustomListViewContainer);
		viewHolder.layMessageContainer = (ViewGroup) mDialog.findViewById(R.id.drabedexDialog_layMessageContainer);
		// Any custom view makes doesDialogContainTitle true for the padding step, whatever the
		// title holds; the bind listener sees the view before it is attached.
		if (dialogView != null)
		{
			doesDialogContainTitle = true;

			if (mBindDialogViewListener != null)
				mBindDialogViewListener.onBindDialogView(dialogView);

			// A view with a ListView anywhere in its tree, or any view when
			// mDontUseListViewContainer is set, replaces the message area; otherwise it goes into
			// the additional container and the message stays.
			if (hasListViewAsChild(dialogView) || mDontUseListViewContainer)
			{
				viewHolder.layCustomListViewContainer.setVisibility(View.VISIBLE);
				viewHolder.layCustomListViewContainer.removeAllViews();
				viewHolder.layCustomListViewContainer.addView(dialogView);

				viewHolder.layMessageContainer.setVisibility(View.GONE);
				dialogContainsListViewOrIsCustom = true;
			}
			else
			{
				viewHolder.layAdditionalMessageViewContainer.setVisibility(View.VISIBLE);
				viewHolder.layAdditionalMessageViewContainer.removeAllViews();
				viewHolder.layAdditionalMessageViewContainer.addView(dialogView);
				viewHolder.layCustomListViewContainer.setVisibility(View.GONE);
			}

		}
		else
		{
			viewHolder.layCustomListViewContainer.setVisibility(View.GONE);
			viewHolder.layAdditionalMessageViewContainer.setVisibility(View.GONE);

			// Without a custom view the message container is hidden only when the message is
			// empty.
			if (TextUtils.isEmpty(mDialogMessage))
				viewHolder.layMessageContainer.setVisibility(View.GONE);
		}

		// The panel is hidden only when all three flags are false; the image button follows
		// mShowNeutralButton on its own.
		if (!mShowPositiveButton && !mShowNegativeButton && !mShowNeutralButton)
			mDialog.findViewById(R.id.drabedexDialog_buttonPanel).setVisibility(View.GONE);

		viewHolder.layButtonPanelContainer = (LinearLayout) mDialog.findViewById(R.id.drabedexDialog_buttonPanelContainer);

		// If any label measures over 100 dp, the row becomes a vertical stack: the container is
		// emptied and the buttons are re-added top to bottom as positive, neutral, negative and
		// image, and labels spanning several lines or over 240 dp are aligned to the end. Hidden
		// buttons are measured too.
		if(doesWidthExceed100dp(viewHolder.btnPositive) ||
			doesWidthExceed100dp(viewHolder.btnNeutral) ||
			doesWidthExceed100dp(viewHolder.btnNegative))
		{
			viewHolder.layButtonPanelContainer.setOrientation(LinearLayout.VERTICAL);
			viewHolder.layButtonPanelContainer.removeAllViews();

			if (viewHolder.btnPositive.getLineCount() > 1 || doesWidthExceed240dp(viewHolder.btnPositive))
				viewHolder.btnPositive.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			viewHolder.layButtonPanelContainer.addView(viewHolder.btnPositive);

			if (viewHolder.btnNeutral.getLineCount() > 1 || doesWidthExceed240dp(viewHolder.btnNeutral))
				viewHolder.btnNeutral.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			viewHolder.layButtonPanelContainer.addView(viewHolder.btnNeutral);

			if (viewHolder.btnNegative.getLineCount() > 1 || doesWidthExceed240dp(viewHolder.btnNegative))
				viewHolder.btnNegative.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			viewHolder.layButtonPanelContainer.addView(viewHolder.btnNegative);

			viewHolder.layButtonPanelContainer.addView(viewHolder.btnNeutralImage);
		}


		if(mColorButtonsPanel)
			colorButtonsPanel(mDialog.findViewById(R.id.drabedexDialog_buttonPanel));

		// Coloring the title container also changes the title paddings chosen in
		// setProperPaddingOnDialogContent.
		if (mColorTitlePanel)
			colorButtonsPanel(viewHolder.layTitleContainer);

		setProperPaddingOnDialogContent(doesDialogContainTitle, dialogContainsListViewOrIsCustom);

		// Back is consumed here and reported as negative or false, with the same listener priority
		// as onDismiss; the flag is set before dismiss so onDismiss adds no second report.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					if (mShowNeutralButton && mDialogButtonClosedListener != null)
						mDialogButtonClosedListener.onDialogClosed(DialogInterface.BUTTON_NEGATIVE);
					else if(mDialogClosedListener != null)
						mDialogClosedListener.onDialogClosed(false);
					else if(mDialogButtonClosedListener != null)
						mDialogButtonClosedListener.onDialogClosed(DialogInterface.BUTTON_NEGATIVE);

					mWasDismissCalled = true;
					mDialog.dismiss();
					return true;
				}
				else
					return false;
			}
		});

		onDialogViewCreated(viewHolder);
	}

	public void dismiss()
	{
		mDialog.dismiss();
	}

	/**
	 * Measures the label with the view's own paint and converts to dp; for example 330 px at 480
	 * dpi is 110 dp, so the result is true.
	 */
	public final boolean doesWidthExceed100dp(TextView textView)
	{
		if (textView.getText() == null && textView.getText().length() == 0)
			return false;
		float textWidth = textView.getPaint().measureText(textView.getText().toString());
		textWidth = convertPixelsToDp(textWidth, mContext);
		return (textWidth > 100);
	}

	/**
	 * Same measurement with a 240 dp threshold, used only to pick end alignment in the vertical
	 * layout.
	 */
	public final boolean doesWidthExceed240dp(TextView textView)
	{
		if (textView.getText() == null && textView.getText().length() == 0)
			return false;
		float textWidth = textView.getPaint().measureText(textView.getText().toString());
		textWidth = convertPixelsToDp(textWidth, mContext);
		return (textWidth > 240);
	}

	/**
	 * Depth-first search in which the given view itself counts; it stops at the first ListView
	 * found.
	 */
	public final boolean hasListViewAsChild(View view)
	{
		if (view instanceof ListView)
			return true;
		else if (view instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++)
			{
				boolean result = hasListViewAsChild(viewGroup.getChildAt(i));
				if (result)
					return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * The default handler records BUTTON_NEGATIVE, dismisses, then calls onDismiss directly;
	 * whichever onDismiss call runs first reports the result and the flag silences the other.
	 */
	public final void initializeCustomNegativeButton()
	{
		viewHolder.btnNegative = (TextView) mDialog.findViewById(R.id.drabedexDialog_btnNegative);
		viewHolder.btnNegative.setText(mNegativeButtonText);
		viewHolder.btnNegative.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;

				// A failing dismiss is printed, and the result is still reported by the call
				// below.
				try
				{
					mDialog.dismiss();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				onDismiss(mDialog);
			}
		});

		viewHolder.btnNegative.setVisibility(mShowNegativeButton ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same flow as the negative button, recording BUTTON_NEUTRAL.
	 */
	public final void initializeCustomNeutralButton() {
		viewHolder.btnNeutral = (TextView) mDialog.findViewById(R.id.drabedexDialog_btnNeutral);
		viewHolder.btnNeutral.setText(mNeutralButtonText);
		viewHolder.btnNeutral.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mWhichButtonClicked = DialogInterface.BUTTON_NEUTRAL;
				try
				{
					mDialog.dismiss();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				onDismiss(mDialog);
			}
		});
		// Shown only when mShowNeutralButton is set and the label is non-empty.
		viewHolder.btnNeutral.setVisibility(mShowNeutralButton && !TextUtils.isEmpty(mNeutralButtonText) ? View.VISIBLE : View.GONE);

		// Set after the default handler, so it replaces it.
		if (mOnCustomNeutralButtonClickListener != null)
			viewHolder.btnNeutral.setOnClickListener(mOnCustomNeutralButtonClickListener);
	}
	
	/**
	 * Same flow as the neutral text button, but its visibility depends on mShowNeutralButton
	 * alone.
	 */
	public final void initializeCustomNeutralImageButton() {
		viewHolder.btnNeutralImage.setImageResource(mNeutralButtonImageResId);
		viewHolder.btnNeutralImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mWhichButtonClicked = DialogInterface.BUTTON_NEUTRAL;
				try
				{
					mDialog.dismiss();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				onDismiss(mDialog);
			}
		});
		viewHolder.btnNeutralImage.setVisibility(mShowNeutralButton ? View.VISIBLE : View.GONE);

		if (mOnCustomNeutralButtonClickListener != null)
			viewHolder.btnNeutralImage.setOnClickListener(mOnCustomNeutralButtonClickListener);
	}

	/**
	 * Same flow as the negative button, recording BUTTON_POSITIVE.
	 */
	public final void initializeCustomPositiveButton()
	{
		viewHolder.btnPositive = (TextView) mDialog.findViewById(R.id.drabedexDialog_btnPositive);
		viewHolder.btnPositive.setText(mPositiveButtonText);
		viewHolder.btnPositive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mWhichButtonClicked = DialogInterface.BUTTON_POSITIVE;
				try
				{
					mDialog.dismiss();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				onDismiss(mDialog);
			}
		});

		viewHolder.btnPositive.setVisibility(mShowPositiveButton ? View.VISIBLE : View.GONE);
	}

	public boolean isShowing()
	{
		return mDialog != null && mDialog.isShowing();
	}

	public void needInputMethod(boolean needInputMethod)
	{
		mNeedInputMethod = needInputMethod;
	}

	// DialogInterface.OnClickListener
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only records the button; nothing here dismisses or reports.
		mWhichButtonClicked = which;
	}

	/**
	 * Returns null when neither a layout id nor mAdditionalView is set, which leaves both custom
	 * containers hidden.
	 */
	public View onCreateDialogView()
	{
		if(mDialogLayoutResId != 0)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent; createCustomDialog attaches it to one of the containers.
			return inflater.inflate(mDialogLayoutResId, null);
		}
		else
		{
			if(mAdditionalView != null)
			{
				// A view can have only one parent, so mAdditionalView is detached from the
				// previous build's container before it is added again.
				if(mAdditionalView.getParent()!= null)
					((ViewGroup)mAdditionalView.getParent()).removeView(mAdditionalView);
			}
			return mAdditionalView;
		}
	}

	/**
	 * Empty hook called at the end of createCustomDialog with the filled view holder, so
	 * subclasses can adjust views.
	 */
	public void onDialogViewCreated(ViewHolder viewHolder)
	{
	}

	// DialogInterface.OnDismissListener
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// With the neutral button enabled, the button listener gets the raw constant; otherwise
		// the boolean listener gets whether it was positive, falling back to the button listener.
		if (!mWasDismissCalled)
		{
			if (mShowNeutralButton && mDialogButtonClosedListener != null)
				mDialogButtonClosedListener.onDialogClosed(mWhichButtonClicked);
			else if (mDialogClosedListener != null)
				mDialogClosedListener.onDialogClosed(mWhichButtonClicked == DialogInterface.BUTTON_POSITIVE);
			else if(mDialogButtonClosedListener != null)	
				mDialogButtonClosedListener.onDialogClosed(mWhichButtonClicked);
			
		}
		mWasDismissCalled = true;
	}

	public final void requestInputMethod(Dialog dialog)
	{
		Window window = dialog.getWindow();
		// Pans the window to keep the focused view visible and shows the soft keyboard whenever
		// the window gains input focus.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public void setColorButtonsPanel(boolean colorButtonsPanel)
	{
		mColorButtonsPanel = colorButtonsPanel;
	}

	public void setDialogLayoutResource(int layoutResId)
	{
		mDialogLayoutResId = layoutResId;
	}

	public void setDontUseListViewContainer(boolean value)
	{
		mDontUseListViewContainer = value;
	}

	public void setMessage(CharSequence message)
	{
		mDialogMessage = message;
	}

	public void setNegativeButtonText(CharSequence text)
	{
		mNegativeButtonText = text;
	}

	public void setOnBindDialogViewListener(OnBindDialogViewListener listener)
	{
		mBindDialogViewListener = listener;
	}

	public void setOnDialogClosedListener(OnDialogClosedListener listener)
	{
		mDialogClosedListener = listener;
	}

	/**
	 * Unlike most setters, this one also updates a button that is already built.
	 */
	public void setPositiveButtonText(CharSequence text)
	{
		mPositiveButtonText = text;
		if(viewHolder.btnPositive != null)
			viewHolder.btnPositive.setText(text);
	}

	/**
	 * Covers three cases: title without message, message without title (title hidden), and both;
	 * with neither, nothing changes. getDimension returns pixels, which the cast truncates.
	 */
	public final void setProperPaddingOnDialogContent(boolean doesDialogContainTitle, boolean dialogContainsListViewOrIsCustom)
	{
		int commonPadding = (int)mContext.getResources().getDimension(R.dimen.drabedex_dialogPadding_material);

		if(TextUtils.isEmpty(mDialogMessage) && !TextUtils.isEmpty(mDialogTitle))
		{
			if(!doesDialogContainTitle)
				viewHolder.layTitleContainer.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
			else if(doesDialogContainTitle)
			{
				int sideAndBottomPadding = (int)mContext.getResources().getDimension(R.dimen.drabedex_dialogTitleMessagePadding);
				
				if(mColorTitlePanel)
					viewHolder.layTitleContainer.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
				else
					viewHolder.layTitleContainer.setPadding(commonPadding, commonPadding, commonPadding, 0);
				if(dialogContainsListViewOrIsCustom)
				{
					int bottomPadding = commonPadding;
					if(mRemoveBottomPaddingFromCustomListViewContainer) bottomPadding = 0;
					
					// Side padding is cleared only after the title has been padded and
					// bottomPadding taken, so it affects only the list container.
					if(mRemoveSidePaddingFromCustomListViewContainer) commonPadding = 0;
					if(mColorTitlePanel)
						viewHolder.layCustomListViewContainer.setPadding(commonPadding, 0, commonPadding, bottomPadding);
					else
						viewHolder.layCustomListViewContainer.setPadding(commonPadding, sideAndBottomPadding, commonPadding, bottomPadding);
				}
				else	
					viewHolder.layMessageContainer.setPadding(commonPadding, sideAndBottomPadding, commonPadding, commonPadding);
			}
		}
		else if(!TextUtils.isEmpty(mDialogMessage) && TextUtils.isEmpty(mDialogTitle))
		{
			viewHolder.layTitleContainer.setVisibility(View.GONE);
			viewHolder.layMessageContainer.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
		}
		else if(!TextUtils.isEmpty(mDialogMessage) && !TextUtils.isEmpty(mDialogTitle))
		{
			// Example with commonPadding 24 and middlePadding 8: an uncolored title gets 24, 24,
			// 24, 0 and the message 24, 8, 24, 24, leaving 8 px between them.
			int middlePadding = (int)mContext.getResources().getDimension(R.dimen.drabedex_dialogTitleMessagePadding);
			
			if(mColorTitlePanel)
				viewHolder.layTitleContainer.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
			else
				viewHolder.layTitleContainer.setPadding(commonPadding, commonPadding, commonPadding, 0);
			viewHolder.layMessageContainer.setPadding(commonPadding, middlePadding, commonPadding, commonPadding);
		}
	}

	/**
	 * Also updates the built title view; setMessage only stores its value.
	 */
	public void setTitle(CharSequence title)
	{
		mDialogTitle = title;
		if(txtDialogTitle != null)
			txtDialogTitle.setText(title);
	}

	/**
	 * Clears the flag before each show so the next close is reported; buildDialog on its own does
	 * not clear it.
	 */
	public void showDialog(Bundle savedInstanceState)
	{
		mWasDismissCalled = false;
		buildDialog(savedInstanceState);
		mDialog.show();
	}

	public void showNegativeButton(boolean show)
	{
		mShowNegativeButton = show;
	}

	public void showPositiveButton(boolean show)
	{
		mShowPositiveButton = show;
	}

	/**
	 * Found in createCustomDialog; null before the first build, which setTitle checks.
	 */
	public TextView txtDialogTitle;
	public TextView txtDialogSubtitle;

}
