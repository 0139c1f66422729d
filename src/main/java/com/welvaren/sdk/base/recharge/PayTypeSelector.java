/*
 * Builds the payment type tab bar. It is a fixed-height frame, with a background cached on the
 * owner, holding a radio group of text tabs and an overlaid bottom row of arrow indicators. Each
 * non-blank label yields one indicator and one radio button. Each button is tagged with its label
 * index and indicator, so TabCheckListener can show the checked tab's arrow and pass the selection
 * on. Divider views separate the tabs, and the tab at selectedIndex starts checked.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvaren.sdk.base.ui.UiUtils;

import java.util.ArrayList;

/**
 * 充值界面支付方式Tab选择
 * 
 * 
 */
class PayTypeSelector {

	FrameLayout root;
	/**
	 * Raw list of label strings. Null or blank entries are kept but get no tab.
	 */
	ArrayList labels;
	final PayDialog owner;

	PayTypeSelector(PayDialog owner, ArrayList labels, int selectedIndex,
	CompoundButton.OnCheckedChangeListener listener) {
		this.owner = owner;
		buildTabs(labels, selectedIndex, listener);
	}

	void buildTabs(ArrayList labels, int selectedIndex,
			CompoundButton.OnCheckedChangeListener listener) {
		Context context = owner.context;
		this.labels = labels;
		FrameLayout panel = new FrameLayout(context);

		LinearLayout.LayoutParams panelLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Overrides WRAP_CONTENT with a fixed height of 33 dp in landscape and 40 dp in portrait.
		panelLp.height = UiUtils.dip(owner.landscape ? 33f : 40f);

		panel.setLayoutParams(panelLp);

		if (owner.tabBarBg == null) {
			owner.tabBarBg = UiUtils.loadDrawable("pay_tab_bg.png");
		}

		panel.setBackgroundDrawable(owner.tabBarBg);

		this.root = panel;

		RadioGroup tabs = new RadioGroup(context);
		tabs.setOrientation(RadioGroup.HORIZONTAL);

		FrameLayout.LayoutParams tabsLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		tabsLp.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;

		tabs.setLayoutParams(tabsLp);
		panel.addView(tabs);
		// Added after the radio group, so it draws above the tabs. Weights of 1 share its width
		// equally among the indicators.
		LinearLayout highlights = new LinearLayout(context);
		highlights.setOrientation(LinearLayout.HORIZONTAL);

		FrameLayout.LayoutParams highlightsLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		highlightsLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		highlights.setLayoutParams(highlightsLp);
		panel.addView(highlights);

		if (owner.tabArrow == null) {
			owner.tabArrow = UiUtils.loadDrawable("pay_arrow_up.png");
		}

		// Skipped labels produce neither an indicator nor a button, so tag indexes can jump. For
		// example, labels A, blank, B give tags 0 and 2.
		for (int i = 0; i < labels.size(); ++i) {
			if (labels.get(i) == null ||
					((String) labels.get(i)).trim().length() == 0) {
				continue;
			}
			ImageView indicator = new ImageView(context);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1f;
			lp.height = UiUtils.dip(owner.landscape ? 7f : 7);
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

			indicator.setLayoutParams(lp);
			indicator.setScaleType(ImageView.ScaleType.FIT_CENTER);
			indicator.setPadding(0, 0, 0, 0);
			indicator.setImageDrawable(owner.tabArrow);

			indicator.setVisibility(View.INVISIBLE);
			highlights.addView(indicator);

			RadioButton button = new RadioButton(context);
			// Weight 1 shares the row equally among the tabs.
			RadioGroup.LayoutParams lpRb = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
			lpRb.weight = 1f;

			lpRb.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			button.setLayoutParams(lpRb);
			button.setText((String) labels.get(i));
			button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dip(17));
			button.setPadding(0, 0, 0,
					UiUtils.dip(0));
			button.getPaint().setFakeBoldText(true);

			button.setTextColor(UiUtils.createColorStateList(0xffb36f04, 0xfff3f5f6));

			button.setBackgroundDrawable(null);
			// Hides the radio circle, so the checked state shows only through the text color and
			// the indicator.
			button.setButtonDrawable(android.R.color.transparent);
			button.setCompoundDrawables(null, null, null, null);

			button.setPadding(0, 0, 0, 0);

			// TabCheckListener reads this layout: element 0 is the label index and element 1 is
			// the indicator view.
			button.setTag(new Object[] { Integer.valueOf(i), indicator });
			button.setChecked(false);
			// Both listeners are attached before the default tab is checked below, so that check
			// shows its indicator and notifies the outside listener.
			button.setOnCheckedChangeListener(new TabCheckListener(this, listener));

			button.setOnClickListener(new TabClickListener(this, listener));

			tabs.addView(button);

			// If selectedIndex is out of range or points at a blank label, no tab starts checked.
			if (i == selectedIndex) {
				button.setChecked(true);
			}

			// Compares against the full list size. When the last label is blank, the tab before it
			// still gets a divider after it.
			if (i < labels.size() - 1) {
				View div = new View(context);
				Drawable divDrawable = UiUtils.loadDrawable("pay_tab_div.png");
				// If the drawable fails to load, the divider view is still added, but with default
				// params and no background.
				if (divDrawable != null) {
					LinearLayout.LayoutParams divLp = UiUtils.createLayoutParams(divDrawable,
							owner.landscape ? 25 : 32);
					divLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
					div.setLayoutParams(divLp);
					div.setBackgroundDrawable(divDrawable);
				}

				tabs.addView(div);
			}
		}
	}
}
