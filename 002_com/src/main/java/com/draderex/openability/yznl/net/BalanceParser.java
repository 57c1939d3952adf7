/*
 * Decodes the encrypted imsibalanceresp reply into a Balance. The element layout it reads is the
 * same as the balance-by-phone reply; only the root tag differs. parse(HttpResponse) decrypts the
 * body through OANetCrypt with mContext and passes an XmlPullParser to parse(XmlPullParser). That
 * method collects header return fields and one Balance.DataBean of string values. Errors at any
 * step end as null.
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
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BalanceParser extends AbstractParser<Balance>
{
	public BalanceParser(ParserListener listener, Context context)
	{
		super();
		setParserListener(listener);
		setContext(context);
	}



	@Override
	public Balance parse(HttpResponse response) throws ParserException
	{
		try
		{
			long contentLength = 0;
			contentLength = response.getEntity().getContentLength();
			
			byte[] bs = InputByteArray(response.getEntity().getContent(),
					contentLength);
			String jsonStr = "";
			// mode 2: decrypt the response body
			jsonStr = new String(OANetCrypt.crypt(bs, 2,
					mContext), HTTP.UTF_8);
			Logger.d(jsonStr);

			XmlPullParser parser = XmlUtil.createXmlPullParser(jsonStr);
			return parse(parser);
		}
		catch (Exception e)
		{
			// Any exception, whether from reading, decryption or XML, or a NumberFormatException
			// from the header integers, is printed and the method returns null.
			e.printStackTrace();
		}
		return null;
	}



	public Balance parse(XmlPullParser parser) throws XmlPullParserException, IOException 
	{

		// Fails unless the parser is still at START_DOCUMENT; nextTag then skips leading
		// whitespace to reach the root start tag.
		parser.require(XmlPullParser.START_DOCUMENT, null, null);
		if (parser.nextTag() == XmlPullParser.START_TAG)
		{
			if (parser.getName().equals("imsibalanceresp"))
			{
				Balance b = new Balance();

				while (parser.nextTag() == XmlPullParser.START_TAG) 
				{
					if(parser.getName().equals("msgheader"))
					{
						// In this loop, nextText consumes each header value up to its end tag. The
						// loop exits when nextTag returns msgheader's END_TAG.
						while (parser.nextTag() == XmlPullParser.START_TAG) 
						{
							if(parser.getName().equals("rettype"))
							{
								b.setRettype(Integer.parseInt(parser.nextText()));
							}
							else if(parser.getName().equals("retcode"))
							{
								b.setRetcode(Integer.parseInt(parser.nextText()));
							}
							else if(parser.getName().equals("retmsg"))
							{
								b.setRetmsg(parser.nextText());
							}
							else 
							{
								XmlUtil.skipSubTree(parser);
							}
						}
					}
					else if(parser.getName().equals("msgbody"))
					{
						while (parser.nextTag() == XmlPullParser.START_TAG) 
						{
							if(parser.getName().equals("databean"))
							{
								// A fresh bean is made for each databean element. The last
								// databean in msgbody wins, and if no databean is present,
								// setDataBean is never called.
								Balance.DataBean  bean = new Balance.DataBean();
								while (parser.nextTag() == XmlPullParser.START_TAG) 
								{
									if(parser.getName().equals("totalbalnce"))
									{
										bean.setTotalbalnce(parser.nextText());
									}
									else if(parser.getName().equals("monthbalnce"))
									{
										bean.setMonthbalnce(parser.nextText());
									}
									else if(parser.getName().equals("monthrealtime"))
									{
										bean.setMonthrealtime(parser.nextText());
									}
									else if(parser.getName().equals("availbalance"))
									{
										bean.setAvailbalance(parser.nextText());
									}
									else if(parser.getName().equals("balance"))
									{
										// The balance value is kept as text; rettype and retcode
										// are the only values parsed as integers in this method.
										bean.setBalance(parser.nextText());
									}
									else if(parser.getName().equals("giftamount"))
									{
										bean.setGiftamount(parser.nextText());
									}
									else if(parser.getName().equals("cleardate"))
									{
										bean.setCleardate(parser.nextText());
									}
									else
									{
										XmlUtil.skipSubTree(parser);
									}
								}
								b.setDataBean(bean);
							}
							else 
							{
								XmlUtil.skipSubTree(parser);
							}
						}
					}
					else
					{
						XmlUtil.skipSubTree(parser);
					}
				}

				return b;
			}
			else
			{
				// Any other root element is skipped whole and the result is null.
				XmlUtil.skipSubTree(parser);
			}
		}
		return null;
	}
}
