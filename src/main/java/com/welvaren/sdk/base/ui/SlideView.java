/*
 * Builds a list row made of a white content area with an action panel laid out to its right, and
 * lets the row slide left to reveal the panel. handleTouch tracks finger deltas in lastX and lastY
 * and scrolls the whole view. On release it snaps the row open or shut through the Scroller, and
 * computeScroll then applies that animation frame by frame while drawing.
 */
package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welvaren.sdk.base.recharge.AccountListDialog;

/**
 * 自定义SlideView
 */
public class SlideView extends LinearLayout {

	private Scroller scroller;

	private Context context;

	/**
	 * 底部Layout
	 */
	private RelativeLayout actionLayout;

	private TextView actionText;

	/**
	 * 内容Layout
	 */
	private LinearLayout contentLayout;

	/**
	 * Position of the previous event, updated after every event, so each MOVE delta is measured
	 * from the event before it and the first one from the press point.
	 */
	private int lastX = 0;

	private int lastY = 0;

	private boolean idle = true;

	private AccountListDialog listener;
	
	/**
	 * In bind mode the row does not slide, and the content width is width minus the action width.
	 */
	private boolean bindMode;
	
	// 移动事件计数，用于区分点击和滑动
	private int moveCount;

	public SlideView(Context context, AttributeSet set) {
		super(context, set);
		init(0, false);
	}

	public SlideView(AccountListDialog listener, Context context) {
		super(context);
		this.listener = listener;

		init(0, false);

	}
	
	public SlideView(AccountListDialog listener, Context context, int width) { 
		super(context);
		this.listener = listener;

		init(width, true);
	}

	/**
	 * Animates from the current scrollX to destX at 3 ms per pixel, so closing from 120 px lasts
	 * 360 ms.
	 */
	private void smoothScrollTo(int destX, int destY) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// 滑向destX，时长与距离成正比，效果就是慢慢滑动
		scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		contentLayout.invalidate();
		// invalidate()->drawChild()->computeScroll()
	}

	/**
	 * Called from each constructor; actionWidth already holds 80 here because field initializers
	 * run before the constructor body. Content is added before the action panel, so the horizontal
	 * layout places the panel to the right of the content.
	 */
	private void init(int width, boolean bindMode) {
		this.bindMode = bindMode;
		context = getContext();

		// 创建Scroller的实例
		scroller = new Scroller(context);

		// setOrientation 设置SlideView为水平方向布局
		this.setOrientation(LinearLayout.HORIZONTAL);

		// 实例化内容Layout
		contentLayout = new LinearLayout(context);

		contentLayout.setBackgroundColor(Color.WHITE);
		// 实例化内容LayoutParams，绑定模式下宽度为width减去底部宽度，否则填满
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(bindMode?width-UiUtils.dip2px(actionWidth):FrameLayout.LayoutParams.FILL_PARENT,
				UiUtils.dip2px(48));

		this.addView(contentLayout, contentParams);

		// 实例化底部Layout
		actionLayout = new RelativeLayout(context);

		// 实例化底部LayoutParams
		FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(UiUtils.dip2px(actionWidth), FrameLayout.LayoutParams.FILL_PARENT);

		actionLayout.setGravity(Gravity.CENTER);

		 actionText = new TextView(context);
		 actionText.setGravity(Gravity.CENTER);
		// 设置Text的颜色
		actionText.setTextColor(Color.WHITE);

		Drawable image;
		if (bindMode) {
			actionLayout.setBackgroundDrawable(UiUtils.loadDrawable("account_temper_bg.png"));
			actionText.setText("绑定");
			image= UiUtils.loadDrawable("account_temp_bind.png");
			// Bounds are set by hand because setCompoundDrawables draws a drawable with its
			// existing bounds, unlike the WithIntrinsicBounds variant.
			image.setBounds(0, 0, UiUtils.dip2px(40), UiUtils.dip2px(15));
		}else {
			actionLayout.setBackgroundColor(0xff333333);
			actionText.setText("删除");
			image = UiUtils.loadDrawable("account_4399_del.png");
			image.setBounds(0, 0, UiUtils.dip2px(40), UiUtils.dip2px(35));
		}
		 actionText.setCompoundDrawables(image,null,null,null);
		// 添加TextView到底部Layout
		actionLayout.addView(actionText);
		// 添加底部layout
		this.addView(actionLayout, actionParams);
	}

	public ViewGroup getActionLayout() {
		return actionLayout;
	}
	/**
	 * Panel width in dp, which is also the furthest the row can scroll; it is converted to pixels
	 * wherever it is used.
	 */
	private int  actionWidth = 80;

	/**
	 * ListViewCompat passes its own events here, so x and y are list coordinates; only their
	 * differences and the current scroll offset are used.
	 */
	public void handleTouch(MotionEvent event) {
		// 获取当前触点X坐标
		int x = (int) event.getX();
		// 获取当前触点Y坐标
		int y = (int) event.getY();
		// 获取自身的偏移量
		int scrollX = getScrollX();

		// 滚动的增量
		int deltaX;
		// 新的滚动位置
		int newScrollX;

		// MotionEvent触控事件
		switch (event.getAction()) {
		// 如果屏幕被触摸
		case MotionEvent.ACTION_DOWN: {
			moveCount = 0;
			if (!scroller.isFinished()) {
				// 停止滚动
				scroller.abortAnimation();
			}
			break;
		}
		// 如果当前屏幕被触摸并且移动
		case MotionEvent.ACTION_MOVE: {
			moveCount++;
			idle = false;
			// Bind mode still counts moves, so a drag is not taken as a tap, but it never scrolls.
			if (!bindMode) {
				// 获取X坐标偏移量
				deltaX = x - lastX;
				// 获取Y坐标偏移量
				int deltaY = y - lastY;
				// scrollX－偏移量deltaX
				newScrollX = scrollX - deltaX;
				
				// 如果横向移动>=纵向移动的两倍，即水平滑动屏幕
				if (Math.abs(deltaX) >= Math.abs(deltaY) * 2 && deltaX != 0) {
					// Only mostly horizontal moves scroll: with deltaX -10 and deltaY 4, 10 >= 8
					// passes and newScrollX grows by 10, revealing more panel, clamped to 0
					// through the panel width in pixels.
					if (newScrollX < 0) {
						newScrollX = 0;
					} else if (newScrollX > UiUtils.dip2px(actionWidth)) {
						newScrollX = UiUtils.dip2px(actionWidth);
					}
					this.scrollTo(newScrollX, 0);
				}
			}
			break;
		}
		// 如果手指离开屏幕则缓慢将SlideView滑向destX
		case MotionEvent.ACTION_UP: {
			// Snaps open only past three quarters of the panel: if the panel is 160 px, a release
			// at 130 opens to 160 and one at 100 closes to 0.
			int scrollWidth = ( UiUtils.dip2px(actionWidth));
			if (scrollX - scrollWidth * 0.75 > 0) {
				newScrollX = scrollWidth;
			} else {
				newScrollX = 0;
			}
			this.smoothScrollTo(newScrollX, 0);
			
			// Fewer than 5 MOVE events counts as a tap and is handed to listener, also in bind
			// mode. A view inflated from a layout has no listener.
			if (moveCount < 5 && listener != null) {
				listener.onSlideDelete(this);// 处理事件
			}
			break;
		}
		default: {
			break;
		}
		}
		lastX = x;
		lastY = y;
	}

	/**
	 * Adds a view inside the content area at full width and 48 dp high.
	 */
	public void addContent(View view) {

		// 实例化内容LayoutParams ,Width设置为填满
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				UiUtils.dip2px(48));

		contentLayout.addView(view, contentParams);
	}

	/**
	 * Animates back to closed only when the row is scrolled at all.
	 */
	public void reset() {
		if (getScrollX() != 0) {
			this.smoothScrollTo(0, 0);
		}
	}

	/**
	 * 重写computeScroll()方法
	 */
	@Override
	public void computeScroll() {
		// 若还没有完成滚动
		if (scroller.computeScrollOffset()) {
			// 滚动到scroller当前x，y所在的位置
			this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// 重绘界面
			this.postInvalidate();
		}
	}

}
