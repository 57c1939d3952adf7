/*
 * Parses an encrypted packagequeryresp response into a PPackage. parse(HttpResponse) reads the
 * body and logs it both before and after OANetCrypt.crypt. It decodes the decrypted bytes as UTF-8
 * and feeds them to parse(XmlPullParser), which fills the header fields and a VPackage list with
 * type, currname, nextname, leftflow, unit and contain. It shares its model and nearly its whole
 * walk with PPackageParser. The two differ only in the root element they expect and in this parser
 * also reading contain. Any exception yields a null result.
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

public class PPackageByPhoneParser extends AbstractParser<PPackage> {

    /**
     * The context is needed later by OANetCrypt.crypt in parse(HttpResponse).
     */
    public PPackageByPhoneParser(ParserListener listener, Context mContext) {
        setParserListener(listener);
        setContext(mContext);
    }

    @Override
    public PPackage parse(HttpResponse response) throws ParserException {
        PPackage pPackage = null;
        try {
            long len = response.getEntity().getContentLength();
            byte[] bodyRaw = InputByteArray(response.getEntity().getContent(),len);
            // This string of the raw bytes is used only for the log line below. Parsing works on
            // the decrypted bytes.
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
        // Throws if the parser has already moved past the document start.
        parser.require(XmlPullParser.START_DOCUMENT, null, null);
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            // The root must be exactly packagequeryresp. An imsipackageresp document, the format
            // PPackageParser accepts, is skipped here and yields null.
            if (parser.getName().equals("packagequeryresp")) {
                pPackage=new PPackage();
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("msgheader")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("rettype")) {
                                pPackage.setRettype(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retcode")) {
                                // A retcode of "0" sets 0. Empty or non-numeric text throws a
                                // NumberFormatException, which the caller's catch turns into a
                                // null result.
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
                                // A fresh list is made for each packagelist element. With two such
                                // elements, the second setVPackages call replaces the first list.
                                List<PPackage.VPackage> vPackages = new ArrayList<>();
                                while (parser.nextTag() == XmlPullParser.START_TAG) {
                                    if (parser.getName().equals("package")) {
                                        PPackage.VPackage vPackage = new PPackage.VPackage();
                                        // Loops until the package's end tag. A repeated child,
                                        // such as two leftflow elements, overwrites the earlier
                                        // value, so the last one wins.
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
                                            } else if (parser.getName().equals("contain")) {
                                                vPackage.setContain(parser.nextText());
                                            } else {
                                                XmlUtil.skipSubTree(parser);
                                            }
                                        }
                                        // The entry is added even when it had no known children,
                                        // with all its fields left null.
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
