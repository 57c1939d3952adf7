package com.draderex.openability.yznl.net;

import android.content.Context;

import com.draderex.openability.crypt.OANetCrypt;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.parser.AbstractParser;
import com.draderex.openability.net.parser.ParserListener;
import com.draderex.openability.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WhitePhoneParser extends AbstractParser<WhitePhone> {

	public WhitePhoneParser(ParserListener parserListener, Context ctx) {
		setParserListener(parserListener);
		setContext(ctx);
	}

	@Override
	public WhitePhone parse(HttpResponse resp) throws ParserException {
		WhitePhone rsp = null;

		try {
			long l = resp.getEntity().getContentLength();
			InputStream is = resp.getEntity().getContent();

			byte[] buffer = InputByteArray(is, l);
			buffer = OANetCrypt.crypt(buffer, Cipher.DECRYPT_MODE, this.mContext);
			
			String str = new String(buffer, "UTF-8");
			Logger.d(str);
			XmlPullParser xp = XmlUtil.createXmlPullParser(str);
			
			rsp = parse(xp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rsp;
	}
	
	public WhitePhone parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		WhitePhone rsp = null;

		parser.require(XmlPullParser.START_DOCUMENT, null, null);
		if (parser.nextTag() == XmlPullParser.START_TAG) {

			String name = parser.getName();

			if (name.equals("whitephoneresp")) {

				rsp = new WhitePhone();
				while ((parser.nextTag() == XmlPullParser.START_TAG)) {
					name = parser.getName();

					if (name.equals("msgheader")) {
						while ((parser.nextTag() == XmlPullParser.START_TAG)) {
							name = parser.getName();
							if (name.equals("rettype")) {
								rsp.setRettype(Integer.parseInt(parser.nextText()));
							} else if (name.equals("retcode")) {
								rsp.setRetcode(Integer.parseInt(parser.nextText()));
							} else if (name.equals("retmsg")) {
								rsp.setRetmsg(parser.nextText());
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

		return rsp;
	}

}
