package com.zentezo.strangecallssdk.data;

/**
 * 服务地址及JSON-RPC接口方法名
 */
public class CDataInterfaceUrl {

	/** 服务地址 */
	public static String URL = "https://api.strangecalls.example/pim/jsonrpc_api.php";

	/** true走HttpsProcess(校验服务器证书)，false走HttpProcess */
	public static boolean IS_HTTPS = true;

	/**
	 * These go into the request's "method" field and must match the server's names exactly.
	 */
	public static final String MARK_NUMBER = "markNumber";

	public static final String CANCEL_MARK = "cancelMark";

	public static final String QUERY_MARK = "queryMark";

	public static final String BATCH_QUERY_MARK = "batchQueryMark";

	public static final String ISNEEDUPDATE = "isNeedUpdate";

	public static final String UPDATECACHE = "updateCache";

	public static final String USEFUL_NUMBER = "usefulNumber";

	public static final String USER_GENERAL = "userGeneral";

	public static final String USER_ACTION = "userAction";

}
