/*
 * Robolectric tests of ExplainerScreens, an activity launched with a "showinghelp" extra. They
 * check that each of the four activate buttons finishes with RESULT_OK. They also check that help
 * mode and a BlackBerry manufacturer swap in other images and show the icon mask. The last test
 * checks that horizontal flings and slow drags page the scroll view one display width at a time,
 * stopping at the fourth page. The settle and swipe helpers come from MenuViewTest.
 */
package com.elvetra.mobilehelp;

import static com.elvetra.mobilehelp.MenuViewTest.settle;
import static com.elvetra.mobilehelp.MenuViewTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExplainerScreensTest {

	private static ExplainerScreens launch(boolean showingHelp) {
		Intent intent = new Intent().putExtra("showinghelp", showingHelp);
		// settle after setup lets work posted during creation run before the test inspects the
		// views.
		ExplainerScreens screens = Robolectric.buildActivity(ExplainerScreens.class, intent).setup().get();
		settle();
		return screens;
	}

	private static int imageOf(Activity activity, int id) {
		// Uses Robolectric's shadow to read back which drawable resource the image view was
		// created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void everyActivateButtonFinishesWithOk() {
		for (int id : new int[] { R.id.btnActivate1, R.id.btnActivate2, R.id.btnActivate3, R.id.btnActivate4 }) {
			// Each button gets a fresh activity, because the previous one is already finishing.
			ExplainerScreens screens = launch(false);
			screens.findViewById(id).performClick();
			assertTrue(screens.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(screens).getResultCode());
		}
	}

	@Test
	public void helpModeShowsExitAndBlackBerryShowsItsImagesAndMask() {
		ExplainerScreens screens = launch(false);
		assertEquals(View.GONE, screens.findViewById(R.id.imageview_icon_mask).getVisibility());
		// Set between the two launches, so the first launch shows the mask hidden for another
		// maker and the second sees a BlackBerry.
		ShadowBuild.setManufacturer("blackberry");
		screens = launch(true);
		assertEquals(R.drawable.explainer_exitbtn, imageOf(screens, R.id.btnActivate1));
		assertEquals(R.drawable.explainer_screen_a_bb, imageOf(screens, R.id.imageView1));
		assertEquals(R.drawable.explainer_screen_d_bb, imageOf(screens, R.id.imageView4));
		assertEquals(View.VISIBLE, screens.findViewById(R.id.imageview_icon_mask).getVisibility());
	}

	@Test
	public void leftFlingScrollsToNextPageAndStaysAtTheLast() {
		ExplainerScreens screens = launch(false);
		View scrollview = screens.findViewById(R.id.explainer_main);
		int width = scrollview.getWidth();
		for (int page = 1; page <= 4; page++) {
			swipe(scrollview, 250, 50);
			scrollview.computeScroll(); // what the next drawn frame does: the smooth scroll has run its time
			// Four flings from x=250 to x=50 reach scroll offsets of 1, 2 and 3 widths, then 3
			// again, because page four (offset 3 × width) is the last.
			assertEquals(Math.min(page, 3) * width, scrollview.getScrollX());
		}
		// A slow drag to the third page snaps there; the next fling moves on from it
		screens = launch(false);
		scrollview = screens.findViewById(R.id.explainer_main);
		long t = SystemClock.uptimeMillis();
		// The drag starts at the right edge and moves left a tenth of the width every 400 ms. On
		// the 20th step, the up event, it has covered two widths, too slowly to count as a fling.
		// It therefore snaps to offset 2 × width, the third page.
		scrollview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width - 1, 100, 0));
		for (int step = 1; step <= 20; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			int action = step < 20 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			scrollview.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, width - 1 - step * width / 10, 100, 0));
		}
		settle();
		scrollview.computeScroll();
		assertEquals(2 * width, scrollview.getScrollX());
		swipe(scrollview, 250, 50);
		scrollview.computeScroll();
		assertEquals(3 * width, scrollview.getScrollX());
	}
}
