/*
 * Parses the encrypted imsibaseinforesp reply into a BaseInfo, reading the same header and
 * userinfo layout as the phone-based base-info reply under a different root tag.
 * parse(HttpResponse) decrypts the body through OANetCrypt using mContext and builds the
 * XmlPullParser. parse(XmlPullParser) then fills the return fields and a UserInfo of string
 * values. Any failure returns null.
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

public class BaseInfoParser extends AbstractParser<BaseInfo>
{
	public BaseInfoParser(ParserListener listener, Context context)
	{
		super();
		setParserListener(listener);
		setContext(context);
	}



	@Override
	public BaseInfo parse(HttpResponse response) throws ParserException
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
			// Reached on I/O, decryption or XML errors and on a non-numeric rettype or retcode;
			// the caller gets null.
			e.printStackTrace();
		}
		return null;
	}



	public BaseInfo parse(XmlPullParser parser) throws XmlPullParserException, IOException 
	{

		parser.require(XmlPullParser.START_DOCUMENT, null, null);
		if (parser.nextTag() == XmlPullParser.START_TAG)
		{
			if (parser.getName().equals("imsibaseinforesp"))
			{
				BaseInfo b = new BaseInfo();

				// Each pass handles one root child. Unknown children go to skipSubTree, which must
				// consume through their end tag for the next nextTag to land on a sibling.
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
							if(parser.getName().equals("userinfo"))
							{
								// If no userinfo element is present, setUserInfo is never called.
								// If one is present, its region, brand and status are kept as
								// text.
								BaseInfo.UserInfo bean = new BaseInfo.UserInfo();
								while (parser.nextTag() == XmlPullParser.START_TAG) 
								{
									if(parser.getName().equals("region"))
									{
										bean.setRegion(parser.nextText());
									}
									else if(parser.getName().equals("brand"))
									{
										bean.setBrand(parser.nextText());
									}
									else if(parser.getName().equals("status"))
									{
										bean.setStatus(parser.nextText());
									}
									else
									{
										XmlUtil.skipSubTree(parser);
									}
								}
								b.setUserInfo(bean);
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
				// A root other than imsibaseinforesp is skipped and gives null.
				XmlUtil.skipSubTree(parser);
			}
		}
		return null;
	}
}
