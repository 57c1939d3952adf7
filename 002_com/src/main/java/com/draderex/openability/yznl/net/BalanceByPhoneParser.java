/*
 * Decodes the encrypted reply to a balance query into a Balance. parse(HttpResponse) reads,
 * decrypts, logs and wraps the body in an XmlPullParser, then delegates to parse(XmlPullParser).
 * The pull loop expects a balancequeryresp root. It fills the return fields from msgheader and
 * builds a Balance.DataBean from the databean inside msgbody. An exception at any stage yields
 * null.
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

public class BalanceByPhoneParser extends AbstractParser<Balance>
{
	public BalanceByPhoneParser(ParserListener listener, Context context)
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
			// Reached for all errors, including a non-numeric rettype or retcode; the caller then
			// gets null.
			e.printStackTrace();
		}
		return null;
	}



	public Balance parse(XmlPullParser parser) throws XmlPullParserException, IOException 
	{

		// require throws XmlPullParserException unless the parser is still at START_DOCUMENT, so
		// only a freshly created parser works here.
		parser.require(XmlPullParser.START_DOCUMENT, null, null);
		if (parser.nextTag() == XmlPullParser.START_TAG)
		{
			if (parser.getName().equals("balancequeryresp"))
			{
				Balance b = new Balance();

				// Children of the root are handled in any order. Any child other than msgheader or
				// msgbody is skipped whole, so new server elements do not break parsing.
				while (parser.nextTag() == XmlPullParser.START_TAG) 
				{
					if(parser.getName().equals("msgheader"))
					{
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
								// A new DataBean is filled for each databean element and attached
								// only after that element's end tag; if two databean elements
								// arrive, the later one replaces the earlier.
								Balance.DataBean  bean = new Balance.DataBean();
								while (parser.nextTag() == XmlPullParser.START_TAG) 
								{
									// Tag names are compared exactly as written here, such as
									// totalbalnce and monthbalnce. An element whose name differs
									// in any way falls through to skipSubTree and its value is
									// dropped.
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
										// None of these values is converted to a number, so
										// amounts and dates are stored in whatever text form the
										// server sends.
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
				// A root other than balancequeryresp is skipped and null is returned.
				XmlUtil.skipSubTree(parser);
			}
		}
		return null;
	}
}
