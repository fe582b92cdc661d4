package com.drabedex.utils.poll.view;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.AppServices;

import poll.PollIds;
import poll.PollLayouts;

import pollview.BasePollView;

/**
 * Multiple-choice poll view with one CheckBox per answer. Checked answers are saved to default
 * SharedPreferences on every change.
 */
public class PollMultipleSelectionView extends BasePollView
{
	public static final int defaultIndex = 0;

	public LinearLayout answersLayout;
	public CheckBox[]   checkBoxes;

	public PollMultipleSelectionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(PollLayouts.cxpoll_view_poll_multiple, this);
	}


	@Override
	public final void bindPoll()
	{
		TextView questionView = findViewById(PollIds.poll_txtQuestion);
		questionView.setText(poll.question);
		answersLayout = findViewById(PollIds.poll_layAnswers);

		// The array is sized to poll.answers, so poll.answerIds must have at least as many
		// entries, or the listener throws ArrayIndexOutOfBoundsException.
		checkBoxes = new CheckBox[poll.answers.length];
		Context context = getContext();
		// Fails fast when formId is empty, because the saved-answer key below is built from it.
		if (TextUtils.isEmpty(poll.formId))
		{
			throw new IllegalStateException("You must set GooglePoll form ID before getting question answer");
		}
		String      answerValue       = PreferenceManager.getDefaultSharedPreferences(context).getString(poll.formId + "_" + poll.questionId, "");
		// An empty string counts as "nothing saved", which is the same as no entry at all.
		boolean     hasAnswer         = !TextUtils.isEmpty(answerValue);
		String[]    savedAnswerIds    = null;

		if (hasAnswer)
		{
			savedAnswerIds = AppServices.split(answerValue);
		}
		for (int i = 0; i < poll.answers.length; i++)
		{
			// Inflated without a parent; addView below attaches it to answersLayout.
			checkBoxes[i] = (CheckBox)LayoutInflater.from(getContext()).inflate(PollLayouts.cxpoll_view_checkbox, null);
			checkBoxes[i].setText(poll.answers[i]);
			answersLayout.addView(checkBoxes[i]);

			// The saved state is restored before the listener is attached. That way
			// setChecked(true) does not trigger a write back to preferences.
			if (hasAnswer)
			{
				for (int j = 0; j < savedAnswerIds.length; j++)
				{
					String answerTmp = poll.answers[i];
					if (answerTmp.equals(savedAnswerIds[j]) )
					{
						checkBoxes[i].setChecked(true);
					}
				}
			}
			checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public final void onCheckedChanged(CompoundButton compoundButton, boolean b)
				{
					int index = PollMultipleSelectionView.defaultIndex;
					StringBuilder builder = new StringBuilder();
					// Rebuilds the whole selection from every box on each change, so the stored
					// value always matches all boxes, not just the one toggled. Example: boxes 0
					// and 2 checked with answerIds "a" and "c" gives "a#c".
					for(int i = 0; i < checkBoxes.length; i++)
					{
						if(checkBoxes[i].isChecked())
						{
							if(builder.length() > 0)
							{
								builder.append("#");
							}
							builder.append(poll.answerIds[i]);
						}
					}
					String answer;
					// When nothing is checked, an empty string is stored instead of removing the
					// key.
					if (builder.length() == 0)
					{
						answer = "";
					}
					else
					{
						answer = builder.toString();
					}
					// commit() writes synchronously on the UI thread and returns before the next
					// change can be handled.
					PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(poll.getPreferenceKey(), answer).commit();
				}
			});
		}
	}
}
