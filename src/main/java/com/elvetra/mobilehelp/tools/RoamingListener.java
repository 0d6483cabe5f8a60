/*
 * A started Android service that registers for service-state changes when it is created and
 * unregisters when it is destroyed. Each change compares the reported roaming flag with the static
 * last-known value, and only a change updates that value and notifies the listener set through
 * listenForStatusChanges. The status text is passed each time, and the alert message is passed
 * only on entering roaming. Both the state and the listener are static, so getRoamingStatusText
 * works without the service running, and each call to listenForStatusChanges replaces the previous
 * listener.
 */
package com.elvetra.mobilehelp.tools;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

/**
 * While it runs, watches the service state and tells the one status listener when roaming
 * starts or ends.
 */
public class RoamingListener extends Service {

	public interface RoamingStatusListener {
		// alertMsg is set on entering roaming and null on leaving it
		public void roamingStatusChanged(String newStatus, String alertMsg);
	}

	/**
	 * Starts false, so a first report of not roaming produces no callback.
	 */
	private static boolean roaming = false; // the last known state
	private static RoamingStatusListener statusListener;

	private TelephonyManager telephonyManager;

	private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			if (serviceState.getRoaming() != roaming) {
				roaming = serviceState.getRoaming();
				if (statusListener != null) {
					String alertMsg = roaming ? "You are now roaming. Extra charges may apply to calls and data." : null;
					// The status text is read after roaming has been updated, so it describes the
					// new state.
					statusListener.roamingStatusChanged(getRoamingStatusText(), alertMsg);
				}
			}
		}
	};

	public static void listenForStatusChanges(RoamingStatusListener listener) {
		statusListener = listener;
	}

	public static String getRoamingStatusText() {
		return roaming ? "Roaming" : "Not roaming";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is removed again in onDestroy, which keeps the telephony manager from
		// calling into a stopped service.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
	}

	@Override
	public void onDestroy() {
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
