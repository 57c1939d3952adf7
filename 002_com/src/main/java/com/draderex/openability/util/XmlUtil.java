/*
 * Creates XmlPullParsers over strings and skips elements. skipSubTree must be called while the
 * parser sits on a START_TAG, and it leaves the parser on the matching END_TAG.
 */
package com.draderex.openability.util;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlUtil {

	public static final XmlPullParser createXmlPullParser(String xml)
			throws XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(xml));
		return xpp;
	}

	public static void skipSubTree(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		// require throws unless the parser is at a start tag. For <a><b/></a>, starting at a,
		// level goes 1 to 2 to 1 to 0 and stops at </a>.
		parser.require(XmlPullParser.START_TAG, null, null);
		int level = 1;
		while (level > 0) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.END_TAG) {
				--level;
			} else if (eventType == XmlPullParser.START_TAG) {
				++level;
			}
		}
	}

}
