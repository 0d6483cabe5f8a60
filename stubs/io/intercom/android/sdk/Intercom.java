// Stand-in for Intercom's Android SDK, which needs Intercom's servers: it keeps what the app gives it and talks to no one.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;

public class Intercom {
	private static Intercom client;

	private Registration registration;
	private boolean unidentified;
	private UserAttributes userAttributes;
	private final List<UnreadConversationCountListener> listeners = new ArrayList<UnreadConversationCountListener>();
	private int unreadCount = 0;
	private boolean messengerShown;

	public static void initialize(Application application, String apiKey, String appId) {
		client = new Intercom();
	}

	public static Intercom client() {
		return client;
	}

	public void registerIdentifiedUser(Registration registration) {
		this.registration = registration;
		unidentified = false;
	}

	public void registerUnidentifiedUser() {
		registration = null;
		unidentified = true;
	}

	public void updateUser(UserAttributes userAttributes) {
		this.userAttributes = userAttributes;
	}

	public int getUnreadConversationCount() {
		return unreadCount;
	}

	public void addUnreadConversationCountListener(UnreadConversationCountListener listener) {
		listeners.add(listener);
	}

	public void removeUnreadConversationCountListener(UnreadConversationCountListener listener) {
		listeners.remove(listener);
	}

	public void displayMessenger() {
		messengerShown = true;
	}

	// No push messages arrive without Intercom's servers
	public void handlePushMessage() {
	}

	/*** What the stand-in was given, for tests ***/

	public Registration getRegistration() {
		return registration;
	}

	public boolean isUnidentified() {
		return unidentified;
	}

	public boolean wasMessengerShown() {
		return messengerShown;
	}

	// Only a test calls this: a new unread count, told to the listeners
	public void setUnreadConversationCount(int count) {
		unreadCount = count;
		for (UnreadConversationCountListener listener : new ArrayList<UnreadConversationCountListener>(listeners)) {
			listener.onCountUpdate(count);
		}
	}
}
