/*
 * Turns the encrypted body of a click-upload HTTP response into a ClickResult. parse(HttpResponse)
 * reads the entity bytes, decrypts them through OANetCrypt using the context stored on the base
 * parser, logs the text and hands an XmlPullParser over it to parse(XmlPullParser). That second
 * overload walks a clickuploadresp root, taking rettype, retcode and retmsg from msgheader and
 * status from msgbody. Any exception in either step ends in a null result.
 */
package com.draderex.openability.yznl;

import android.content.Context;

import com.draderex.openability.crypt.OANetCrypt;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.parser.AbstractParser;
import com.draderex.openability.net.parser.ClickResult;
import com.draderex.openability.net.parser.ParserListener;
import com.draderex.openability.util.XmlUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClickParser extends AbstractParser<ClickResult>
{
	/**
	 * The context set here is read later as mContext during decryption, so it has to be set before
	 * parse is called.
	 */
	public ClickParser(ParserListener listener, Context context)
	{
		super();
		setParserListener(listener);
		setContext(context);
	}



	@Override
	public ClickResult parse(HttpResponse response) throws ParserException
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
			// Every failure lands here and becomes a null return instead of a ParserException: I/O
			// errors, decryption errors, malformed XML, and a NumberFormatException from a
			// non-numeric rettype, retcode or status.
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * The parser must not have been advanced yet. nextTag skips whitespace, so each while loop
	 * visits one element's child start tags and stops at that element's end tag. nextText leaves
	 * the parser on the closing tag, so the next nextTag call reaches the following sibling.
	 */
	public ClickResult parse(XmlPullParser parser) throws XmlPullParserException, IOException 
	{

		parser.require(XmlPullParser.START_DOCUMENT, null, null);
		if (parser.nextTag() == XmlPullParser.START_TAG)
		{
			if (parser.getName().equals("clickuploadresp"))
			{
				ClickResult result = new ClickResult();

				while (parser.nextTag() == XmlPullParser.START_TAG) 
				{
					if(parser.getName().equals("msgheader"))
					{
						while (parser.nextTag() == XmlPullParser.START_TAG) 
						{
							if(parser.getName().equals("rettype"))
							{
								result.setRettype(Integer.parseInt(parser.nextText()));
							}
							else if(parser.getName().equals("retcode"))
							{
								result.setRetcode(Integer.parseInt(parser.nextText()));
							}
							else if(parser.getName().equals("retmsg"))
							{
								result.setRetmsg(parser.nextText());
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
							if(parser.getName().equals("status"))
							{
								result.setStatus(Integer.parseInt(parser.nextText()));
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

				return result;
			}
			else
			{
				// Any root other than clickuploadresp is skipped and gives null, which looks the
				// same to callers as a failed parse.
				XmlUtil.skipSubTree(parser);
			}
		}
		return null;
	}
}
