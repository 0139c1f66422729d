/*
 * Robolectric tests open the recharge dialog over a plain activity, backed by a local
 * PlatformServer that SdkTestSupport.setUp starts, and click through its group list, popup, amount
 * grid and confirm button. Helpers open the dialog and wait until the groups arrive or a failure
 * message shows. Other helpers pick a group row by its tag and collect the widgets of one class
 * under a view. Tests assert on the order URL loaded into the popup's web view, on the latest
 * toast, and on what the server recorded. The static Alipay paid flag is reset and the server
 * stopped after every test.
 */
package com.welvaren.sdk.base.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alipay.android.app.AlixPayService;
import com.welvaren.sdk.SdkActivity;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.base.login.ServerConfig;
import com.welvaren.stub.PlatformServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The recharge dialog, opened by the game, and each of its pay paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
	/**
	 * Fresh per test; requests() and orders() read back what it received.
	 */
	private PlatformServer server;
	private Activity game;
	private PayDialog dialog;

	@Before
	public void setUp() throws Exception {
		server = SdkTestSupport.setUp();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		AlixPayService.setPaid(false);
		server.stop();
	}

	/**
	 * Counts recorded requests for exactly this path with a query string, since the match needs
	 * the path followed by '?'. A longer path sharing the prefix is not counted, and neither is a
	 * request with no query.
	 */
	private int requests(String path) {
		int n = 0;
		for (String r : server.requests()) {
			if (r.startsWith(path + "?")) n++;
		}
		return n;
	}

	/**
	 * Amount 0 lets the user choose and a positive amount fixes it. The callback info "role=7"
	 * reaches the order URL encoded as role%3D7.
	 */
	private void open(int amount) throws Exception {
		dialog = new PayDialog(game, amount, "role=7");
		dialog.show();
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Also stops on a message containing 失败, so a failed query returns instead of
				// waiting on an empty list.
				return dialog.groupList.getChildCount() > 0 || dialog.messageView.getText().toString().contains("失败");
			}
		});
	}

	/**
	 * Group rows carry their pay type id as the view tag. The click must show the popup, and an
	 * unknown id fails the test.
	 */
	private PayView openGroup(String groupId) {
		for (int i = 0; i < dialog.groupList.getChildCount(); i++) {
			View entry = dialog.groupList.getChildAt(i);
			if (groupId.equals(entry.getTag())) {
				entry.performClick();
				assertTrue(dialog.payView.popup.isShowing());
				return dialog.payView;
			}
		}
		throw new AssertionError("no group " + groupId);
	}

	/**
	 * Depth-first and root first, so list indexes follow layout order; the tests' get(n) calls
	 * rely on that.
	 */
	private static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/**
	 * The first footer child is the confirm button; its tag holds the selected channel's pay type,
	 * such as "30" or "52" below.
	 */
	private Button confirm() {
		return (Button) dialog.payView.footer.getChildAt(0);
	}

	private String loadedUrl() {
		return shadowOf(dialog.payView.webHolder.webView).getLastLoadedUrl();
	}

	private void waitUntil(Callable<Boolean> done) throws Exception {
		SdkTestSupport.waitFor(done);
	}

	@Test
	public void opensWithTheServersGroupsAndCachesThem() throws Exception {
		// Six groups in server order, the first labelled 支付宝, fetched with one query and with the
		// loading dialog gone.
		open(0);
		assertEquals(6, dialog.groupList.getChildCount());
		String[] groups = { "2952", "283041", "20", "95", "81", "96" };
		for (int i = 0; i < groups.length; i++) {
			assertEquals(groups[i], dialog.groupList.getChildAt(i).getTag());
		}
		assertEquals("支付宝", find(dialog.groupList.getChildAt(0), TextView.class).get(0).getText().toString());
		assertEquals(1, requests("/service/pay/type"));
		assertFalse(dialog.loading.isShowing());

		// Opened again: the cached list at once, refreshed in the background.
		dialog.dialog.dismiss();
		// The second open shows six rows at once from the cache; the refresh runs in the
		// background, so the second query is waited for rather than asserted.
		open(0);
		assertEquals(6, dialog.groupList.getChildCount());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return requests("/service/pay/type") == 2;
			}
		});
	}

	@Test
	public void aFailedQueryLeavesAMessage() throws Exception {
		// Starting and stopping a server yields a base URL that refuses connections.
		PlatformServer closed = new PlatformServer();
		ServerConfig.baseUrl = closed.start();
		closed.stop();
		open(0);
		assertEquals(0, dialog.groupList.getChildCount());
		assertEquals("获取充值方式失败，请稍后再试！", dialog.messageView.getText().toString());
	}

	@Test
	public void theCacheKeepsOnlyAListThatParses() throws Exception {
		// Seeds the cache with one group. An empty array and an HTML body passed to onResult leave
		// it as it was, so open shows one row; a parsable list with group 81 replaces it for the
		// next open.
		PayDialog.writePayListCache(game, "[{\"pay_type\":\"95\",\"name\":\"n\",\"display\":\"1\",\"open_type\":1,\"allow_money\":\"10\"}]");
		new BalanceQueryTask(game).onResult("[]");
		new BalanceQueryTask(game).onResult("<html>busy</html>");
		open(0);
		assertEquals(1, dialog.groupList.getChildCount());
		new BalanceQueryTask(game).onResult("[{\"pay_type\":\"81\",\"name\":\"n\",\"display\":\"1\",\"open_type\":1,\"allow_money\":\"10\"}]");
		dialog.dialog.dismiss();
		open(0);
		assertEquals("81", dialog.groupList.getChildAt(0).getTag());
	}

	@Test
	public void aGroupOpensItsPopupWithTabsAmountsAndHelp() throws Exception {
		open(0);
		// Group 2952 has two tabs with the first checked, four preset amounts with 10元
		// preselected, and one field for a typed amount.
		PayView view = openGroup("2952");
		List<RadioButton> tabs = find(view.contentLayout, RadioButton.class);
		assertEquals(2, tabs.size());
		assertTrue(tabs.get(0).isChecked());
		assertEquals("您正在使用 支付宝(网页支付) 进行充值", view.titleView.getText().toString());
		List<ToggleButton> amounts = find(view.contentLayout, ToggleButton.class);
		assertEquals(4, amounts.size());
		assertEquals("10元", amounts.get(0).getText().toString());
		assertTrue(amounts.get(0).isChecked());
		assertEquals(1, find(view.contentLayout, EditText.class).size());

		// The header button fills the help text with a contact number and shows it; tapping the
		// help text hides it again.
		assertFalse(view.isPopVisible());
		find(view.headerView, Button.class).get(0).performClick();
		assertTrue(view.helpView.getText().toString().contains("020-12345678"));
		assertTrue(view.isPopVisible());
		view.helpView.performClick();
		assertFalse(view.isPopVisible());
	}

	@Test
	@Config(qualifiers = "land")
	public void inLandscapeGroupsActAsTabs() throws Exception {
		open(0);
		assertTrue(dialog.landscape);
		openGroup("95");
		// Row 3 is group "95" in the server's order, so only that row is selected.
		assertTrue(dialog.groupList.getChildAt(3).isSelected());
		assertFalse(dialog.groupList.getChildAt(0).isSelected());
		assertEquals(4, find(dialog.payView.contentLayout, ToggleButton.class).size());
	}

	@Test
	public void aWebChannelLoadsTheOrderPageAndBackWalksOut() throws Exception {
		open(0);
		PayView view = openGroup("95");
		// The third preset is 100, shown as pay_money=100.0 and money_selected=100 in the URL.
		find(view.contentLayout, ToggleButton.class).get(2).setChecked(true);
		confirm().performClick();
		assertTrue(view.isPageShown());
		String url = loadedUrl();
		assertTrue(url, url.startsWith(ServerConfig.baseUrl + "/service/pay/page?did="));
		assertTrue(url, url.contains("&pay_money=100.0&pay_type=95&card_no=&money_selected=100&callback_info=role%3D7"));

		// The first back hides the page. With web history, back calls goBack once; with none it
		// returns false and leaves the dialog to close.
		assertTrue(pressBack());
		assertFalse(view.isPageShown());
		shadowOf(view.webHolder.webView).setCanGoBack(true);
		assertTrue(pressBack());
		assertEquals(1, shadowOf(view.webHolder.webView).getGoBackInvocations());
		shadowOf(view.webHolder.webView).setCanGoBack(false);
		assertFalse(pressBack());

		view = openGroup("95");
		confirm().performClick();
		assertTrue(shadowOf(view.webHolder.webView).getWebViewClient().shouldOverrideUrlLoading(view.webHolder.webView,
				"welvaren://close"));
		assertFalse(view.isPageShown());
	}

	/**
	 * Back released on the popup; false leaves it to the dialog, which closes.
	 */
	private boolean pressBack() {
		return new BackKeyListener(dialog).onKey(dialog.payView.popup, KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void typedAmountsAreCheckedAndClamped() throws Exception {
		open(0);
		PayView view = openGroup("95");
		EditText input = find(view.contentLayout, EditText.class).get(0);
		// Focusing the typed-amount field unchecks every preset.
		input.requestFocus();
		for (ToggleButton b : find(view.contentLayout, ToggleButton.class)) {
			assertFalse(b.isChecked());
		}
		// Empty, non-numeric and below-1 amounts each toast and load no page.
		String[][] cases = { { "", "请输入充值金额" }, { "abc", "输入充值金额有误" }, { "0.5", "充值金额不能小于 1" } };
		for (String[] c : cases) {
			input.setText(c[0]);
			confirm().performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertFalse(view.isPageShown());
		}
		// 20000 is clamped to 9999.0, and money_selected reports 10, the first preset.
		input.setText("20000");
		confirm().performClick();
		assertTrue(loadedUrl(), loadedUrl().contains("pay_money=9999.0&pay_type=95&card_no=&money_selected=10&"));
	}

	@Test
	public void cardsAreCheckedPerCardTypeBeforeTheOrderPage() throws Exception {
		open(0);
		// Group 283041 has three card tabs; the second is pay type 30.
		PayView view = openGroup("283041");
		List<RadioButton> tabs = find(view.contentLayout, RadioButton.class);
		assertEquals(3, tabs.size());
		tabs.get(1).performClick();
		assertEquals("30", confirm().getTag());
		ToggleButton face = find(view.contentLayout, ToggleButton.class).get(0);
		face.performClick();
		assertTrue(face.isChecked());
		assertTrue(find(view.contentLayout, TextView.class).toString(), view.titleView.getText().toString().contains("联通充值卡"));
		List<EditText> inputs = find(view.contentLayout, EditText.class);
		EditText card = inputs.get(0);
		EditText pwd = inputs.get(1);
		// Empty card, a 5-digit card, a 15-digit card without a password, and a password
		// containing a letter are each rejected with their own toast.
		String[][] cases = { { "", "", "请输入充值卡号！" }, { "12345", "", "卡号格式错误！" },
				{ "123456789012345", "", "请输入充值卡密码！" }, { "123456789012345", "12a", "密码格式错误！" } };
		for (String[] c : cases) {
			card.setText(c[0]);
			pwd.setText(c[1]);
			confirm().performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// A 19-digit password passes. Card number and password are joined by '|' (encoded %7C) in
		// card_no, and pay_money 20.0 comes from the first face value.
		pwd.setText("1234567890123456789");
		confirm().performClick();
		assertTrue(loadedUrl(), loadedUrl().contains("&pay_money=20.0&pay_type=30&card_no=123456789012345%7C1234567890123456789&"));

		// Hides the page so the next group opens on its form.
		dialog.payView.setPageShown(false);
		view = openGroup("20");
		assertEquals("20", confirm().getTag());
		// Group 20's last text line holds the card format hint for 16-digit numbers.
		assertTrue(find(view.contentLayout, TextView.class).get(find(view.contentLayout, TextView.class).size() - 1)
				.getText().toString().contains("卡号16位"));
	}

	@Test
	public void cardNumberRules() throws Exception {
		open(0);
		// Rules depend on type and tab. "28" takes 10 digits on tab 1 and 17 on tab 2 but rejects
		// 18 on tab 1. "41" accepts 19 digits on tab 1 only. "20" rejects a space. "95" accepts
		// any non-empty value.
		assertTrue(dialog.checkCardNumber("28", 1, "1234567890"));
		assertTrue(dialog.checkCardNumber("28", 2, "12345678901234567"));
		assertFalse(dialog.checkCardNumber("28", 1, "123456789012345678"));
		assertTrue(dialog.checkCardNumber("41", 1, "1234567890123456789"));
		assertFalse(dialog.checkCardNumber("41", 2, "1234567890123456789"));
		assertFalse(dialog.checkCardNumber("20", 2, "12345678901234 6"));
		assertTrue(dialog.checkCardNumber("95", 1, "7"));
		assertFalse(dialog.checkCardNumber("95", 1, ""));
	}

	@Test
	public void quickPayOrdersOnTheServerAndPaysThroughThePlugin() throws Exception {
		// Without the plugin installed, quick pay has nothing to hand the order to.
		SdkTestSupport.installAlipayPlugin(game.getApplication());
		open(0);
		PayView view = openGroup("2952");
		find(view.contentLayout, RadioButton.class).get(1).performClick();
		assertEquals("52", confirm().getTag());
		confirm().performClick();
		// With the paid flag false the plugin cancels. The button returns to 确定充值 and is enabled,
		// the cancel toast shows, and the server holds the order "W10001 52 10.0".
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "确定充值".equals(confirm().getText().toString());
			}
		});
		assertTrue(confirm().isEnabled());
		assertEquals("您已取消充值！", ShadowToast.getTextOfLatestToast());
		assertEquals("W10001 52 10.0", server.orders().get(0));

		// Paid: the button becomes 继续充值 and the result page shows.
		AlixPayService.setPaid(true);
		confirm().performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "继续充值".equals(confirm().getText().toString());
			}
		});
		assertTrue(view.isPageShown());
	}

	@Test
	public void unionPayGetsATradeNumberThenOpensThePlugin() throws Exception {
		open(0);
		// Union pay posts an order for type 81, then starts SdkActivity once the loading dialog
		// closes.
		PayView view = openGroup("81");
		confirm().performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !server.orders().isEmpty() && !dialog.loading.isShowing();
			}
		});
		assertEquals("W10001 81 10.0", server.orders().get(0));
		assertEquals(SdkActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		// The submit listener is reached through the delegating wrapper on the confirm button. A
		// blank or HTML order reply toasts 生成订单失败！ and re-enables the button, starts no activity
		// and keeps the popup open.
		RechargeSubmitListener submit = (RechargeSubmitListener) ((DelegatingClickListener) shadowOf(confirm())
				.getOnClickListener()).delegate;
		for (String bad : new String[] { " ", "<html><body>busy</body></html>" }) {
			new UnionPayOrderTask(submit, confirm()).onOrderResult(bad);
			assertEquals("生成订单失败！", ShadowToast.getTextOfLatestToast());
			assertTrue(confirm().isEnabled());
		}
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(view.popup.isShowing());
	}

	@Test
	public void coinsPayFromTheBalance() throws Exception {
		open(0);
		openGroup("96");
		// The coin view has no field on the dialog and is read from its confirm listener.
		final RechargeView coins = (RechargeView) findCoinView();
		// Waits for the balance query to finish and enable the button.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !coins.loading && coins.confirmButton.isEnabled();
			}
		});
		assertEquals("100", coins.balanceView.getText().toString());
		assertFalse(dialog.loading.isShowing());
		// Tapping the balance queries it again, the second /service/user/money request.
		coins.balanceView.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return requests("/service/user/money") == 2 && !coins.loading;
			}
		});

		// Empty, fractional, zero and over-balance (500 against 100) amounts are each rejected.
		String[][] cases = { { "", "请输入充值金额！" }, { "1.5", "输入充值金额有误" }, { "0", "充值金额不能小于 1" },
				{ "500", "您的手游币余额不足" } };
		for (String[] c : cases) {
			coins.amountInput.setText(c[0]);
			coins.confirmButton.performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// Spending the whole 100 makes the third money request, sets the balance to 0 and swaps
		// the input for the error container. The button becomes 其他充值方式, which closes the popup.
		coins.amountInput.setText("100");
		coins.confirmButton.performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return requests("/service/user/money") == 3 && !coins.loading;
			}
		});
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("兑换成功"));
		assertEquals("0", coins.balanceView.getText().toString());
		assertEquals(View.VISIBLE, coins.errorContainer.getVisibility());
		assertEquals(View.GONE, coins.inputContainer.getVisibility());
		assertEquals("其他充值方式", coins.confirmButton.getText().toString());
		coins.confirmButton.performClick();
		assertFalse(dialog.payView.popup.isShowing());
	}

	private Object findCoinView() throws Exception {
		// The coin view is reachable from its confirm button's listener.
		return ((CoinSubmitListener) shadowOf(find(dialog.payView.footer, Button.class).get(0)).getOnClickListener()).coinModel;
	}

	@Test
	public void choicesAreRememberedAndCancelClosesEverything() throws Exception {
		open(0);
		PayView view = openGroup("2952");
		// Picks the second tab and the third amount. After dismissing and reopening, both are
		// still checked.
		find(view.contentLayout, RadioButton.class).get(1).performClick();
		find(view.contentLayout, ToggleButton.class).get(2).setChecked(true);
		view.popup.dismiss();
		view = openGroup("2952");
		assertTrue(find(view.contentLayout, RadioButton.class).get(1).isChecked());
		assertTrue(find(view.contentLayout, ToggleButton.class).get(2).isChecked());

		// The first button in the dialog's content closes the dialog; after the looper idles, the
		// popup is gone too.
		find(dialog.dialog.findViewById(android.R.id.content), Button.class).get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.dialog.isShowing());
		assertFalse(view.popup.isShowing());
	}

	@Test
	public void amountButtonsActAsRadioButtons() throws Exception {
		open(0);
		// Checking button 2 unchecks button 1, and unchecking it leaves no selection (-1). Once
		// required is set, unchecking the only checked button is refused.
		AmountGrid grid = new AmountGrid(dialog, new String[] { "1", "2", "3" }, 1, null);
		grid.buttons[2].setChecked(true);
		assertFalse(grid.buttons[1].isChecked());
		assertEquals(2, grid.getSelectedIndex());
		grid.buttons[2].setChecked(false);
		assertEquals(-1, grid.getSelectedIndex());
		grid.required = true;
		grid.buttons[0].setChecked(true);
		grid.buttons[0].setChecked(false);
		assertTrue(grid.buttons[0].isChecked());
	}

	@Test
	public void aFixedAmountReplacesTheAmountChoice() throws Exception {
		// A fixed amount of 30 removes the typed-amount field. pay_money is 30.0 while
		// money_selected still reports the first preset, 10.
		open(30);
		PayView view = openGroup("95");
		assertEquals(0, find(view.contentLayout, EditText.class).size());
		confirm().performClick();
		assertTrue(loadedUrl(), loadedUrl().contains("&pay_money=30.0&pay_type=95&card_no=&money_selected=10&"));
	}
}
