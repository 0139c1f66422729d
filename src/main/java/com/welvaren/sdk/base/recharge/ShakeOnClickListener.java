/*
 * On a channel entry click, plays a 200 ms nudge, selects the channel group named by the view's
 * String tag and opens the popup.
 */
package com.welvaren.sdk.base.recharge;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 
 * 点击某个支付渠道以后，会弹出来操作框
 */
 class ShakeOnClickListener implements View.OnClickListener {

	final PayDialog dialog;

    ShakeOnClickListener(PayDialog payDialog) {
		this.dialog = payDialog;
	}

	@Override
	public void onClick(View v) {
		// 动画效果
		AnimationSet as = new AnimationSet(false);

		// Moves from 0 to 0.05 of the view's own width and height, so a 100 px wide view shifts 5
		// px right and down.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.05f,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.05f);
		ta.setDuration(200);
		as.addAnimation(ta);
		v.startAnimation(as);

		String channelId = (String) v.getTag();
		dialog.selectPayGroup(channelId);

		dialog.setPopupVisible(true);
	}

}
