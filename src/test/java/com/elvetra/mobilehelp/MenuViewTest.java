/*
 * Robolectric tests of MenuView, together with helpers that MainViewTest and ExplainerScreensTest
 * import. launch writes a registration and starts MenuView. settle drains the main looper over one
 * second of fake time. tap and swipe send touch sequences, and clickAndGetStarted returns the
 * activity intent that a tap started. The tests cover the texts shown from the registration and
 * roaming state, menu selection and the sliding subview, the support and help buttons, the
 * location popup, and Intercom registration with its unread badge.
 */
package com.elvetra.mobilehelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetra.mobilehelp.tools.RoamingListener;
import com.elvetra.mobilehelp.tools.Toolbox;

import io.intercom.android.sdk.Intercom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {

	// Stores the registration (key, value pairs) as a registered device holds it, then launches MenuView
	static MenuView launch(Object... registration) {
		// clear() drops any values left by an earlier launch in the same test, so each launch sees
		// only its own pairs.
		SharedPreferences.Editor store = RuntimeEnvironment.getApplication().getSharedPreferences("DeviceRegistrationInfo", 0).edit().clear();
		// Arguments alternate key and value. An odd count throws at registration[i + 1].
		for (int i = 0; i < registration.length; i += 2) {
			Object value = registration[i + 1];
			// The value's runtime type picks the setter. So a dataUsed of 5242880 must be passed
			// as the Float 5242880f, and daysLeft as an Integer.
			if (value instanceof Float) store.putFloat((String) registration[i], (Float) value);
			else if (value instanceof Integer) store.putInt((String) registration[i], (Integer) value);
			else store.putString((String) registration[i], (String) value);
		}
		// commit writes synchronously, so MenuView can read the values during setup.
		store.commit();
		MenuView menu = Robolectric.buildActivity(MenuView.class).setup().get();
		// Lets the slides and posted work started by setup finish before the caller asserts
		// anything.
		settle();
		return menu;
	}

	// Runs posted work and lets slides finish
	static void settle() {
		// idleFor moves the fake clock forward and runs every task due in that second, which gives
		// the slide animations time to end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static String text(MenuView menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	// A finger's tap, which passes the button's touch listeners before the click
	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// The point (1,1) lies inside the view. A down followed by an up 50 ms later counts as a
		// tap for both touch listeners and the click.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
	}

	static Intent clickAndGetStarted(MenuView menu, int id) {
		tap(menu.findViewById(id));
		// Returns null if the tap started no activity.
		return shadowOf(menu).getNextStartedActivity();
	}

	// A touch from fromX to toX, fast enough to be a fling
	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// The move halfway gives velocity tracking a middle sample. From 50 to 300 in 20 ms covers
		// 250 px at about 12500 px/s, past both 100 thresholds of OnSwipeTouchListener.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		settle();
	}

	static float subviewX(MenuView menu) {
		// The subview area sits at translationX 0 when minimized and at minus the display width
		// when maximized.
		return menu.findViewById(R.id.subviewarea).getTranslationX();
	}

	@Test
	public void launchShowsRegistrationAndRoamingStatusWithMainSelected() {
		MenuView menu = launch("phoneNumber", "6045550123");
		// The stored "6045550123" is formatted as "(604) 555-0123" in both the menu header and the
		// main view.
		assertEquals("(604) 555-0123", text(menu, R.id.menu_phonenumber));
		assertEquals("(604) 555-0123", text(menu, R.id.main_phonenumber));
		assertEquals("Not roaming", text(menu, R.id.menu_status));
		assertEquals("Not roaming", text(menu, R.id.main_status));
		// At launch only the main item is selected: it has a black background and a visible arrow.
		// The travel arrow is invisible, and the hardware entry, its arrow and its divider are
		// GONE.
		assertEquals(0xFF000000, ((ColorDrawable) menu.findViewById(R.id.menuitem_main).getBackground()).getColor());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.selectionarrow_main).getVisibility());
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.selectionarrow_travel).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.btn_hardware).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.selectionarrow_hardware).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.divider_orderhardware).getVisibility());
	}

	@Test
	public void gpsOffAtLaunchShowsPopup() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS is switched off before launch, since the popup is expected straight after startup.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		launch();
		assertEquals("Location Services need to be enabled for this app!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void callAndEmailButtonsDialHelpDeskAndEmailSupport() {
		MenuView menu = launch("emailSupport", "help@elvetra.com");
		Intent call = clickAndGetStarted(menu, R.id.btn_call);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The call button dials the help-desk number from resources, not the stored IT support
		// phone.
		assertEquals("tel:" + menu.getString(R.string.HELP_DESK_PHONE), call.getDataString());
		Intent email = clickAndGetStarted(menu, R.id.btn_email);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:help@elvetra.com", email.getDataString());
	}

	@Test
	public void helpButtonStartsExplainerScreensAsHelp() {
		Intent help = clickAndGetStarted(launch(), R.id.btn_help);
		assertEquals(ExplainerScreens.class.getName(), help.getComponent().getClassName());
		// The "showinghelp" extra set to true makes ExplainerScreens run in help mode rather than
		// as a first-run guide.
		assertTrue(help.getBooleanExtra("showinghelp", false));
	}

	@Test
	public void liveChatHidesBadgeAndShowsMessenger() {
		MenuView menu = launch();
		// The count is set before the click so the test shows that the click hides the badge even
		// while unread conversations remain.
		Intercom.client().setUnreadConversationCount(2);
		menu.findViewById(R.id.btn_livechat).performClick();
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.badge_view).getVisibility());
		assertTrue(Intercom.client().wasMessengerShown());
	}

	@Test
	public void menuItemsMoveSelectionAndSwapSubview() {
		MenuView menu = launch();
		// Each row pairs a menu button with its selection arrow. The arrow at index (i + 1) % 3
		// checks that another item was deselected: travel, then billing clears billing and main,
		// and main clears travel.
		int[][] items = { { R.id.btn_travel, R.id.selectionarrow_travel }, { R.id.btn_billing, R.id.selectionarrow_billing }, { R.id.btn_main, R.id.selectionarrow_main } };
		Class<?>[] views = { TravelRequestView.class, BillingView.class, MainView.class };
		for (int i = 0; i < items.length; i++) {
			menu.findViewById(items[i][0]).performClick();
			settle();
			assertEquals(View.VISIBLE, menu.findViewById(items[i][1]).getVisibility());
			assertEquals(View.INVISIBLE, menu.findViewById(items[(i + 1) % 3][1]).getVisibility());
			// After each click the fragment tagged "SUBVIEW" is the matching view, and the area
			// has slid to minus the display width.
			assertEquals(views[i], menu.getFragmentManager().findFragmentByTag("SUBVIEW").getClass());
			assertEquals(-Toolbox.displayWidth(), subviewX(menu), 0);
		}
		// Clicking main while it is already selected keeps the same fragment instance instead of
		// replacing it.
		Object main = menu.getFragmentManager().findFragmentByTag("SUBVIEW");
		menu.findViewById(R.id.btn_main).performClick();
		settle();
		assertSame(main, menu.getFragmentManager().findFragmentByTag("SUBVIEW"));
	}

	@Test
	public void backMinimizeButtonAndRightSwipeMinimizeAndStripMaximizes() {
		MenuView menu = launch();
		View strip = menu.findViewById(R.id.maximize_button);
		// Three ways to minimize: the back key, the minimize button and a right swipe on the main
		// view.
		Runnable[] minimizers = {
				() -> menu.onBackPressed(),
				() -> menu.findViewById(R.id.btn_minimize).performClick(),
				() -> swipe(menu.findViewById(R.id.mainview_baselayout), 50, 300) };
		// Each round expects translation 0 and a visible strip after minimizing. Tapping the strip
		// must then move the area away from 0 and hide the strip, which leaves it maximized for
		// the next way.
		for (Runnable minimize : minimizers) {
			minimize.run();
			settle();
			assertEquals(0, subviewX(menu), 0);
			assertEquals(View.VISIBLE, strip.getVisibility());
			tap(strip);
			assertNotEquals(0, subviewX(menu), 0);
			assertEquals(View.INVISIBLE, strip.getVisibility());
		}
	}

	@Test
	public void roamingShowsAlertOnEnteringAndStatusBothWays() {
		MenuView menu = launch();
		// MenuView starts RoamingListener at launch. Robolectric only records that intent, so the
		// test creates the service itself to register its phone-state listener.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(RoamingListener.class, started).create();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		ServiceState state = new ServiceState();
		state.setRoaming(true);
		// Setting the shadow's service state calls the registered listener. The flip to roaming
		// shows an alert and sets both status texts to "Roaming".
		shadowOf(tm).setServiceState(state);
		settle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Roaming", text(menu, R.id.menu_status));
		assertEquals("Roaming", text(menu, R.id.main_status));
		state = new ServiceState();
		state.setRoaming(false);
		shadowOf(tm).setServiceState(state);
		settle();
		// Leaving roaming passes no alert message, so no new dialog appears and the latest dialog
		// is still the one from entering.
		assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Not roaming", text(menu, R.id.menu_status));
		assertEquals("Not roaming", text(menu, R.id.main_status));
	}

	@Test
	public void intercomRegistersByEmailElsePhoneElseUnidentifiedAndBadgeFollowsUnreadCount() {
		launch("userEmail", "ann@elvetra.com", "phoneNumber", "6045550123");
		// Email is used when both email and phone are stored. The phone number becomes the user id
		// when there is no email, and with neither the client stays unidentified.
		assertEquals("ann@elvetra.com", Intercom.client().getRegistration().getEmail());
		launch("phoneNumber", "6045550123");
		assertEquals("6045550123", Intercom.client().getRegistration().getUserId());
		MenuView menu = launch();
		assertTrue(Intercom.client().isUnidentified());
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.badge_view).getVisibility());
		Intercom.client().setUnreadConversationCount(3);
		// The badge follows the unread count with no click: 3 shows "3", and 0 hides it again.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.badge_view).getVisibility());
		assertEquals("3", text(menu, R.id.badge_view));
		Intercom.client().setUnreadConversationCount(0);
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.badge_view).getVisibility());
	}
}
