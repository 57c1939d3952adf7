/*
 * Turns an encrypted HTTP response into a GprsFlow. parse(HttpResponse) reads the entity bytes,
 * passes them through OANetCrypt.crypt with the context set in the constructor, and decodes the
 * result as UTF-8 XML. It then hands a pull parser to parse(XmlPullParser), which walks a
 * gprsflowqueryresp document, copies the msgheader fields and builds one GprsFlow.GprsPackage for
 * each gprspackage element. Any failure in this chain is caught in the first method, so callers
 * get either a parsed object or null.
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

public class GprsFlowPhoneParser extends AbstractParser<GprsFlow> {

    /**
     * The context stored here is read as mContext by the decryption call in parse(HttpResponse),
     * so it must be set before that method runs.
     */
    public GprsFlowPhoneParser(ParserListener listener, Context mContext) {
        setParserListener(listener);
        setContext(mContext);
    }

    @Override
    public GprsFlow parse(HttpResponse response) throws ParserException {
        GprsFlow gprsFlow = null;
        try {
            long len = response.getEntity().getContentLength();
            byte[] input = InputByteArray(response.getEntity().getContent(), len);
            Logger.d("len = "+input.length);
            byte[] body = OANetCrypt.crypt(input, 2, mContext);
            String bodyXml = new String(body, "UTF-8");
            Logger.d(bodyXml);
            XmlPullParser pullParser = XmlUtil.createXmlPullParser(bodyXml);
            gprsFlow=this.parse(pullParser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gprsFlow;
    }

    public GprsFlow parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        GprsFlow gprsFlow = null;
        // Throws unless the parser is still at the document start, so a parser that has already
        // been advanced cannot be passed in.
        parser.require(XmlPullParser.START_DOCUMENT, null, null);
        // Only the first top-level element is examined, and nextTag() throws if the first
        // non-whitespace event is text or the end of the document.
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getName().equals("gprsflowqueryresp")) {
                gprsFlow=new GprsFlow();
                // Each nested loop runs while child elements keep opening and stops at the
                // enclosing end tag. For the next nextTag() call to work, nextText() and
                // skipSubTree must leave the parser on an end tag.
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("msgheader")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("rettype")) {
                                // Text such as "0" becomes 0. Blank or non-numeric text throws a
                                // NumberFormatException, which leaves this method.
                                gprsFlow.setRettype(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retcode")) {
                                gprsFlow.setRetcode(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retmsg")) {
                                gprsFlow.setRetmsg(parser.nextText());
                            } else {
                                XmlUtil.skipSubTree(parser);
                            }
                        }
                    } else if (parser.getName().equals("msgbody")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("gprspackagelist")) {
                                // A new list is made for each gprspackagelist. If the body holds
                                // two lists, the second setGprsPackages call replaces the first,
                                // and only its packages are kept.
                                List<GprsFlow.GprsPackage> gprsPackages=new ArrayList<GprsFlow.GprsPackage>();
                                while (parser.nextTag() == XmlPullParser.START_TAG) {
                                    if (parser.getName().equals("gprspackage")) {
                                        GprsFlow.GprsPackage gprsPackage=new GprsFlow.GprsPackage();
                                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                                            if (parser.getName().equals("currname")) {
                                                gprsPackage.setCurrname(parser.nextText());
                                            } else if (parser.getName().equals("nextname")) {
                                                gprsPackage.setNextname(parser.nextText());
                                            } else if (parser.getName().equals("totalflow")) {
                                                gprsPackage.setTotalflow(parser.nextText());
                                            } else if (parser.getName().equals("leftflow")) {
                                                gprsPackage.setLeftflow(parser.nextText());
                                            } else {
                                                XmlUtil.skipSubTree(parser);
                                            }
                                        }
                                        // The package is added even if it had no recognised
                                        // children, in which case all its fields stay unset.
                                        gprsPackages.add(gprsPackage);
                                    } else {
                                        XmlUtil.skipSubTree(parser);
                                    }
                                }
                                gprsFlow.setGprsPackages(gprsPackages);
                            } else {
                                XmlUtil.skipSubTree(parser);
                            }
                        }
                    } else {
                        XmlUtil.skipSubTree(parser);
                    }
                }
            } else {
                // Any other root element is skipped and null is returned, the same result the
                // caller gets on an error.
                XmlUtil.skipSubTree(parser);
            }
        }
        return gprsFlow;
    }
}
