/*
 * Robolectric tests cover the update prompt's progress bar and cancel button, and the
 * saved-account list's tap, slide and delete-with-confirmation paths. They also cover the relative
 * login-time text, the action names ActionDispatcher accepts, and sending an SMS with its sent
 * report. setUp starts the shared test server and stops it at once. Callbacks append to calls in
 * order, and tests compare its exact contents.
 */
package com.welvaren.sdk.base.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.welvaren.sdk.AccountCallback;
import com.welvaren.sdk.Logger;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.model.AccountRecord;
import com.welvaren.sdk.base.ui.SlideView;
import com.welvaren.sdk.base.util.SmsCallback;
import com.welvaren.sdk.base.util.SmsUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update prompt, the saved-account list, the action names and SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptsAndHelpersTest {
	private Activity game;
	/**
	 * Holds callback events in the order they fire; JUnit makes a new test instance, and so a new
	 * list, for each test.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.setUp().stop();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void updatePromptShowsProgressAndCancels() {
		UpdateDialog update = new UpdateDialog(game);
		update.getDialog().show();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("更新提示", update.titleView.getText().toString());
		assertEquals(View.GONE, update.networkTipView.getVisibility());
		// The percent text follows setProgress, 100 shows 已完成, and hiding the bar hides its
		// container as well.
		ProgressSeekBar bar = (ProgressSeekBar) update.progressBar;
		assertEquals("0%", bar.percentText.getText().toString());
		bar.setProgress(42);
		assertEquals("42%", bar.percentText.getText().toString());
		bar.setProgress(100);
		assertEquals("已完成", bar.percentText.getText().toString());
		bar.setVisibility(View.GONE);
		assertEquals(View.GONE, bar.container.getVisibility());

		// The stripes are the animation inside the clip drawable at layer 1. setAnimating starts
		// them, and cancel both dismisses the dialog and stops them.
		AnimationDrawable stripes = (AnimationDrawable) ((ClipDrawable) ((LayerDrawable) bar.getProgressDrawable())
				.getDrawable(1)).getDrawable();
		update.setAnimating(true);
		assertTrue(stripes.isRunning());
		update.cancelButton.performClick();
		assertFalse(update.getDialog().isShowing());
		assertFalse(stripes.isRunning());
	}

	/**
	 * User name and password are built from the uid, so callbacks can be checked as "user1 pw1".
	 */
	private static AccountRecord account(String uid, String state, String loginTime) {
		AccountRecord a = new AccountRecord();
		a.uid = uid;
		a.userName = "user" + uid;
		a.password = "pw" + uid;
		a.state = state;
		a.loginTime = loginTime;
		return a;
	}

	@Test
	public void accountListTapsLogsInAndDeletesAfterConfirming() {
		List<AccountRecord> accounts = new ArrayList<AccountRecord>();
		// A state "1" account with no login time and a state "0" account that logged in three
		// hours ago.
		accounts.add(account("1", "1", null));
		accounts.add(account("2", "0", "" + (System.currentTimeMillis() - 3 * 3600000L)));
		AccountListDialog list = new AccountListDialog(game, accounts, new AccountCallback() {
			public void slideDelete(String userName, String password) {
				calls.add("slide " + userName + " " + password);
			}

			public void loginAccount(String userName, String uid) {
				calls.add("login " + userName + " " + uid);
			}

			public void removeAccount(String uid) {
				calls.add("remove " + uid);
			}
		}, 300);
		list.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(300, list.listView.getWidth());
		assertEquals(300, list.listView.getChildAt(1).getWidth());
		SlideView temp = (SlideView) list.adapter.getView(0, null, list.listView);
		SlideView saved = (SlideView) list.adapter.getView(1, null, list.listView);
		AccountItemHolder savedRow = (AccountItemHolder) saved.getTag();
		assertEquals("3 小时前", savedRow.timeView.getText().toString());

		// A down and an up at the same point on the state "1" row report slideDelete with its name
		// and password and close the list.
		temp.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		temp.handleTouch(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals("slide user1 pw1", calls.get(0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A row inflated from a layout has no list to tell: the tap does nothing.
		SlideView inflated = new SlideView(game, null);
		inflated.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		inflated.handleTouch(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(1, calls.size());

		((AccountItemHolder) temp.getTag()).slideContainer.performClick();
		assertEquals("login user1 1", calls.get(1));

		// The state "0" row asks for confirmation first. Negative changes nothing; positive
		// removes the record, reports its uid and shrinks the adapter to one row.
		savedRow.slideContainer.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, accounts.size());
		assertEquals(2, calls.size());
		savedRow.slideContainer.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, accounts.size());
		assertEquals("remove 2", calls.get(2));
		assertEquals(1, list.listView.getAdapter().getCount());
	}

	@Test
	public void lastLoginTimeRanges() {
		long now = System.currentTimeMillis();
		// Null or a padded "null" gives 很久前. Two days gives 2 天前 and 25 minutes gives 20 分钟前. Five
		// minutes, or a time in the future, gives 刚刚.
		assertEquals("很久前", AccountListDialog.formatTime(null));
		assertEquals("很久前", AccountListDialog.formatTime(" null "));
		assertEquals("2 天前", AccountListDialog.formatTime("" + (now - 2 * 86400000L - 5000)));
		assertEquals("20 分钟前", AccountListDialog.formatTime("" + (now - 25 * 60000L)));
		assertEquals("刚刚", AccountListDialog.formatTime("" + (now - 5 * 60000L)));
		assertEquals("刚刚", AccountListDialog.formatTime("" + (now + 3600000L)));
	}

	@Test
	public void actionNames() throws Exception {
		WelvarenSDK sdk = WelvarenSDK.getInstance();
		// Names are trimmed and matched regardless of case. onDestroy returns TRUE and the next
		// getInstance builds a new SDK object.
		assertEquals(Boolean.TRUE, ActionDispatcher.dispatchAction(game, " ONDESTROY ", null));
		assertTrue(sdk != WelvarenSDK.getInstance());
		// The argument sets Logger.debugMode on or off.
		assertEquals(Boolean.TRUE, ActionDispatcher.dispatchAction(game, "openDebugLog", Boolean.TRUE));
		assertTrue(Logger.debugMode);
		ActionDispatcher.dispatchAction(game, "openDebugLog", Boolean.FALSE);
		assertFalse(Logger.debugMode);
		// Creates an instance so exitApp has one to clear; exitApp returns FALSE yet nulls the
		// static instance.
		WelvarenSDK.getInstance();
		assertEquals(Boolean.FALSE, ActionDispatcher.dispatchAction(game, "exitApp", null));
		assertNull(SdkTestSupport.getStatic("com.welvaren.sdk.WelvarenSDK", "instance"));
		// Blank and unknown names both return FALSE.
		assertEquals(Boolean.FALSE, ActionDispatcher.dispatchAction(game, " ", null));
		assertEquals(Boolean.FALSE, ActionDispatcher.dispatchAction(game, "yourAction", null));
	}

	@Test
	public void smsReportsTheSentResult() {
		// isSimReady follows the SIM state: absent is false and ready is true.
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(SmsUtils.isSimReady(game));
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(SmsUtils.isSimReady(game));

		SmsUtils.sendSms(game, "10086", "CXYE", new SmsCallback() {
			public void onSending(Context context) {
				calls.add("sending");
			}

			public void onSuccess() {
				calls.add("success");
			}

			public void onFailure() {
				calls.add("failure");
			}
		});
		assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The radio's part: the sent report, first delivered, then refused.
		Intent sent = new Intent("com.welvaren.sdk.SENT_SMS_ACTION");
		game.sendOrderedBroadcast(sent, null, null, null, Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		game.sendOrderedBroadcast(sent, null, null, null, SmsManager.RESULT_ERROR_RADIO_OFF, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[sending, success, sending, failure]", calls.toString());
	}
}
