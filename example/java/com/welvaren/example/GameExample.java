package com.welvaren.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.welvaren.sdk.SdkService;
import com.welvaren.sdk.base.component.ServiceProxy;
import com.welvaren.sdk.base.login.ServerConfig;
import com.welvaren.sdk.base.recharge.PayDialog;
import com.welvaren.stub.PlatformServer;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A game's use of the SDK, run under Robolectric as the Android host (mvn -B -Pexample test):
 * the game opens the recharge dialog with a fixed amount, the player picks a web channel and
 * confirms, and the SDK's push service shows the server's notices. It prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	/**
	 * The game's screen: it opens the recharge dialog for 30 元.
	 */
	public static class GameActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			new PayDialog(this, 30, "role=1001").show();
		}
	}

	@Test
	public void run() throws Exception {
		// The device's part: an SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// start() returns the stub server's base URL, which has to be in ServerConfig before the
		// activity below builds any request or order URL from it.
		PlatformServer server = new PlatformServer();
		ServerConfig.baseUrl = server.start();
		System.out.println("server stand-in at " + ServerConfig.baseUrl);

		Robolectric.buildActivity(GameActivity.class).setup();
		// setup() runs onCreate, which shows the recharge dialog, so it is the first dialog shown.
		Dialog payDialog = ShadowDialog.getShownDialogs().get(0);
		View web = null;
		// The pay groups arrive from a background request, so this polls until the entry tagged
		// with group id "95" has been added.
		while ((web = find(payDialog.getWindow().getDecorView(), v -> "95".equals(v.getTag()))) == null) {
			idle();
		}
		web.performClick();
		// Clicking a group entry shows its popup, which is then the latest dialog.
		Dialog popup = ShadowDialog.getLatestDialog();
		find(popup.getWindow().getDecorView(), v -> v instanceof Button && "确定充值".equals(((Button) v).getText().toString()))
				.performClick();
		// After the confirm click, the popup's web view holds the order page.
		WebView page = (WebView) find(popup.getWindow().getDecorView(), v -> v instanceof WebView);
		System.out.println("order page: " + shadowOf(page).getLastLoadedUrl());

		ServiceController<SdkService> service = Robolectric.buildService(SdkService.class,
				ServiceProxy.newServiceIntent(RuntimeEnvironment.getApplication(), "start")).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first beat comes 5 s after the start.
		while (shadowOf(nm).getAllNotifications().isEmpty()) {
			idle();
		}
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("notification: " + shadowOf(n).getContentTitle() + " - " + shadowOf(n).getContentText());
		}
		service.destroy();
		server.stop();
	}

	/**
	 * END is fixed once, when the class loads, so the minute bounds the whole run rather than each
	 * wait.
	 */
	private static final long END = System.currentTimeMillis() + 60000;

	/**
	 * Sleeps to let background threads finish, then runs what they posted to the main looper. Past
	 * END it throws, so a missing answer fails the run instead of hanging it.
	 */
	private static void idle() throws InterruptedException {
		if (System.currentTimeMillis() > END) {
			throw new IllegalStateException("nothing came back within a minute");
		}
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The first view, depth first, that matches.
	 */
	private static View find(View view, Predicate<View> match) {
		// The view itself is tested before its children. The result is null when nothing in the
		// tree matches.
		if (match.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
