/*
 * Drives SdkService with Robolectric's ServiceController and reaches its PushService delegate
 * through a static field. Instead of waiting for the timer, a test runs a BeatTask directly, then
 * polls until the fetch and notify tasks have cleared. Results are read from PlatformServer's
 * recorded requests and arrivals, from the shadow NotificationManager and from the notices stored
 * in push.db. The tests cover showing and reporting notices once, the fallback icon, the push
 * switch, which start intents reach the service, and how server intervals and errors change the
 * beat. The last test parses a notice list and saves notices directly, without the service.
 */
package com.welvaren.sdk.base.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.welvaren.sdk.SdkService;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.base.AppUtils;
import com.welvaren.sdk.base.component.ServiceProxy;
import com.welvaren.stub.PlatformServer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotification;

/**
 * SdkService shows the server's notices.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private PlatformServer server;
	private Application app;
	private ServiceController<SdkService> controller;
	private PushService service;

	@Before
	public void setUp() throws Exception {
		server = SdkTestSupport.setUp();
		app = RuntimeEnvironment.getApplication();
		// Every test starts with pushing enabled.
		PushSwitch.setEnabled(true);
	}

	@After
	public void tearDown() {
		// service stays null when a test never started one, or after the test has cleared it.
		if (service != null) {
			service.stopBeat();
		}
		server.stop();
	}

	private void startService(Intent intent) throws Exception {
		controller = Robolectric.buildService(SdkService.class, intent).create().startCommand(0, 1);
		// SdkHandleService keeps the delegate in a static field, read here by reflection after the
		// start command.
		service = (PushService) SdkTestSupport.getStatic("com.welvaren.sdk.base.SdkHandleService", "delegate");
	}

	/**
	 * What the Timer runs on each beat, then the fetch it starts on the main thread.
	 */
	private void beat() throws Exception {
		new BeatTask(service).run();
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The beat counts as finished once both the fetch task and the notification task
				// have cleared.
				return service.dataTask == null && service.notifier.notifyTask == null;
			}
		});
	}

	private int noticeRequests() {
		int n = 0;
		for (String r : server.requests()) {
			// Only notice fetches are counted.
			if (r.startsWith("/plugin/notice?")) n++;
		}
		return n;
	}

	@Test
	public void beatShowsNewNoticesOnceAndReportsThem() throws Exception {
		startService(ServiceProxy.newServiceIntent(app, "start"));
		// 120000 ms, two minutes, is the beat before any server answer.
		assertEquals(120000, service.beatInterval);

		beat();
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The test also waits until an arrival report has reached the server.
				return !server.arrivals().isEmpty() && service.notifier.notifyTask == null;
			}
		});
		String request = server.requests().get(0);
		assertTrue(request, request.startsWith("/plugin/notice?"));
		assertTrue(request, request.endsWith("packageName=com.welvaren.sdk"));
		assertTrue(request, request.contains("channel_id=demo"));
		assertTrue(request, request.contains("sdkVersion=2.1.0"));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		// Both notices from the list are shown, each under its notice_id as notification id.
		assertEquals(2, shown.size());
		Notification first = shadowOf(nm).getNotification(101);
		ShadowNotification sn = shadowOf(first);
		assertEquals("周末双倍活动", sn.getContentTitle());
		assertEquals("本周末充值返利双倍", sn.getContentText());
		Intent click = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals("com.welvaren.sdk.SdkActivity", click.getComponent().getClassName());
		assertEquals("onclick_notification", click.getStringExtra("_ssjj_action_"));
		assertTrue(click.getStringExtra("_ssjj_json_data_").contains("\"notice_id\":101"));
		assertNotNull(shadowOf(nm).getNotification(102));
		// Only one arrival report runs at a time; the notice shown while it ran is not reported.
		assertEquals(Arrays.asList("101"), server.arrivals());
		// Notices are persisted under PushStorage's bin directory, and a shown notice gets a
		// non-zero timeShow.
		assertTrue(new java.io.File(PushStorage.getBinDir(), "push.db").exists());
		assertTrue(PushNotice.queryById(PushDatabaseManager.getDatabase(), 102).timeShow > 0);
		// The server's interval (600 s) replaced the default beat.
		assertEquals(600000, service.beatInterval);

		beat();
		// The second beat fetches again but adds neither a notification nor an arrival, so
		// already-shown notices are not repeated.
		assertEquals(2, noticeRequests());
		assertEquals(Arrays.asList("101"), server.arrivals());
		assertEquals(2, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void appIconsThatDoNotLoadFallBackToTheLogo() throws Exception {
		startService(ServiceProxy.newServiceIntent(app, "start"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// This package's own archive yields no icon here, and the other game is not installed.
		service.notifier.showPush(PushNotice.fromString("{\"notice_id\":201,\"title\":\"t\",\"icon\":\"appIcon:self\"}"));
		service.notifier.showPush(PushNotice.fromString("{\"notice_id\":202,\"title\":\"t\","
				+ "\"icon\":\"appIcon:com.example.missing\",\"dstPkg\":\"com.example.missing\"}"));
		assertNotNull(shadowOf(nm).getNotification(201));
		assertNotNull(shadowOf(nm).getNotification(202));
		// The missing package gives no icon, yet notification 202 was still posted above.
		assertNull(AppUtils.loadAppIcon(app, "com.example.missing", 40, 40));
		// The test waits for the notify task to end before teardown stops the server.
		SdkTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return service.notifier.notifyTask == null;
			}
		});
	}

	@Test
	public void switchStopsAndResumesFetching() throws Exception {
		startService(ServiceProxy.newServiceIntent(app, "start"));
		PushSwitch.setEnabled(false);
		assertFalse(PushSwitch.isEnabled());
		// While disabled, a beat sends no fetch; once re-enabled, exactly one fetch follows.
		beat();
		assertEquals(0, noticeRequests());
		PushSwitch.setEnabled(true);
		beat();
		assertEquals(1, noticeRequests());
	}

	@Test
	public void onlyBaseIntentsReachThePushServiceAndStopActionsStop() throws Exception {
		startService(ServiceProxy.newServiceIntent(app, "start"));
		// A non-default interval shows whether the following start intents were acted on.
		service.startBeat(600000);
		Intent notBase = ServiceProxy.newServiceIntent(app, "start");
		notBase.putExtra("_ssjj_from_", "game");
		// A start marked as coming from "game" leaves the interval at 600000, so it did not reach
		// the push service.
		controller.withIntent(notBase).startCommand(0, 2);
		assertEquals(600000, service.beatInterval);
		// A base start resets the beat to the default 120000 ms.
		controller.withIntent(ServiceProxy.newServiceIntent(app, "start")).startCommand(0, 3);
		assertEquals(120000, service.beatInterval);
		assertFalse(shadowOf(controller.get()).isStoppedBySelf());

		// The stop action stops the service, and destroying it is expected to clear the static
		// delegate.
		controller.withIntent(ServiceProxy.newServiceIntent(app, "stop")).startCommand(0, 4);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
		assertNull(SdkTestSupport.getStatic("com.welvaren.sdk.base.SdkHandleService", "delegate"));

		service = null;
		// A fresh service started with stop_older stops itself too.
		startService(ServiceProxy.newServiceIntent(app, "stop_older"));
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}

	@Test
	public void serverIntervalIsClampedAndErrorsLengthenTheBeat() throws Exception {
		startService(ServiceProxy.newServiceIntent(app, "start"));
		FetchPushTask task = new FetchPushTask(service);
		// 30 s is 30000 ms, below the default, so the beat stays at 120000 ms.
		task.handleResponse("{\"interval\":30}");
		assertEquals(120000, service.beatInterval);
		// 36000 s (10 h) is clamped to 8 h, 28800000 ms, and the leading byte-order mark is
		// tolerated.
		task.handleResponse("\uFEFF{\"interval\":36000}");
		assertEquals(8 * 3600 * 1000, service.beatInterval);
		service.startBeat(120000);

		// The first three bad answers (empty, not JSON, null) only count errors and leave the beat
		// unchanged.
		task.handleResponse("");
		task.handleResponse("not json");
		task.handleResponse(null);
		assertEquals(3, service.errorCount);
		assertEquals(120000, service.beatInterval);
		task.handleResponse(" ");
		// From the fourth error the test expects the beat to grow by 120000 ms per error: 240000
		// after four, 360000 after five.
		assertEquals(240000, service.beatInterval);
		task.handleResponse("oops");
		assertEquals(360000, service.beatInterval);
		// Any valid JSON answer, even "{}", resets the error count.
		task.handleResponse("{}");
		assertEquals(0, service.errorCount);
	}

	@Test
	public void noticesSaveOnceAndParseFromTheServerList() {
		PushList list = PushList.parseFromString("{\"interval\":90,\"pushList\":[{\"notice_id\":7,\"title\":\"t\","
				+ "\"description\":\"d\",\"icon\":\"appIcon\",\"timeStart\":10,\"dstPkg\":\"p\"},{\"notice_id\":\"x\"}]}");
		// Intervals and times arrive in seconds and are stored in milliseconds: 90 gives 90000 and
		// timeStart 10 gives 10000.
		assertEquals(90000, list.interval);
		// The entry with notice_id "x" is dropped, so one notice remains.
		assertEquals(1, list.pushList.size());
		PushNotice pn = (PushNotice) list.pushList.get(0);
		assertEquals(10000L, pn.timeStart);
		assertEquals("p", pn.dstPkg);
		assertTrue(pn.rawJson.contains("\"notice_id\":7"));
		// A top-level array yields no list at all, while "{}" yields a list whose pushList is
		// null.
		assertNull(PushList.parseFromString("[1]"));
		assertNull(PushList.parseFromString("{}").pushList);

		// A null path gives an in-memory database, separate from push.db.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		PushNotice.createTable(db);
		assertNull(PushNotice.queryById(db, 7));
		pn.timeShow = 1234L;
		pn.save(db);
		pn.title = "t2";
		// Saving the same notice_id again updates its row: the title changes, timeShow is kept and
		// the item table still holds one row.
		pn.save(db);
		PushNotice stored = PushNotice.queryById(db, 7);
		assertEquals("t2", stored.title);
		assertEquals(1234L, stored.timeShow);
		assertTrue(pn.exists(db, 7));
		assertEquals(1, db.rawQuery("select * from item", null).getCount());
	}
}
