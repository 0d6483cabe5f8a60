/*
 * Builds the main help screen: it wires the minimize, directory, phone-help and computer-help
 * buttons, fills the usage, phone number and roaming fields from DeviceRegistrationInfo and
 * RoamingListener, and decides which support buttons stay visible. All setup happens in
 * onActivityCreated, which reads views through the host activity, so the layout must already be
 * attached to it. Minimizing and opening the directory are handed to the host, which must be a
 * MenuView.
 */
package com.elvetra.mobilehelp;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.mobilehelp.tools.ButtonHighlighterOnTouchListener;
import com.elvetra.mobilehelp.tools.DeviceRegistrationInfo;
import com.elvetra.mobilehelp.tools.OnSwipeTouchListener;
import com.elvetra.mobilehelp.tools.RoamingListener;
import com.elvetra.mobilehelp.tools.Toolbox;

public class MainView extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent the layout is inflated without the container, so the root's XML
		// layout params are not applied against it.
		return inflater.inflate(R.layout.main_view, null);
	}
	
	
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		FrameLayout baseView = getActivity().findViewById(R.id.mainview_baselayout);
		
		Button btnMinimize = getActivity().findViewById(R.id.btn_minimize);
		btnMinimize.setOnTouchListener(new ButtonHighlighterOnTouchListener(btnMinimize));
		btnMinimize.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				minimize();
			}
		});
	    
	    // Adjust the MainView to full-screen
	    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) baseView.getLayoutParams();
	    // Clearing the margin and setting the width to the display width stretches the base view
	    // across the whole screen.
	    params.leftMargin = 0;
	    params.width = Toolbox.displayWidth();
	    baseView.setLayoutParams(params);
	    
	    // Swipe-right minimizing is added only when the minimize button is visible, so the gesture
	    // is offered exactly when the button is.
	    if(btnMinimize.getVisibility() == View.VISIBLE) {
			baseView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
				public void onSwipeRight() {
					minimize();
				}
			});
	    }
	    
		ImageButton btnCompanyDirectory = getActivity().findViewById(R.id.btn_companydirectory);
		btnCompanyDirectory.setOnTouchListener(new ButtonHighlighterOnTouchListener(btnCompanyDirectory));
		btnCompanyDirectory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showCompanyDirectoryView();
			}
		});
		
		Button btnPhoneHelp      = getActivity().findViewById(R.id.btn_phonehelp);
		btnPhoneHelp.setOnTouchListener(new ButtonHighlighterOnTouchListener(btnPhoneHelp));
		btnPhoneHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toolbox.callHelpDesk();
			}
		});
		
		Button btnComputerHelp   = getActivity().findViewById(R.id.btn_computerhelp);
		btnComputerHelp.setOnTouchListener(new ButtonHighlighterOnTouchListener(btnComputerHelp));
		btnComputerHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no IT support call string, the button falls back to emailing support.
				String phoneString = DeviceRegistrationInfo.getITSupportCallString();
				if(phoneString != null) {
					Toolbox.callITSuppport();
				} else {
					Toolbox.emailSupport();
				}
			}
		});
		
		LinearLayout usageLayout   = getActivity().findViewById(R.id.usagelayout);
		TextView dataUsedField     = getActivity().findViewById(R.id.main_dataused);
		TextView daysLeftField     = getActivity().findViewById(R.id.main_daysleft);
		TelephonyManager tel       = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName         = tel.getNetworkOperatorName();
		// The carrier name is matched without regard to case; on any other carrier the whole usage
		// block is hidden instead of left blank.
		if (
				(carrierName.equalsIgnoreCase("TELUS"))
				|| (carrierName.equalsIgnoreCase("BELL"))
				) {
			float dataUsed             = DeviceRegistrationInfo.getDataUsed() / 1024;
			// The value is formatted with grouping and no decimals, e.g. 1536.4 gives "1,536MB" in
			// an English locale.
			String dataUsedStr         = String.format("%1$,.0f", dataUsed) + "MB";
			dataUsedField.setText(dataUsedStr);
			String daysLeftStr         = String.valueOf(DeviceRegistrationInfo.getDaysLeft());
			daysLeftField.setText(daysLeftStr);
		} else {
			usageLayout.setVisibility(View.GONE);
		}
		
		TextView phoneNumberField  = getActivity().findViewById(R.id.main_phonenumber);
		phoneNumberField.setText(Toolbox.prettyPhoneNumber(DeviceRegistrationInfo.getPhoneNumber()));
		setRoamingStatus(RoamingListener.getRoamingStatusText());
		
		String phonestring = DeviceRegistrationInfo.getItSupportPhone();
	    String email     = DeviceRegistrationInfo.getEmailSupport();
	    
	    // An empty email counts as no email, so the hide test below treats it as missing.
	    if (email.length() == 0) email = null;
	    boolean UseCallServiceDeskBtn = false;
	    try {
		    // Any non-empty value turns on service-desk mode; if the lookup throws, the flag stays
		    // false.
		    UseCallServiceDeskBtn = getString(R.string.USE_CALL_SERVICE_DESK_BTN).length() > 0;
	    } catch (Exception e) {
	    	Log.d("MobileHelp", "WARNING: R.string.USE_CALL_SERVICE_DESK_BTN is NULL");
	    }
	    if (UseCallServiceDeskBtn) Log.d("mobilehelp", "Showing Call Service Desk button...");
	    // Computer help is hidden when there is neither a phone nor an email contact, or when
	    // service-desk mode is on.
	    if ((phonestring == null && email == null) || UseCallServiceDeskBtn) {
	    	btnComputerHelp.setVisibility(View.GONE);
	    }
	    
	    
	    // When phone help is the only remaining button, it gets the service-desk image in
	    // service-desk mode and the rounded image otherwise.
	    if ((btnComputerHelp.getVisibility() != View.VISIBLE) && (btnPhoneHelp.getVisibility() == View.VISIBLE)) {
	    	btnPhoneHelp.setBackgroundResource((UseCallServiceDeskBtn)?R.drawable.callservicedesk:R.drawable.phonehelpbtn_rounded);
	    }
	}
	
	public void setRoamingStatus(String newStatus) {
	    // The field is looked up on each call, so this needs the fragment to still be attached to
	    // its activity.
	    TextView roamingStatusField  = getActivity().findViewById(R.id.main_status);
        roamingStatusField.setText(newStatus);
	}
	
	// Animate the MainView out
	public void minimize() {
		// The cast throws ClassCastException if the host activity is not a MenuView.
		MenuView menuView = (MenuView)getActivity();
		menuView.minimizeSubView();
	}
	
	// Goto the Company Directory
	public void showCompanyDirectoryView() {
		MenuView menuView = (MenuView)getActivity();
		menuView.showCompanyDirectoryView();
	}
}
