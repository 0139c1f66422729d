/*
 * Touch listener that finishes the given MainActivity on any touch event and returns false,
 * leaving the event unconsumed.
 */
package com.welvaren.sdk.base;

import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener
	implements View.OnTouchListener
{

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		mainActivity.finish();
		return false;
	}

	FinishOnTouchListener(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}

	final MainActivity mainActivity;
}
