package com.elvetra.mobilehelp.tools;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.elvetra.mobilehelp.R;

import java.util.Date;

/**
 * Helpers shared by the views. baseView is the running MenuView; it is the Context of every
 * helper here.
 */
public class Toolbox {

	public static Activity baseView;

	public static int displayWidth() {
		return baseView.getResources().getDisplayMetrics().widthPixels;
	}

	public static void callHelpDesk() {
		dial("tel:" + baseView.getString(R.string.HELP_DESK_PHONE));
	}

	public static void callITSuppport() {
		dial(DeviceRegistrationInfo.getITSupportCallString());
	}

	public static void emailSupport() {
		baseView.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + DeviceRegistrationInfo.getEmailSupport())));
	}

	private static void dial(String telUri) {
		baseView.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUri)));
	}

	// For example, "6045550123" gives "(604) 555-0123". A number that can't be formatted is returned as it is.
	public static String prettyPhoneNumber(String number) {
		String formatted = PhoneNumberUtils.formatNumber(number, "CA");
		return (formatted == null) ? number : formatted;
	}

	// For example, "3 days ago"
	public static String relativeDateDisplayString(Date date) {
		return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
	}

	public static boolean isBlackBerry() {
		return Build.MANUFACTURER.equalsIgnoreCase("BlackBerry");
	}


	/*** SUBVIEW SLIDING ***/

	/**
	 * The subview area starts one display width to the right, off screen. Maximizing slides it
	 * left by that width, over the menu.
	 */
	public static void maximizeSubView(View area, Runnable done, boolean animate) {
		slide(area, -displayWidth(), done, animate);
	}

	// Slides the subview area back off screen
	public static void minimizeSubView(View area, Runnable done) {
		slide(area, 0, done, true);
	}

	public static void addSubView(Activity activity, View area, String tag, int containerId, Fragment fragment, boolean animate) {
		activity.getFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
		maximizeSubView(area, null, animate);
	}

	// Removes the fragment only once the area is off screen, then runs done
	public static void removeSubView(final Activity activity, View area, final String tag, final Runnable done) {
		minimizeSubView(area, new Runnable() {
			@Override
			public void run() {
				FragmentManager fragmentManager = activity.getFragmentManager();
				Fragment fragment = fragmentManager.findFragmentByTag(tag);
				if (fragment != null) {
					fragmentManager.beginTransaction().remove(fragment).commit();
				}
				if (done != null) done.run();
			}
		});
	}

	private static void slide(View area, float translationX, final Runnable done, boolean animate) {
		if (animate) {
			area.animate().translationX(translationX).withEndAction(new Runnable() {
				@Override
				public void run() {
					if (done != null) done.run();
				}
			});
		} else {
			area.setTranslationX(translationX);
			if (done != null) done.run();
		}
	}
}
