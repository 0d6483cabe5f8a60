package com.elvetra.mobilehelp;

import android.app.AlertDialog;

import com.elvetra.mobilehelp.tools.Toolbox;

public class CustomAlert {

	// Shows the message over the running MenuView with an OK button
	public static void showPopup(String title, String message) {
		new AlertDialog.Builder(Toolbox.baseView)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
