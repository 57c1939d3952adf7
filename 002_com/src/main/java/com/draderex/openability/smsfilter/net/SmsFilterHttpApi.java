/*
 * Sends one HTTP request described by a Req, adds two common headers, and hands the response to
 * the given Parser through BaseHttpApi. Instance builds a new object on each call around the given
 * Context, and reqRsp uses that Context only to read the network type from NomalUtil. The network
 * type also picks an optional proxy host. reqRsp returns null without sending anything when the
 * network type is 0, the URL is null, or the request type is neither 1 nor 2.
 */
package com.draderex.openability.smsfilter.net;

import android.content.Context;
import android.util.Base64;

import com.draderex.openability.net.datatype.Req;
import com.draderex.openability.net.datatype.Rsp;
import com.draderex.openability.net.exception.BaseException;
import com.draderex.openability.net.exception.ParserException;
import com.draderex.openability.net.http.AbstractHttpApi;
import com.draderex.openability.net.http.BaseHttpApi;
import com.draderex.openability.net.parser.Parser;
import com.draderex.openability.net.util.HttpUtil;
import com.draderex.openability.util.NomalUtil;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicHeader;

public class SmsFilterHttpApi {

	private Context mContext;

	public static SmsFilterHttpApi Instance(Context context) {
		return new SmsFilterHttpApi(context);
	}

	private SmsFilterHttpApi(Context context) {
		mContext = context;
	}

	@SuppressWarnings("deprecation")
	public Rsp reqRsp(Req req, Parser<?> parser) throws ParserException,
			BaseException, IOException {
		Rsp rsp = null;
		int netType = NomalUtil.getNetType(mContext);
		if (netType == 0 || (req.getUrl() == null)) {
			return rsp;
		}
		HttpRequestBase httpRequestBase = null;
		// Request type 1 builds a GET from the URL alone, and type 2 builds a POST that carries
		// req.getBody().
		if (req.getReqType() == 1) {
			httpRequestBase = HttpUtil.createHttpGet(req.getUrl());
		} else if (req.getReqType() == 2) {
			httpRequestBase = HttpUtil
					.createHttpPost(req.getUrl(), req.getBody());
		} else {
			return rsp;
		}
		// setHeaders replaces whatever headers the request already has, so the common headers must
		// be added after it or they would be lost.
		httpRequestBase.setHeaders(req.getHeaders());
		HttpUtil.addHeaders(httpRequestBase, pubHeaders());
		// For any network type outside 21 to 24 this is null, and it is passed on to
		// createHttpClient unchanged.
		HttpHost proxy = getProxyHttpHost(netType);
		BaseHttpApi baseHttpApi = new BaseHttpApi(AbstractHttpApi.createHttpClient(proxy));
		// Parser, HTTP and I/O exceptions are not caught here and reach the caller.
		rsp = baseHttpApi.doHttpRequest(httpRequestBase, parser);
		return rsp;
	}

	/**
	 * The plug header value is PLUGTYPE and PLUGCH, each followed by a semicolon, then Base64
	 * encoded; for values A and B that is "A;B;". NO_WRAP keeps a line break out of the header
	 * value.
	 */
	private List<Header> pubHeaders() {
		LinkedList<Header> headers = new LinkedList<Header>();
		Header mHeader2 = new BasicHeader("Content-type", "text/html;charset=UTF-8");
		headers.add(mHeader2);
		Header mHeader = new BasicHeader("KFNL-Plug", Base64.encodeToString(
				(SmsFilterSetting.PLUGTYPE + ";" + SmsFilterSetting.PLUGCH + ";")
						.getBytes(), Base64.NO_WRAP));
		headers.add(mHeader);
		return headers;
	}

	/**
	 * Network types 21, 22 and 23 share one proxy host, and 24 gets another; both use port 80 over
	 * http.
	 */
	private HttpHost getProxyHttpHost(int netType){
		HttpHost httpHost = null;
		switch (netType) {
		case 21:
		case 22:
		case 23:
			httpHost = new HttpHost("10.0.0.172", 80, "http");
			break;
		case 24:
			httpHost = new HttpHost("10.0.0.200", 80, "http");
			break;
		default:
			break;
		}	
		return httpHost;	
	}	

}
