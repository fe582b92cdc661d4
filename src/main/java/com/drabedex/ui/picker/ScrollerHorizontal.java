/*
 * Implements horizontal scroll steps for the picker by moving the view's scrollX within one
 * element width. When a drag or fling carries the offset a full element width past zero, scrollXTo
 * resets it to 0 and shifts the picker by one element. This keeps the offset strictly between
 * minus and plus one width. Snapping walks the offset 5 px per tick toward 0 and reports the new
 * position on arrival. Flings decelerate along a cosine curve and end in a snap, and index scrolls
 * nudge the offset and repost until the selection matches.
 */
package com.drabedex.ui.picker;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

public class ScrollerHorizontal extends Scroller
{
	public ScrollerHorizontal(Picker<?> picker)
	{
		super(picker);
	}

	@Override
	public void onAutoScrollTick()
	{
		int offset = 5;
		int currentScrollX = getPicker().getScrollX();
		// Moves 5 px toward zero and clamps so it never overshoots; scrollX 12 goes to 7, 2, then
		// 0 over three ticks.
		if (currentScrollX > 0)
		{
			int scrollX = currentScrollX - offset;
			if (scrollX < 0)
				scrollX = 0;

			scrollXTo(scrollX);
		}
		else if (currentScrollX < 0)
		{
			int scrollX = currentScrollX + offset;
			if (scrollX > 0)
				scrollX = 0;

			scrollXTo(scrollX);
		}

		// Keeps posting ticks until the offset is 0, then notifies the position listener once.
		int curX = Math.abs(getPicker().getScrollX());
		if (curX != 0)
			autoScrollToCell();
		else
			getPicker().callPositionChangedListener();
	}


	@Override
	public void onFastScrollTick(float velocityX, float velocityY, long startScrollTime, long lastScrollTime)
	{
		final long currentScrollTime = SystemClock.uptimeMillis();
		// Deceleration time in ms is half the absolute start speed, so 2000 px/s decelerates over
		// 1000 ms.
		final float decelerationTime = 0.5F * Math.abs(velocityX);
		final float elapsedTime = (float) (currentScrollTime - startScrollTime);

		if ((elapsedTime > 0) || (elapsedTime < decelerationTime))
		{
			double kx = Math.cos(elapsedTime / decelerationTime * 1.570796F);
			// Current speed is the start speed scaled by the cosine of the elapsed fraction of
			// decelerationTime, then halved.
			final float currentVelocityX = (float) (velocityX * kx * 0.5F);

			// Distance for this tick is speed times seconds since the previous tick; 800 px/s over
			// 16 ms gives 12.8 px.
			final float deltaTime = (currentScrollTime - lastScrollTime) / 1000.0F;
			final float distYDelta = currentVelocityX * deltaTime;

			// Snap once the step is 3 px or less, or when the current speed no longer has the same
			// sign as the start speed.
			if ((Math.abs(distYDelta) <= 3) || (((currentVelocityX <= 0) || (velocityX <= 0))
					&& ((currentVelocityX >= 0) || (velocityX >= 0))))
				autoScrollToCell();

			else
			{
				// The next tick carries the original start time and this tick's time as lastTime.
				if (scrollXTo((int) (mPicker.getScrollX() - distYDelta)))
				{
					final long tick = SystemClock.uptimeMillis();
					final Message message = getAnimHandler().obtainMessage(20);
					final Bundle b = message.getData();
					b.putFloat("ARG_VELOCITY_X", velocityX);
					b.putFloat("ARG_VELOCITY_Y", velocityY);
					b.putLong("startTime", startScrollTime);
					b.putLong("lastTime", tick);
					getAnimHandler().sendMessageDelayed(message, 16L);
				}
			}
		}
		else
			autoScrollToCell();
	}

	@Override
	public void onSmoothScrollToIndex(int index)
	{
		int selectedIndex = mPicker.getSelectedIndex();

		if (index == selectedIndex)
			autoScrollToCell();

		else
		{
			int currentScrollY = mPicker.getScrollX();
			int adapterCount = mPicker.getAdapter().size();
			// A negative step shorter than half the list, or a positive one longer than half,
			// nudges the offset down. With 10 items, selected 1 and target 8, i is 7, which
			// exceeds 5, so the nudge is negative.
			int i = index - selectedIndex;

			int diff = Math.abs(i);
			if (((i < 0) && (diff < adapterCount * 0.5)) || ((i > 0) && (diff > adapterCount * 0.5)))
				scrollXTo((int) (-mPicker.getElementHeight() * 0.2 + currentScrollY));

			else
				scrollXTo((int) (mPicker.getElementHeight() * 0.2 + currentScrollY));

			scrollToIndex(index);
		}
	}


	public boolean scrollXTo(int x)
	{
		final float totalElementWidth = mPicker.getElementWidth();
		// Crossing a full element width either way resets the offset and the drag total to 0 and
		// moves the picker one element. With width 120, x 125 becomes 0 with moveElement(1).
		if (x >= totalElementWidth)
		{
			x = 0;
			mPicker.getTouchController().getScrollPosition().setX(0);
			mPicker.moveElement(1);
		}
		else if (x <= -totalElementWidth)
		{
			x = 0;
			mPicker.getTouchController().getScrollPosition().setX(0);
			mPicker.moveElement(-1);
		}

		// mAwakenScrollBars is true only while scrollTo runs.
		mPicker.mAwakenScrollBars = true;
		mPicker.scrollTo(x, 0);
		mPicker.mAwakenScrollBars = false;
		mPicker.postInvalidate();
		// Returns true in every case, so each fling tick that reaches scrollXTo reposts.
		return true;
	}
}
