package com.elvetra.mobilehelp.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's stored registration: SharedPreferences named "DeviceRegistrationInfo", one key
 * per getter. Strings are "" when absent, except the IT support phone, which is null.
 */
public class DeviceRegistrationInfo {

	private static SharedPreferences store() {
		return Toolbox.baseView.getSharedPreferences("DeviceRegistrationInfo", Context.MODE_PRIVATE);
	}

	public static String getPhoneNumber() {
		return store().getString("phoneNumber", "");
	}

	public static String getUserEmail() {
		return store().getString("userEmail", "");
	}

	public static String getUserName() {
		return store().getString("userName", "");
	}

	public static String getCompanyName() {
		return store().getString("companyName", "");
	}

	public static String getEmailSupport() {
		return store().getString("emailSupport", "");
	}

	public static String getItSupportPhone() {
		return store().getString("itSupportPhone", null);
	}

	// In KB
	public static float getDataUsed() {
		return store().getFloat("dataUsed", 0);
	}

	public static int getDaysLeft() {
		return store().getInt("daysLeft", 0);
	}

	// Null when there is no IT support phone
	public static String getITSupportCallString() {
		String phone = getItSupportPhone();
		return (phone == null) ? null : "tel:" + phone;
	}
}
