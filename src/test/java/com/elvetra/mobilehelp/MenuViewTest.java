package com.elvetra.mobilehelp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {

	// Stores the registration (key, value pairs) as a registered device holds it, then launches MenuView
	static MenuView launch(Object... registration) {
		SharedPreferences.Editor store = RuntimeEnvironment.getApplication().getSharedPreferences("DeviceRegistrationInfo", 0).edit();
		for (int i = 0; i < registration.length; i += 2) {
			Object value = registration[i + 1];
			if (value instanceof Float) store.putFloat((String) registration[i], (Float) value);
			else if (value instanceof Integer) store.putInt((String) registration[i], (Integer) value);
			else store.putString((String) registration[i], (String) value);
		}
		store.commit();
		MenuView menu = Robolectric.buildActivity(MenuView.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	static String text(MenuView menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsRegistrationAndRoamingStatusWithMainSelected() {
		MenuView menu = launch("phoneNumber", "6045550123");
		assertEquals("(604) 555-0123", text(menu, R.id.menu_phonenumber));
		assertEquals("(604) 555-0123", text(menu, R.id.main_phonenumber));
		assertEquals("Not roaming", text(menu, R.id.menu_status));
		assertEquals("Not roaming", text(menu, R.id.main_status));
		assertEquals(0xFF000000, ((android.graphics.drawable.ColorDrawable) menu.findViewById(R.id.menuitem_main).getBackground()).getColor());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.selectionarrow_main).getVisibility());
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.selectionarrow_travel).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.btn_hardware).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.selectionarrow_hardware).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.divider_orderhardware).getVisibility());
	}
}
