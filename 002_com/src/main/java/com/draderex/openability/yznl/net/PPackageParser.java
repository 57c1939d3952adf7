/*
 * Parses an encrypted imsipackageresp response into a PPackage. parse(HttpResponse) reads the
 * body, logs the raw and decrypted forms, and passes the UTF-8 XML from OANetCrypt.crypt to
 * parse(XmlPullParser). That method copies the header and builds a VPackage for each package
 * element. The walk matches PPackageByPhoneParser except for the root name and the handling of
 * contain, so both produce the same model type. Any error leaves the result null.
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PPackageParser extends AbstractParser<PPackage> {

    /**
     * The stored context is read by the decryption step in parse(HttpResponse).
     */
    public PPackageParser(ParserListener listener, Context mContext) {
        setParserListener(listener);
        setContext(mContext);
    }

    @Override
    public PPackage parse(HttpResponse response) throws ParserException {
        PPackage pPackage = null;
        try {
            long len = response.getEntity().getContentLength();
            byte[] bodyRaw = InputByteArray(response.getEntity().getContent(),len);
            // This string is built from the still-encrypted bytes and serves only the log line
            // below.
            String bodyXmlRaw = new String(bodyRaw, "UTF-8");
            Logger.d("body len = "+bodyRaw.length);
            Logger.d(bodyXmlRaw);
            byte[] body = OANetCrypt.crypt(bodyRaw, 2, mContext);
            String bodyXml = new String(body, "UTF-8");
            Logger.d(bodyXml);
            XmlPullParser pullParser = XmlUtil.createXmlPullParser(bodyXml);
            pPackage = this.parse(pullParser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pPackage;
    }

    public PPackage parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        PPackage pPackage=null;
        // The parser must be untouched, still at START_DOCUMENT, or this throws.
        parser.require(XmlPullParser.START_DOCUMENT, null, null);
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            // Matching is exact and case-sensitive. A packagequeryresp root, the format
            // PPackageByPhoneParser accepts, is skipped here and null is returned.
            if (parser.getName().equals("imsipackageresp")) {
                pPackage=new PPackage();
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("msgheader")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("rettype")) {
                                pPackage.setRettype(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retcode")) {
                                // Numeric text such as "0" sets retcode to 0. Blank text throws
                                // and the whole response becomes null.
                                pPackage.setRetcode(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retmsg")) {
                                pPackage.setRetmsg(parser.nextText());
                            } else {
                                XmlUtil.skipSubTree(parser);
                            }
                        }
                    } else if (parser.getName().equals("msgbody")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("packagelist")) {
                                // A new list is made for each packagelist element. If several
                                // appear, only the last one ends up in the PPackage.
                                List<PPackage.VPackage> vPackages = new ArrayList<>();
                                while (parser.nextTag() == XmlPullParser.START_TAG) {
                                    if (parser.getName().equals("package")) {
                                        PPackage.VPackage vPackage = new PPackage.VPackage();
                                        // Stops at the package's end tag. A repeated child
                                        // overwrites its earlier value.
                                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                                            if (parser.getName().equals("type")) {
                                                vPackage.setType(parser.nextText());
                                            } else if (parser.getName().equals("currname")) {
                                                vPackage.setCurrname(parser.nextText());
                                            } else if (parser.getName().equals("nextname")) {
                                                vPackage.setNextname(parser.nextText());
                                            } else if (parser.getName().equals("leftflow")) {
                                                vPackage.setLeftflow(parser.nextText());
                                            } else if (parser.getName().equals("unit")) {
                                                vPackage.setUnit(parser.nextText());
                                            } else {
                                                XmlUtil.skipSubTree(parser);
                                            }
                                        }
                                        vPackages.add(vPackage);
                                    } else {
                                        XmlUtil.skipSubTree(parser);
                                    }
                                }
                                pPackage.setVPackages(vPackages);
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
        return pPackage;
    }
}
