/*
 * Callback that receives a RecentChat to edit and returns a boolean.
 */
package com.base.im.recentchat;

public interface RecentChatEditCallback {
	public boolean onEditRecentChat(RecentChat recent);
}
