package com.draderex.openability.yznl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.draderex.openability.crypt.OANetCrypt;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.datatype.Req;
import com.draderex.openability.net.datatype.Rsp;
import com.draderex.openability.net.datatype.RspBodyParser;
import com.draderex.openability.net.parser.ClickResult;
import com.draderex.openability.util.CallUtil;
import com.draderex.openability.util.NomalUtil;
import com.draderex.openability.util.SharePreManager;
import com.draderex.openability.yznl.net.Balance;
import com.draderex.openability.yznl.net.BalanceByPhoneParser;
import com.draderex.openability.yznl.net.BalanceParser;
import com.draderex.openability.yznl.net.BaseInfo;
import com.draderex.openability.yznl.net.BaseInfoByPhoneParser;
import com.draderex.openability.yznl.net.BaseInfoParser;
import com.draderex.openability.yznl.net.GetPhone;
import com.draderex.openability.yznl.net.GetPhoneParser;
import com.draderex.openability.yznl.net.GprsFlow;
import com.draderex.openability.yznl.net.GprsFlowParser;
import com.draderex.openability.yznl.net.PPackage;
import com.draderex.openability.yznl.net.PPackageByPhoneParser;
import com.draderex.openability.yznl.net.PPackageParser;
import com.draderex.openability.yznl.net.Phone;
import com.draderex.openability.yznl.net.PhoneParser;
import com.draderex.openability.yznl.net.ProductList;
import com.draderex.openability.yznl.net.ProductListParser;
import com.draderex.openability.yznl.net.ProductOrder;
import com.draderex.openability.yznl.net.ProductOrderParser;
import com.draderex.openability.yznl.net.ProductQuery;
import com.draderex.openability.yznl.net.ProductQueryParser;
import com.draderex.openability.yznl.net.SmsPort;
import com.draderex.openability.yznl.net.SmsPortParser;
import com.draderex.openability.yznl.net.WhitePhone;
import com.draderex.openability.yznl.net.WhitePhoneParser;
import com.draderex.openability.yznl.net.WhiteUrl;
import com.draderex.openability.yznl.net.WhiteUrlParser;
import com.draderex.openability.yznl.net.YZNLHttpApi;
import com.draderex.openability.yznl.net.YZNLSetting;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Synchronous client for the YZNL plugin server. Each query builds an XML request that starts with
 * the shared msgheader, encrypts it with OANetCrypt and posts it to YZNLSetting.PLUGURL. The reply
 * is read by the parser that matches the request type, and failures come back as null rather than
 * as exceptions.
 */
public class YZNLCtrlSync {
	
	private Context mContext = null;

	public YZNLCtrlSync(Context context){
		mContext = context;
	}

	/**
	 * Every request root carries this header first. The fields go in the order imei, imsi, osver,
	 * model, followed by the fixed plugin type, version and channel. Callers null-check the four
	 * device values before reaching here, except clickuploadXml, which passes empty strings and
	 * reads the IMEI directly.
	 */
	private void setMsgHeader(XmlSerializer s, String imsi, String imei, String osver, String model) throws Exception {
		s.startTag(null, "msgheader");
		s.attribute(null, "version", "1.0.0");
		s.startTag(null, "imei");
		s.text(imei);
		s.endTag(null, "imei");
		s.startTag(null, "imsi");
		s.text(imsi);
		s.endTag(null, "imsi");
		s.startTag(null, "osver");
		s.text(osver);
		s.endTag(null, "osver");
		s.startTag(null, "model");
		s.text(model);
		s.endTag(null, "model");
		s.startTag(null, "plugtype");
		s.text("YZNL");
		s.endTag(null, "plugtype");
		s.startTag(null, "plugver");
		s.text("1.0.0");
		s.endTag(null, "plugver");
		s.startTag(null, "plugch");
		s.text("DHT");
		s.endTag(null, "plugch");
		s.endTag(null, "msgheader");
	}
	
	/**
	 * Same flow as the public getPhone, but it reads the device values itself. It neither counts
	 * the call nor uploads click statistics.
	 */
	private String getPhone() {
		String phone = null;

		String imsi = NomalUtil.getIMSI(mContext);
		String imei = NomalUtil.getIMEI(mContext);
		String osver = NomalUtil.getDealRELEASE();
		String model = NomalUtil.getModelName();
		
		if (imsi == null || imei == null || osver == null || model == null) {
			return phone;
		}
		
		if (!NomalUtil.isWifiCon(mContext) && !NomalUtil.isMobileCon(mContext)) {
			return phone;
		}
		
		String wurl = null;
		GetPhone rsp = getGetPhoneSync(imsi, imei, osver, model);
		if (rsp != null && rsp.getRetcode() == 0) {
			if (rsp.getStatus() == 0) {
				phone = rsp.getPhone();
			} else {
				wurl = rsp.getUrl();
				String port = rsp.getPort();
				String content = rsp.getContent();
			}
		}
		
		// 如果接口获取不到号码，并且当前是移动网络，就请求短信白名单连接上传号码
		if (phone == null) {
			// The white URL is tried only on a mobile connection and only when the server supplied
			// one.
			if (NomalUtil.isMobileCon(mContext) && wurl != null) {
				phone = WhiteUrlAuthSync(wurl, imsi, imei, osver, model);
			}
			
			if (phone == null && phone == null) {
			}
		}
		
		return phone;
	}
	/**
	 * 取号流程：
	 * 连接上wifi或者是移动网络时先请求接口取号，
	 * 取不到且当前是移动网络时，再通过白名单链接获取号码
	 * */
	public String getPhone(String imsi, String imei, String osver, String model) {
		// The call is counted and the click upload may be sent before any check below. Calls that
		// return early for missing device values or no network are still counted, and they may
		// still wait on the upload request.
		CallUtil.increaseCall(mContext, SharePreManager.GP_KEY);
		updateYznlClick();
		String phone = null;

		if (imsi == null || imei == null || osver == null || model == null) {
			return phone;
		}
		
		if (!NomalUtil.isWifiCon(mContext) && !NomalUtil.isMobileCon(mContext)) {
			return phone;
		}
		String wurl = null;
		// Only retcode 0 with status 0 carries the number. Another status instead supplies the
		// white URL tried below. A null reply or a nonzero retcode leaves both phone and wurl
		// null, so no fallback is attempted.
		GetPhone rsp = getGetPhoneSync(imsi, imei, osver, model);
		if (rsp != null && rsp.getRetcode() == 0) {
			if (rsp.getStatus() == 0) {
				phone = rsp.getPhone();
			} else {
				wurl = rsp.getUrl();
				String port = rsp.getPort();
				String content = rsp.getContent();
			} 
		}
		
		// 如果接口获取不到号码，并且当前是移动网络，就请求短信白名单连接上传号码
		if (phone == null) {
			// The white URL is tried only on a mobile connection, even though the first request
			// may have gone over wifi.
			if (NomalUtil.isMobileCon(mContext) && wurl != null) {
				phone = WhiteUrlAuthSync(wurl, imsi, imei, osver, model);
			}
			
			if (phone == null && phone == null) {
			}
		}
		
		return phone;
	}

	/**
	 * Returns null for any missing device value or any failure. If GetPhoneXML returns null,
	 * getBytes throws and the catch turns that into null as well. The same holds for every request
	 * method here.
	 */
	private GetPhone getGetPhoneSync(String imsi, String imei, String osver,
			String model) {
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(GetPhoneXML(imsi, imei, osver, model).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			return (GetPhone) YZNLHttpApi.Instance(mContext).reqRsp(req, new GetPhoneParser(null, mContext));
		} catch (Exception e) { }
		return null;
	}

	private String GetPhoneXML(String imsi, String imei, String osver, String model) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			// The declaration says UTF-8, which matches the getBytes("UTF-8") callers use to
			// encode the body before encryption.
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "getphonereq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.endTag(null, "getphonereq");
			
			s.endDocument();
			// The serializer is flushed before writer.toString(); otherwise buffered output could
			// be missing from the body.
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Log.d("OANetCrypt", "渠道DHT类型YZNL");
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}

	/**
	 * Device-keyed number request, parsed with PhoneParser; its root tag is imsiphonereq.
	 */
	private Phone getPhoneSync(String imsi, String imei, String osver, String model) {
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(PhoneXML(imsi, imei, osver, model).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			return (Phone) YZNLHttpApi.Instance(mContext).reqRsp(req, new PhoneParser(null, mContext));
		} catch (Exception e) { }
		return null;
	}

	private String PhoneXML(String imsi, String imei, String osver, String model) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "imsiphonereq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.endTag(null, "imsiphonereq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}

	/**
	 * Reports a number obtained from the white URL back to the server. All five values must be
	 * non-null, and the phone goes in msgbody.
	 */
	private WhitePhone postWhitePhoneSync(String phone, String imsi, String imei, String osver, String model) {
		if (phone == null || imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(WhitePhoneXML(phone, imsi, imei, osver, model).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			return (WhitePhone) YZNLHttpApi.Instance(mContext).reqRsp(req, new WhitePhoneParser(null, mContext));
		} catch (Exception e) { }
		return null;
	}

	private String WhitePhoneXML(String phone, String imsi, String imei, String osver, String model) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "whitephonereq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.startTag(null, "msgbody");
			s.startTag(null, "phone");
			s.text(phone);
			s.endTag(null, "phone");
			s.endTag(null, "msgbody");
			s.endTag(null, "whitephonereq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * Device-keyed request with an empty body, beyond the header.
	 */
	private SmsPort getSmsPortSync(String imsi, String imei, String osver, String model) {
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(SmsPortXML(imsi, imei, osver, model).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			return (SmsPort) YZNLHttpApi.Instance(mContext).reqRsp(req, new SmsPortParser(null, mContext));
		} catch (Exception e) { }
		return null;
	}

	private String SmsPortXML(String imsi, String imei, String osver, String model) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "smsportreq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.endTag(null, "smsportreq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * Device-keyed request with no msgbody.
	 */
	private WhiteUrl getWhiteUrlSync(String imsi, String imei, String osver, String model) {
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(WhiteUrlXML(imsi, imei, osver, model).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			return (WhiteUrl) YZNLHttpApi.Instance(mContext).reqRsp(req, new WhiteUrlParser(null, mContext));
		} catch (Exception e) { }
		return null;
	}

	private String WhiteUrlXML(String imsi, String imei, String osver, String model) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "whiteurlreq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.endTag(null, "whiteurlreq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * The header fields are sent as empty strings, and the request is keyed by the phone in
	 * msgbody. The call is counted even when phone is null. In that case no request is made and
	 * null is returned.
	 */
	private GprsFlow getGprsFlowSync(String phone) {
		String imsi = "";
		String imei = "";
		String osver = "";
		String model = "";
		
		CallUtil.increaseCall(mContext, SharePreManager.GPSFLOW_KEY);
		updateYznlClick();
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		GprsFlow gf = null;
		if (phone != null) {
			try {
				Req req = new Req();
				req.setUrl(YZNLSetting.PLUGURL);
				req.setBody(OANetCrypt.crypt(GprsFlowByPhoneXML(imsi, imei, osver, model,phone).getBytes("UTF-8"), 1, mContext));
				req.setReqType(2);
				gf = (GprsFlow) YZNLHttpApi.Instance(mContext).reqRsp(req, new GprsFlowParser(null, mContext));
			} catch (Exception e) { Logger.d(e.toString());}
		}
		return gf;
	}

	private String GprsFlowByPhoneXML(String imsi, String imei, String osver, String model,String phone) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "gprsflowqueryreq");
			setMsgHeader(s, imsi, imei, osver, model);
			
			s.startTag(null, "msgbody");
			s.startTag(null, "phone");
			s.text(phone);
			s.endTag(null, "phone");
			s.endTag(null, "msgbody");
			
			s.endTag(null, "gprsflowqueryreq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * Device-keyed variant. The root tag carries the imsi prefix and the body has no msgbody, so
	 * the server identifies the user from the header alone.
	 */
	private GprsFlow getGprsFlowSync(String imsi, String imei, String osver, String model) {
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		GprsFlow gf;
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(GprsFlowXML(imsi, imei, osver, model).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			gf = (GprsFlow) YZNLHttpApi.Instance(mContext).reqRsp(req, new GprsFlowParser(null, mContext));
			return gf;
		} catch (Exception e) { 
			Logger.d(e.toString());
		}
		return null;
	}

	private String GprsFlowXML(String imsi, String imei, String osver, String model) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "imsigprsflowreq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.endTag(null, "imsigprsflowreq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * Phone-keyed package query with empty header fields. It is counted before the request, and a
	 * failure at any step returns null.
	 */
	private PPackage getPPackageSync(String phone) {
		String imsi = "";
		String imei = "";
		String osver = "";
		String model = "";
		
		CallUtil.increaseCall(mContext, SharePreManager.GPPACKAGE_KEY);
		updateYznlClick();
		
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		PPackage pp = null;
		// Unlike the other phone-keyed queries, phone is not checked for null or empty before the
		// request is built.
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(PPackageXML(imsi, imei, osver, model, phone).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			pp = (PPackage) YZNLHttpApi.Instance(mContext).reqRsp(req, new PPackageByPhoneParser(null, mContext));
		} catch (Exception e) { }
		return pp;
	}
	
	
	private String PPackageXML(String imsi, String imei, String osver, String model, String phone) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "packagequeryreq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.startTag(null, "msgbody");
			
			s.startTag(null, "phone");
			s.text(phone);
			s.endTag(null, "phone");
			
			s.endTag(null, "msgbody");
			
			s.endTag(null, "packagequeryreq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	
	/**
	 * Device-keyed package query, read with PPackageParser instead of the by-phone parser.
	 */
	private PPackage getPPackageSync(String imsi, String imei, String osver, String model) {
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		PPackage pp;
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(PPackageXML(imsi, imei, osver, model).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			pp = (PPackage) YZNLHttpApi.Instance(mContext).reqRsp(req, new PPackageParser(null, mContext));
		} catch (Exception e) { pp = null; }
		return pp;
	}
	
	
	private String PPackageXML(String imsi, String imei, String osver, String model) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "imsipackagereq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.endTag(null, "imsipackagereq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * An empty or null phone skips the request but still counts the call, and it may still trigger
	 * the click upload.
	 */
	private BaseInfo getBaseInfoSync(String phone) {
		String imsi = "";
		String imei = "";
		String osver = "";
		String model = "";

		CallUtil.increaseCall(mContext, SharePreManager.GBASEINFO_KEY);
		updateYznlClick();

		BaseInfo bi = null;
		if (!TextUtils.isEmpty(phone)) {
			try {
				Req req = new Req();
				req.setUrl(YZNLSetting.PLUGURL);
				req.setBody(OANetCrypt.crypt(BaseInfoXML(imsi, imei, osver, model, phone).getBytes("UTF-8"), 1, mContext));
				req.setReqType(2);
				bi = (BaseInfo) YZNLHttpApi.Instance(mContext).reqRsp(req, new BaseInfoByPhoneParser(null, mContext));
			} catch (Exception e) {}
		}

		return bi;
	}

	private String BaseInfoXML(String imsi, String imei, String osver, String model, String phone) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "baseinfoqueryreq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.startTag(null, "msgbody");
			
			s.startTag(null, "phone");
			s.text(phone);
			s.endTag(null, "phone");
			
			s.endTag(null, "msgbody");
			s.endTag(null, "baseinfoqueryreq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * Device-keyed base info query. The root tag is imsibaseinforeq and there is no msgbody.
	 */
	private BaseInfo getBaseInfoSync(String imsi, String imei, String osver, String model) {
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		BaseInfo bi;
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(BaseInfoXML(imsi, imei, osver, model).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			bi = (BaseInfo) YZNLHttpApi.Instance(mContext).reqRsp(req, new BaseInfoParser(null, mContext));
		} catch (Exception e) { bi = null; }
		return bi;
	}

	private String BaseInfoXML(String imsi, String imei, String osver, String model) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "imsibaseinforeq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.endTag(null, "imsibaseinforeq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * Phone-keyed balance query with empty header fields. An empty or null phone returns null
	 * without a request, after the call has been counted.
	 */
	private Balance getBalanceSync(String phone) {
		String imsi = "";
		String imei = "";
		String osver = "";
		String model = "";
		
		CallUtil.increaseCall(mContext, SharePreManager.GBALANCE_KEY);
		updateYznlClick();

		Balance bi = null;
		if (!TextUtils.isEmpty(phone)) {
			try {
				Req req = new Req();
				req.setUrl(YZNLSetting.PLUGURL);
				req.setBody(OANetCrypt.crypt(BalanceXML(imsi, imei, osver, model, phone).getBytes("UTF-8"), 1, mContext));
				req.setReqType(2);
				bi = (Balance) YZNLHttpApi.Instance(mContext).reqRsp(req, new BalanceByPhoneParser(null, mContext));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bi;
	}

	/**获取完整的错误堆栈信息**/
	private static String getErrorInfo(Throwable error) {
	// Returns the full stack trace as text.
	StringWriter sw = new StringWriter();
	PrintWriter pw = new PrintWriter(sw);
	error.printStackTrace(pw);
	// Closing the PrintWriter flushes the trace into sw before it is read.
	pw.close();
	return sw.toString();
	}
	
	private String BalanceXML(String imsi, String imei, String osver, String model,String phone) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "balancequeryreq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.startTag(null, "msgbody");
			s.startTag(null, "phone");
			s.text(phone);
			s.endTag(null, "phone");
			s.endTag(null, "msgbody");
			s.endTag(null, "balancequeryreq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * Device-keyed balance query, read with BalanceParser.
	 */
	private Balance getBalanceSync(String imsi, String imei, String osver, String model) {
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		Balance bi;
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(BalanceXML(imsi, imei, osver, model).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			bi = (Balance) YZNLHttpApi.Instance(mContext).reqRsp(req, new BalanceParser(null, mContext));
		} catch (Exception e) { bi = null; }
		return bi;
	}

	private String BalanceXML(String imsi, String imei, String osver, String model) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "imsibalancereq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.endTag(null, "imsibalancereq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * Fallback lookup of the number. The white URL is fetched as a plain, unencrypted request, and
	 * its body is expected to be the Base64 form of the number. The decoded number is returned
	 * only after the server accepts it in the whitephonereq call with retcode 0. Otherwise the
	 * result is null, even when a number was decoded.
	 */
	private String WhiteUrlAuthSync(		
		String wurl, String imsi, String imei, String osver, String model) {
		String phone = null;
		if (imsi == null || imei == null || osver == null || model == null) {
			return phone;
		}
		
		try {
			// 请求白名单链接，返回内容为Base64编码的号码
			Req req = new Req();
			req.setUrl(wurl);
			req.setReqType(1);
			Rsp rsp = YZNLHttpApi.Instance(mContext).reqRsp(req, new RspBodyParser(null));
			
			if (rsp != null && rsp.getBody() != null) {
				// Malformed Base64 throws IllegalArgumentException, which the catch below
				// swallows, so phone stays null. checkMobilePhone also filters the decoded text
				// before it is used.
				String tmp = new String(Base64.decode(rsp.getBody(), Base64.NO_WRAP), "UTF-8");
				phone = NomalUtil.checkMobilePhone(tmp);
			}
		} catch (Exception e) { }
		
		// 如果解析出来号码，去交互上传获取号码
		if (phone != null) {
			// The number must be accepted by the server before it is returned; if it is not,
			// getPhone gives null.
			WhitePhone ph = postWhitePhoneSync(phone, imsi, imei, osver, model);
			if (ph != null && ph.getRetcode() == 0) { return phone; } 
		}
		
		return null;
	}
	/**
	 * Device-keyed product list request. Failures are logged and return null.
	 */
	private ProductList getProductlist(String imsi, String imei, String osver, String model) {
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		ProductList gf;
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(ProductlistXML(imsi, imei, osver, model).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			gf = (ProductList) YZNLHttpApi.Instance(mContext).reqRsp(req, new ProductListParser(null, mContext));
			return gf;
		} catch (Exception e) {
		Logger.d(e.toString());
		}
		return null;
	}

	private String ProductlistXML(String imsi, String imei, String osver, String model) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "productlistreq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.endTag(null, "productlistreq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
	/**
	 * Only the device values are checked for null. productId, productName and ordertype are
	 * written into msgbody in that order.
	 */
	private ProductOrder getProductOrder(String imsi, String imei, String osver, String model,String productId,String productName,String ordertype) {
		if (imsi == null || imei == null || osver == null || model == null) {
			return null;
		}
		
		ProductOrder gf;
		try {
			Req req = new Req();
			req.setUrl(YZNLSetting.PLUGURL);
			req.setBody(OANetCrypt.crypt(ProductOrderXML(imsi, imei, osver, model,productId,productName,ordertype).getBytes("UTF-8"), 1, mContext));
			req.setReqType(2);
			gf = (ProductOrder) YZNLHttpApi.Instance(mContext).reqRsp(req, new ProductOrderParser(null, mContext));
			return gf;
		} catch (Exception e) {
		Logger.d(e.toString());
		}
		return null;
	}

	private String ProductOrderXML(String imsi, String imei, String osver, String model,String productId,String productName,String ordertype) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();

			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			s.startTag(null, "productorderreq");
			setMsgHeader(s, imsi, imei, osver, model);
			s.startTag(null, "msgbody");
			s.startTag(null, "productid");
			s.text(productId);
			s.endTag(null, "productid");
			s.startTag(null, "productname");
			s.text(productName);
			s.endTag(null, "productname");
			s.startTag(null, "ordertype");
			s.text(ordertype);
			s.endTag(null, "ordertype");
			s.endTag(null, "msgbody");
			s.endTag(null, "productorderreq");
			
			s.endDocument();
			s.flush();
			writer.flush();
			
			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
	
/**
 * Same body layout as the order request, under the productqueryreq root.
 */
private ProductQuery getProductQuery(String imsi, String imei, String osver, String model,String productId,String productName,String ordertype) {
	if (imsi == null || imei == null || osver == null || model == null) {
		return null;
	}
	
	ProductQuery gf;
	try {
		Req req = new Req();
		req.setUrl(YZNLSetting.PLUGURL);
		req.setBody(OANetCrypt.crypt(ProductQueryXML(imsi, imei, osver, model,productId,productName,ordertype).getBytes("UTF-8"), 1, mContext));
		req.setReqType(2);
		gf = (ProductQuery) YZNLHttpApi.Instance(mContext).reqRsp(req, new ProductQueryParser(null, mContext));
		return gf;
	} catch (Exception e) {
	Logger.d(e.toString());
	}
	return null;
}

private String ProductQueryXML(String imsi, String imei, String osver, String model,String productId,String productName,String ordertype) {
	String body = null;
	try {
		XmlSerializer s = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		s.setOutput(writer);
		s.startDocument("UTF-8", true);
		s.startTag(null, "productqueryreq");
		setMsgHeader(s, imsi, imei, osver, model);
		s.startTag(null, "msgbody");
		s.startTag(null, "productid");
		s.text(productId);
		s.endTag(null, "productid");
		s.startTag(null, "productname");
		s.text(productName);
		s.endTag(null, "productname");
		s.startTag(null, "ordertype");
		s.text(ordertype);
		s.endTag(null, "ordertype");
		s.endTag(null, "msgbody");
		s.endTag(null, "productqueryreq");
		
		s.endDocument();
		s.flush();
		writer.flush();
		
		body = writer.toString();
		writer.close();
		Logger.d(body);
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return body;
}
	
	/**
	 * 需要时上传接口调用次数统计
	 */
	private void updateYznlClick() {
		try {
			// An upload happens only when CallUtil reports one is due.
			if (CallUtil.isNeedUpdate(mContext, SharePreManager.YZNL_LAST_TIME_KEY)) {
				
				Req req = new Req();
				req.setUrl(YZNLSetting.PLUGURL);
				req.setBody(OANetCrypt.crypt(clickuploadXml(CallUtil.getList(mContext, SharePreManager.YZNL_LAST_TIME_KEY)).getBytes("UTF-8"), 1, mContext));
				req.setReqType(2);
				ClickResult result = (ClickResult) YZNLHttpApi.Instance(mContext).reqRsp(req, new ClickParser(null, mContext));
				// The last-upload time is stored only on status 0, so a failed or rejected upload
				// is retried on a later call. Exceptions are logged and dropped, so the query that
				// triggered this still goes ahead.
				if (result!=null&&result.getStatus()==0) {
					Logger.d("success update value");
					CallUtil.updateTime(mContext, SharePreManager.YZNL_LAST_TIME_KEY);
				}
			}
		} catch (Exception e) {
			Logger.e("OpenAbility", e);
		}
	}
	
	/**
	 * Each map contributes one databean with its type and num entries. An empty list still yields
	 * an empty databeanlist. The header carries only the IMEI, with the other device fields empty.
	 */
	private String clickuploadXml(List<HashMap<String, String>> list) {
		String body = null;
		try {
			XmlSerializer s = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			
			s.setOutput(writer);
			s.startDocument("UTF-8", true);
			
			s.startTag(null, "clickuploadreq");
			// The IMEI is read here instead of being passed in, so the upload is tied to the
			// current device.
			setMsgHeader(s, "", NomalUtil.getIMEI(mContext), "", "");
			
			s.startTag(null, "msgbody");
			s.startTag(null, "databeanlist");
			
			for (HashMap<String, String> map:list) {
				String type = map.get("type");
				String num = map.get("num");
				
				s.startTag(null, "databean");
				s.startTag(null, "type");
				s.text(type);
				s.endTag(null, "type");
				
				s.startTag(null, "num");
				s.text(num);
				s.endTag(null, "num");
				s.endTag(null, "databean");
			}
			s.endTag(null, "databeanlist");
			s.endTag(null, "msgbody");
			s.endTag(null, "clickuploadreq");
			
			s.endDocument();
			s.flush();
			writer.flush();

			body = writer.toString();
			writer.close();
			Logger.d(body);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return body;
	}
}
