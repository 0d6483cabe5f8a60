// Stand-in for Intercom's Android SDK listener (see Intercom.java in this folder).
package io.intercom.android.sdk;

public interface UnreadConversationCountListener {
	void onCountUpdate(int unreadCount);
}
