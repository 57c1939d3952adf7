/*
 * Turns the HTTP reply to a usage-count upload into a ClickResult. The body is read in full
 * through InputByteArray, run through OANetCrypt.crypt in mode 2 and decoded as UTF-8. A pull
 * parser then walks the clickuploadresp document, copying rettype, retcode, retmsg and status into
 * the result. Any failure along the way yields null rather than an exception.
 */
package com.draderex.openability.smsfilter;

import android.content.Context;

import com.draderex.openability.crypt.OANetCrypt;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.parser.AbstractParser;
import com.draderex.openability.net.parser.ClickResult;
import com.draderex.openability.net.parser.ParserListener;
import com.draderex.openability.util.XmlUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClickParser extends AbstractParser<ClickResult> {

	/**
	 * A null listener, as SmsFilterCtrlSync passes, just skips progress callbacks. The context is
	 * needed later by the crypt call.
	 */
	public ClickParser(ParserListener parserLinstener, Context context) {
		setParserListener(parserLinstener);
		setContext(context);
	}

	@Override
	public ClickResult parse(HttpResponse response) throws ParserException {

		ClickResult clickResult = null;

		try {
			String xml = null;
			// getContentLength is -1 when the length is unknown; it is only passed on as the
			// progress total.
			long numBytes = response.getEntity().getContentLength();
			byte[] bytebuffer = InputByteArray(response.getEntity().getContent(), numBytes);

			// Mode 2 is used here; SmsFilterCtrlSync uses mode 1 when building the request body.
			xml = new String(OANetCrypt.crypt(bytebuffer, 2, mContext), "UTF-8");
			Logger.d(xml);

			clickResult = parse(XmlUtil.createXmlPullParser(xml));

		} catch (Exception e) {
			// Pull-parser, number-format and I/O errors are all swallowed here, so the caller sees
			// null.
			e.printStackTrace();
		}

		return clickResult;
	}

	public ClickResult parse(XmlPullParser parser) throws XmlPullParserException, IOException {

		ClickResult updateResult = null;

		// Throws unless the parser sits at the start of the document, as a freshly created one
		// does.
		parser.require(XmlPullParser.START_DOCUMENT, null, null);

		if (parser.nextTag() == XmlPullParser.START_TAG) {

			// Any other root element leaves updateResult null.
			if (parser.getName().equals("clickuploadresp")) {
				updateResult = new ClickResult();
				// Each loop ends when nextTag lands on an end tag instead of a start tag, which is
				// the closing tag of the enclosing element.
				while (parser.nextTag() == XmlPullParser.START_TAG) {

					if (parser.getName().equals("msgheader")) {
						while (parser.nextTag() == XmlPullParser.START_TAG) {

							if (parser.getName().equals("rettype")) {

								// nextText leaves the parser on the element's end tag, so the next
								// nextTag moves to the following sibling. Non-numeric text throws
								// NumberFormatException, which parse(HttpResponse) turns into
								// null.
								updateResult.setRettype(Integer.parseInt(parser.nextText()));

							} else if (parser.getName().equals("retcode")) {

								updateResult.setRetcode(Integer.parseInt(parser.nextText()));

							} else if (parser.getName().equals("retmsg")) {

								updateResult.setRetmsg(parser.nextText());

							} else {

								// Unrecognised header elements are handed to XmlUtil.skipSubTree.
								XmlUtil.skipSubTree(parser);
							}
						}
					} else if (parser.getName().equals("msgbody")) {
						while (parser.nextTag() == XmlPullParser.START_TAG) {

							if (parser.getName().equals("status")) {

								// A status of 0 is what SmsFilterCtrlSync treats as a successful
								// upload.
								updateResult.setStatus(Integer.parseInt(parser.nextText()));

							} else {
								XmlUtil.skipSubTree(parser);
							}
						}
					} else {
						XmlUtil.skipSubTree(parser);
					}
				}
			} else {
				XmlUtil.skipSubTree(parser);
			}
		}
		return updateResult;
	}

}
