/*
 * Robolectric tests of the main view's content inside MenuView: the data-usage row, the
 * computer-help and phone-help buttons, and the directory button. Each test stores a registration
 * and launches through MenuViewTest.launch. It then taps a button with clickAndGetStarted and
 * checks the intent that MenuView started.
 */
package com.elvetra.mobilehelp;

import static com.elvetra.mobilehelp.MenuViewTest.clickAndGetStarted;
import static com.elvetra.mobilehelp.MenuViewTest.launch;
import static com.elvetra.mobilehelp.MenuViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

	private static void setCarrier(String name) {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The carrier name comes from the shadowed TelephonyManager, so it has to be set before
		// launch.
		shadowOf(tm).setNetworkOperatorName(name);
	}

	@Test
	public void usageRowShowsOnTelusOrBellOnly() {
		// A lower-case "telus" still shows the row, so the test expects the carrier check to
		// ignore case.
		setCarrier("telus");
		MenuView menu = launch("dataUsed", 5242880f, "daysLeft", 12);
		// The stored 5242880 KB shows as 5242880 / 1024 = 5120 MB, written with a grouping comma
		// as "5,120MB".
		assertEquals("5,120MB", text(menu, R.id.main_dataused));
		assertEquals("12", text(menu, R.id.main_daysleft));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.usagelayout).getVisibility());
		setCarrier("Rogers");
		menu = launch("dataUsed", 5242880f, "daysLeft", 12);
		// Any other carrier, here Rogers, hides the whole usage row.
		assertEquals(View.GONE, menu.findViewById(R.id.usagelayout).getVisibility());
	}

	@Test
	public void supportButtonsDialOrEmailAndHideComputerHelpWithNoSupport() {
		// With an IT support phone stored, computer help dials that number even though a support
		// email is also stored.
		Intent call = clickAndGetStarted(launch("itSupportPhone", "6045550100", "emailSupport", "help@elvetra.com"), R.id.btn_computerhelp);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:6045550100", call.getDataString());
		// Without the phone, the same button composes an email to the stored support address.
		Intent email = clickAndGetStarted(launch("emailSupport", "help@elvetra.com"), R.id.btn_computerhelp);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:help@elvetra.com", email.getDataString());
		// With neither value stored, computer help is GONE and phone help takes the rounded
		// background. Phone help still dials the help-desk number from the string resources.
		MenuView menu = launch();
		assertEquals(View.GONE, menu.findViewById(R.id.btn_computerhelp).getVisibility());
		assertEquals(R.drawable.phonehelpbtn_rounded, shadowOf(menu.findViewById(R.id.btn_phonehelp).getBackground()).getCreatedFromResId());
		Intent helpDesk = clickAndGetStarted(menu, R.id.btn_phonehelp);
		assertEquals(Intent.ACTION_DIAL, helpDesk.getAction());
		assertEquals("tel:" + menu.getString(R.string.HELP_DESK_PHONE), helpDesk.getDataString());
	}

	@Test
	public void directoryButtonStartsCompanyDirectory() {
		Intent directory = clickAndGetStarted(launch(), R.id.btn_companydirectory);
		assertEquals(CompanyDirectoryView.class.getName(), directory.getComponent().getClassName());
	}
}
