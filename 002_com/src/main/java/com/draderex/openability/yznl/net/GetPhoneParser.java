/*
 * Turns the encrypted getphoneresp reply into a GetPhone. parse(HttpResponse) reads and decrypts
 * the entity with OANetCrypt and mContext, logs the result and passes an XmlPullParser to
 * parse(XmlPullParser). That method takes rettype, retcode and retmsg from msgheader, and status,
 * phone, url, ewlanport and ewlancontent straight from msgbody, with no nested bean. Errors give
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

public class GetPhoneParser extends AbstractParser<GetPhone>
{
	public GetPhoneParser(ParserListener listener, Context context)
	{
		super();
		setParserListener(listener);
		setContext(context);
	}



	@Override
	public GetPhone parse(HttpResponse response) throws ParserException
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
			// Every exception is caught here, including a NumberFormatException from rettype,
			// retcode or status, and null is returned.
			e.printStackTrace();
		}
		return null;
	}



	public GetPhone parse(XmlPullParser parser) throws XmlPullParserException, IOException 
	{

		// require passes only on a parser still at START_DOCUMENT.
		parser.require(XmlPullParser.START_DOCUMENT, null, null);
		if (parser.nextTag() == XmlPullParser.START_TAG)
		{
			if (parser.getName().equals("getphoneresp"))
			{
				GetPhone phoneResult = new GetPhone();

				while (parser.nextTag() == XmlPullParser.START_TAG) 
				{
					if(parser.getName().equals("msgheader"))
					{
						while (parser.nextTag() == XmlPullParser.START_TAG) 
						{
							if(parser.getName().equals("rettype"))
							{
								phoneResult.setRettype(Integer.parseInt(parser.nextText()));
							}
							else if(parser.getName().equals("retcode"))
							{
								phoneResult.setRetcode(Integer.parseInt(parser.nextText()));
							}
							else if(parser.getName().equals("retmsg"))
							{
								phoneResult.setRetmsg(parser.nextText());
							}
							else 
							{
								XmlUtil.skipSubTree(parser);
							}
						}
					}
					else if(parser.getName().equals("msgbody"))
					{
						// msgbody children are flat here. Each recognised tag is read with
						// nextText, and a repeated tag overwrites the earlier value.
						while (parser.nextTag() == XmlPullParser.START_TAG) 
						{
							if(parser.getName().equals("status"))
							{
								// status is the only msgbody value converted to an integer; a
								// value such as "ok" throws and the whole parse returns null.
								phoneResult.setStatus(Integer.parseInt(parser.nextText()));
							}
							else if(parser.getName().equals("phone"))
							{
								phoneResult.setPhone(parser.nextText());
							}
							else if(parser.getName().equals("url"))
							{
								phoneResult.setUrl(parser.nextText());
							}
							else if(parser.getName().equals("ewlanport"))
							{
								// The ewlanport and ewlancontent elements are stored through
								// setPort and setContent, so their names differ from the element
								// names.
								phoneResult.setPort(parser.nextText());
							}
							else if(parser.getName().equals("ewlancontent"))
							{
								phoneResult.setContent(parser.nextText());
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

				return phoneResult;
			}
			else
			{
				// A root other than getphoneresp is skipped and null returned.
				XmlUtil.skipSubTree(parser);
			}
		}
		return null;
	}
}
