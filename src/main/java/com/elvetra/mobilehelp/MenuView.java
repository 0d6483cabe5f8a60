/*
 * Hosts the app's main screen as a horizontal strip twice the display width, with the menu on the
 * left half and a fragment subview area on the right half. Menu rows highlight themselves and swap
 * the fragment through Toolbox, keyed by one shared tag, while the four top image buttons call the
 * help desk, send an email, open the explainer screens or open the Intercom messenger. It restarts
 * the RoamingListener service and pushes each roaming status change to the status line and to
 * MainView when that fragment is shown. Intercom is configured once in onCreate, and the unread
 * badge listener is registered only between onResume and onPause.
 */
package com.elvetra.mobilehelp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetra.mobilehelp.tools.ButtonHighlighterOnTouchListener;
import com.elvetra.mobilehelp.tools.DeviceRegistrationInfo;
import com.elvetra.mobilehelp.tools.OnSwipeTouchListener;
import com.elvetra.mobilehelp.tools.RoamingListener;
import com.elvetra.mobilehelp.tools.Toolbox;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UnreadConversationCountListener;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

public class MenuView extends Activity {
	
    // define return codes
	static final int RESULT_EXPLAINER_SCREENS = 1;
	static final int RESULT_MAIN = 11;
	static final int RESULT_TRAVEL = 12;
	static final int RESULT_BILLING = 13;
	static final int RESULT_HARDWARE = 14;
    
	/**
	 * The tag passed to every Toolbox add and remove call here, so the fragment removed is the one
	 * that was added.
	 */
	private static final String SUBVIEW = "SUBVIEW";

	/**
	 * Holds this activity for the anonymous listeners and callbacks below, where `this` would mean
	 * the inner object.
	 */
	Activity currentActivity;
	
	
	// Variables that hold references to views we change
	FrameLayout baseView;
	LinearLayout menuView;
	FrameLayout subviewArea;
	
	/**
	 * The fragment last put into subviewArea, or null before the first showView. When switching
	 * classes it is replaced only in the removal callback, so for a moment it still points at the
	 * old fragment.
	 */
	Fragment currentSubView;
	
	/**
	 * Assigned after showMainView but before configureIntercom, which calls
	 * updateIntercomUnreadCount and needs this set.
	 */
	TextView badgeView;
	
	// Maximize button - shown only when subview is selected, but not being shown
	FrameLayout maximizeButton;
	
	// Main Menu Button IDs
	int[] buttonIDs = { R.id.btn_call,
						R.id.btn_email,
						R.id.btn_help,
						R.id.btn_livechat,
						
						R.id.btn_main,
						R.id.btn_travel,
						R.id.btn_billing,
						R.id.btn_hardware
					  };
	
    /*** EVENT HANDLERS ***/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_view);
		
		currentActivity = this;
		// Toolbox.baseView is used in this file as the Context for the Toast and the explainer
		// Intent.
		Toolbox.baseView = this;
		
		// Get View references from the layout
		baseView = findViewById(R.id.baselayout);
		menuView = findViewById(R.id.menulayout);
		subviewArea = findViewById(R.id.subviewarea);
		
		// Size the views to the display width
		int width = Toolbox.displayWidth();
		
		// Base View
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)baseView.getLayoutParams();
        // The base is twice the display width so the menu fills the left half and the subview
        // area, offset by leftMargin = width, fills the right half. For a 1080 px display the base
        // is 2160 px and the subview area spans 1080 to 2160.
        layoutParams.width = width * 2;
        baseView.setLayoutParams(layoutParams);
        
        // Menu View
    	layoutParams = (FrameLayout.LayoutParams)menuView.getLayoutParams();
        layoutParams.width = width;
        menuView.setLayoutParams(layoutParams);
        
        // Subview Area
        layoutParams = (FrameLayout.LayoutParams)subviewArea.getLayoutParams();
        layoutParams.width = width;
        layoutParams.leftMargin = width;
        subviewArea.setLayoutParams(layoutParams);


        Button menu_hardware = findViewById(R.id.btn_hardware);
        ImageView selectionArrow = findViewById(R.id.selectionarrow_hardware);
        ImageView divider = findViewById(R.id.divider_orderhardware);
        
        // Order Hardware is taken out of the layout (GONE). selectMenuItem checks that visibility
        // and skips the row.
        menu_hardware.setVisibility(View.GONE);
        selectionArrow.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        
		// Change the button action
		for (int buttonID : buttonIDs) 
		{
			// The four top buttons are ImageButtons and the menu items are Buttons. Each variable's
			// type must match the layout's view type, or a ClassCastException is thrown.
			if (buttonID == R.id.btn_call || buttonID == R.id.btn_email || buttonID == R.id.btn_help || buttonID == R.id.btn_livechat) {
				ImageButton button = findViewById(buttonID);
				button.setOnTouchListener(new ButtonHighlighterOnTouchListener(button));
				button.setOnClickListener(buttonClickListener);
			} else {
				Button button = findViewById(buttonID);	
				button.setOnTouchListener(new ButtonHighlighterOnTouchListener(button));
				button.setOnClickListener(buttonClickListener);
			}
		}
		
		// Set the phone number
    	TextView phoneNumberField = findViewById(R.id.menu_phonenumber);
    	phoneNumberField.setText(Toolbox.prettyPhoneNumber(DeviceRegistrationInfo.getPhoneNumber()));
    	
    	// Get reference to the maximize button & configure it
    	maximizeButton = findViewById(R.id.maximize_button);
        layoutParams = (FrameLayout.LayoutParams)maximizeButton.getLayoutParams();
        // A 60 px strip at the right edge of the menu half. With width 1080 it spans 1020 to 1080.
        // It stays hidden until minimizeSubView shows it.
        layoutParams.width = 60;
        layoutParams.leftMargin = width - 60;
        maximizeButton.setLayoutParams(layoutParams);
        maximizeButton.setVisibility(View.INVISIBLE);
        // A swipe left and a tap both bring back the current subview.
        maximizeButton.setOnTouchListener(new OnSwipeTouchListener(currentActivity) {
            public void onSwipeLeft() {
            	maximizeSubView();
            }
            
            public void onClick() {
            	maximizeSubView();
            }
        });
		
		// Verify that Location Services are enabled on the device
		LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked. When it is off, a popup is shown and onCreate still
		// carries on.
		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gpsEnabled == false) {
			CustomAlert.showPopup("Oops", "Location Services need to be enabled for this app!");
		}
		
		// Restart the Roaming Service
    	stopService(new Intent(this, RoamingListener.class));
		startService(new Intent(this, RoamingListener.class));

		setRoamingStatus(RoamingListener.getRoamingStatusText());
		
    	// Setup updates when roaming status changes
		RoamingListener.listenForStatusChanges(new RoamingListener.RoamingStatusListener() {
			public void roamingStatusChanged(final String newStatus, final String alertMsg) {
				// The change is posted to the UI thread because it touches views. A null alertMsg
				// updates the status without a popup.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (alertMsg != null) {
							CustomAlert.showPopup("", alertMsg);
						}
						setRoamingStatus(newStatus);
					}
				});
	        }
		});

		// Default view
		showMainView(false);
		
		// Get reference to the badge view
		badgeView = findViewById(R.id.badge_view);
		
		configureIntercom();
	}
	
	/**
	 * Writes the menu status line and forwards the text to the shown fragment only when its class
	 * is exactly MainView, so a subclass would not receive it.
	 */
	public void setRoamingStatus(String roamingStatus) {
    	// Update the text
    	TextView roamingStatusField = findViewById(R.id.menu_status);
    	roamingStatusField.setText(roamingStatus);
		
		// Update the Main View
    	if (currentSubView != null && currentSubView.getClass() == MainView.class) {
    		((MainView)currentSubView).setRoamingStatus(roamingStatus);
    	}
	}

	/**
	 * Each table row pairs a button with its row layout and arrow. Every visible row is cleared,
	 * then the row whose button matches is painted black with its arrow shown. For btn_travel,
	 * main and billing are cleared, travel is highlighted and hardware is skipped. An id not in
	 * the table leaves all rows cleared.
	 */
	public void selectMenuItem(int buttonID) {
		int[][] menuItems = new int[][] {
				{R.id.btn_main, R.id.menuitem_main, R.id.selectionarrow_main},
				{R.id.btn_travel, R.id.menuitem_travel, R.id.selectionarrow_travel},
				{R.id.btn_billing, R.id.menuitem_billing, R.id.selectionarrow_billing},
				{R.id.btn_hardware, R.id.menuitem_hardware, R.id.selectionarrow_hardware},
		};
		
		for (int[] menuItem : menuItems) {
			// An item taken out of the menu (Order Hardware) keeps its arrow out of the layout too
			if (findViewById(menuItem[0]).getVisibility() == View.GONE) continue;
			LinearLayout layout = findViewById(menuItem[1]);
			layout.setBackgroundColor(Color.TRANSPARENT);
			ImageView arrow = findViewById(menuItem[2]);
			arrow.setVisibility(View.INVISIBLE);
			if (buttonID == menuItem[0]) {
				layout.setBackgroundColor(Color.BLACK);
				arrow.setVisibility(View.VISIBLE);
			}
		}
	}
	

    
	
	/*** LISTENERS ***/

	// Main Menu Button Action
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
    	
		public void onClick(View v) {

			// Select the menu item (left side)
			int viewID = v.getId();
			// Only the four menu rows change the highlight. The top image buttons act without
			// touching it.
			if (viewID == R.id.btn_main || viewID == R.id.btn_travel || viewID == R.id.btn_billing || viewID == R.id.btn_hardware)
			{
				selectMenuItem(viewID);
			}
			
			if (viewID == R.id.btn_call) {
				Toolbox.callHelpDesk();
			}
			else if (viewID == R.id.btn_email) {
				Toolbox.emailSupport();
			}
			else if (viewID == R.id.btn_help) {
				showExplainerViews();
			}
			else if (viewID == R.id.btn_livechat) {
				liveChatButtonPressed();
			}
			else if (viewID == R.id.btn_main) {
				// A new fragment is built on each click, but showView keeps the existing one when
				// the class already matches.
				showView(new MainView(), true);
			}
			else if (viewID == R.id.btn_travel) {
				showView(new TravelRequestView(), true);
			}
			else if (viewID == R.id.btn_billing) {
				showView(new BillingView(), true);
			}
			else if (viewID == R.id.btn_hardware) {
				Log.i("MobileHelp", "Order Hardware button was clicked.");
				Toast.makeText(Toolbox.baseView, "Order Hardware is not available yet.", Toast.LENGTH_SHORT).show();
			}
			else if (viewID == R.id.maximize_button) {
				maximizeSubView();
			}
		}
    };

    // Show Explainer Screens
    protected void showExplainerViews() {
		Intent i = new Intent(Toolbox.baseView, ExplainerScreens.class);
		// The explainer screen is told it was opened from the help button. It is started for
		// result under RESULT_EXPLAINER_SCREENS.
		i.putExtra("showinghelp", true);
		startActivityForResult(i, RESULT_EXPLAINER_SCREENS);
    }
    
    // Live Chat Button pressed
    protected void liveChatButtonPressed() {
    	Log.i("MobileHelp", "Live Chat button was clicked.");
    	
    	// The badge is cleared before the messenger opens.
    	updateIntercomUnreadCount(0); // reset to zero
    	Intercom.client().displayMessenger();
    }
    
    /**
     * A count of zero hides the badge, and INVISIBLE keeps its space in the layout. The text is
     * still set, so "0" sits hidden, while any non-zero value, negatives included, is shown.
     */
    protected void updateIntercomUnreadCount(int count) {
    	Log.i("MobileHelp", "Update Intercom Unread Count to " + count);
    	
    	int visibility = View.VISIBLE;
    	if (count == 0) {
    		visibility = View.INVISIBLE;
    	}
    	
    	badgeView.setVisibility(visibility);
    	badgeView.setText(String.valueOf(count));
	}
    
    protected void configureIntercom() {
    	// Configure Intercom
    	Log.i("MobileHelp", "Configuring Intercom.");
		// Initialization comes before every Intercom.client() call below.
		Intercom.initialize(getApplication(), "android_sdk-YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");

		
		// Set the user registration for Intercom
		String email = DeviceRegistrationInfo.getUserEmail();
		String phone = DeviceRegistrationInfo.getPhoneNumber();
		
		Log.i("MobileHelp", "Email = " + email);
		Log.i("MobileHelp", "Phone = " + phone);
		
		// Email takes precedence, then the phone number as the user id. With both empty the user
		// is registered as unidentified.
		if ( email.length() > 0 )
		{
	    	Log.i("MobileHelp", "Intercom - registering with email");
			Registration registration = Registration.create().withEmail(email);
			Intercom.client().registerIdentifiedUser(registration);
		} else if ( phone.length() > 0 ) {
			Log.i("MobileHelp", "Intercom - registering with phone number");
			Registration registration = Registration.create().withUserId(phone);
			Intercom.client().registerIdentifiedUser(registration);
		} else {
			Log.i("MobileHelp", "Intercom - registering as unidentified");
			Intercom.client().registerUnidentifiedUser();
		}

		// Update the Intercom User object
		String name = DeviceRegistrationInfo.getUserName();
		String company = DeviceRegistrationInfo.getCompanyName();
		// The attributes are sent whichever registration branch ran, including an empty phone or
		// company.
		UserAttributes userAttributes = new UserAttributes.Builder()
			.withName(name)
			.withCustomAttribute("phone", phone)
			.withCustomAttribute("company", company)
			.build();
		
		Intercom.client().updateUser(userAttributes);
		
		// Initialize the Unread Count
		updateIntercomUnreadCount(Intercom.client().getUnreadConversationCount());
    }
    
    
    
    
    /*** EVENT HANDLERS ***/
    
	@Override
	public void onBackPressed() {
		// Back button has been pressed.  Minimize the currently shown view
		minimizeSubView();
	}
	
	/**
	 * Re-shows the fragment already held. Before any subview exists, showView gets null and does
	 * nothing. Otherwise the class matches, so the re-show branch runs.
	 */
	public void maximizeSubView() {
		showView(currentSubView, true);
	}
	
	/**
	 * Back slides the subview away and reveals the maximize strip, so Back never finishes this
	 * activity.
	 */
	public void minimizeSubView() {
		Toolbox.minimizeSubView(subviewArea, null);
		maximizeButton.setVisibility(View.VISIBLE);
	}
		
	/**
	 * A null view does nothing. With no current view, the new one is added at once. With the same
	 * class, the existing fragment is re-maximized and the passed instance is dropped. With a
	 * different class, the old one is removed first and the new one is added in the removal
	 * callback. In each non-null case the maximize strip is hidden right away.
	 */
	protected void showView(Fragment view, boolean animate) {
		if (view != null) {
			if (currentSubView != null) {
				
				// Either re-show the same view or switch to a different one
				if (currentSubView.getClass().equals(view.getClass())) {
					// Re-show the same view
					Toolbox.maximizeSubView(subviewArea, null, true);
				}
				else {
					Toolbox.removeSubView(currentActivity, subviewArea, SUBVIEW, new Runnable() {
						@Override
						public void run() {
							// Add the new subview
							currentSubView = view;
							Toolbox.addSubView(currentActivity, subviewArea, SUBVIEW, R.id.subviewarea, view, animate);
						}
					});
				}

			}
			else {
				// Add the new subview
				currentSubView = view;
				Toolbox.addSubView(currentActivity, subviewArea, SUBVIEW, R.id.subviewarea, view, animate);
			}
			
			maximizeButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Called at startup with animate false, so the first screen appears without a slide.
	 */
	public void showMainView(boolean animate) {
		selectMenuItem(R.id.btn_main);
		showView( new MainView(), animate );
	}
	
    protected void showCompanyDirectoryView() {
		Intent i = new Intent(this, CompanyDirectoryView.class);
		startActivity(i);
		// Called right after startActivity so the slide animations apply to this transition.
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

	
	/***
	 * INTERCOM
	 ***/
	
    private final UnreadConversationCountListener unreadConversationCountListener = new UnreadConversationCountListener() {
        @Override
        public void onCountUpdate(final int unreadCount) {
            // Live count changes feed the same badge routine used at startup and when the chat
            // opens.
            updateIntercomUnreadCount(unreadCount);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Removing here and adding in onResume keeps exactly one registration, and the badge
        // updates only while this activity is in the foreground.
        Intercom.client().removeUnreadConversationCountListener(unreadConversationCountListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intercom.client().addUnreadConversationCountListener(unreadConversationCountListener);
        Intercom.client().handlePushMessage();
    }

}
