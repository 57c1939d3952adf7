/*
 * Entry point for SMS filtering that also counts and reports its own use. Each SmsFilter call
 * bumps a call counter through CallUtil. When CallUtil says an upload is due, it serialises the
 * recorded counts into a clickuploadreq XML document, encodes it with OANetCrypt, posts it through
 * SmsFilterHttpApi and reads the reply with ClickParser. It then runs SmsFilter.smsFilter. Upload
 * errors are logged and never change the filter result.
 */
package com.draderex.openability.smsfilter;

import android.content.Context;
import android.util.Xml;

import com.draderex.openability.crypt.OANetCrypt;
import com.draderex.openability.log.Logger;
import com.draderex.openability.net.datatype.Req;
import com.draderex.openability.net.parser.ClickResult;
import com.draderex.openability.smsfilter.net.SmsFilterHttpApi;
import com.draderex.openability.smsfilter.net.SmsFilterSetting;
import com.draderex.openability.util.CallUtil;
import com.draderex.openability.util.NomalUtil;
import com.draderex.openability.util.SharePreManager;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class SmsFilterCtrlSync {

	private Context mContext = null;

	public SmsFilterCtrlSync(Context context) {
		mContext = context;
	}


	/**
	 * SmsFilter
	 * 
	 * @param phone
	 * @param content
	 * @return 需要拦截返回true
	 */
	public boolean SmsFilter(String phone, String content) {
		// The counter is bumped on every call, before the upload attempt and whatever that
		// attempt's outcome.
		CallUtil.increaseCall(mContext, SharePreManager.SMSFILTER_KEY);
		// Runs synchronously on the caller's thread, so a due upload delays the filter result
		// until the request finishes or fails.
		updateSmsFilterClick();
		return SmsFilter.smsFilter(phone, content, mContext);
	}


	/**
	 * 上报调用次数
	 */
	private void updateSmsFilterClick() {
		try {			
			if (CallUtil.isNeedUpdate(mContext, SharePreManager.SMSFILTER_LAST_TIME_KEY)) {
				Req req = new Req();
				req.setUrl(SmsFilterSetting.PLUGURL);
				// If clickuploadXml returns null, getBytes throws and the catch below logs it, so
				// no request is sent.
				req.setBody(OANetCrypt.crypt(clickuploadXml(CallUtil.getList(mContext, SharePreManager.SMSFILTER_LAST_TIME_KEY)).getBytes("UTF-8"),
						1, mContext));
				req.setReqType(2);
				// ClickParser is built with a null listener, so it makes no progress callbacks.
				ClickResult clickResult = (ClickResult) SmsFilterHttpApi.Instance(mContext).reqRsp(
						req, new ClickParser(null, mContext));

				// Null covers both network and parse failures. Only status 0 stores a new
				// last-update time; any other outcome leaves the stored time unchanged.
				if (clickResult != null) {// 访问异常更新返回值为null,访问异常
					if (clickResult.getStatus() == 0) {
						Logger.d("success update value");
						CallUtil.updateTime(mContext, SharePreManager.SMSFILTER_LAST_TIME_KEY);
					}
				}
			}

		} catch (Exception e) {
			// Catching everything keeps upload problems from reaching SmsFilter, whose result is
			// computed afterwards.
			Logger.e("OpenAbility", e);
		}
	}

	/**
	 * 构建调用次数上报的xml
	 * 
	 * @return 失败返回null
	 */
	private String clickuploadXml(List<HashMap<String, String>> dateBeanList) {
		// For one entry with type "1" and num "3" this produces <clickuploadreq><msgheader
		// version="1.0.0">…</msgheader><msgbody><databeanlist><databean><type>1</type><num>3</num></databean></databeanlist></msgbody></clickuploadreq>,
		// preceded by the XML declaration.
		String clickUploadXmlString = null;
		try {
			// 构建Xml
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xmlSerializer.setOutput(writer);

			String typeString = null;
			String numString = null;

			// Passing true writes standalone="yes" into the declaration.
			xmlSerializer.startDocument("UTF-8", true);

			// 标签<clickuploadreq>开始
			xmlSerializer.startTag(null, "clickuploadreq");
			// Only the IMEI is filled in; imsi, osver and model are sent as empty elements.
			setMsgHeader(xmlSerializer, "", NomalUtil.getIMEI(mContext),
					"", "");

			// 标签<msgbody>开始
			xmlSerializer.startTag(null, "msgbody");

			// 标签<databeanlist>开始
			xmlSerializer.startTag(null, "databeanlist");

			// 标签<databean>开始
			for (HashMap<String, String> dateBeanMap : dateBeanList) {
				// Each map is read for its "type" and "num" keys, and one databean is written per
				// map, in list order.
				typeString = dateBeanMap.get("type");
				numString = dateBeanMap.get("num");
				xmlSerializer.startTag(null, "databean");

				xmlSerializer.startTag(null, "type");
				xmlSerializer.text(typeString);
				xmlSerializer.endTag(null, "type");

				xmlSerializer.startTag(null, "num");
				xmlSerializer.text(numString);
				xmlSerializer.endTag(null, "num");

				xmlSerializer.endTag(null, "databean");
				// 标签<databean>结束
			}

			// 标签<databeanlist>结束
			xmlSerializer.endTag(null, "databeanlist");

			// 标签<msgbody>结束
			xmlSerializer.endTag(null, "msgbody");

			// 标签<clickuploadreq>结束
			xmlSerializer.endTag(null, "clickuploadreq");
			xmlSerializer.endDocument();
			// Flushing the serializer pushes its buffered output into the writer before toString
			// reads it.
			xmlSerializer.flush();
			writer.flush();
			clickUploadXmlString = writer.toString();
			writer.close();

			Logger.d(clickUploadXmlString);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return clickUploadXmlString;
	}

	private void setMsgHeader(XmlSerializer xmlSerializer, String imsi, String imei, String osver,
			String model) throws Exception {
		// 标签<msgheader>开始
		xmlSerializer.startTag(null, "msgheader");
		// Attributes must be added directly after startTag, before any child element or text.
		xmlSerializer.attribute(null, "version", "1.0.0");

		xmlSerializer.startTag(null, "imei");
		xmlSerializer.text(imei);
		xmlSerializer.endTag(null, "imei");

		xmlSerializer.startTag(null, "imsi");
		xmlSerializer.text(imsi);
		xmlSerializer.endTag(null, "imsi");

		xmlSerializer.startTag(null, "osver");
		xmlSerializer.text(osver);
		xmlSerializer.endTag(null, "osver");

		xmlSerializer.startTag(null, "model");
		xmlSerializer.text(model);
		xmlSerializer.endTag(null, "model");

		// The plugin type, version and channel are fixed literals.
		xmlSerializer.startTag(null, "plugtype");
		xmlSerializer.text("YZNL");
		xmlSerializer.endTag(null, "plugtype");

		xmlSerializer.startTag(null, "plugver");
		xmlSerializer.text("1.0.0");
		xmlSerializer.endTag(null, "plugver");

		xmlSerializer.startTag(null, "plugch");
		xmlSerializer.text("DHT");
		xmlSerializer.endTag(null, "plugch");

		// 标签<msgheader>结束
		xmlSerializer.endTag(null, "msgheader");
	}

}
