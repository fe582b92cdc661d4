/*
 * Builds a custom dialog from fields set beforehand: title, message, button labels and visibility
 * flags, an optional layout resource, and callbacks. show() creates the Dialog and fills the
 * title, message and three buttons. It places any inflated custom view in the list container or
 * the extra message container, stacks the buttons vertically when a label is wide, and sets
 * paddings by which of title and message are present. Each button listener stores a code in
 * lastResult (-1 positive, -2 negative, -3 neutral), dismisses the dialog and calls onDismiss.
 * onDismiss reports that code once through resultCallback or messageCallback, and the dismissed
 * flag silences any later dismiss or back-key path.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.dialog.R;
import com.drabedex.utils.system.android.fragment.dialog.MessageDialog;
import com.google.android.material.button.MaterialButton;

@Deprecated
public final class DrabedexMessageDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {
    public boolean adjustSoftInput = false;
    public boolean customViewFullWidth = false;
    /**
     * Called with the inflated custom view before show() decides where to place it.
     */
    public OnCustomViewInflatedListener customViewListener;
    /**
     * Set after the first report and never cleared, not even by show(), so an instance reports its
     * outcome at most once.
     */
    public boolean dismissed = false;
    public Dialog dialog;
    public CharSequence message;
    /**
     * Must be a MessageDialog.ButtonListener when set: every use casts it to that type and passes
     * the raw result code.
     */
    public MessageCallback messageCallback;
    public boolean neutralVisible = false;
    public CharSequence neutralText;
    /**
     * Positive and negative buttons start visible and the neutral one hidden. show() reads these
     * flags only once, when it builds the views.
     */
    public boolean negativeVisible = true;
    public CharSequence negativeText;
    /**
     * Reset to -2 by show(), so a dismissal without any button press reports the negative outcome.
     */
    public int lastResult;
    /**
     * Zero means no custom view is inflated.
     */
    public int layoutResId;
    public boolean positiveVisible = true;
    public CharSequence positiveText;
    /**
     * Receives true only for code -1, which only the positive button sets. It takes priority over
     * messageCallback unless the neutral button is visible.
     */
    public ResultCallback resultCallback;
    public TextView subtitleView;
    public CharSequence title;
    public TextView titleView;
    public boolean useButtonPanelBackground = false;
    public Context context;
    /**
     * Its fields stay null until show() looks the views up.
     */
    public final DialogViews views = new DialogViews();

    public final class DialogViews {
        public ViewGroup additionalMessageContainer;
        public LinearLayout buttonPanel;
        public ViewGroup customListContainer;
        public ViewGroup messageContainer;
        public MaterialButton negativeButton;
        public ImageButton neutralImageButton;
        public MaterialButton neutralButton;
        public MaterialButton positiveButton;
        public ViewGroup titleContainer;
        public ViewGroup titleButtonsContainer;
    }

    /**
     * Default positive and negative labels come from two platform string resources. Title, message
     * and neutral text stay null until set.
     */
    public DrabedexMessageDialog(Context context) {
        this.context = context;
        this.positiveText = context.getString(17039370);
        this.negativeText = context.getString(17039360);
    }

    /**
     * Depth-first search that is true when the view or any descendant is a ListView or
     * RecyclerView. A LinearLayout holding a FrameLayout that holds a RecyclerView gives true, and
     * a plain TextView gives false.
     */
    public static boolean containsScrollable(View rootView) {
        if (rootView instanceof ListView) {
            return true;
        }
        if (rootView instanceof RecyclerView) {
            return true;
        }
        if (!(rootView instanceof ViewGroup)) {
            return false;
        }
        ViewGroup viewGroup = (ViewGroup) rootView;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (containsScrollable(viewGroup.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only builds and configures the Dialog and returns it. The caller still has to call show() on
     * the result. Fields changed after this call are not picked up, except through setTitle and
     * updateMessage.
     */
    public final Dialog show() {
        this.lastResult = -2;
        View inflatedView = null;
        boolean hasCustomView;
        boolean customViewInList;
        this.dialog = new Dialog(this.context);
        // requestFeature must come before setContentView; Android rejects window feature requests
        // once content is added.
        this.dialog.getWindow().requestFeature(1);
        this.dialog.setContentView(R.layout.drabedex_custom_dialog_material);
        this.titleView = (TextView) this.dialog.findViewById(R.id.drabedexDialog_alertTitle);
        this.titleView.setText(this.title);
        this.subtitleView = (TextView) this.dialog.findViewById(R.id.drabedexDialog_alertSubtitle);
        // The subtitle is cleared and hidden on every show.
        this.subtitleView.setText(null);
        if (TextUtils.isEmpty(null)) {
            this.subtitleView.setVisibility(View.GONE);
        } else {
            this.subtitleView.setVisibility(View.VISIBLE);
        }
        this.views.titleContainer = (ViewGroup) this.dialog.findViewById(R.id.drabedexDialog_layTitleContainer);
        this.views.titleButtonsContainer = (ViewGroup) this.dialog.findViewById(R.id.drabedexDialog_drabedexDialog_layTitleButtons);
        // Runs only after the dialog field is assigned, because updateMessage does nothing while
        // dialog is null.
        updateMessage();
        this.views.positiveButton = (MaterialButton) this.dialog.findViewById(R.id.drabedexDialog_btnPositive);
        this.views.positiveButton.setText(this.positiveText);
        this.views.positiveButton.setOnClickListener(new PositiveButtonListener(this));
        this.views.positiveButton.setVisibility(this.positiveVisible ? 0 : 8);
        this.views.negativeButton = (MaterialButton) this.dialog.findViewById(R.id.drabedexDialog_btnNegative);
        this.views.negativeButton.setText(this.negativeText);
        this.views.negativeButton.setOnClickListener(new NegativeButtonListener(this));
        this.views.negativeButton.setVisibility(this.negativeVisible ? 0 : 8);
        this.views.neutralButton = (MaterialButton) this.dialog.findViewById(R.id.drabedexDialog_btnNeutral);
        this.views.neutralButton.setText(this.neutralText);
        this.views.neutralButton.setOnClickListener(new NeutralButtonListener(this));
        // The neutral button needs both its flag and non-empty text, while positive and negative
        // need only their flags.
        this.views.neutralButton.setVisibility((!this.neutralVisible || TextUtils.isEmpty(this.neutralText)) ? 8 : 0);
        this.views.neutralImageButton = (ImageButton) this.dialog.findViewById(R.id.drabedexDialog_btnNeutralImage);
        if (this.layoutResId != 0) {
            // Inflated without a parent, so the layout's root layout attributes take effect only
            // once it is added to a container below.
            inflatedView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(this.layoutResId, null);
        }
        this.views.additionalMessageContainer = (ViewGroup) this.dialog.findViewById(R.id.drabedexDialog_additionalMessageViewContainer);
        this.views.customListContainer = (ViewGroup) this.dialog.findViewById(R.id.drabedexDialog_layCustomListViewContainer);
        this.views.messageContainer = (ViewGroup) this.dialog.findViewById(R.id.drabedexDialog_layMessageContainer);
        if (inflatedView != null) {
            // The listener runs before placement, so children it adds count in the
            // containsScrollable check.
            if (this.customViewListener != null) {
                this.customViewListener.onCustomViewInflated(inflatedView);
            }
            // Scrollable or full-width views replace the message area in the list container. Other
            // views go below the message in the additional container.
            if (containsScrollable(inflatedView) || this.customViewFullWidth) {
                this.views.customListContainer.setVisibility(View.VISIBLE);
                this.views.customListContainer.removeAllViews();
                this.views.customListContainer.addView(inflatedView);
                this.views.messageContainer.setVisibility(View.GONE);
                hasCustomView = true;
                customViewInList = true;
            } else {
                this.views.additionalMessageContainer.setVisibility(View.VISIBLE);
                this.views.additionalMessageContainer.removeAllViews();
                this.views.additionalMessageContainer.addView(inflatedView);
                this.views.customListContainer.setVisibility(View.GONE);
                hasCustomView = true;
                customViewInList = false;
            }
        } else {
            this.views.customListContainer.setVisibility(View.GONE);
            this.views.additionalMessageContainer.setVisibility(View.GONE);
            // With no custom view, the message container stays only if there is message text.
            if (TextUtils.isEmpty(this.message)) {
                this.views.messageContainer.setVisibility(View.GONE);
            }
            hasCustomView = false;
            customViewInList = false;
        }
        // The whole button panel is hidden only when all three visibility flags are false.
        if (!(this.positiveVisible || this.negativeVisible)) {
            if (!this.neutralVisible) {
                this.dialog.findViewById(R.id.drabedexDialog_buttonPanel).setVisibility(View.GONE);
            }
        }
        this.views.buttonPanel = (LinearLayout) this.dialog.findViewById(R.id.drabedexDialog_buttonPanelContainer);
        // If any label measures over 100 dp, the buttons are re-added as a vertical stack in the
        // order positive, neutral, negative, then the image button.
        if (isTextWrapped(this.views.positiveButton) || isTextWrapped(this.views.neutralButton) || isTextWrapped(this.views.negativeButton)) {
            this.views.buttonPanel.setOrientation(1);
            this.views.buttonPanel.removeAllViews();
            // Labels that wrap or exceed 240 dp get a different gravity in the stacked panel.
            if (this.views.positiveButton.getLineCount() > 1 || isTextVeryLong(this.views.positiveButton)) {
                this.views.positiveButton.setGravity(8388629);
            }
            this.views.buttonPanel.addView(this.views.positiveButton);
            if (this.views.neutralButton.getLineCount() > 1 || isTextVeryLong(this.views.neutralButton)) {
                this.views.neutralButton.setGravity(8388629);
            }
            this.views.buttonPanel.addView(this.views.neutralButton);
            if (this.views.negativeButton.getLineCount() > 1 || isTextVeryLong(this.views.negativeButton)) {
                this.views.negativeButton.setGravity(8388629);
            }
            this.views.buttonPanel.addView(this.views.negativeButton);
            this.views.buttonPanel.addView(this.views.neutralImageButton);
        }
        if (this.useButtonPanelBackground) {
            View v = this.dialog.findViewById(R.id.drabedexDialog_buttonPanel);
            try {
                // Reads the panel background from the theme attribute. Any failure is printed and
                // the panel keeps its layout background.
                TypedArray a = this.context.getTheme().obtainStyledAttributes(new int[]{R.attr.buttonsPanelBackground});
                a.getResourceId(0, 0);
                Drawable bgRes = a.getDrawable(0);
                a.recycle();
                v.setBackgroundDrawable(bgRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The dimension is in pixels and the int cast truncates it, so 24.5 px becomes 24.
        int margin = (int) this.context.getResources().getDimension(R.dimen.drabedex_dialogPadding_material);
        // Title only: with no custom view the title gets padding on all sides. Otherwise the title
        // loses its bottom padding and the container holding the content gets the smaller
        // title-to-message gap on top. With neither title nor message, no padding is changed.
        if (TextUtils.isEmpty(this.message) && !TextUtils.isEmpty(this.title)) {
            if (!hasCustomView) {
                this.views.titleContainer.setPadding(margin, margin, margin, margin);
            } else {
                int titleMessageMargin = (int) this.context.getResources().getDimension(R.dimen.drabedex_dialogTitleMessagePadding);
                this.views.titleContainer.setPadding(margin, margin, margin, 0);
                if (customViewInList) {
                    this.views.customListContainer.setPadding(margin, titleMessageMargin, margin, margin);
                } else {
                    this.views.messageContainer.setPadding(margin, titleMessageMargin, margin, margin);
                }
            }
        } else if (!TextUtils.isEmpty(this.message) && TextUtils.isEmpty(this.title)) {
            this.views.titleContainer.setVisibility(View.GONE);
            this.views.messageContainer.setPadding(margin, margin, margin, margin);
        } else if (!TextUtils.isEmpty(this.message) && !TextUtils.isEmpty(this.title)) {
            int titleMessageMargin = (int) this.context.getResources().getDimension(R.dimen.drabedex_dialogTitleMessagePadding);
            this.views.titleContainer.setPadding(margin, margin, margin, 0);
            this.views.messageContainer.setPadding(margin, titleMessageMargin, margin, margin);
        }
        // Registered so the back key reports a negative outcome, and so a dismissal from outside
        // the buttons still reports once.
        this.dialog.setOnKeyListener(this);
        if (this.adjustSoftInput) {
            this.dialog.getWindow().setSoftInputMode(37);
        }
        this.dialog.setOnDismissListener(this);
        return this.dialog;
    }

    /**
     * Converts the label's pixel width to dp by dividing by densityDpi / 160. At 480 dpi the
     * divisor is 3, so a 330 px label is 110 dp and counts as wrapped. An empty label measures 0
     * and gives false.
     */
    public final boolean isTextWrapped(MaterialButton btn) {
        boolean wrapped = false;
        if (btn.getText() == null && btn.getText().length() == 0) {
            return false;
        }
        if (btn.getPaint().measureText(btn.getText().toString()) / (((float) this.context.getResources().getDisplayMetrics().densityDpi) / 160.0f) > 100.0f) {
            wrapped = true;
        }
        return wrapped;
    }

    /**
     * Same dp conversion as isTextWrapped with a 240 dp limit. At 480 dpi, a 750 px label is 250
     * dp and gives true.
     */
    public final boolean isTextVeryLong(MaterialButton btn) {
        boolean veryLong = false;
        if (btn.getText() == null && btn.getText().length() == 0) {
            return false;
        }
        if (btn.getPaint().measureText(btn.getText().toString()) / (((float) this.context.getResources().getDisplayMetrics().densityDpi) / 160.0f) > 240.0f) {
            veryLong = true;
        }
        return veryLong;
    }

    /**
     * Can be called after show() to change the text. Before show() it does nothing.
     */
    public final void updateMessage() {
        TextView txt;
        if (this.dialog != null) {
            txt = (TextView) this.dialog.findViewById(R.id.drabedexDialog_message);
            txt.setText(this.message);
            if (!TextUtils.isEmpty(this.message)) {
                if (this.message.toString().contains("http://")) {
                    txt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (this.message.toString().contains("https://")) {
                    txt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (this.message instanceof Spanned) {
                    Spanned spanned = (Spanned) this.message;
                    URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
                    if (spans != null && spans.length > 0) {
                        txt.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }
            // An empty or null message hides the message view.
            txt.setVisibility(TextUtils.isEmpty(this.message) ? 8 : 0);
        }
    }

    public final void setTitle(CharSequence title) {
        this.title = title;
        // Before show() creates the title view, the title is only stored and gets applied when the
        // dialog is built.
        if (this.titleView != null) {
            this.titleView.setText(this.title);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Stores the button code for onDismiss to report.
        this.lastResult = which;
    }

    /**
     * Reached both directly from the button listeners and from the Dialog's dismiss listener.
     * Whichever call comes first reports, and the dismissed flag turns the other into a no-op.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!this.dismissed) {
            // Priority order: with the neutral button visible, messageCallback gets the raw code.
            // Otherwise resultCallback gets whether the code is -1. Failing both, messageCallback
            // gets the raw code.
            if (this.neutralVisible && this.messageCallback != null) {
                ((MessageDialog.ButtonListener) this.messageCallback).onButtonClicked(this.lastResult);
            } else if (this.resultCallback != null) {
                this.resultCallback.onResult(this.lastResult == -1);
            } else if (this.messageCallback != null) {
                ((MessageDialog.ButtonListener) this.messageCallback).onButtonClicked(this.lastResult);
            }
        }
        this.dismissed = true;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the back key is handled; other keys return false and get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back reports the negative outcome, -2 or false, through the same priority order as
        // onDismiss.
        if (this.neutralVisible && this.messageCallback != null) {
            ((MessageDialog.ButtonListener) this.messageCallback).onButtonClicked(-2);
        } else if (this.resultCallback != null) {
            this.resultCallback.onResult(false);
        } else if (this.messageCallback != null) {
            ((MessageDialog.ButtonListener) this.messageCallback).onButtonClicked(-2);
        }
        // Set before dismiss() so the onDismiss call that follows does not report a second time.
        this.dismissed = true;
        this.dialog.dismiss();
        return true;
    }
}
