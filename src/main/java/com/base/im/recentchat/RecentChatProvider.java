/*
 * Contract for filling a RecentChat from any object and reading its id, time and unread state.
 */
package com.base.im.recentchat;

public interface RecentChatProvider {

	public void handleRecentChat(RecentChat recent, Object o);

	public String getId(Object o);

	public long getTime(Object o);

	public boolean isUnread(Object o);
}
