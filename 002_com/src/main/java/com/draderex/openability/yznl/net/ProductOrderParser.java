/*
 * Reads an encrypted ProductOrderresp response into a ProductOrder. parse(HttpResponse) decrypts
 * the entity bytes with OANetCrypt.crypt and the stored context, decodes them as UTF-8, and hands
 * a pull parser to parse(XmlPullParser). That method copies the msgheader fields and the integer
 * status from msgbody. Errors in either method leave the result null.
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

public class ProductOrderParser extends AbstractParser<ProductOrder> {

    /**
     * The decryption step in parse(HttpResponse) reads this context.
     */
    public ProductOrderParser(ParserListener listener, Context mContext) {
        setParserListener(listener);
        setContext(mContext);
    }

    @Override
    public ProductOrder parse(HttpResponse response) throws ParserException {
        ProductOrder productOrder=null;
        try {
            long len = response.getEntity().getContentLength();
            byte[] bodyRaw = InputByteArray(response.getEntity().getContent(), len);

            byte[] body = OANetCrypt.crypt(bodyRaw, 2, mContext);
            String bodyXml = new String(body, "UTF-8");
            Logger.d(bodyXml);
            XmlPullParser pullParser = XmlUtil.createXmlPullParser(bodyXml);
            productOrder = this.parse(pullParser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productOrder;
    }

    public ProductOrder parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ProductOrder productOrder = null;
        parser.require(XmlPullParser.START_DOCUMENT, null, null);
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            // Name matching is case-sensitive, so the root must start with a capital P. A
            // productorderresp root would be skipped and null returned.
            if (parser.getName().equals("ProductOrderresp")) {
                productOrder=new ProductOrder();
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("msgheader")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("rettype")) {
                                productOrder.setRettype(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retcode")) {
                                // "0" sets 0. Blank or non-numeric text throws a
                                // NumberFormatException.
                                productOrder.setRetcode(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retmsg")) {
                                productOrder.setRetmsg(parser.nextText());
                            } else {
                                XmlUtil.skipSubTree(parser);
                            }
                        }
                    } else if (parser.getName().equals("msgbody")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("status")) {
                                // status must be an integer. If several status elements appear,
                                // each overwrites the last, so the final value is kept.
                                productOrder.setStatus(Integer.parseInt(parser.nextText()));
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
        return productOrder;
    }
}
