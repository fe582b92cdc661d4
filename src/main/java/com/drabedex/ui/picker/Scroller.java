/*
 * Runs picker scroll animations as messages on a Handler, with subclasses supplying each per-axis
 * step. Each starter removes pending messages of its kind and posts a new one 16 ms later. Message
 * 10 asks for one snap step, 20 carries clamped fling velocities plus start and last times in a
 * Bundle, and 30 carries a target index in arg1. The handler unpacks these and calls the matching
 * abstract tick, which reposts to continue the animation.
 */
package com.drabedex.ui.picker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class Scroller
{
	public final class ScrollHandler extends Handler
	{
		private ScrollHandler()
		{
		}

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 30)
			{
				int index = msg.arg1;
				onSmoothScrollToIndex(index);
			}
			else if (msg.what == 10)
			{
				onAutoScrollTick();
			}
			else if (msg.what == 20)
			{
				// These keys must match the ones written by startFastScroll and by the subclass
				// when it reposts.
				float velocityX = msg.getData().getFloat("ARG_VELOCITY_X");
				float velocityY = msg.getData().getFloat("ARG_VELOCITY_Y");
				long startScrollTime = msg.getData().getLong("startTime");
				long lastScrollTime = msg.getData().getLong("lastTime");
				onFastScrollTick(velocityX, velocityY, startScrollTime, lastScrollTime);
			}
		}
	}

	public Picker<?> mPicker;
	public Handler   mAnimHandler;


	public Handler getAnimHandler()
	{
		return mAnimHandler;
	}

	public abstract void onFastScrollTick(float velocityX, float velocityY, long startScrollTime, long lastScrollTime);

	public abstract void onAutoScrollTick();

	public abstract void onSmoothScrollToIndex(int index);

	public Picker<?> getPicker()
	{
		return mPicker;
	}


	public Scroller(Picker<?> picker)
	{
		mAnimHandler = new ScrollHandler();
		mPicker = picker;
	}


	public void autoScrollToCell()
	{
		getAnimHandler().removeMessages(10);
		getAnimHandler().sendEmptyMessageDelayed(10, 16L);
	}


	public void scrollToIndex(int index)
	{
		mAnimHandler.removeMessages(30);
		Message m = Message.obtain();
		m.what = 30;
		m.arg1 = index;
		mAnimHandler.sendMessageDelayed(m, 16L);
	}

	public void startFastScroll(float velocityX, float velocityY)
	{
		// Cancels any pending snap step before the fling starts.
		getAnimHandler().removeMessages(10);
		final Message m = Message.obtain();
		m.what = 20;

		final Bundle data = m.getData();
		// Each velocity is clamped to ±3000 px/s, so -4500 becomes -3000.
		if (velocityY > 0)
			velocityY = Math.min(velocityY, 3000);
		else
			velocityY = Math.max(velocityY, -3000);

		if (velocityX > 0)
			velocityX = Math.min(velocityX, 3000);
		else
			velocityX = Math.max(velocityX, -3000);

		data.putFloat("ARG_VELOCITY_Y", velocityY);
		data.putFloat("ARG_VELOCITY_X", velocityX);
		// Both times start equal; the tick measures elapsed time from startTime and step length
		// from lastTime.
		data.putLong("startTime", SystemClock.uptimeMillis());
		data.putLong("lastTime", SystemClock.uptimeMillis());

		getAnimHandler().sendMessageDelayed(m, 16L);
	}

	/**
	 * Cancels fling and snap messages; a pending index scroll (30) stays queued.
	 */
	public void finishScroll()
	{
		mAnimHandler.removeMessages(20);
		mAnimHandler.removeMessages(10);
	}

	public void stopAllAnimation()
	{
		mAnimHandler.removeMessages(10);
		mAnimHandler.removeMessages(20);
	}
}
