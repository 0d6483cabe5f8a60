package com.elvetra.mobilehelp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvetra.mobilehelp.tools.ButtonHighlighterOnTouchListener;
import com.elvetra.mobilehelp.tools.Toolbox;

/**
 * Shows four full-width explainer pages in a horizontal scroll view. Every activate/exit button
 * ends the activity with RESULT_OK, whatever page is showing.
 */
public class ExplainerScreens extends Activity {
	private HorizontalScrollView scrollview;
	private Activity currentActivity;
	/**
	 * The fling handler uses screens.length to cap the last page index.
	 */
	final int[] screens = new int[] {R.id.screen1, R.id.screen2, R.id.screen3, R.id.screen4 };
	final int[] activateButtons = new int[] { R.id.btnActivate1, R.id.btnActivate2, R.id.btnActivate3, R.id.btnActivate4 };
	GestureDetector flingDetector;
	final int SWIPE_THRESHOLD = 5; // minimum movement in pixels needed for detecting a fling
	final int SWIPE_VELOCITY_THRESHOLD = 300; // how fast does the user need to swipe for it to be considered as a fling.
	/**
	 * Flings and the snap on release set this page index. It is what the next fling moves on from.
	 */
	int activePage = 0; // the current page/screen being viewed (starts at 0)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explainer_screens);
		currentActivity = this;
		
		boolean showinghelp = false;
		// Get screen metrics so that we can calculate where to place the screens
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    // Determine if the screens are being shown as help
	    Bundle b = getIntent().getExtras();
	    if (b != null) {
	    	showinghelp = b.getBoolean("showinghelp", false);
	     }
	    
	    // Set the size of the explainer screens to match the screen width
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.FILL_PARENT);
		for(int id : screens) {
			RelativeLayout screen = findViewById(id);
			screen.setLayoutParams(params);
		}
		
		// Set the action for the activate/exit buttons
		for(int id : activateButtons) {
			ImageButton button = findViewById(id);
			// In help mode only the button image changes. The click still returns RESULT_OK.
			if (showinghelp) {
				button.setImageResource(R.drawable.explainer_exitbtn);
			}
			button.setOnTouchListener(new ButtonHighlighterOnTouchListener(button));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					currentActivity.setResult(RESULT_OK);
					currentActivity.finish();
				}
			});
		}
		
		// Show the correct explainer screens depending on the device
		ImageView explainer_a = findViewById(R.id.imageView1);
		ImageView explainer_b = findViewById(R.id.imageView2);
		ImageView explainer_c = findViewById(R.id.imageView3);
		ImageView explainer_d = findViewById(R.id.imageView4);
		RelativeLayout explainer1 = findViewById(R.id.screen1);
		RelativeLayout explainer2 = findViewById(R.id.screen2);
		RelativeLayout explainer3 = findViewById(R.id.screen3);
		RelativeLayout explainer4 = findViewById(R.id.screen4);
		ImageView obscuringView = findViewById(R.id.imageview_icon_mask);
		// The same Drawable instance is set as the background of all four screens.
		Drawable bg = getResources().getDrawable(R.drawable.explainer_screens_background);
		explainer1.setBackgroundDrawable(bg);
		explainer2.setBackgroundDrawable(bg);
		explainer3.setBackgroundDrawable(bg);
		explainer4.setBackgroundDrawable(bg);
		if (Toolbox.isBlackBerry()) {
			explainer_a.setImageResource(R.drawable.explainer_screen_a_bb);
			explainer_b.setImageResource(R.drawable.explainer_screen_b_bb);
			explainer_c.setImageResource(R.drawable.explainer_screen_c_bb);
			explainer_d.setImageResource(R.drawable.explainer_screen_d_bb);
			obscuringView.setImageResource(R.drawable.explainer_screen_d_mask);
		} else {
			obscuringView.setVisibility(View.GONE);
			Bitmap bitmapC = null, bitmapD = null;
			// Catching Throwable also covers Errors such as OutOfMemoryError during a decode.
			try {
				Bitmap bitmapA = BitmapFactory.decodeResource(getResources(), R.drawable.explainer_screen_a);
				explainer_a.setImageBitmap(bitmapA);
				Bitmap bitmapB = BitmapFactory.decodeResource(getResources(), R.drawable.explainer_screen_b);
				explainer_b.setImageBitmap(bitmapB);
				bitmapC = BitmapFactory.decodeResource(getResources(), R.drawable.explainer_screen_c);
				explainer_c.setImageBitmap(bitmapC);
				bitmapD = BitmapFactory.decodeResource(getResources(), R.drawable.explainer_screen_d);
				explainer_d.setImageBitmap(bitmapD);
			} catch (Throwable t) {
				// Recycle whatever came through fine so far...
				if (bitmapC != null) bitmapC.recycle();
				if (bitmapD != null) bitmapD.recycle();
				
				explainer3.setVisibility(View.GONE);
				explainer4.setVisibility(View.GONE);
				Log.w("MobileHelp", "WARNING: an error happened while loading explainer screens.");
			}
			
		}
		
		scrollview = findViewById(R.id.explainer_main);
		// The fling detector gets first look. On a release with no fling, the view snaps to the
		// nearest page. Other events return false, so the scroll view still drags normally.
		scrollview.setOnTouchListener(new View.OnTouchListener() { 
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = true;
				// flingDetector is assigned after this listener, at the end of onCreate. Touches
				// only arrive after that, so it is set by then.
				if(!flingDetector.onTouchEvent(event)) {
					if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						// user released their touch and no fling happened, so find the feature nearest to our current scroll
						// and scroll to that feature
					    int scrollX = scrollview.getScrollX();
					    int featureWidth = v.getMeasuredWidth();
					    
					    // Rounds to the nearest page. For example, width 480 and scrollX 700 give
					    // (700 + 240) / 480 = 1, so it scrolls to 480.
					    activePage = (scrollX + (featureWidth/2))/featureWidth;
					    int scrollTo = activePage*featureWidth;
					    scrollview.smoothScrollTo(scrollTo, 0);
					} else {
						consumed = false;
					}
				}
				return consumed;
			}
		});
		flingDetector = new GestureDetector(this, new MyFlingDetector());
	}
	
	class MyFlingDetector extends GestureDetector.SimpleOnGestureListener {
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    	// Stays false unless a horizontal fling was handled. False lets the touch listener
	    	// fall back to snapping on release.
	    	boolean flingHandled = false;
	        try {
	            float diffX = e2.getX() - e1.getX();

	            // Check if a left/right fling movement took place, and react accordingly
	            if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
	                if (diffX > 0) {
	                	// fling from left to right - scroll to previous feature
                        int featureWidth = scrollview.getMeasuredWidth();
	                	// The index is clamped at 0 and at screens.length - 1, so flings past
	                	// either end keep the current page.
	                	activePage = (activePage == 0) ? 0 : activePage - 1;
	                	scrollview.smoothScrollTo((activePage)*featureWidth, 0);
	                } else {
	                	// fling from right to left - scroll to next feature
	                	int featureWidth = scrollview.getMeasuredWidth();
	                	activePage = (activePage == screens.length -1) ? screens.length -1 : activePage + 1;
	                	scrollview.smoothScrollTo(activePage*featureWidth, 0);
	                }
	                flingHandled = true;
	            }
	        } catch (Exception exception) {
	        	Log.e("Fling", "There was an error processing the Fling event:" + exception.getMessage());
	        }
	        return flingHandled;
	    }
	}
	
}
