/*
 * Reads an encrypted imsiphoneresp response into a Phone. parse(HttpResponse) decrypts the entity
 * bytes with OANetCrypt.crypt and the constructor's context, decodes them as UTF-8, and passes a
 * pull parser to parse(XmlPullParser). That method copies rettype, retcode, retmsg and the phone
 * text. An error in either step ends with null.
 */
package com.draderex.openability.yznl.net;

import android.content.Context;

import com.draderex.openability.crypt.OANetCrypt;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.parser.AbstractParser;
import com.draderex.openability.net.parser.ParserListener;
import com.draderex.openability.util.XmlUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PhoneParser extends AbstractParser<Phone> {

    /**
     * The context is needed later by the decryption call.
     */
    public PhoneParser(ParserListener listener, Context mContext) {
        setParserListener(listener);
        setContext(mContext);
    }

    @Override
    public Phone parse(HttpResponse response) throws ParserException {
        Phone phone = null;
        try {

            long len = response.getEntity().getContentLength();
            byte[] bodyRaw = InputByteArray(response.getEntity().getContent(),len);

            byte[] body = OANetCrypt.crypt(bodyRaw, 2, mContext);
            String bodyXml = new String(body, "UTF-8");
            Logger.d(bodyXml);
            XmlPullParser pullParser = XmlUtil.createXmlPullParser(bodyXml);
            phone = this.parse(pullParser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }

    public Phone parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        Phone phone = null;
        // Throws unless the parser is still at the start of the document.
        parser.require(XmlPullParser.START_DOCUMENT, null, null);
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            // Any other root is skipped and null is returned. This looks the same to the caller as
            // a failed parse.
            if (parser.getName().equals("imsiphoneresp")) {
                phone = new Phone();
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("msgheader")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("rettype")) {
                                // Text like "0" gives 0. Empty or non-numeric text throws a
                                // NumberFormatException.
                                phone.setRettype(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retcode")) {
                                phone.setRetcode(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retmsg")) {
                                phone.setRetmsg(parser.nextText());
                            } else {
                                XmlUtil.skipSubTree(parser);
                            }
                        }
                    } else if (parser.getName().equals("msgbody")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("phone")) {
                                // If msgbody holds several phone elements, each call overwrites
                                // the previous value, so the last one is kept. An empty element
                                // sets an empty string.
                                phone.setPhone(parser.nextText());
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
        return phone;
    }
}
