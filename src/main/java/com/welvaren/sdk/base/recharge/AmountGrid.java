/*
 * Builds a grid of toggle buttons, one per amount label, and reports which one is checked. Rows
 * hold five buttons in landscape and three in portrait. The constructor stores the owning dialog
 * and the outside listener, then calls build. Build creates a vertical container, takes row
 * layouts from the owner and fills their cells in order. Every button shares one
 * MoneyCheckListener setup over the same array, so checking one button unchecks the others and the
 * outside listener hears about it. Button background drawables are cached on the owner and reused
 * by later grids.
 */
package com.welvaren.sdk.base.recharge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.welvaren.sdk.base.ui.UiUtils;

/**
 * 充值界面面板管理
 * 
 */
class AmountGrid {

	/**
	 * Filled by build in label order, so an index here matches an index into labels and the
	 * Integer tag on each button.
	 */
	ToggleButton[] buttons;
	LinearLayout container;
	String[] labels;
	final PayDialog owner;
	Object tag = null;
	CompoundButton.OnCheckedChangeListener listener;
	/**
	 * When true, MoneyCheckListener will not let the last checked button be unchecked; it starts
	 * false here.
	 */
	boolean required = false;

	AmountGrid(PayDialog owner, String[] labels, int defaultSelectedIndex,
			CompoundButton.OnCheckedChangeListener listener) {
		this.owner = owner;
		container = null;
		tag = null;
		required = false;

		this.listener = listener;
		build(labels, defaultSelectedIndex);

	}

	/**
	 * Returns the first checked index. MoneyCheckListener keeps at most one button checked, and -1
	 * means none is checked or no grid has been built.
	 */
	int getSelectedIndex() {
		if (buttons != null) {
			for (int i = 0; i < buttons.length; ++i) {
				if (buttons[i].isChecked()) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	void build(String[] labels, int defaultSelectedIndex) {
		Context context = owner.context;
		this.labels = labels;
		LinearLayout vbox = new LinearLayout(context);
		container = vbox;
		vbox.setPadding(
				0,
				UiUtils.dip(owner.landscape ? 6f : 2f),
				0,
				UiUtils.dip(owner.landscape ? 6f : 2f));
		vbox.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		vbox.setOrientation(LinearLayout.VERTICAL);

		int count = labels.length;
		// Buttons per row: with 7 labels in portrait, the rows hold 3, 3 and 1.
		int hcount = owner.landscape ? 5 : 3;

		// The first row is added before the loop, so the loop only adds a row when i reaches a
		// nonzero multiple of hcount.
		LinearLayout hbox = owner.getButtonRow(hcount);

		hbox.setPadding(UiUtils.dip(5), UiUtils.dip(owner.landscape ? 4 : 8),
				UiUtils.dip(5), UiUtils.dip(owner.landscape ? 4 : 8));

		vbox.addView(hbox);

		ToggleButton[] buttons = new ToggleButton[count];
		this.buttons = buttons;

		// The button array becomes the container's tag, so code holding only the view can reach
		// the buttons.
		vbox.setTag(this.buttons);

		{

			if (owner.moneyButtonBg == null) {
				owner.moneyButtonBg = UiUtils.loadDrawable("pay_btn_money.png");
			}

			if (owner.moneyButtonCheckedBg == null) {
				owner.moneyButtonCheckedBg = UiUtils.loadDrawable("pay_btn_money_selected.png");
			}

			// Out-of-range defaults are clamped: -2 becomes 0, and with 4 labels 9 becomes 3. With
			// no labels, count - 1 is -1, so the default ends at -1 and matches no button.
			if (defaultSelectedIndex < 0) {
				defaultSelectedIndex = 0;
			}
			if (defaultSelectedIndex > count - 1) {
				defaultSelectedIndex = count - 1;
			}
			for (int i = 0; i < count; ++i) {
				if (i > 0 && (i % hcount) == 0) {
					hbox = owner.getButtonRow(hcount);

					hbox.setPadding(UiUtils.dip(5),
							UiUtils.dip(owner.landscape ? 4 : 6),
							UiUtils.dip(5), UiUtils.dip(owner.landscape ? 4 : 6));

					vbox.addView(hbox);
				}

				// i % hcount picks the column in the current row; for example, i = 4 in portrait
				// is column 1 of the second row.
				LinearLayout cell = (LinearLayout) hbox.getChildAt(i %
						hcount);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cell.getLayoutParams();
				lp.topMargin = 0;
				lp.bottomMargin = 0;

				cell.setPadding(UiUtils.dip(2), 0, UiUtils.dip(2), 0);

				ToggleButton button = new ToggleButton(context);
				Drawable d = UiUtils.createStateDrawable(owner.moneyButtonBg, owner.moneyButtonCheckedBg);

				// Replaces the cell-derived params with ones sized from the drawable at 32, then
				// stretches the width to fill the cell.
				lp = UiUtils.createLayoutParams(d, 32);
				lp.width = LinearLayout.LayoutParams.MATCH_PARENT;

				button.setLayoutParams(lp);
				button.setBackgroundDrawable(d);
				button.setPadding(0, 0, 0, 0);

				// The same text is used for the on and off states, so toggling never switches the
				// label to the ToggleButton defaults.
				String text = labels[i] + "元";
				button.setTextOn(text);
				button.setTextOff(text);
				button.setText(text);

				button.setTextColor(UiUtils.createColorStateList(0xff7a7879, 0xfff7f7f7));
				button.getPaint().setFakeBoldText(true);

				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dip(15));
				button.setChecked(false);
				button.setTag(Integer.valueOf(i));

				buttons[i] = button;

				// The listener is attached before the default is checked below. That check
				// therefore runs through MoneyCheckListener and reaches the outside listener.
				button.setOnCheckedChangeListener(new MoneyCheckListener(this, buttons));

				if (i == defaultSelectedIndex) {
					button.setChecked(true);
				}

				cell.addView(button);
			}

		}
	}

	String[] getLabels() {
		return this.labels;
	}
}
