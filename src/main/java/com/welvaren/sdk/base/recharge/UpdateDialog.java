/*
 * Builds a fixed-layout update prompt inside a non-cancelable dialog. It has a gradient title
 * strip, a white panel with a scrolling version and notes area, a hidden network warning, a
 * percentage progress bar and two buttons. buildLayout constructs everything in code, called once
 * from the constructor, and the views callers may change are exposed as public fields. The
 * progress fill is a looping five-frame AnimationDrawable clipped to the current progress.
 * setAnimating starts or stops it, and the cancel button both closes the dialog and stops it.
 */
package com.welvaren.sdk.base.recharge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtils;

public class UpdateDialog {
	
	/**
	 * Package-private so DismissClickListener can dismiss it.
	 */
	Dialog dialog =  null;
    private Context context =null;
    
    /**
     * The same AnimationDrawable that fills the progress bar and that DismissClickListener stops.
     */
    private AnimationDrawable frameAnimation;
    
	/**
	 * 标题.
	 */
	public TextView titleView;

	/**
	 * 取消按钮.
	 */
	public Button cancelButton;
	
	/**
	 * 确认按钮.
	 */
	public Button confirmButton;
	
	/**
	 * 网络信息提示.
	 */
	public TextView networkTipView;
	
	/**
	 * 版本.
	 */
	public TextView versionView;
	
	/**
	 * 更新内容.
	 */
	public TextView contentView;

	/**
	 * 更新进度显示.
	 */
	public ProgressBar progressBar;
	
	public UpdateDialog(Context context){
		
		this.context = context;
		
		dialog = DialogFactory.createDialog(context);
		// With cancel disabled, the back key cannot close the dialog; the cancel button's
		// DismissClickListener dismisses it instead.
		dialog.setCancelable(false);
		buildLayout(context);
	}
	
	private void buildLayout(Context context) {
		// init is called before any UiUtils.dp or screen-size value below is read.
		UiUtils.init(context);
		// One radius is shared by the title's top corners and the panel's bottom corners, so the
		// two join into one rounded card.
		float radius = UiUtils.dp(4.0f);
		
        FrameLayout root = new FrameLayout(context);
		
		// 底部白色容器
        final LinearLayout content = new LinearLayout(context);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.WRAP_CONTENT, 
        		FrameLayout.LayoutParams.WRAP_CONTENT);
        
        // The card is 340 by 270 dp, and each side is capped to the screen size minus a 10dp
        // margin on both edges. For example, if dp(340f) is 680 px, dp(10f) is 20 px and the
        // screen is 600 px wide, the width becomes 600 − 40 = 560.
        cardParams.width = UiUtils.dp(340f);
        cardParams.height = UiUtils.dp(270f);
        
		if (cardParams.width > (UiUtils.screenWidth - UiUtils.dp(10f) * 2)) {
			cardParams.width = UiUtils.screenWidth - UiUtils.dp(10f) * 2;
		}
		
		if (cardParams.height > (UiUtils.screenHeight - UiUtils.dp(10f) * 2)) {
			cardParams.height = UiUtils.screenHeight - UiUtils.dp(10f) * 2;
		}
        
        content.setLayoutParams(cardParams);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        
        // 标题
        TextView title = new TextView(context);
        title.setText("更新提示");
        title.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 42dp height replaces the WRAP_CONTENT given above.
        tp.height = UiUtils.dp(42f);
        title.setLayoutParams(tp);
        // Sizes are converted with dp and passed as raw pixels, so they are not scaled a second
        // time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20f));
        title.setTextColor(0xffffffff);
        title.getPaint().setFakeBoldText(true);

    	GradientDrawable titlebg = new GradientDrawable(
    			GradientDrawable.Orientation.TOP_BOTTOM, 
    			new int[]{0xff23b9ea, 0xff08a1d3});
    	// Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left. Only the
    	// top four values are set, which leaves the bottom edge square where the panel attaches.
    	titlebg.setCornerRadii(new float[]{
    			radius,radius,radius,radius,
    			0,0,0,0
    	});
        title.setBackgroundDrawable(titlebg);
        titleView = title;
        content.addView(title);

        // 面板
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setLayoutParams(new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.MATCH_PARENT, 
        		FrameLayout.LayoutParams.MATCH_PARENT));
        
        int padding = UiUtils.dp(14);
        // No top padding, so the panel content starts right under the title strip.
        panel.setPadding(padding, 0, padding, padding);
        
        GradientDrawable panelbg = new GradientDrawable(
    			GradientDrawable.Orientation.TOP_BOTTOM,
    			new int[]{0xffffffff, 0xffffffff});
        panelbg.setStroke(UiUtils.dp(0), 0xffb1b1b1);
        // Mirror of the title radii: only the bottom corners are rounded.
        panelbg.setCornerRadii(new float[]{
    			0,0,0,0,
    			radius,radius,radius,radius
    	});
        panel.setBackgroundDrawable(panelbg);
        content.addView(panel);
        
        
        // Holds the version, divider, heading and notes so they scroll together inside the
        // ScrollView below.
        LinearLayout centerLayout = new LinearLayout(context);
        centerLayout.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT));
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        
        // 版本显示
        TextView version = new TextView(context);
        version.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(14f));
        version.setTextColor(0xff333333);
        version.setText("最新版本");
        version.setPadding(0, UiUtils.dp(10), 0, 0);
        this.versionView = version;
        centerLayout.addView(version);
        
        // 线条
        View line = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        // If dp(0f) yields 0 px, the height is forced to 1 px so the divider still draws.
        lp.height = UiUtils.dp(0f);
        if (lp.height == 0) {
        	lp.height = 1;
        }
        lp.topMargin = UiUtils.dp(5);
        line.setBackgroundColor(0xffB8B8B8);
        line.setLayoutParams(lp);
        centerLayout.addView(line);
        
        // 更新内容显示
        TextView updateTitle = new TextView(context);
        updateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(16f));
        updateTitle.setTextColor(0xff333333);
        updateTitle.setText("更新内容");
        updateTitle.getPaint().setFakeBoldText(true);
        updateTitle.setPadding(
				0, 
				UiUtils.dp(5), 
				0,
				UiUtils.dp(5));
        centerLayout.addView(updateTitle);
        
        TextView updateContent = new TextView(context);
        updateContent.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT));
        updateContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(12f));
        updateContent.setTextColor(0xff555555);
        // Callers replace this placeholder text through contentView.
        this.contentView = updateContent;
        updateContent.setText("请更新");
        updateContent.setPadding(
				0, 
				0, 
				0,
				UiUtils.dp(10));
        centerLayout.addView(updateContent);
        
        ScrollView scrollView = new ScrollView(context);
		LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Weight 1 gives the scroll area the panel height left after the tip, progress row and
		// buttons. Long notes therefore scroll instead of pushing the buttons off the card.
		sp.weight = 1.0f;
		scrollView.setLayoutParams(sp);
		// Scrollbars are turned off and the fading edge is removed, so the notes scroll with no
		// visible indicator.
		scrollView.setScrollbarFadingEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setFadingEdgeLength(0);
		scrollView.addView(centerLayout);
		
		panel.addView(scrollView);
        
        // 网络信息提示.
        final TextView networkTip = new TextView(context);
        LinearLayout.LayoutParams nlp = new 
        		LinearLayout.LayoutParams(
        				LinearLayout.LayoutParams.WRAP_CONTENT, 
        				LinearLayout.LayoutParams.WRAP_CONTENT);
        nlp.bottomMargin = UiUtils.dp(4);
        networkTip.setLayoutParams(nlp);
        networkTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(12));
        networkTip.setTextColor(0xff9f1111);
        networkTip.setText("您的网络不稳定");
        // Hidden and taking no space until a caller shows it through networkTipView.
        networkTip.setVisibility(View.GONE);
        panel.addView(networkTip);
        this.networkTipView = networkTip;
        
        // 进度条
        final FrameLayout progressContainer = new FrameLayout(context);
        LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
          		LinearLayout.LayoutParams.WRAP_CONTENT);
        fp.height = UiUtils.dp(10);
        fp.topMargin = UiUtils.dp(3f);
        fp.bottomMargin = UiUtils.dp(5f);
        progressContainer.setLayoutParams(fp);
        
        final TextView progressText = new TextView(context);
        FrameLayout.LayoutParams ppfl = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.WRAP_CONTENT, 
        		FrameLayout.LayoutParams.WRAP_CONTENT);
        // The negative margin nudges the 8dp text up by half a dp within the 10dp row.
        ppfl.topMargin = -UiUtils.dp(0.5f);
        ppfl.gravity = Gravity.CENTER;
        progressText.setLayoutParams(ppfl);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(8f));
        progressText.setTextColor(0xff555555);
        progressText.setGravity(Gravity.CENTER);
        progressText.setText("0%");
        progressText.setLineSpacing(0f, 1f);
        
		// ProgressSeekBar receives the label and container so its progress and visibility changes
		// reach them.
		SeekBar bar = new ProgressSeekBar(
        		this, context, null, 
        		android.R.attr.progressBarStyleHorizontal, 
        		progressText, progressContainer);
        
        FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
          		LinearLayout.LayoutParams.WRAP_CONTENT);
        bp.height = UiUtils.dp(10f);
        bar.setLayoutParams(bp);
        // A max of 100 makes progress a percentage, matching the labels ProgressSeekBar writes.
        // Disabling the bar keeps the user from dragging it.
        bar.setMax(100);
        bar.setEnabled(false);
        bar.setIndeterminate(false);
        progressBar = bar;
        progressContainer.addView(bar);
        
        // 两边的遮罩
        Drawable leftMask = UiUtils.loadDrawable("updated_progress_bg_mask_l.png");
        FrameLayout.LayoutParams lmp = UiUtils.frameParams(leftMask,10);
        lmp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        View lm = new View(context);
        lm.setLayoutParams(lmp);
        lm.setBackgroundDrawable(leftMask);
        progressContainer.addView(lm);
        
        Drawable rightMask = UiUtils.loadDrawable("updated_progress_bg_mask_r.png");
        FrameLayout.LayoutParams rmp = UiUtils.frameParams(rightMask,10);
        rmp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        View rm = new View(context);
        rm.setLayoutParams(rmp);
        rm.setBackgroundDrawable(rightMask);
        progressContainer.addView(rm);
        
        // 文字
        progressContainer.addView(progressText);
        
        // 进度条背景
        final int rounded = UiUtils.dp(4f);
        // Gray gradient track with square corners, used as the background layer.
        GradientDrawable bgBar = new GradientDrawable(
        		GradientDrawable.Orientation.TOP_BOTTOM, 
        		new int[]{0xffdddddd, 0xffcccccc});
        bgBar.setCornerRadius(0);
        
        // 进度条前景
        @SuppressWarnings("unused")
		GradientDrawable frontBar = new GradientDrawable(
        		GradientDrawable.Orientation.TOP_BOTTOM, 
        		new int[]{0xff23b9ea, 0xff08a1d3});
        frontBar.setCornerRadius(rounded);
        
        // 动画
        AnimationDrawable ad = new AnimationDrawable();
        this.frameAnimation = ad;
        
        BitmapDrawable bd1 = (BitmapDrawable) UiUtils.loadDrawable("updated_progress_img0.jpg");
        bd1.setTileModeXY(TileMode.REPEAT, null);
        ad.addFrame(bd1, 150);
        
        BitmapDrawable bd2 = (BitmapDrawable) UiUtils.loadDrawable("updated_progress_img1.jpg");
        bd2.setTileModeXY(TileMode.REPEAT, null);
        ad.addFrame(bd2, 150);
        
        BitmapDrawable bd3 = (BitmapDrawable) UiUtils.loadDrawable("updated_progress_img2.jpg");
        bd3.setTileModeXY(TileMode.REPEAT, null);
        ad.addFrame(bd3, 150);
        
        BitmapDrawable bd4 = (BitmapDrawable) UiUtils.loadDrawable("updated_progress_img3.jpg");
        bd4.setTileModeXY(TileMode.REPEAT, null);
        ad.addFrame(bd4, 150);
        
        BitmapDrawable bd5 = (BitmapDrawable) UiUtils.loadDrawable("updated_progress_img4.jpg");
        bd5.setTileModeXY(TileMode.REPEAT, null);
        ad.addFrame(bd5, 150);
        
        // The clip reveals the animation from the left in proportion to its level. ProgressBar
        // sets that level from progress, so progress 30 of 100 shows the left 30 percent.
        ClipDrawable progressDrawable = new ClipDrawable(
        		ad, 
        		Gravity.LEFT,
        		ClipDrawable.HORIZONTAL);
        
        Drawable[] layers = { bgBar, progressDrawable};
        LayerDrawable barDrawable = new LayerDrawable(layers);
        
        // These ids let ProgressBar find the track layer and the layer whose level follows
        // progress.
        barDrawable.setId(0, android.R.id.background);
        barDrawable.setId(1, android.R.id.progress);
        
        bar.setProgressDrawable(barDrawable);
        // Setting progress after the drawable is in place puts the fill at 0 and, through
        // ProgressSeekBar, writes the 0% label.
        bar.setProgress(0);
        // Looping is set here, but the frames only advance once setAnimating(true) starts them.
        ad.setOneShot(false);
        
        panel.addView(progressContainer);
        
        // 底部按钮
        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bottomBar.setPadding(0, UiUtils.dp(3f), 0, 0);
        
        Button cancel = new Button(context);
        // Both buttons have weight 1, so they split the width equally, and 7dp margins on their
        // facing sides leave a 14dp gap.
        LinearLayout.LayoutParams bblp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		UiUtils.dp(40f));
        bblp.weight = 1f;
        bblp.rightMargin = UiUtils.dp(7f);
        cancel.setLayoutParams(bblp);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(18f));
        cancel.setTextColor(0xff666666);
        cancel.setPadding(0, 0, 0, 0);
        cancel.setText("以后再说");
        cancel.setBackgroundDrawable(UiUtils.pressedDrawable("updated_btn_cancel.png", "updated_btn_cancel_pressed.png"));
        // Cancel closes the dialog and stops the fill animation.
        cancel.setOnClickListener(new DismissClickListener(this,ad));
        this.cancelButton = cancel;
        bottomBar.addView(cancel);
        
        Button confirm = new Button(context);
        LinearLayout.LayoutParams blp_confirm = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		UiUtils.dp(40f));
        blp_confirm.weight = 1f;
        blp_confirm.leftMargin = UiUtils.dp(7f);
        confirm.setLayoutParams(blp_confirm);
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(18f));
        confirm.setTextColor(0xffffffff);
        confirm.setPadding(0, 0, 0, 0);
        confirm.setText("立即更新");
        // Fixed to one line of text within the 40dp height.
        confirm.setLines(1);
        confirm.setBackgroundDrawable(UiUtils.pressedDrawable("updated_btn_ok.png", "updated_btn_ok_pressed.png"));
        // Confirm's listener does nothing; the public confirmButton field exposes the button to
        // code outside this class.
        confirm.setOnClickListener(new EmptyClickListener(this));
        this.confirmButton =confirm;
        bottomBar.addView(confirm);
        
        panel.addView(bottomBar);
        
        // 底图
        root.addView(content);
        
        dialog.setContentView(root);
	}
	
	public Dialog getDialog(){
		return this.dialog;
	}
	
	/**
	 * Starts or stops the looping progress fill; the cancel button's listener also stops it when
	 * closing.
	 */
	public void setAnimating(boolean flag){
		if (this.frameAnimation != null) {
			if (flag) {
				this.frameAnimation.start();
			} else {
				this.frameAnimation.stop();
			}
		}
	}
}
