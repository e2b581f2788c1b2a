/*
 * Parses an event packet extension from XML into a MessageEvent. The element's attributes are read
 * first, and the kind attribute then picks the path. For addfriendask and notice, the element's
 * text body becomes the event content. Otherwise each nested member element becomes a Member
 * carrying its attributes, until the closing event tag.
 */
package com.base.im.protocol;

import java.io.IOException;

import org.jivesoftware.smack.packet.MessageEvent;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageEventProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws Exception {
		MessageEvent event = new MessageEvent();
		event.mAttris.parserAttribute(parser);
		String kind = event.mAttris
				.getAttributeValue("kind");
		if ("addfriendask".equals(kind)
				|| "notice".equals(kind)) {
			event
					.setContent(parseContent(parser));
		} else {
			boolean done = false;
			// Other start tags are passed over; only member elements are kept.
			while (!done) {
				int eventType = parser.next();
				if (eventType == XmlPullParser.START_TAG) {
					if (parser.getName().equals(
							"member")) {
						MessageEvent.Member member = new MessageEvent.Member();
						member.mAttris.parserAttribute(parser);
						event.addMember(member);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (parser.getName().equals(
							"event")) {
						done = true;
					}
				}
			}
		}

		return event;
	}

	protected static String parseContent(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		String content = "";
		int parserDepth = parser.getDepth();
		// Stops only at the end tag at the starting depth, so end tags of nested elements don't
		// end the loop.
		while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == parserDepth)) {
			content += parser.getText();
		}
		return content;
	}
}
