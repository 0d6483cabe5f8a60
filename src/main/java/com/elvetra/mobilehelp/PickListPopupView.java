/*
 * Offers two ways to pick a string from a list. The activity shows a spinner of countries from
 * CountryList, preselects the "defaultSelection" extra, and returns the pick as the "selectedItem"
 * extra with RESULT_OK, or RESULT_CANCELED from the cancel button. Back is ignored, so only the
 * two buttons close it. The static showPickListPopup instead shows a single-choice AlertDialog and
 * reports the pick through a Callback run on the parent's UI thread.
 */
package com.elvetra.mobilehelp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.elvetra.mobilehelp.tools.ButtonHighlighterOnTouchListener;
import com.elvetra.mobilehelp.tools.CountryList;

import java.util.ArrayList;

public class PickListPopupView extends Activity {

	/**
	 * Holds this activity so the click listener can set the result and finish it.
	 */
	private Activity currentActivity;
	
	// Variables to store references to views we are changing
	private Spinner pickerField;
	
	// Button IDs
	int[] buttonIDs = { R.id.popup_btn_cancel,
						R.id.popup_btn_select,
					  };
	
	
	
	
    /*** EVENT HANDLERS ***/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picklistpopup_view);

		currentActivity = this;
		
		// Change the button action
		for (int buttonID : buttonIDs) {
			Button button = findViewById(buttonID);
			button.setOnTouchListener(new ButtonHighlighterOnTouchListener(button));
			button.setOnClickListener(buttonClickListener);
		}
		
		// get arguments
		Bundle extras = getIntent().getExtras(); 
		ArrayList<String> countries = CountryList.getCountries();
		// Assumes CountryList returns at least one entry.
		String defaultSelection = countries.get(0);
		
		// If we are passed a default value, then set it
		if (extras != null) {
			// Extras that lack this key yield null. A value not in the list selects the first country.
			defaultSelection = extras.getString("defaultSelection");
		}
		
		pickerField = findViewById(R.id.spinner);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(currentActivity, android.R.layout.simple_spinner_item, countries);
		pickerField.setAdapter(adapter);
		// indexOf gives -1 for a null or unknown selection, and max turns that into 0.
		pickerField.setSelection( Math.max(0, countries.indexOf(defaultSelection)) );
	}
	
	/**
	 * Callers subclass this and override run. The result field is filled with the picked item
	 * before run is posted.
	 */
	public static class Callback implements Runnable {
	    public String result;
	    public void run() {}
	}
	
	/**
	 * A currentSelection not in items gives index -1, so no item starts checked. A tap stores the
	 * item, runs the callback on the parent's UI thread and closes the dialog. If the dialog is
	 * dismissed without a tap, the callback never runs.
	 */
	public static void showPickListPopup(final Activity parent, final ArrayList<String> items, String currentSelection, final Callback callback) {
	    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(parent);

	    String[] list = new String[items.size()];
	    list = items.toArray(list);
	    int currentSelectionIndex = items.indexOf(currentSelection);

	    dialogBuilder
	        .setSingleChoiceItems(list, currentSelectionIndex, new DialogInterface.OnClickListener() {

	            public void onClick(DialogInterface dialog, int item) {

	            	// The result is set before posting, so run always sees the tapped item.
	            	callback.result = items.get(item);
		            parent.runOnUiThread(callback);
	                dialog.cancel();
	            }
	        });

	    AlertDialog alert = dialogBuilder.create();
	    alert.show();
	}

	// Prevent the back button from closing this dialog/fragment
	@Override
	public void onBackPressed() {
	}
	

	/*** LISTENERS ***/
	
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			int viewID = v.getId();
			
			if (viewID == R.id.popup_btn_cancel) {
				currentActivity.setResult(RESULT_CANCELED);
				currentActivity.finish();
			}
			else if (viewID == R.id.popup_btn_select) {
				// The spinner's item is returned to the caller under the "selectedItem" key.
				String selected = (String) pickerField.getSelectedItem();
				
				Intent intent = new Intent();
				intent.putExtra("selectedItem", selected);
				
                currentActivity.setResult(RESULT_OK, intent);
				currentActivity.finish();
			}
		}
    };
    
    
    
    
}
