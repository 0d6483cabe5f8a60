/*
 * A fragment that shows the billing_view layout; MenuView's billing menu item swaps it into the
 * subview area under the tag "SUBVIEW".
 */
package com.elvetra.mobilehelp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BillingView extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.billing_view, container, false);
	}
}
