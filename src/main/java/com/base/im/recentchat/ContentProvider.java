package com.base.im.recentchat;

import android.content.Context;

import com.base.im.XMessage;

/**
 * Supplies the text shown for a message in the recent chat list.
 */
public interface ContentProvider {

	/**
	 * @return Return the display string of the XMessage.
	 */
	public String getContent(Context context, XMessage message);
}
