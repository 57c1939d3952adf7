package com.draderex.openability.yznl.net;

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

public class YZNLHttpApi {
	
	public static YZNLHttpApi Instance(Context context) {
		return new YZNLHttpApi(context);
	}
	
	private Context mContext;
	
	private YZNLHttpApi(Context context) {
		this.mContext = context;
	}
	
	public Rsp reqRsp(Req req, Parser<?> parser) throws ParserException, BaseException, IOException {
		Rsp rsp = null;
		
		// 判断网络
		int net = NomalUtil.getNetType(mContext);
		if (net == 0) {
			return rsp;
		}
		
		if (req.getUrl() == null) {
			return rsp;
		}
		
		HttpRequestBase httpRequestBase = null;
		if(req.getReqType() == 1) {
			// 创建get请求
			httpRequestBase = HttpUtil.createHttpGet(req.getUrl());
	    } else if(req.getReqType() == 2) {
	    	// 创建post请求
	    	httpRequestBase = HttpUtil.createHttpPost(req.getUrl(), req.getBody());
	    } else {
	    	return rsp;
	    }
		
		httpRequestBase.setHeaders(req.getHeaders());
	    // 给http的header附加一些公共属性
	    HttpUtil.addHeaders(httpRequestBase, pubHeaders());
	    
	    // 获取代理
	    HttpHost proxy = getProxyHttpHost(net);
	    
	    // 执行请求
	    BaseHttpApi baseHttpApi = new BaseHttpApi(AbstractHttpApi.createHttpClient(proxy));	// 创建httpClient
	    rsp = baseHttpApi.doHttpRequest(httpRequestBase, parser);
  
	    return rsp;
	}
	
	// 给http的header附加一些公共属性
	private List<Header> pubHeaders() {
		List<Header> httpHeaders = new LinkedList<Header>();
		
		Header h1 = new BasicHeader("Content-type", "text/html;charset=UTF-8");
		httpHeaders.add(h1);
		
		StringBuffer stringBuffer = new StringBuffer();
	    stringBuffer.append(YZNLSetting.PLUGTYPE).append(";").append(YZNLSetting.PLUGCH).append(";");
		Header h2 = new BasicHeader("KFNL-Plug", Base64.encodeToString(stringBuffer.toString().getBytes(), Base64.NO_WRAP));
		httpHeaders.add(h2);
		
		return httpHeaders;
	}
	
	// 代理设置
	private HttpHost getProxyHttpHost(int net) {
		HttpHost proxy = null;
		switch (net) {
		case 21:
			proxy = new HttpHost("10.0.0.172", 80, "http");
			break;
		case 22:
			proxy = new HttpHost("10.0.0.172", 80, "http");
			break;
		case 23:
			proxy = new HttpHost("10.0.0.172", 80, "http");
			break;
		case 24:
			proxy = new HttpHost("10.0.0.200", 80, "http");
			break;
		default:
			break;
		}
		return proxy;
	}
	
}
