/*
 * Converts an encrypted productlistresp response into a ProductList. parse(HttpResponse) reads the
 * entity, logs its size, decrypts it with OANetCrypt.crypt and the stored context, and decodes the
 * result as UTF-8 XML for parse(XmlPullParser). That method copies the msgheader fields and builds
 * a ProductList.Product for each product element, with id, name and an integer type. Any exception
 * along the way leaves the returned value null.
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

public class ProductListParser extends AbstractParser<ProductList> {

    /**
     * The decryption in parse(HttpResponse) reads this context, so it must be set here.
     */
    public ProductListParser(ParserListener listener, Context mContext) {
        setParserListener(listener);
        setContext(mContext);
    }

    @Override
    public ProductList parse(HttpResponse response) throws ParserException {
        ProductList productList=null;
        try {
            long len = response.getEntity().getContentLength();
            byte[] bodyRaw = InputByteArray(response.getEntity().getContent(),len);
            // This is the length of the encrypted body, not of the decrypted XML.
            Logger.d("body len = " + bodyRaw.length);

            byte[] body = OANetCrypt.crypt(bodyRaw, 2, mContext);
            String bodyXml = new String(body, "UTF-8");
            Logger.d(bodyXml);
            XmlPullParser pullParser = XmlUtil.createXmlPullParser(bodyXml);
            productList=this.parse(pullParser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productList;
    }

    public ProductList parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        ProductList productList=null;
        // Requires a fresh parser positioned at START_DOCUMENT.
        parser.require(XmlPullParser.START_DOCUMENT, null, null);
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            // Only the first top-level element is checked. A different root name is skipped and
            // null is returned.
            if (parser.getName().equals("productlistresp")) {
                productList=new ProductList();
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("msgheader")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("rettype")) {
                                // Numeric header text is required. "1" sets 1, while blank text
                                // throws.
                                productList.setRettype(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retcode")) {
                                productList.setRetcode(Integer.parseInt(parser.nextText()));
                            } else if (parser.getName().equals("retmsg")) {
                                productList.setRetmsg(parser.nextText());
                            } else {
                                XmlUtil.skipSubTree(parser);
                            }
                        }
                    } else if (parser.getName().equals("msgbody")) {
                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals("productlist")) {
                                // A new list is made for each productlist element. With two of
                                // them, the second setProducts call replaces the first list.
                                List<ProductList.Product> products=new ArrayList<ProductList.Product>();
                                while (parser.nextTag() == XmlPullParser.START_TAG) {
                                    if (parser.getName().equals("product")) {
                                        ProductList.Product product=new ProductList.Product();
                                        while (parser.nextTag() == XmlPullParser.START_TAG) {
                                            if (parser.getName().equals("productid")) {
                                                product.setProductid(parser.nextText());
                                            } else if (parser.getName().equals("productname")) {
                                                product.setProductname(parser.nextText());
                                            } else if (parser.getName().equals("producttype")) {
                                                // producttype must be an integer. "2" gives 2, while
                                                // empty text throws, and parse(HttpResponse) then
                                                // returns null for the whole response.
                                                product.setProducttype(Integer.parseInt(parser.nextText()));
                                            } else {
                                                XmlUtil.skipSubTree(parser);
                                            }
                                        }
                                        // The product is added even if none of its fields were
                                        // present.
                                        products.add(product);
                                    } else {
                                        XmlUtil.skipSubTree(parser);
                                    }
                                }
                                productList.setProducts(products);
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
        return productList;
    }
}
