package com.welvaren.sdk.base.recharge;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * Made with a PayDialog, it handles a click on a pay group: the clicked view's tag must be a
 * String, and it is passed to both selectPayGroup and highlightGroup. Made with a PayTypeSelector,
 * it handles a click on one of its tabs.
 */
class TabClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if (tabBar == null)
        {
            String tag = (String)view.getTag();
            outer.selectPayGroup(tag);
            outer.highlightGroup(tag);
            return;
        }
		RadioButton button = (RadioButton) view;
		// performClick toggles before onClick, so a newly selected tab is also checked here and
		// the listener hears true, then false.
		if (listener != null && button.isChecked()) {
			// 点击已选中的tab时，以false通知listener
			listener.onCheckedChanged(button, false);
		}
		// focusedInput may be null here when no input has focus.
		tabBar.owner.showKeyboardFor(tabBar.owner.context, tabBar.owner.focusedInput, false);
    }

    TabClickListener(PayDialog payDialog)
    {
        super();
    	outer = payDialog;
    	tabBar = null;
    	listener = null;
    }

	TabClickListener(PayTypeSelector tabBar,
			CompoundButton.OnCheckedChangeListener listener) {
		this.tabBar = tabBar;
		this.listener = listener;
		outer = tabBar.owner;
	}

    final PayDialog outer;
	final PayTypeSelector tabBar;
	final CompoundButton.OnCheckedChangeListener listener;
}
