/*
 * Hosts the SDK's screens in one activity. onCreate reads the "_ssjj_action_" extra once and
 * builds the matching ActivityProxy. Each later lifecycle callback, the back press, activity
 * results and configuration changes are then forwarded to that proxy. The notification action and
 * any unknown or missing action leave proxy null and finish at once, so every forwarding method
 * checks proxy for null before calling it.
 */
package com.welvaren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.welvaren.sdk.base.component.ActivityProxy;
import com.welvaren.sdk.base.component.BindActivityProxy;
import com.welvaren.sdk.base.component.UnionPayHelper;
import com.welvaren.sdk.base.delegate.PushNotice;
import com.welvaren.sdk.base.util.StringUtil;

/**
 * The SDK's one activity. The intent's "_ssjj_action_" extra picks the proxy that does the work:
 * "openUnionPay" and "bind"; "onclick_notification" opens a tapped notice and closes.
 */
public class SdkActivity extends Activity {
	/**
	 * Set only in onCreate. It stays null for the notification action and for an unknown or absent
	 * action.
	 */
	private ActivityProxy proxy = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra gives null when the extra is absent, and equalsIgnoreCase(null) is false,
		// so such an intent reaches the null-proxy finish below.
		String action = getIntent().getStringExtra("_ssjj_action_");
		if ("openUnionPay".equalsIgnoreCase(action)) {
			proxy = new UnionPayHelper(this);
		} else if ("bind".equalsIgnoreCase(action)) {
			proxy = new BindActivityProxy(this);
		} else if ("onclick_notification".equalsIgnoreCase(action)) {
			// Handled without a proxy, and the return skips proxy.onCreate.
			openNotice(getIntent().getStringExtra("_ssjj_json_data_"));
			finish();
			return;
		}
		if (proxy == null) {
			finish();
			return;
		}
		// The proxy gets the bundle Android passed in, which is null on a first launch.
		proxy.onCreate(savedInstanceState);
	}

	/**
	 * Opens the notice's url, or this app's launch activity when the notice has none.
	 */
	private void openNotice(String json) {
		// A missing extra, a null parse result or a blank url all fall back to the app's launch
		// intent.
		PushNotice notice = json == null ? null : PushNotice.fromString(json);
		Intent intent;
		if (notice != null && StringUtil.isNotBlank(notice.url)) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notice.url));
		} else {
			intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		}
		// getLaunchIntentForPackage returns null when the package has no launcher activity; then
		// nothing is started.
		if (intent != null) {
			// NEW_TASK opens the target in its own task, since this activity finishes right after
			// the call.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (proxy != null) proxy.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (proxy != null) proxy.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (proxy != null) proxy.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (proxy != null) proxy.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (proxy != null) proxy.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (proxy != null) proxy.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (proxy != null) proxy.onNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// The proxy returns true when it consumed the press. Otherwise, or with no proxy, the
		// default back behavior runs.
		if (proxy == null || !proxy.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (proxy != null) proxy.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (proxy != null) proxy.onConfigurationChanged(newConfig);
	}
}
