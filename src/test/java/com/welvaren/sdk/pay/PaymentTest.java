package com.welvaren.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alipay.android.app.AlixPayService;
import com.unionpay.uppay.PayActivity;
import com.welvaren.sdk.SdkActivity;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.base.MainActivity;
import com.welvaren.sdk.base.component.ActivityProxy;
import com.welvaren.sdk.base.component.UnionPayHelper;
import com.welvaren.sdk.pay.ali.PayResultParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * UnionPay and Alipay payments, the bind result and MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private static final String ORDER = "partner=\"2088\"&out_trade_no=\"W10001\"&subject=\"充值\"&total_fee=\"10.0\"";
	private Application app;
	private Activity game;
	private final List<String> results = new ArrayList<String>();
	private final PayCallback callback = new PayCallback() {
		public void onResult(int code, String message) {
			results.add(code + " " + message);
		}
	};

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.setUp().stop();
		app = RuntimeEnvironment.getApplication();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		PayActivity.setAnswer("cancel");
		AlixPayService.setPaid(false);
	}

	/**
	 * The game's call, then what Android does with the intents it starts; returns the SDK's
	 * activity after the plug-in answered.
	 */
	private SdkActivity payWithUnionPay(String tn) {
		UnionPayHelper.startUnionPay(game, tn, callback);
		Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals(SdkActivity.class.getName(), open.getComponent().getClassName());
		SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class, open).setup().get();
		ShadowActivity.IntentForResult forResult = shadowOf(sdk).getNextStartedActivityForResult();
		assertEquals(PayActivity.class.getName(), forResult.intent.getComponent().getClassName());
		assertEquals(tn, forResult.intent.getStringExtra("tn"));
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, forResult.intent).create().get();
		shadowOf(sdk).receiveResult(forResult.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return sdk;
	}

	@Test
	public void unionPayResultReachesTheGame() {
		assertTrue(PayChecker.isUnionPayAvailable(app, true));
		SdkActivity sdk = payWithUnionPay("201312130000001");
		assertEquals("202 用户取消了支付", results.get(0));
		assertTrue(sdk.isFinishing());

		PayActivity.setAnswer("success");
		payWithUnionPay("201312130000002");
		assertEquals("200 支付成功！", results.get(1));

		while (shadowOf(game).getNextStartedActivity() != null) {
			// drop what the payments above started
		}
		UnionPayHelper.startUnionPay(game, "  ", callback);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void unionPayResultCodes() {
		PayChecker checker = new PayChecker(game);
		checker.startPay("tn", callback);
		checker.notifyResult(game, "FAIL");
		checker.notifyResult(game, "Cancel");
		checker.notifyResult(game, null);
		assertEquals("201 支付失败！", results.get(0));
		assertEquals("202 用户取消了支付", results.get(1));
		assertEquals("0 ", results.get(2));
		// A result for another request, without extras, is not the payment's.
		checker.onActivityResult(1, 0, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, results.size());
	}

	private void waitForResults(final int count) throws Exception {
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.size() >= count;
			}
		});
	}

	@Test
	public void alipayPaysThroughThePlugin() throws Exception {
		PayManager manager = new PayManager(game);
		manager.pay(ORDER, callback, true);
		assertEquals("100 ", results.get(0));

		SdkTestSupport.installAlipayPlugin(app);
		manager.pay(ORDER, callback, true);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		manager.pay(ORDER, callback, true);
		assertEquals("102 正在支付...", results.get(1));
		waitForResults(3);
		assertEquals("202 您已取消充值！", results.get(2));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		AlixPayService.setPaid(true);
		manager.pay(ORDER, callback, true);
		waitForResults(4);
		assertEquals("200 支付成功，你的订单号: W10001", results.get(3));
	}

	private String handle(int what, String answer) {
		PayManager manager = new PayManager(game);
		manager.callback = callback;
		new PayHandler(manager).handleMessage(Message.obtain(null, what, answer));
		return results.get(results.size() - 1);
	}

	@Test
	public void pluginAnswersMapToResultCodes() {
		AlixPayService.setPaid(true);
		String paid = AlixPayService.answer(ORDER);
		assertEquals(PayResultParser.SIGN_OK, new PayResultParser(paid).checkSign());
		String tampered = paid.replace("10.0", "0.1");
		assertEquals(PayResultParser.SIGN_MISMATCH, new PayResultParser(tampered).checkSign());
		assertEquals(PayResultParser.NO_SIGN, new PayResultParser("resultStatus={6001};memo={};result={}").checkSign());

		assertEquals("301 您的订单信息已被非法篡改！", handle(1, tampered));
		assertEquals("200 支付成功！", handle(1, "resultStatus={9000};memo={};result={total_fee=\"1\"}"));
		assertEquals("400 操作未成功！", handle(1, "resultStatus={4000};memo={x};result={}"));
		assertEquals("-1 支付失败！", handle(1, "resultStatus={6002};memo={};result={}"));
		assertEquals("201 支付失败！1", handle(1, "no status here"));
		assertEquals("201 支付失败！1", handle(1, null));
		assertEquals("201 支付失败！2", handle(2, paid));
	}

	@Test
	public void installingThePluginWhileAnOrderWaitsToasts() {
		PayManager manager = new PayManager(game);
		manager.registerInstallReceiver(game);
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.alipay.android.app")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		manager.pay(ORDER, callback, true);
		game.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.alipay.android.app")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("安装成功，请点击确认充值！", ShadowToast.getTextOfLatestToast());
		manager.unregisterInstallReceiver(game);
	}

	@Test
	public void bindResultIsToastedAndMainActivityClosesOnTouch() {
		SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class, ActivityProxy.createIntent(app, "bind")).setup().get();
		assertFalse(sdk.isFinishing());
		shadowOf(sdk).callOnActivityResult(1, Activity.RESULT_OK, null);
		assertEquals("已发送绑定申请！", ShadowToast.getTextOfLatestToast());
		shadowOf(sdk).callOnActivityResult(1, 2, null);
		assertEquals("发送绑定申请失败！", ShadowToast.getTextOfLatestToast());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(main.isFinishing());
	}
}
