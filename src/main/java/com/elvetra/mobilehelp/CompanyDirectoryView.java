/*
 * An activity that only shows the company_directory_view layout; the main view's directory button
 * starts it.
 */
package com.elvetra.mobilehelp;

import android.app.Activity;
import android.os.Bundle;

public class CompanyDirectoryView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_directory_view);
	}
}
