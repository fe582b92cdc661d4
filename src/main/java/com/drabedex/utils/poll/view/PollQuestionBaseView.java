/*
 * A LinearLayout base for a poll question: setQuestion stores the question, then runs buildView to
 * lay out its content.
 */
package com.drabedex.utils.poll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drabedex.utils.poll.GooglePollQuestion;

public class PollQuestionBaseView extends LinearLayout
{
	public GooglePollQuestion mPollQuestion;

	public PollQuestionBaseView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Empty here; an override runs right after mPollQuestion is set, so it can read the question.
	 */
	public void buildView()
	{

	}

	public void setQuestion(GooglePollQuestion question)
	{
		mPollQuestion = question;
		buildView();
	}
}
