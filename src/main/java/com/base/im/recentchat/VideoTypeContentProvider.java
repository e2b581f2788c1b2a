/*
 * Gives the fixed localized video label as the display text and never reads the message.
 */
package com.base.im.recentchat;

import android.content.Context;

import com.base.im.XMessage;
import com.base.library.R;

public class VideoTypeContentProvider implements ContentProvider {

	@Override
	public String getContent(Context context, XMessage message) {
		return context.getString(R.string.video);
	}
}
