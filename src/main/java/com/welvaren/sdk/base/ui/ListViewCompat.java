/*
 * Forwards the list's touches to the SlideView of the pressed row: each press looks up the
 * AccountRecord under the finger and takes its slideView, and each event then goes to that view
 * before normal ListView handling.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvaren.sdk.base.model.AccountRecord;

/**
 * Every adapter item must be an AccountRecord, or the cast throws.
 */
public class ListViewCompat extends ListView{
	
	/**
	 * Kept across gestures, so a press that hits no row leaves the previous row's view receiving
	 * events.
	 */
	private SlideView slideView;

	private boolean touchActive = false ;


	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			/**
			 * 取出按下位置所在列表项的SlideView
			 */
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			
			if (position != AdapterView.INVALID_POSITION) {  
				AccountRecord account = (AccountRecord) getItemAtPosition(position);
				  slideView = account.slideView;
			}
			break;
		default:
			break;
		}
		if (slideView != null) {
			slideView. handleTouch(ev);
		}
		return super.onTouchEvent(ev);

	}

}
