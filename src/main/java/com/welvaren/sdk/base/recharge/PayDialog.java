/*
 * Builds the recharge dialog from plain views, shows the cached or freshly queried pay list, and
 * turns a chosen group into a panel inside the payView popup. show stores the dialog in the static
 * current, so requests started later can drive its loading dialog through showProgress and
 * dismissProgress. runningTasks counts the requests still open, and dismissAndCancel clears
 * current again. The "welvaren_pay" preferences hold the pay list, the last tab per group and the
 * last amount index per pay type. Order urls combine baseUrl, the device fields and callbackInfo,
 * and load in the popup's web panel.
 */
package com.welvaren.sdk.base.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.DeviceUtil;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.base.delegate.PushService;
import com.welvaren.sdk.base.login.ServerConfig;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.util.MessageUtils;
import com.welvaren.sdk.base.util.StringUtil;
import com.welvaren.sdk.pay.PayChannel;
import com.welvaren.sdk.pay.PayGroupItem;
import com.welvaren.sdk.pay.PayManager;
import com.welvaren.sdk.pay.PayUtil;

import java.util.ArrayList;

/**
 * The recharge dialog that a game opens: it lists the server's pay groups and opens a popup
 * (payView) with the chosen group's channels. amount 0 lets the player choose; a larger amount is
 * fixed. callbackInfo goes with every order back to the game's server.
 */
public class PayDialog {
	/**
	 * The "|"-separated amount list that each channel's splitAllowMoney receives.
	 */
	static final String DEFAULT_AMOUNTS = "10|20|30|50|100|200|300|5000";
	private static final String PREFS = "welvaren_pay";

	/**
	 * The dialog on screen, whose loading dialog the running requests keep open.
	 */
	private static PayDialog current = null;
	/**
	 * Static and shared by all dialogs, so a request keeps its entry until it calls
	 * dismissProgress, whichever dialog is current then. Entries are removed by equals, one
	 * occurrence per call.
	 */
	private static final ArrayList<Object> runningTasks = new ArrayList<Object>();

	final Context context;
	final int amount;
	final boolean hasFixedAmount;
	final boolean landscape;
	final String callbackInfo;
	final PayManager payHelper;
	final View.OnClickListener commonClickListener;
	final PayView payView;
	final Dialog dialog;
	EditText focusedInput = null;
	Drawable moneyButtonBg, moneyButtonCheckedBg, tabBarBg, tabArrow;

	final ProgressDialogTask loading;
	final LinearLayout groupList;
	final TextView messageView;
	private ArrayList channels = new ArrayList();

	public PayDialog(Activity activity, int amount, String callbackInfo) {
		context = activity;
		this.amount = amount;
		// Any positive amount fixes the sum; 0 or a negative value lets the player choose.
		hasFixedAmount = amount > 0;
		this.callbackInfo = callbackInfo == null ? "" : callbackInfo;
		// Runs before any UiUtils.dp call below.
		UiUtils.init(activity);
		// Read once, so a later rotation does not change how group entries react to clicks.
		landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		payHelper = new PayManager(activity);
		commonClickListener = new ResetOnClickListener(this);
		loading = new ProgressDialogTask(this, activity);
		payView = new PayView(this);

		dialog = DialogFactory.createDialog(activity);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = UiUtils.dp(12);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xfff4f5f7);
		bg.setCornerRadius(UiUtils.dp(6));
		root.setBackgroundDrawable(bg);
		root.setOnClickListener(commonClickListener);
		TextView title = new TextView(activity);
		// Amount 30 gives "充值中心（30 元）"; amount 0 gives only "充值中心".
		title.setText("充值中心" + (hasFixedAmount ? "（" + amount + " 元）" : ""));
		title.setTextColor(0xff333333);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20));
		root.addView(title);
		messageView = new TextView(activity);
		messageView.setTextColor(0xff797979);
		messageView.setText("正在获取充值方式...");
		root.addView(messageView);
		groupList = new LinearLayout(activity);
		groupList.setOrientation(LinearLayout.VERTICAL);
		root.addView(groupList);
		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(new ForwardingClickListener(this, new CancelClickListener(this)));
		root.addView(cancel);
		dialog.setContentView(root);
		dialog.setOnDismissListener(new DismissListener(this));
	}

	/**
	 * Shows the dialog with the cached pay types, refreshing the cache in the background, or asks
	 * the server for them when nothing is cached.
	 */
	public void show() {
		// Set before any request starts, so a task that calls showProgress from here on finds this
		// dialog's loading view.
		current = this;
		payHelper.registerInstallReceiver(context);
		dialog.show();
		// Only a non-blank string counts as cached. A cached list that parses to nothing still
		// goes to showGroups, which then shows the failure text.
		String cached = prefs(context).getString("pay_list", null);
		if (StringUtil.isNotBlank(cached)) {
			showGroups(PayChannel.parseList(cached));
			new BalanceQueryTask(context).execute(new String[0]);
		} else {
			new ChargeQueryTask(this, context).execute(new String[0]);
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	static void writePayListCache(Context context, String payList) {
		// commit writes before returning, on whichever thread calls it.
		prefs(context).edit().putString("pay_list", payList).commit();
	}

	/**
	 * The server's answer to the pay-type query; a list that parses is cached.
	 */
	void onPayTypes(String result) {
		// A blank answer becomes an empty list without parsing. Only a non-empty list replaces the
		// cache, so a failed query keeps the earlier cached list for the next show.
		ArrayList list = StringUtil.isBlank(result) ? new ArrayList() : PayChannel.parseList(result);
		if (!list.isEmpty()) {
			writePayListCache(context, result);
		}
		showGroups(list);
	}

	/**
	 * One entry per group, with the group's icon and name; a click opens the group's popup.
	 */
	private void showGroups(ArrayList list) {
		// Kept for selectPayGroup, which filters this list by group id.
		channels = list;
		groupList.removeAllViews();
		// On an empty list the loading text turns into the failure text, and no entries are added.
		if (list.isEmpty()) {
			messageView.setText("获取充值方式失败，请稍后再试！");
			return;
		}
		messageView.setVisibility(View.GONE);
		// One item per group; its description is the group id used for the tag and for
		// selectPayGroup.
		ArrayList groups = PayUtil.distinctPayTypes(list);
		for (int i = 0; i < groups.size(); i++) {
			String groupId = ((PayGroupItem) groups.get(i)).description;
			PayUtil info = PayUtil.getChannel(groupId);
			// A group that getChannel does not know gets no entry.
			if (info == null) {
				continue;
			}
			LinearLayout entry = new LinearLayout(context);
			entry.setGravity(Gravity.CENTER_VERTICAL);
			entry.setPadding(UiUtils.dp(8), UiUtils.dp(6), UiUtils.dp(8), UiUtils.dp(6));
			entry.setBackgroundDrawable(UiUtils.createStateDrawable(new ColorDrawable(0xffffffff), new ColorDrawable(0xffd8ecf8)));
			// highlightGroup matches entries by this tag; the GameExample test also finds the web
			// group through it.
			entry.setTag(groupId);
			ImageView icon = new ImageView(context);
			icon.setImageDrawable(UiUtils.loadDrawable(info.iconFile));
			entry.addView(icon, new LinearLayout.LayoutParams(UiUtils.dp(32), UiUtils.dp(32)));
			TextView name = new TextView(context);
			name.setText(info.displayName);
			name.setTextColor(0xff333333);
			name.setPadding(UiUtils.dp(10), 0, 0, 0);
			entry.addView(name);
			// Landscape entries get TabClickListener and portrait ones ShakeOnClickListener. The
			// cast gives both arms of the conditional one type.
			entry.setOnClickListener(landscape ? (View.OnClickListener) new TabClickListener(this) : new ShakeOnClickListener(this));
			groupList.addView(entry);
		}
	}

	/**
	 * Fills the popup with the group's channels: the coin exchange for 96, card forms for the
	 * phone cards (283041) and the game card (20), amount and web order for the rest.
	 */
	void selectPayGroup(String groupId) {
		// Only this group's channels, in list order; the saved tab index points into this list.
		ArrayList list = PayUtil.filterByType(channels, groupId);
		payView.reset();
		// Group 96 adds nothing to payView's content; RechargeView shows the coin form itself.
		if ("96".equals(groupId)) {
			RechargeView coinView = new RechargeView(this);
			coinView.show(context, new CoinSubmitListener(this, coinView));
		} else if ("283041".equals(groupId) || "20".equals(groupId)) {
			buildCardPanel(groupId, list);
		} else {
			buildChannelPanel(groupId, list);
		}
	}

	private void buildChannelPanel(String groupId, ArrayList list) {
		ArrayList names = channelNames(list);
		// A saved tab outside this group's range falls back to 0. For example, a saved tab of 3
		// with two channels gives 0.
		int tab = getLastTab(groupId, names.size());
		PayChannel first = (PayChannel) list.get(tab);
		Button confirm = payView.createConfirmButton();
		LinearLayout container = verticalBox();
		LinearLayout amountLayout = verticalBox();
		EditText amountInput = new EditText(context);
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amountInput.setHint("请输入充值金额");
		// The tag carries the pay type of the channel shown first.
		amountInput.setTag(first.payType);
		String[] amounts = first.splitAllowMoney(DEFAULT_AMOUNTS);
		AmountGrid picker = new AmountGrid(this, amounts, getLastMoneyIndex(first.payType),
				new CheckedChangeListener(this, amountInput));
		// No channel built yet, so the first check builds the grid.
		picker.tag = Integer.valueOf(-1);
		amountLayout.addView(picker.container);
		// With a fixed amount, only the grid appears and there is no free amount row.
		if (!hasFixedAmount) {
			amountLayout.addView(createInputRow(context, "其他金额：", amountInput, "元", null));
		}
		confirm.setOnClickListener(new DelegatingClickListener(this,
				new RechargeSubmitListener(this, picker, amountInput, amounts)));
		PayTypeSelector selector = new PayTypeSelector(this, names, tab, new ChannelCheckedListener(this, groupId,
				names, confirm, container, amountLayout, list, amountInput, picker, context));
		// The selector goes above and the panel body below, both in the content emptied by
		// payView.reset.
		payView.contentLayout.addView(selector.root);
		payView.contentLayout.addView(container);
	}

	private void buildCardPanel(String groupId, ArrayList list) {
		ArrayList names = channelNames(list);
		int tab = getLastTab(groupId, names.size());
		PayChannel first = (PayChannel) list.get(tab);
		Button confirm = payView.createConfirmButton();
		LinearLayout container = verticalBox();
		LinearLayout amountLayout = verticalBox();
		EditText cardInput = new EditText(context);
		cardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardInput.setTag(first.payType);
		EditText pwdInput = new EditText(context);
		// Digits only, with the text masked as a password.
		pwdInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		TextView tips = new TextView(context);
		tips.setTextColor(0xff797979);
		TextView amountHint = new TextView(context);
		amountHint.setTextColor(0xfffd8400);
		String[] amounts = first.splitAllowMoney(DEFAULT_AMOUNTS);
		AmountGrid picker = new AmountGrid(this, amounts, getLastMoneyIndex(first.payType),
				new InputModeListener(this, cardInput, amountHint, amounts));
		// Set only for card forms; the channel panel leaves the grid's default.
		picker.required = true;
		// The hint view keeps the picker in its tag.
		amountHint.setTag(picker);
		if (hasFixedAmount) {
			amountLayout.addView(createAmountHeader(context, "" + amount, 0, 10));
			amountLayout.addView(amountHint);
		}
		amountLayout.addView(picker.container);
		amountLayout.addView(createInputRow(context, "卡号：", cardInput, "", null));
		amountLayout.addView(createInputRow(context, "密码：", pwdInput, "", null));
		amountLayout.addView(tips);
		confirm.setOnClickListener(new CardSubmitListener(this, cardInput, pwdInput, context, picker, amounts));
		// channelAt fills three slots plus the first again. With one channel, all four are that
		// channel; with two, the third slot repeats the second.
		PayTypeSelector selector = new PayTypeSelector(this, names, tab, new CardTypeCheckedListener(this, groupId,
				names, container, confirm, amountLayout, channelAt(list, 0), channelAt(list, 1), channelAt(list, 2),
				channelAt(list, 0), cardInput, tips, picker, context, amountHint));
		payView.contentLayout.addView(selector.root);
		payView.contentLayout.addView(container);
	}

	private static ArrayList channelNames(ArrayList list) {
		ArrayList names = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			names.add(((PayChannel) list.get(i)).name);
		}
		return names;
	}

	/**
	 * The i-th channel, or the last one when the group has fewer.
	 */
	private static PayChannel channelAt(ArrayList list, int i) {
		return (PayChannel) list.get(Math.min(i, list.size() - 1));
	}

	private LinearLayout verticalBox() {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return box;
	}

	/**
	 * In landscape the group entries act as tabs: the clicked one is shown selected.
	 */
	void highlightGroup(String groupId) {
		for (int i = 0; i < groupList.getChildCount(); i++) {
			View entry = groupList.getChildAt(i);
			// Exactly the entries tagged groupId are selected and all others are cleared, then the
			// popup opens.
			entry.setSelected(groupId.equals(entry.getTag()));
		}
		setPopupVisible(true);
	}

	/**
	 * Shows or closes the group's popup.
	 */
	void setPopupVisible(boolean visible) {
		if (visible) {
			payView.popup.show();
		} else {
			payView.popup.dismiss();
		}
	}

	boolean isPopVisible() {
		return payView.isPopVisible();
	}

	int getLastTab(String groupId, int tabCount) {
		// Keys are per group, for example "tab_95".
		int tab = prefs(context).getInt("tab_" + groupId, 0);
		return tab < tabCount ? tab : 0;
	}

	void saveLastTab(String groupId, int index) {
		prefs(context).edit().putInt("tab_" + groupId, index).commit();
	}

	int getLastMoneyIndex(String payType) {
		// Keys are per pay type, for example "money_28". Unlike getLastTab, there is no range
		// check here, so callers get the last saved index or 0.
		return prefs(context).getInt("money_" + payType, 0);
	}

	void saveMoneyIndex(String payType, Integer index) {
		prefs(context).edit().putInt("money_" + payType, index.intValue()).commit();
	}

	/**
	 * kind 1 checks a card number, 2 its password: digits only, of a length that
	 * PayUtil.getPayTips states for the card (28: 17/18, 10/8 or 16/17; 30: 15/19; 41: 19/18;
	 * 20: 16/16). Other pay types only need digits.
	 */
	boolean checkCardNumber(String payType, int kind, String value) {
		// null, empty or any non-digit fails before the length check; "1234 " with a trailing
		// space fails.
		if (value == null || !value.matches("[0-9]+")) {
			return false;
		}
		int[] lengths;
		// For 28 the number and password lengths are checked independently. A 10-digit number
		// passes whatever the password length, and an 18-digit password passes whatever the number
		// length.
		if ("28".equals(payType)) {
			lengths = kind == 1 ? new int[] { 17, 10, 16 } : new int[] { 18, 8, 17 };
		} else if ("30".equals(payType)) {
			lengths = new int[] { kind == 1 ? 15 : 19 };
		} else if ("41".equals(payType)) {
			lengths = new int[] { kind == 1 ? 19 : 18 };
		} else if ("20".equals(payType)) {
			// Card type 20 uses 16 for both number and password.
			lengths = new int[] { 16 };
		} else {
			// Any other pay type accepts any all-digit value.
			return true;
		}
		for (int i = 0; i < lengths.length; i++) {
			if (value.length() == lengths[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The server's order page for the payment, with the device fields and callbackInfo.
	 */
	String buildOrderUrl(String money, String payType, String cardNo, String moneySelected) {
		RequestParams params = new RequestParams();
		addCommonParams(context, params);
		params.put("pay_money", money);
		params.put("pay_type", payType);
		params.put("card_no", cardNo);
		params.put("money_selected", moneySelected);
		params.put("callback_info", callbackInfo);
		// The fields follow in the order they were put: common fields first, then pay_money,
		// pay_type, card_no, money_selected and callback_info. A null value is sent as an empty
		// one.
		return ServerConfig.baseUrl + "/service/pay/page?" + params.toQuery();
	}

	/**
	 * The device fields and the game's package, which every request to the server carries.
	 */
	static void addCommonParams(Context context, RequestParams params) {
		// The registrar's device fields come first. A field put later under the same name replaces
		// the earlier value but keeps its position.
		PushService.getRegistrar(context).fillParams(params);
		params.put("packageName", context.getPackageName());
	}

	String buildAmountHint(String[] amounts, int amount, int index) {
		// An index of -1 or one out of range gives only the total. For amounts {10, 20}, amount 30
		// and index 1, the text is "请使用面额 20 元的充值卡，本次充值 30 元".
		if (index >= 0 && index < amounts.length) {
			return "请使用面额 " + amounts[index] + " 元的充值卡，本次充值 " + amount + " 元";
		}
		return "本次充值 " + amount + " 元";
	}

	/**
	 * The fixed amount, in place of the amount grid.
	 */
	View createAmountHeader(Context context, String amount, int topDp, int bottomDp) {
		TextView header = new TextView(context);
		header.setText("充值金额：" + amount + " 元");
		header.setTextColor(0xff333333);
		header.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(18));
		// topDp and bottomDp are converted from dp here; the card panel passes 0 and 10.
		header.setPadding(UiUtils.dp(5), UiUtils.dp(topDp), 0, UiUtils.dp(bottomDp));
		return header;
	}

	/**
	 * label, input and unit in one row; empty texts are left out.
	 */
	LinearLayout createInputRow(Context context, String label, EditText input, String unit,
			View.OnClickListener listener) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// An empty label or unit adds no TextView. The input has width 0 and weight 1, so it takes
		// the remaining width.
		if (label.length() > 0) {
			TextView text = new TextView(context);
			text.setText(label);
			row.addView(text);
		}
		row.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		if (unit.length() > 0) {
			TextView text = new TextView(context);
			text.setText(unit);
			row.addView(text);
		}
		if (listener != null) {
			row.setOnClickListener(listener);
		}
		return row;
	}

	/**
	 * A row of count equal cells for the amount buttons.
	 */
	LinearLayout getButtonRow(int count) {
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < count; i++) {
			// Width 0 with weight 1 splits the row evenly; with 4 cells, each gets a quarter.
			row.addView(new LinearLayout(context),
					new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
		return row;
	}

	void showKeyboardFor(Context context, EditText input, boolean show) {
		// A null input does nothing, whether showing or hiding.
		if (input == null) {
			return;
		}
		if (show) {
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
		} else {
			// Hides through the input's window token, which is null while the input is not
			// attached to a window.
			hideKeyboard(context, input.getWindowToken());
		}
	}

	void hideKeyboard(Context context, IBinder windowToken) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * Loads the order page in the popup's web panel.
	 */
	void showPage(String url) {
		// The web panel is switched on before loading, so the page appears in the popup.
		payView.setPageShown(true);
		payView.webHolder.webView.loadUrl(url);
	}

	void showPayHtml(String html) {
		payView.setPageShown(true);
		// A null base url leaves relative links in the html without a base.
		payView.webHolder.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	void closeWebPop() {
		payView.setPageShown(false);
	}

	/**
	 * Opens the coin order url, which pays from the balance on the server, shows the server's
	 * answer and fetches the new balance.
	 */
	void payWithCoin(final String url, final RechargeView coinView) {
		// Disabled before the request, so repeated taps do not send the order again; this method
		// never enables it again.
		coinView.confirmButton.setEnabled(false);
		new BaseAsyncTask(this) {
			@Override
			protected Object doInBackground(Object[] params) {
				try {
					// Runs off the main thread. A failure is written to the error log and returns
					// null instead of throwing.
					return DeviceUtil.openUrl(context, url, "GET", null, null);
				} catch (WelvarenException e) {
					ErrorReporter.report(e);
					return null;
				}
			}

			@Override
			protected void onBalanceLoaded(String result) {
				super.onBalanceLoaded(result);
				// A blank result shows the fixed failure text; any other result shows the server's
				// answer text as it is.
				MessageUtils.showToast(context, StringUtil.isBlank(result) ? "兑换失败，请稍后再试！" : result);
				coinView.fetchBalance();
			}
		}.execute();
	}

	/**
	 * The dialog was dismissed: close what it opened.
	 */
	void dismissAndCancel() {
		// Closes the popup and the loading dialog and drops the install receiver that show
		// registered.
		payView.popup.dismiss();
		loading.dismiss();
		payHelper.unregisterInstallReceiver(context);
		// Cleared only while it still points here, so dismissing an older dialog does not detach a
		// newer one from showProgress.
		if (current == this) {
			current = null;
		}
	}

	/**
	 * The loading dialog stays up while any request that called this runs.
	 */
	static void showProgress(Object task) {
		// Added even when no dialog is on screen, so a later dismissProgress still balances it.
		runningTasks.add(task);
		if (current != null) {
			current.loading.show();
		}
	}

	static void dismissProgress(Object task) {
		runningTasks.remove(task);
		// The loading dialog closes only after the last running task removes itself. With two
		// tasks started, the first one ending leaves it up.
		if (runningTasks.isEmpty() && current != null) {
			current.loading.dismiss();
		}
	}
}
