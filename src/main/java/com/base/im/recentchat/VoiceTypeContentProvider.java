/*
 * Gives the fixed localized voice label as the display text and never reads the message.
 */
package com.base.im.recentchat;

import android.content.Context;

import com.base.im.XMessage;
import com.base.library.R;

public class VoiceTypeContentProvider implements ContentProvider {

	@Override
	public String getContent(Context context, XMessage message) {
		return context.getString(R.string.voice);
	}
}
