/*
 * Defines the integer result codes used in ECOP exchanges, some fixed message strings and a
 * timeout value, and maps a result code to user-facing text from the app's string resources.
 * getStringForCode serves ordinary operations and getStringForCodeForCansel serves cancellation.
 * Both look up one resource per known code and fall back to a default resource for any other
 * value. The code constants are final, while the message strings and the timeout are plain static
 * fields.
 */
package com.cmcc.numberportable.ecop;

import android.content.Context;

import com.cmcc.numberportable.R;

/**
 * Holds only static members, so no instance ever carries state of its own.
 */
public class EcopCode {

	/**
	 * 成功代码 0
	 */
	public static final int ECOP_SUCCESS = 0;

	/**
	 * 获取副号码错误代码 -2
	 */
	public static final int ECOP_GETNUMBER_ERROR = -2;

	/**
	 * 获取ECOP服务器异常 -1
	 */
	public static final int ECOP_TRY_CATCH = -1;

	/**
	 * 未知异常码错误代码 111
	 */
	public static final int ECOP_UNKOWN = 111;

	/**
	 * 已经是vice code
	 */
	public static final int ECOP_IS_VICE = 1;

	/**
	 * 已有三个vice code
	 */
	public static final int ECOP_ALREADY_THREE = 2;

	/**
	 * 已是其他Vice code 的 Vice Number
	 */
	public static final int ECOP_WAS_VICE = 4;

	/**
	 * vice code 错误
	 */
	public static final int ECOP_VICE_WRONG = 6;

	/**
	 * 用户的可享受免费使用的全新未使用副码已用完
	 */
	public static final int ECOP_USED_FREE = 8;

	/**
	 * 此vice code 没有授权
	 */
	public static final int ECOP_VICE_CHECK_FAIL = 31;

	/**
	 * code不存在
	 */
	public static final int ECOP_CODE_FAIL = 16;

	/**
	 * vice key已经超时
	 */
	public static final int ECOP_TIME_OUT = 21;

	/**
	 * 该主号和副号没有订单
	 */
	public static final int ECOP_NOT_ORDER = 60;

	/**
	 * no_order的vice_code和 order_type有关系
	 */
	public static final int ECOP_NOT_RELATION = 61;

	/**
	 * 请求的主号码对应到的记录不存在
	 */
	public static final int ECOP_NO_MATCH_DATA = 96;

	/**
	 * 还没用vice
	 */
	public static final int ECOP_NO_VICE = 14;

	/**
	 * 订购过期，取消时候
	 */
	public static final int ECOP_BIND_TIME_OUT = 100;

	/**
	 * 请求错误
	 */
	public static final int ECOP_REQUEST_ERROR = 201;

	/**
	 * 手机号与IMSI号码对应有错误
	 */
	public static final int ECOP_ERROR_994 = 994;

	/**
	 * 为匹配到IMSI
	 */
	public static final int ECOP_ERROR_995 = 995;

	/**
	 * 已经有3个副号码
	 */
	public static final int ECOP_ERROR_996 = 996;

	/**
	 * 绑定副号码与订购过程中号码不一致
	 */
	public static final int ECOP_ERROR_997 = 997;

	/**
	 * 副码已到达时限
	 */
	public static final int ECOP_ERROR_998 = 998;

	/**
	 * 订单为其他用户订单
	 */
	public static final int ECOP_ERROR_999 = 999;

	/**
	 * 未知的错误号码
	 */
	public static final int ECOP_ERROR_UNKOWN = 12345;

	/**
	 * ECOP-POST返回(已是其他主号码的绑定)
	 */
	public static final int ECOP_CHECK_TOKEN = 301;

	/**
	 * ECOP-POST返回(已是其他主号码的绑定)
	 */
	public static final int ECOP_TOKEN = 302;

	/**
	 * ECOP内部访问错误
	 */
	public static final int ECOP_CONTENT_ERROR = 404;

	/**
	 * ECOP 内部限制
	 */
	public static final int ECOP_SYSTEM_ERROR = 401;

	/**
	 * ECOP 服务器异常
	 */
	public static final int ECOP_ECOP_ERROR = 501;

	/**
	 * ECOP URL 错误
	 */
	public static final int ECOP_FAIL = 600;

	/**
	 * vice code 有效时间已过
	 */
	public static final int ECOP_FREE_TIME_OUT = 981024;

	/**
	 * 预约有效期为30分钟。
	 */
	public static final int ECOP_BIND_TIME_LIMITED = 9810242;


	/**
	 * Neither lookup method below reads these string fields; both return resource text, so editing
	 * these strings does not change what they return.
	 */
	public static String TRY_CATCH_DETAIL = "数据解析失败";

	public static String CONTENT404 = "无相关请求地址";

	public static String REQUEST_TRY_CATCH = "网络请求失败";

	public static String REQUEST_TIME_OUT = "网络连接超时";

	/**
	 * Non-final and static, so a reassignment anywhere changes the value for every later reader in
	 * the process.
	 */
	public static int WHEN_TO_TIMEOUT = 60000;// 超时时间

	public static String GETNUMBER_ERROR = "获取号码失败。";

	public static String ECOP_ERROR = "ECOP服务器异常";

	public static String STRING_ECOP_UNKOWN_ERROR = "抱歉，您此次办理未成功。";

	/**
	 * This text matches the 30-minute reservation window that the ECOP_BIND_TIME_LIMITED constant
	 * describes.
	 */
	public static String STRING_ECOP_BIND_TIMEOUT = "您申请的号码已超过30分钟的有效期，是否申请一组新号码？";

	/**
	 * 获取对应错误信息
	 */
	public static String getStringForCode(Context ctx, int code) {
		// Left unassigned here; every switch branch, including default, sets it, so the compiler
		// accepts the return.
		String retmsg;
		// Each known code maps to the resource named after it. ECOP_SUCCESS shares ECOP_DEFAULT
		// with the default branch, so a success yields the same text as an unrecognized code.
		switch (code) {
		case ECOP_SUCCESS:
			retmsg = ctx.getResources().getString(R.string.ECOP_DEFAULT);
			break;
		case ECOP_GETNUMBER_ERROR:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_GETNUMBER_ERROR);
			break;
		case ECOP_TRY_CATCH:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_TRY_CATCH);
			break;
		case ECOP_UNKOWN:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_UNKOWN);
			break;
		// The switch matches by value, so two constants may never share a number (ECOP_CODE_FAIL
		// is 16, ECOP_NO_VICE is 14); a duplicate case would not compile.
		case ECOP_CODE_FAIL:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_CODE_FAIL);
			break;
		case ECOP_NO_MATCH_DATA:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_NO_MATCH_DATA);
			break;
		case ECOP_TIME_OUT:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_TIME_OUT);
			break;
		case ECOP_REQUEST_ERROR:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_REQUEST_ERROR);
			break;
		case ECOP_ERROR_994:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_994);
			break;
		case ECOP_ERROR_995:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_995);
			break;
		case ECOP_ERROR_996:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_996);
			break;
		case ECOP_ERROR_997:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_997);
			break;
		case ECOP_ERROR_998:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_998);
			break;
		case ECOP_ERROR_999:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_999);
			break;
		case ECOP_ERROR_UNKOWN:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_UNKOWN);
			break;
		case ECOP_CHECK_TOKEN:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_CHECK_TOKEN);
			break;
		case ECOP_TOKEN:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_TOKEN);
			break;
		case ECOP_CONTENT_ERROR:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_CONTENT_ERROR);
			break;
		case ECOP_SYSTEM_ERROR:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_SYSTEM_ERROR);
			break;
		case ECOP_ECOP_ERROR:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ECOP_ERROR);
			break;
		case ECOP_IS_VICE:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_IS_VICE);
			break;
		case ECOP_ALREADY_THREE:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ALREADY_THREE);
			break;
		case ECOP_WAS_VICE:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_WAS_VICE);
			break;
		case ECOP_NO_VICE:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_NO_VICE);
			break;
		case ECOP_BIND_TIME_OUT:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_BIND_TIME_OUT);
			break;
		case ECOP_VICE_WRONG:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_VICE_WRONG);
			break;
		case ECOP_USED_FREE:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_USED_FREE);
			break;
		case ECOP_NOT_RELATION:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_NOT_RELATION);
			break;
		// ECOP_FREE_TIME_OUT (981024) and ECOP_BIND_TIME_LIMITED (9810242) are separate codes with
		// separate resources despite their shared leading digits.
		case ECOP_FREE_TIME_OUT:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_FREE_TIME_OUT);
			break;
		case ECOP_BIND_TIME_LIMITED:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_BIND_TIME_LIMITED);
			break;
		// Catches codes without a case of their own, including the defined ECOP_VICE_CHECK_FAIL
		// (31), ECOP_NOT_ORDER (60) and ECOP_FAIL (600). For example, code 60 returns the
		// ECOP_DEFAULT text.
		default:
			retmsg = ctx.getResources().getString(R.string.ECOP_DEFAULT);
			break;
		}
		// ctx is dereferenced on every path, so a null ctx throws NullPointerException instead of
		// returning text.
		return retmsg;
	}

	/**
	 * 获取取消操作对应的错误信息
	 */
	public static String getStringForCodeForCansel(Context ctx, int code) {
		// Covers the same codes as getStringForCode. Success, default, ECOP_GETNUMBER_ERROR,
		// ECOP_TRY_CATCH, ECOP_TIME_OUT, ECOP_REQUEST_ERROR, 994 through 999, ECOP_ERROR_UNKOWN,
		// both token codes, ECOP_CONTENT_ERROR, ECOP_SYSTEM_ERROR and ECOP_ECOP_ERROR read
		// *_CANSEL resources; every other code reuses the plain resource.
		String retmsg;
		switch (code) {
		case ECOP_SUCCESS:
			// ECOP_SUCCESS and the default branch both return ECOP_DEFAULT_CANSEL, mirroring the
			// pairing in getStringForCode.
			retmsg = ctx.getResources().getString(R.string.ECOP_DEFAULT_CANSEL);
			break;
		case ECOP_GETNUMBER_ERROR:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_GETNUMBER_ERROR_CANSEL);
			break;
		case ECOP_TRY_CATCH:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_TRY_CATCH_CANSEL);
			break;
		// ECOP_UNKOWN (111) keeps the plain resource here, while ECOP_ERROR_UNKOWN (12345) further
		// down switches to its cancellation variant; keep the two apart when editing.
		case ECOP_UNKOWN:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_UNKOWN);
			break;
		// ECOP_CODE_FAIL and ECOP_NO_MATCH_DATA return exactly the text getStringForCode gives for
		// them.
		case ECOP_CODE_FAIL:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_CODE_FAIL);
			break;
		case ECOP_NO_MATCH_DATA:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_NO_MATCH_DATA);
			break;
		case ECOP_TIME_OUT:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_TIME_OUT_CANSEL);
			break;
		case ECOP_REQUEST_ERROR:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_REQUEST_ERROR_CANSEL);
			break;
		case ECOP_ERROR_994:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_994_CANSEL);
			break;
		case ECOP_ERROR_995:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_995_CANSEL);
			break;
		case ECOP_ERROR_996:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_996_CANSEL);
			break;
		case ECOP_ERROR_997:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_997_CANSEL);
			break;
		case ECOP_ERROR_998:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_998_CANSEL);
			break;
		case ECOP_ERROR_999:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_999_CANSEL);
			break;
		case ECOP_ERROR_UNKOWN:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ERROR_UNKOWN_CANSEL);
			break;
		case ECOP_CHECK_TOKEN:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_CHECK_TOKEN_CANSEL);
			break;
		case ECOP_TOKEN:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_TOKEN_CANSEL);
			break;
		case ECOP_CONTENT_ERROR:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_CONTENT_ERROR_CANSEL);
			break;
		case ECOP_SYSTEM_ERROR:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_SYSTEM_ERROR_CANSEL);
			break;
		case ECOP_ECOP_ERROR:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ECOP_ERROR_CANSEL);
			break;
		// From here to ECOP_BIND_TIME_LIMITED each case returns the same resource getStringForCode
		// returns for that code, so changing one of these resources changes both lookups.
		case ECOP_IS_VICE:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_IS_VICE);
			break;
		case ECOP_ALREADY_THREE:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_ALREADY_THREE);
			break;
		case ECOP_WAS_VICE:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_WAS_VICE);
			break;
		case ECOP_NO_VICE:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_NO_VICE);
			break;
		case ECOP_BIND_TIME_OUT:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_BIND_TIME_OUT);
			break;
		case ECOP_VICE_WRONG:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_VICE_WRONG);
			break;
		case ECOP_USED_FREE:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_USED_FREE);
			break;
		case ECOP_NOT_RELATION:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_NOT_RELATION);
			break;
		case ECOP_FREE_TIME_OUT:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_FREE_TIME_OUT);
			break;
		case ECOP_BIND_TIME_LIMITED:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_BIND_TIME_LIMITED);
			break;
		// Codes 31, 60 and 600 land here, as do undefined values; for example, code 7 returns the
		// ECOP_DEFAULT_CANSEL text.
		default:
			retmsg = ctx.getResources().getString(
					R.string.ECOP_DEFAULT_CANSEL);
			break;
		}
		return retmsg;
	}
}
