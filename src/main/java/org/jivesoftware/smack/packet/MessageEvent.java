package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The framework's own <event/> message extension (Smack 3.2.1 ships no class of this name): the
 * event's attributes, and either a text content or a list of <member/> elements with their
 * attributes. Parsed by com.base.im.protocol.MessageEventProvider.
 */
public class MessageEvent implements PacketExtension {

	public static final String ELEMENT_NAME = "event";
	public static final String NAMESPACE = "com:base:im:event";

	/**
	 * Attributes are written in insertion order. A repeated name keeps its first position but
	 * takes the latest value.
	 */
	public final Attributes mAttris = new Attributes();

	private String mContent;
	private final List<Member> mMembers = new ArrayList<Member>();

	public void setContent(String content) {
		mContent = content;
	}

	public void addMember(Member member) {
		mMembers.add(member);
	}

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String toXML() {
		StringBuilder sb = new StringBuilder();
		// xmlns is always written first, so mAttris must not hold an xmlns entry of its own.
		sb.append('<').append(ELEMENT_NAME).append(" xmlns=\"").append(NAMESPACE).append('"');
		mAttris.appendTo(sb);
		sb.append('>');
		// Content and members may both be set; the text is always written before every <member/>
		// element.
		if (mContent != null) {
			sb.append(StringUtils.escapeForXML(mContent));
		}
		for (Member member : mMembers) {
			sb.append("<member");
			member.mAttris.appendTo(sb);
			sb.append("/>");
		}
		sb.append("</").append(ELEMENT_NAME).append('>');
		return sb.toString();
	}

	public static class Member {
		public final Attributes mAttris = new Attributes();
	}

	/**
	 * The attributes of one element, in document order.
	 */
	public static class Attributes {

		private final Map<String, String> mMapNameToValue = new LinkedHashMap<String, String>();

		/**
		 * Reads every attribute of the element the parser is on (a START_TAG).
		 */
		public void parserAttribute(XmlPullParser parser) {
			for (int index = 0; index < parser.getAttributeCount(); index++) {
				// A second call adds to or overwrites the earlier values rather than clearing
				// them.
				mMapNameToValue.put(parser.getAttributeName(index), parser.getAttributeValue(index));
			}
		}

		/**
		 * @return the value, or null when the element has no such attribute
		 */
		public String getAttributeValue(String name) {
			return mMapNameToValue.get(name);
		}

		void appendTo(StringBuilder sb) {
			for (Map.Entry<String, String> e : mMapNameToValue.entrySet()) {
				// Only values are escaped, so names must already be valid XML names.
				sb.append(' ').append(e.getKey()).append("=\"").append(StringUtils.escapeForXML(e.getValue())).append('"');
			}
		}
	}
}
