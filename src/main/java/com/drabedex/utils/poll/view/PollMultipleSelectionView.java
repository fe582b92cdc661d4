/*
 * Shows one poll question with a checkbox per answer and keeps the selection in the default shared
 * preferences under the question's preference key, as the untranslated answers joined with "#".
 * The constructor inflates the layout into this view. buildView must run after mPollQuestion is
 * set: it builds the boxes, checks those whose answers are stored, then gives each box a listener
 * that rewrites the stored value. clearSelectedAnswers works only on the boxes built by buildView.
 */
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

import com.drabedex.utils.poll.R;
import com.drabedex.utils.value.SysString;

public class PollMultipleSelectionView extends PollQuestionBaseView
{
	public static final int defaultIndex = 0;

	public LinearLayout answersLayout;
	public CheckBox[]   checkBoxes;

	public PollMultipleSelectionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cxpoll_view_poll_multiple, this);
	}


	@Override
	public final void buildView()
	{
		TextView questionView = findViewById(R.id.poll_txtQuestion);
		questionView.setText(mPollQuestion.getQuestion());
		answersLayout = findViewById(R.id.poll_layAnswers);

		// Boxes show the translated answers; the stored value holds the untranslated ones, which
		// the question keeps at the same index.
		checkBoxes = new CheckBox[mPollQuestion.getAnswers().length];
		Context context = getContext();
		// This check runs before any box is built, so a question without a form ID fails with no
		// boxes added to the layout.
		if (TextUtils.isEmpty(mPollQuestion.mPollFormId))
		{
			throw new IllegalStateException("You must set GooglePoll form ID before getting question answer");
		}
		// The empty default means nothing is stored. The listener also writes an empty string when
		// no box is checked, so both cases read as no answer.
		String      answerValue       = PreferenceManager.getDefaultSharedPreferences(context).getString(mPollQuestion.getPreferencesKey(), "");
		boolean     hasAnswer         = !TextUtils.isEmpty(answerValue);
		String[]    savedAnswerIds    = null;

		if (hasAnswer)
		{
			savedAnswerIds = SysString.createStringArray(answerValue, "#");
		}
		for (int i = 0; i < checkBoxes.length; i++)
		{
			checkBoxes[i] = (CheckBox)LayoutInflater.from(getContext()).inflate(R.layout.cxpoll_view_checkbox, null);
			checkBoxes[i].setText(mPollQuestion.getTranslatedAnswers()[i]);
			answersLayout.addView(checkBoxes[i]);

			if (hasAnswer)
			{
				// Each answer is compared with every saved entry. With stored "a#c" and answers a,
				// b, c, boxes 0 and 2 are checked, and a saved entry that matches no answer is
				// ignored.
				for (int j = 0; j < savedAnswerIds.length; j++)
				{
					String answerTmp = mPollQuestion.getAnswers()[i];
					if (answerTmp.equals(savedAnswerIds[j]) )
					{
						checkBoxes[i].setChecked(true);
					}
				}
			}
			// The listener is attached only after the saved state is applied, so restoring the
			// checks does not write the stored value again.
			checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public final void onCheckedChanged(CompoundButton compoundButton, boolean b)
				{
					int index = PollMultipleSelectionView.defaultIndex;
					StringBuilder builder = new StringBuilder();
					// Rebuilds the whole selection from every box on each change, so the stored
					// value always matches all boxes, not just the one toggled. Example: boxes 0
					// and 2 checked with answers "a" and "c" gives "a#c".
					for(int i = 0; i < checkBoxes.length; i++)
					{
						if(checkBoxes[i].isChecked())
						{
							if(builder.length() > 0)
							{
								builder.append("#");
							}
							builder.append(mPollQuestion.getAnswers()[i]);
						}
					}
					String answer;
					if (builder.length() == 0)
					{
						answer = "";
					}
					else
					{
						answer = builder.toString();
					}
					PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(mPollQuestion.getPreferencesKey(), answer).commit();
				}
			});
		}
	}

	/**
	 * Unchecks every box; each listener then stores the emptied selection.
	 */
	public void clearSelectedAnswers()
	{
		// checkBoxes is null until buildView has run, so calling this earlier does nothing.
		if (checkBoxes == null)
			return;
		// setChecked notifies only when the state actually changes. Boxes that are already
		// unchecked trigger no write, and if none is checked nothing is stored at all.
		for (CheckBox checkBox : checkBoxes)
			checkBox.setChecked(false);
	}
}
