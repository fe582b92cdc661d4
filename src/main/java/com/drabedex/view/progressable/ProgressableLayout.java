/*
 * showProgress and hideProgress keep a set of tags. The spinner is created on the first show,
 * added centred above the content, and hidden, not removed, once the last tag goes. showContent
 * switches the other children separately, so the visibility of the content and of the spinner are
 * independent.
 */
package com.drabedex.view.progressable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.drabedex.android.activity.Progressable;

import java.util.HashSet;
import java.util.Set;

/**
 * A frame that shows a spinner over its content while at least one caller (tag) has progress
 * shown; each tag hides only its own request.
 */
public class ProgressableLayout extends FrameLayout implements Progressable
{
    /**
     * Being a set, two shows with the same tag need only one hide; tags are compared by equals and
     * hashCode.
     */
    public final Set<Object> progressTags = new HashSet<>();
    public ProgressBar progressBar;

    public ProgressableLayout(Context context)
    {
        super(context);
    }

    public ProgressableLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProgressableLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showProgress(Object tag)
    {
        progressTags.add(tag);
        if (progressBar == null)
        {
            progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // bringToFront moves the spinner to the end of the child list, so it is drawn above
        // children added after it was created.
        progressBar.bringToFront();
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress(Object tag)
    {
        // Removing an unknown tag does nothing; the spinner hides only once no tags remain.
        progressTags.remove(tag);
        if (progressTags.isEmpty() && progressBar != null)
            progressBar.setVisibility(GONE);
    }

    /**
     * Shows or hides the content children (everything but the spinner), for screens that fill
     * their content without a loader.
     */
    public void showContent(boolean show)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            // INVISIBLE rather than GONE keeps the content's space in the layout.
            if (child != progressBar)
                child.setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }

    public boolean isProgressShown()
    {
        // Reports the tags, not whether the spinner is actually visible.
        return !progressTags.isEmpty();
    }
}
