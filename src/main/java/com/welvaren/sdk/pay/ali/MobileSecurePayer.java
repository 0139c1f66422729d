package com.welvaren.sdk.pay.ali;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;
import com.welvaren.sdk.ErrorReporter;
import com.welvaren.sdk.Logger;

/**
 * Hands an order to the secure-pay plug-in's service and posts its answer to the caller's
 * handler. One payment runs at a time in the process.
 */
public class MobileSecurePayer {
	static final String PLUGIN_PACKAGE = "com.alipay.android.app";
	private static boolean running = false;

	/**
	 * Returns false, and starts nothing, while another payment runs. The plug-in's answer arrives
	 * as a message with the given what and the answer text as obj. Throws when the plug-in's
	 * service cannot be bound.
	 */
	public boolean pay(final String orderInfo, final Handler handler, final int what, Activity activity) {
		// The check and the set happen under one lock, so two concurrent calls cannot both start.
		synchronized (MobileSecurePayer.class) {
			if (running) {
				return false;
			}
			running = true;
		}
		// The application context outlives the activity, so the binding and the later unbind do
		// not depend on it.
		final Context context = activity.getApplicationContext();
		Intent intent = new Intent(IAlixPay.ACTION);
		// Naming the package makes the service intent explicit, which bindService requires on
		// newer Android.
		intent.setPackage(PLUGIN_PACKAGE);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				final IAlixPay service = (IAlixPay) binder.queryLocalInterface(IAlixPay.ACTION);
				final ServiceConnection self = this;
				// The plug-in call returns only with its answer, so it runs off the thread that
				// delivers onServiceConnected.
				new Thread() {
					@Override
					public void run() {
						String result = null;
						try {
							result = service.pay(orderInfo);
						} catch (Exception e) {
							ErrorReporter.report(e);
						} finally {
							context.unbindService(self);
							setRunning(false);
						}
						Logger.log("pay", "plugin answered " + result);
						handler.sendMessage(handler.obtainMessage(what, result));
					}
				}.start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				setRunning(false);
			}
		};
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			// The flag is cleared before throwing, so a later payment can try again.
			setRunning(false);
			throw new IllegalStateException("secure-pay service not found");
		}
		return true;
	}

	private static synchronized void setRunning(boolean value) {
		running = value;
	}
}
