/*
 * Uses Robolectric to check how the SDK's apps pick one push service. The receiver compares saved
 * SDK versions and starts the newest app's SdkService, a tie staying in this app. It also checks
 * that an uninitialised app is asked to check its version, and that an older running service is
 * told to stop. Other apps are simulated through the shadow package and activity managers and a
 * preferences file holding a saved version. The last tests cover saving versions, starting and
 * stopping the service, and SdkActivity opening a tapped notice's link or the game. Each test gets
 * a freshly started PlatformServer and cleared static state, and the server is stopped afterwards.
 */
package com.welvaren.sdk.base.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.welvaren.sdk.SdkActivity;
import com.welvaren.sdk.SdkReceiver;
import com.welvaren.sdk.SdkService;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.SdkHandleReceiver;
import com.welvaren.sdk.base.component.ServiceProxy;
import com.welvaren.stub.PlatformServer;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The SDK's apps agree on one push service, and a tapped notice opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinationTest {
	/**
	 * Package name of the second SDK app that some tests install.
	 */
	private static final String OTHER = "com.example.othergame";
	private PlatformServer server;
	private Application app;
	private ShadowApplication shadowApp;

	@Before
	public void setUp() throws Exception {
		server = SdkTestSupport.setUp();
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The device's part: another game with the SDK, whose saved SDK version is version (none when
	 * null).
	 */
	private void installOtherGame(String version) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = OTHER;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = OTHER;
		info.applicationInfo.targetSdkVersion = 23;
		// The data directory lives under Robolectric's temp directory, so createPackageContext can
		// write preferences for that package.
		info.applicationInfo.dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(OTHER).toString();
		shadowOf(app.getPackageManager()).installPackage(info);
		ActivityInfo receiver = new ActivityInfo();
		receiver.packageName = OTHER;
		receiver.name = SdkReceiver.class.getName();
		receiver.applicationInfo = info.applicationInfo;
		// Registers the other game's receiver under the SDK action, so broadcasts for that action
		// resolve to it.
		shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
		shadowOf(app.getPackageManager()).addIntentFilterForReceiver(new ComponentName(OTHER, receiver.name),
				new IntentFilter("com.welvaren.sdk.action.SDK_RECEIVER"));
		if (version != null) {
			// The version is written to OTHER + ".pub_version_base" under key "version"; the
			// version comparisons in these tests depend on this entry.
			Context other = app.createPackageContext(OTHER, Context.CONTEXT_IGNORE_SECURITY);
			other.getSharedPreferences(OTHER + ".pub_version_base", Context.MODE_PRIVATE).edit()
					.putString("version", version).commit();
		}
	}

	private Intent waitForStartedService() throws Exception {
		// A one-element array lets the anonymous Callable hand the intent back, because captured
		// locals must be final.
		final Intent[] started = new Intent[1];
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedService removes the intent it returns, so successive calls yield
				// the started services in order.
				started[0] = shadowApp.getNextStartedService();
				return started[0] != null;
			}
		});
		return started[0];
	}

	@Test
	public void bootStartsTheNewestServiceAndSetsTheAlarm() throws Exception {
		app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
		Intent started = waitForStartedService();
		assertEquals(new ComponentName(app.getPackageName(), SdkService.class.getName()), started.getComponent());
		assertEquals("start", started.getStringExtra("_ssjj_action_"));
		assertEquals("base", started.getStringExtra("_ssjj_from_"));
		assertEquals(WelvarenSDK.SDK_VERSION, VersionChecker.getSavedVersion(app));
		final AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm is waited for separately from the service start.
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(am).getNextScheduledAlarm() != null;
			}
		});
	}

	@Test
	public void aNewerAppWinsAndATieStaysHere() throws Exception {
		// Version "9.0" is expected to outrank SDK_VERSION, so the other game's service is the one
		// started.
		installOtherGame("9.0");
		new PushReceiver(new SdkReceiver()).startAll(app);
		assertEquals(OTHER, waitForStartedService().getComponent().getPackageName());

		// Reinstalling overwrites the saved version with this app's own, and the tie is expected
		// to keep the service here.
		installOtherGame(WelvarenSDK.SDK_VERSION);
		new PushReceiver(new SdkReceiver()).startAll(app);
		assertEquals(app.getPackageName(), waitForStartedService().getComponent().getPackageName());
	}

	@Test
	public void anAppThatHasNotInitialisedIsAskedToCheckItsVersion() throws Exception {
		// With no version saved, the other game looks uninitialised.
		installOtherGame(null);
		new SdkReceiver().onReceive(app, VersionChecker.createCheckVersionIntent(app).putExtra("_ssjj_action_", "checkVersion"));
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The poll decides on the first broadcast addressed to OTHER; if that one lacks
				// checkVersion, it keeps waiting until the 30 s timeout.
				for (Intent i : shadowApp.getBroadcastIntents()) {
					if (i.getComponent() != null && OTHER.equals(i.getComponent().getPackageName())) {
						return "checkVersion".equals(i.getStringExtra("_ssjj_action_"));
					}
				}
				return false;
			}
		});
		assertEquals(app.getPackageName(), waitForStartedService().getComponent().getPackageName());
	}

	@Test
	public void aNewerVersionReplacesAnOlderRunningService() throws Exception {
		installOtherGame("1.0");
		// Marks the other game's SdkService as running, so checkStart sees an older version
		// already active.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(OTHER, SdkService.class.getName());
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(Collections.singletonList(running));
		// With 1.0 running, the expected order is to start the service here first, then send
		// stop_older to the other game.
		new PushReceiver(new SdkReceiver()).checkStart(app, OTHER);
		Intent first = shadowApp.getNextStartedService();
		assertEquals(app.getPackageName(), first.getComponent().getPackageName());
		assertEquals("start", first.getStringExtra("_ssjj_action_"));
		Intent second = shadowApp.getNextStartedService();
		assertEquals(OTHER, second.getComponent().getPackageName());
		assertEquals("stop_older", second.getStringExtra("_ssjj_action_"));
	}

	@Test
	public void foreignAndEmptyBroadcastsStartNothing() throws Exception {
		// The intent carries the action but no component, and neither it nor the null intent below
		// may start a service.
		Intent foreign = new Intent("com.welvaren.sdk.action.SDK_RECEIVER").putExtra("_ssjj_action_", "checkVersion");
		new SdkReceiver().onReceive(app, foreign);
		new SdkHandleReceiver(new SdkReceiver()).onReceive(app, null);
		// Waits 1.3 s and drains the main looper so any work posted meanwhile has run before the
		// queue is checked.
		Thread.sleep(1300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowApp.getNextStartedService());
		assertEquals(WelvarenSDK.SDK_VERSION, VersionChecker.getSavedVersion(app));
	}

	@Test
	public void versionsAreSavedAndServicesStartAndStop() {
		// "0" is expected before any version has been saved.
		assertEquals("0", VersionChecker.getRunningVersion(app));
		VersionChecker.saveRunningVersion(app);
		assertEquals(WelvarenSDK.SDK_VERSION, VersionChecker.getRunningVersion(app));
		ServiceProxy.startServiceIntent(app, "start");
		assertEquals(SdkService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
		ServiceProxy.stopServiceIntent(app);
		assertEquals(SdkService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
	}

	private static Intent clickIntent(String json) {
		Intent intent = new Intent();
		// The explicit component lets buildActivity create SdkActivity with this intent.
		intent.setClassName(RuntimeEnvironment.getApplication(), SdkActivity.class.getName());
		intent.putExtra("_ssjj_from_", "base");
		intent.putExtra("_ssjj_action_", "onclick_notification");
		intent.putExtra("_ssjj_json_data_", json);
		return intent;
	}

	@Test
	public void aTappedNoticeOpensItsLinkOrTheGame() {
		SdkActivity activity = Robolectric.buildActivity(SdkActivity.class,
				clickIntent("{\"notice_id\":101,\"url\":\"http://localhost/event/101\"}")).create().get();
		// The activity finishes at once after handing the notice on.
		assertTrue(activity.isFinishing());
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("http://localhost/event/101"), opened.getData());

		// The device's part: the game's launch activity.
		ComponentName game = new ComponentName(app.getPackageName(), "com.example.GameActivity");
		// The launcher activity is registered before the second notice so that SdkActivity has a
		// game to open.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
		// An empty url is expected to open the game's launcher activity instead of a link.
		activity = Robolectric.buildActivity(SdkActivity.class, clickIntent("{\"notice_id\":102,\"url\":\"\"}")).create().get();
		assertTrue(activity.isFinishing());
		assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
	}
}
