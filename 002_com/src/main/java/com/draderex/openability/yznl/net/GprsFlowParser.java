/*
 * Decodes the encrypted gprsflowqueryresp reply into a GprsFlow holding a list of data packages.
 * parse(HttpResponse) reads the body, logs its length, decrypts it with OANetCrypt and mContext,
 * logs the text and delegates to parse(XmlPullParser). The pull parser goes three levels under
 * msgbody: gprspackagelist, then gprspackage, then its fields. Any exception results in null.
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
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GprsFlowParser extends AbstractParser<GprsFlow>
{
	public GprsFlowParser(ParserListener listener, Context context)
	{
		super();
		setParserListener(listener);
		setContext(context);
	}



	@Override
	public GprsFlow parse(HttpResponse response) throws ParserException
	{
		try
		{
			long contentLength = 0;
			contentLength = response.getEntity().getContentLength();

			byte[] bs = InputByteArray(response.getEntity().getContent(),
					contentLength);

			// Logs the length of the still-encrypted byte array before it is decrypted.
			Logger.d("len = " + bs.length);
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
			// A decryption, XML or integer-parsing failure in the header ends here and the method
			// returns null.
			e.printStackTrace();
		}
		return null;
	}



	public GprsFlow parse(XmlPullParser parser) throws XmlPullParserException, IOException 
	{

		// The parser must be at START_DOCUMENT or require throws.
		parser.require(XmlPullParser.START_DOCUMENT, null, null);
		if (parser.nextTag() == XmlPullParser.START_TAG)
		{
			if (parser.getName().equals("gprsflowqueryresp"))
			{
				GprsFlow f = new GprsFlow();

				while (parser.nextTag() == XmlPullParser.START_TAG) 
				{
					if(parser.getName().equals("msgheader"))
					{
						while (parser.nextTag() == XmlPullParser.START_TAG) 
						{
							if(parser.getName().equals("rettype"))
							{
								f.setRettype(Integer.parseInt(parser.nextText()));
							}
							else if(parser.getName().equals("retcode"))
							{
								f.setRetcode(Integer.parseInt(parser.nextText()));
							}
							else if(parser.getName().equals("retmsg"))
							{
								f.setRetmsg(parser.nextText());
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
							if(parser.getName().equals("gprspackagelist"))
							{
								// A new list is built for each gprspackagelist element and set
								// after its end tag, so a later list element replaces an earlier
								// one. An empty gprspackagelist sets an empty list, while a
								// msgbody without one never calls setGprsPackages.
								List<GprsFlow.GprsPackage> listG = new ArrayList<GprsFlow.GprsPackage>();
								while (parser.nextTag() == XmlPullParser.START_TAG) 
								{
									if(parser.getName().equals("gprspackage"))
									{
										// One GprsPackage is made per gprspackage and appended in
										// document order. For example, two gprspackage children
										// give a list of size 2 with the first element at index 0.
										GprsFlow.GprsPackage bean = new GprsFlow.GprsPackage();
										while (parser.nextTag() == XmlPullParser.START_TAG) 
										{
											if(parser.getName().equals("currname"))
											{
												bean.setCurrname(parser.nextText());
											}
											else if(parser.getName().equals("nextname"))
											{
												bean.setNextname(parser.nextText());
											}
											else if(parser.getName().equals("totalflow"))
											{
												// Flow amounts are kept as text; nothing in this
												// method checks or converts them.
												bean.setTotalflow(parser.nextText());
											}
											else if(parser.getName().equals("leftflow"))
											{
												bean.setLeftflow(parser.nextText());
											}
											else
											{
												XmlUtil.skipSubTree(parser);
											}
										}
										listG.add(bean);
									}
									else 
									{
										// Children of gprspackagelist other than gprspackage are
										// skipped and add nothing to the list.
										XmlUtil.skipSubTree(parser);
									}
								}
								f.setGprsPackages(listG);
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
				return f;
			}
			else
			{
				// A root other than gprsflowqueryresp is skipped and the result is null.
				XmlUtil.skipSubTree(parser);
			}
		}
		return null;
	}
}
