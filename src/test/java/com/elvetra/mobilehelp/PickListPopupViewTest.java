/*
 * Robolectric tests of PickListPopupView and its static showPickListPopup. The activity returns
 * the chosen country, as "selectedItem", in its result. The static helper shows a list dialog and
 * hands the tapped item to a Callback.
 */
package com.elvetra.mobilehelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.elvetra.mobilehelp.tools.CountryList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickListPopupViewTest {

	private static PickListPopupView launch(Intent intent) {
		return Robolectric.buildActivity(PickListPopupView.class, intent).setup().get();
	}

	@Test
	public void spinnerStartsOnDefaultSelectionAndSelectReturnsIt() {
		PickListPopupView picker = launch(null);
		// With no extras the spinner starts on the first of CountryList's sorted names.
		assertEquals(CountryList.getCountries().get(0), ((Spinner) picker.findViewById(R.id.spinner)).getSelectedItem());
		// The "defaultSelection" extra preselects Canada, and the select button returns it with
		// RESULT_OK.
		picker = launch(new Intent().putExtra("defaultSelection", "Canada"));
		picker.findViewById(R.id.popup_btn_select).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("Canada", shadowOf(picker).getResultIntent().getStringExtra("selectedItem"));
	}

	@Test
	public void cancelReturnsCanceledAndBackDoesNotFinish() {
		PickListPopupView picker = launch(null);
		// Back is ignored, so the picker stays open until cancel finishes it with RESULT_CANCELED.
		picker.onBackPressed();
		assertFalse(picker.isFinishing());
		picker.findViewById(R.id.popup_btn_cancel).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	@Test
	public void popupItemTapSetsResultAndRunsCallback() {
		final boolean[] ran = { false };
		PickListPopupView.Callback callback = new PickListPopupView.Callback() {
			public void run() {
				ran[0] = true;
			}
		};
		PickListPopupView.showPickListPopup(launch(null), new ArrayList<String>(Arrays.asList("Red", "Green", "Blue")), "Red", callback);
		// Item 2 is the third entry, "Blue"; the tap stores it in the callback's result field and
		// calls run.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Blue", callback.result);
		assertTrue(ran[0]);
	}
}
