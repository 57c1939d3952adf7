/*
 * Turns the server's JSON replies into SDK beans and success flags. A reply carries either a
 * result member or an error member whose code and message are only logged. The result is parsed
 * into MarkNumber objects, an UpdateCacheBean, a flag or a list of UsefulNumberBean pages. Most
 * methods catch every exception and fall back to null or false, so callers must treat null as a
 * failed request; parseNumbersList returns null on a JSONException. parseStartUpdate parses each
 * update line through the private parseMarkListData.
 */
package com.zentezo.strangecallssdk.http;

import android.text.TextUtils;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.bean.PhonesBean;
import com.zentezo.strangecallssdk.bean.UpdateCacheBean;
import com.zentezo.strangecallssdk.bean.UsefulNumberBean;
import com.zentezo.strangecallssdk.data.Constant;
import com.zentezo.strangecallssdk.utils.StrangeLog;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * JSONObject数据解析
 * </p>
 */
public class DataParser {

	/**
	 * 解析网络标记数据
	 * 
	 * @param json
	 *            网络标记的JSONObject数据
	 * @return 网络号码标记或者无标记，出现任何异常都返回null
	 */
	public static MarkNumber parseNetMarkData(JSONObject json) {
		// A null json or any exception while reading ends in the catch and gives null; a reply
		// with neither result nor error also gives null, with nothing logged.
		MarkNumber markNumber = null;
		JSONObject result;
		try {
			result = json.optJSONObject("result");
			if (result != null) {// 返回结果成功
				markNumber = new MarkNumber();
				markNumber.number = result.optString(
						"phone", "");
				markNumber.markContent = result.optString(
						"mark", "");
				markNumber.markSource = result.optString(
						"source", "");
				markNumber.markTotal = result.optInt(
						"markNum", 0);
				markNumber.logo = result.optString("logo",
						"");
				// Type follows the source: a source equal to MarkNumber.SOURCE_CLIENT makes a user
				// mark, and any other value, including the empty default, makes a net mark.
				if(markNumber.markSource.equals(MarkNumber.SOURCE_CLIENT)){
					markNumber.type = MarkNumber.USER_MARK;
				}else{
					markNumber.type = MarkNumber.NET_MARK;
				}
			} else {
				JSONObject error = json.optJSONObject("error");
				if (error != null) {
					StrangeLog
							.e("DataParser",
									"查询云端标记失败：错误码-" + error.optString("code","")
											+ "错误信息-"
											+ error.optString("message",""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			markNumber = null;
		}
		return markNumber;
	}

    /**
     * 解析批量查询网络标记数据
     *
     * @param json
     *            网络标记的JSONObject数据
     * @return 网络号码标记或者无标记，出现任何异常都返回null
     */
    public static List<MarkNumber> parseBatchNetMarkData(JSONObject json) {
        try {
            // Returns an empty list, not null, when the reply has only an error or neither member;
            // null means an exception, for example a result without phoneList, whose length call
            // then throws.
            List<MarkNumber> markNumberList = new ArrayList<MarkNumber>();
            MarkNumber markNumber = null;
            JSONObject result = json.optJSONObject("result");
            if (result != null) {// 返回结果成功
                      JSONArray phoneList = result.optJSONArray("phoneList");
                    // Each element becomes one MarkNumber in array order, with the same defaults
                    // and type rule as parseNetMarkData; a non-object element makes getJSONObject
                    // throw, and the whole list is lost.
                    for (int i = 0; i < phoneList.length(); i++) {
                      JSONObject  phoneJson = phoneList.getJSONObject(i);
                    markNumber = new MarkNumber();
                    markNumber.number = phoneJson.optString(
                		   "phone", "");
                    markNumber.markContent = phoneJson.optString(
                		   "mark", "");
                    markNumber.markSource = phoneJson.optString(
                		   "source", "");
                    markNumber.markTotal = phoneJson.optInt(
                		   "markNum", 0);
                    markNumber.logo = phoneJson.optString("logo",
       						"");
                if(markNumber.markSource.equals(MarkNumber.SOURCE_CLIENT)){
					markNumber.type = MarkNumber.USER_MARK;
				}else{
					markNumber.type = MarkNumber.NET_MARK;
				}
                    markNumberList.add(markNumber);
                    }
            } else {
                JSONObject error = json.optJSONObject("error");
                if (error != null) {
                    StrangeLog
                            .e("DataParser",
                                    "查询云端标记失败：错误码-" + error.optString("code","")
                                            + "错误信息-"
                                            + error.optString("message",""));
                }
            }
            return markNumberList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * 解析标记号码数据
	 * 
	 * @param json
	 *            标记号码返回的JSONObject数据
	 * @return 标记号码成功或者失败，出现任何异常都标记失败
	 */
	public static boolean parseMarkNumber(JSONObject json) {
		// Exceptions, including those from a null json, leave the result false.
		boolean isSuccess = false;
		try {
			// result is read as an int, so 1 means success; a missing or non-numeric value gives
			// -1 and only logs the error, and any other number such as 0 returns false silently.
			int result = json.optInt("result", -1);
			if (result == -1) {
				JSONObject error = json.optJSONObject("error");
				if (error != null) {
					StrangeLog.e("DataParser",
							"标记号码失败：错误码-" + error.optString("code","") + "错误信息-"
									+ error.optString("message",""));
				}
			} else if (result == 1) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 解析是否需要更新数据
	 * 
	 * @param json
	 *            是否需要更新返回的JSONObject数据
	 * @return isNeedUpdate:当isNeedUpdate为1时，说明可以更新离线包；为0时，说明没有可用的离线包;
	 *         出现任何异常都解析失败，返回false，即解析失败不可更新
	 */
	public static boolean parseIsNeedUpdate(JSONObject json) {
		// Any exception is caught and treated as no update available.
		boolean isNeedUpdate = false;
		try {
			JSONObject result = json.optJSONObject("result");
			if (result != null) {
				// Only the value 1 allows an update, and 0 is logged as no package; any other or
				// missing value returns false without a log.
				String isNeed = result.optString("isNeedUpdate", "");
				if ("1".equals(isNeed)) {
					isNeedUpdate = true;
				} else if ("0".equals(isNeed)) {
					StrangeLog.e("DataParser", "无离线包可更新");
				}
			} else {
				JSONObject error = json.optJSONObject("error");
				if (error != null) {
					StrangeLog.e("DataParser",
							"检查是否需要更新失败：错误码-" + error.optString("code","")
									+ "错误信息-" + error.optString("message",""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNeedUpdate;
	}

	/**
	 * 解析更新本地库数据
	 * 
	 * @param json
	 *            更新本地库结果的JSONObject数据
	 * @return total:其中的总标记数；versionId:本次更新的版本号；markList：标记列表；
	 *         出现任何异常都返回null
	 */
	public static UpdateCacheBean parseStartUpdate(JSONObject json) {
		// A reply with only an error, or with neither member, returns null just as an exception
		// does.
		UpdateCacheBean result = null;
		try {
			JSONObject jsonResult = json.optJSONObject("result");
			if (jsonResult != null) {
				result = new UpdateCacheBean();
				// versionId and total are kept as strings; each markList entry is read as a string
				// and parsed as one line of JSON.
				result.version_id = jsonResult.optString(
						"versionId", "");
				result.Total = jsonResult.optString("total", "");
				JSONArray jsonMarkLists = jsonResult.optJSONArray("markList");
				if (jsonMarkLists != null) {
					for (int i = 0; i < jsonMarkLists.length(); i++) {
						// An empty line makes parseMarkListData return null, and that null is
						// still added to mList.
						result.mList.add(DataParser.parseMarkListData(jsonMarkLists.getString(i)));
					}
				}
			} else {
				JSONObject error = json.optJSONObject("error");
				if (error != null) {
					StrangeLog.e("DataParser",
							"解析更新本地库数据失败：错误码-" + error.optString("code","")
									+ "错误信息-" + error.optString("message", ""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 解析更新后本地号码库的数据，一行一个JSONObject格式的数据
	 * 
	 * @param line
	 *            每行的json格式数据
	 * @return 解析本地号码库单行数据成功返回单个MarkNumber（单个用户标记），失败返回null
	 */
	private static MarkNumber parseMarkListData(String line) {
		// Lines from the update are always typed as net marks with an empty logo; a malformed line
		// is printed and gives null rather than aborting the whole update.
		MarkNumber result = null;
		try {
			if (!TextUtils.isEmpty(line)) {
				JSONObject json = JSONObjectInstrumentation.init(line);
				String markNum = json.optString("phone", "");
				String warkTag = json.optString("mark", "");
				String source = json.optString("source", "");
				int markNumCount = json.optInt("markNum", 0);
				result = new MarkNumber();
				result.number = markNum;
				result.markContent = warkTag;
				result.markSource = source;
				result.markTotal = markNumCount;
				result.type = MarkNumber.NET_MARK;
				result.logo = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析取消标记号码数据
	 * 
	 * @param json
	 *            取消标记号码的JSONObject数据
	 * @return 取消标记号码解析成功或者失败，出现任何异常都取消失败
	 */
	public static boolean parseCancelMarkData(JSONObject json) {
		boolean result = false;
		try {
			// Here result is an object holding its own result number; only a nested value of 1
			// counts as cancelled.
			JSONObject resultObject = json.optJSONObject("result");
			if (resultObject != null) {
				int isSuccess = resultObject.optInt("result", -1);
				if (isSuccess == 1) {
					result = true;
				}
			} else {
				JSONObject error = json.optJSONObject("error");
				if (error != null) {
					StrangeLog.e("DataParser",
							"检查是否需要更新失败：错误码-" + error.optString("code","")
									+ "错误信息-" + error.optString("message",""));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析“Key行为”数据
	 * 
	 * @param json
	 *            "Key行为"的JSONObject数据
	 * @return "Key行为"解析成功或者失败，出现任何异常都解析失败
	 */
	public static boolean parseUserActionData(JSONObject json) {
		boolean isSuccess = false;
		// A null reply fails at once, without reading the error member.
		if (json == null) {
			return isSuccess;
		}
		// The result is read as a string, so both 1 and "1" succeed; any other non-empty value
		// fails without logging, and the error is logged only when result is missing or empty.
		String result = json.optString("result", "");
		if (!TextUtils.isEmpty(result)) {
			if ("1".equals(result)) {
				isSuccess = true;
			}
		} else {
			JSONObject error = json.optJSONObject("error");
			if (error != null) {
				StrangeLog.e("parseUserActionData",!(error instanceof JSONObject)?error.toString()
						:JSONObjectInstrumentation.toString(error));
			}
		}
		return isSuccess;
	}

	/**
	 * 解析注册数据
	 * 
	 * @param json
	 *            注册行为的JSONObject数据
	 * @return 解析注册成功或者失败，出现任何异常都解析失败
	 */
	public static boolean parseRegisterData(JSONObject json) {
		boolean isSuccess = false;
		if (json == null) {
			return isSuccess;
		}
		// Same rules as parseUserActionData: success only for a result of 1, with the error logged
		// only when result is absent or empty.
		String result = json.optString("result", "");
		if (!TextUtils.isEmpty(result)) {
			if ("1".equals(result)) {
				isSuccess = true;
			}
		} else {
			JSONObject error = json.optJSONObject("error");
			if (error != null) {
				StrangeLog.e("parseRegisterData",!(error instanceof JSONObject)?error.toString()
						:JSONObjectInstrumentation.toString(error));
			}
		}
		return isSuccess;
	}

	/**
	 * 解析SDK对应的界面数据的方法
	 *
	 * @param checkLostNumber 是否检测错号数据
	 * @param json
	 *            号码列表的JSONObject数据
	 * @return 解析成功返回 UsefulNumberBean 列表，解析失败返回 null
	 */
	public static List<UsefulNumberBean> parseNumbersList(JSONObject json, boolean checkLostNumber) {
		// Pages are collected in reply order; a missing result or pages member, or any other
		// JSONException, discards everything parsed so far and returns null.
		List<UsefulNumberBean> numberList = new ArrayList<UsefulNumberBean>();
		UsefulNumberBean usefulNumberBean = null;
		boolean errorNumber = false;
		try {
			JSONObject resultObject = json.getJSONObject("result");

			// totalCount is only logged in debug builds and does not limit how many pages are
			// read.
			if (!resultObject.isNull("totalCount")) {
				int totalCount = resultObject.getInt("totalCount");
				if(Constant.IS_DEBUG){
					StrangeLog.i("parseNumbersList", "totalCount:" + totalCount);
				}
			}

			JSONArray pages = resultObject.getJSONArray("pages");
			for (int i = 0; i < pages.length(); i++) { // 获取每个pages
				usefulNumberBean = new UsefulNumberBean();
				JSONObject usefulObject = pages.getJSONObject(i);
				if (!usefulObject.isNull("pageId")) {
					usefulNumberBean
							.setPageId(usefulObject.getString("pageId"));
				}
				if (!usefulObject.isNull("catalogIds")) {
					String catalogIds = usefulObject.getString("catalogIds");
					catalogIds = catalogIds.trim();
					// Strips the first and last characters and the quotes, so a value such as
					// ["12","34"] becomes the array 12 and 34.
					catalogIds = catalogIds.substring(1, catalogIds.length() -1);
					catalogIds = catalogIds.replaceAll("\"", "");
					String [] catalogId = catalogIds.split(",");
					usefulNumberBean
							.setCatalogIds(catalogId);
				}
				if (!usefulObject.isNull("name")) {
					usefulNumberBean.setName(usefulObject.getString("name"));
				}

				// A page with no numbers array, or an empty one, is marked incomplete.
				if (!usefulObject.isNull("numbers")) {// 拿到每个page的List
					JSONArray jsonNumbersList = usefulObject
							.getJSONArray("numbers");
					ArrayList<PhonesBean> phonesArray = new ArrayList<PhonesBean>();
					int count = jsonNumbersList.length();
					if (count > 0) {
						for (int j = 0; j < count; j++) {
							PhonesBean phones = new PhonesBean();
							JSONObject numbers = jsonNumbersList
									.getJSONObject(j);
							if (!numbers.isNull("number")) {
								String number = numbers.getString("number");
								// A missing or empty number marks the page incomplete, but the
								// PhonesBean is still added without a phone.
								if(TextUtils.isEmpty(number)){
									errorNumber = true;
								}else{
									phones.setPhone(number);
								}
							} else {
								errorNumber = true;
							}
							if (!numbers.isNull("desc")) {
								phones.setDesc(numbers.getString("desc"));
							}
							if (!numbers.isNull("sourse")) {
								phones.setSourse(numbers.getString("sourse"));
							}
							if (!numbers.isNull("type")) {
								phones.setType(numbers.getString("type"));
							}
							if (!numbers.isNull("ranking")) {
								phones.setRanking(numbers.getString("ranking"));
							}
							if (!numbers.isNull("tag")) {
								phones.setTag(numbers.getString("tag"));
							}
							phonesArray.add(phones);
						}
						usefulNumberBean.setPhones(phonesArray);
					} else {
						errorNumber = true;
					}
				} else {
					errorNumber = true;
				}
				if (!usefulObject.isNull("logo")) {
					usefulNumberBean.setLogo(usefulObject.getString("logo"));
				}
				if (!usefulObject.isNull("banner")) {
					usefulNumberBean
							.setBanner(usefulObject.getString("banner"));
				}
				if (!usefulObject.isNull("address")) {
					usefulNumberBean.setAddress(usefulObject
							.getString("address"));
				}
				if (!usefulObject.isNull("website")) {
					usefulNumberBean.setWebsite(usefulObject
							.getString("website"));
				}
				if (!usefulObject.isNull("weibo")) {
					usefulNumberBean.setWeibo(usefulObject.getString("weibo"));
				}
				if (!usefulObject.isNull("link")) {
					// A link object must carry type, since getString throws and the whole parse
					// returns null; path and data are optional.
					JSONObject linkString = usefulObject.getJSONObject("link");
					usefulNumberBean.setType(linkString.getString("type"));
					if (!linkString.isNull("path")) {
						usefulNumberBean.setPath(linkString.getString("path"));
					}
					if (!linkString.isNull("data")) {
						usefulNumberBean.setData(linkString.getString("data"));
					}

				}
				// dataFrom, distance and telephone are trimmed of surrounding whitespace before
				// they are stored.
				if (!usefulObject.isNull("dataFrom")) {
					usefulNumberBean.setDataFrom(usefulObject.getString(
							"dataFrom").trim());
				}
				if (!usefulObject.isNull("distance")) {
					usefulNumberBean.setDistance(usefulObject
							.getString("distance").trim());
				}
				if (!usefulObject.isNull("telephone")) {
					usefulNumberBean.setTelephone(usefulObject.getString(
							"telephone").trim());
				}
				// The incomplete flag only drops a page when checkLostNumber is true; a page whose
				// name equals the fixed excluded name is dropped either way.
				if(!checkLostNumber){
					errorNumber = false;
				}
				if(!errorNumber && !"珠海移动".equals(usefulNumberBean.getName()))
					numberList.add(usefulNumberBean);
				
				//这里为什么要设置为false呢？因为当接口返回的数据不完整时，下一个json数据还是完整的，所以要重新初始化，不然下面的语句：numberList.add(usefulNumberBean);
				//是添加不到下一个数据了。
				errorNumber = false;
			}
		} catch (JSONException e) {
			if(Constant.IS_DEBUG){
				StrangeLog.i("parseNumbersList", "numbers parse fail:" + e);
			}
			e.printStackTrace();
			return null;
		}
		return numberList;
	}

}
