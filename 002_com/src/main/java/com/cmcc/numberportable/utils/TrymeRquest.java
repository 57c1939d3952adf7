/*
 * Sends HTTP POST requests through Apache HttpClient and reports the outcome through public status
 * fields. The four doRequest overloads all lead to the full one. It builds the target URL, checks
 * that a network is available, calls httpRequest, retries once on an empty result, and re-decodes
 * the text it gets back. httpRequest posts either form-encoded parameters or a raw string body,
 * then records HttpStat, HttpCode and errMessage. getTrymeRquest hands out one shared instance, so
 * its URL, timeouts, encoding, status fields and retry counter are shared by every caller. The
 * class can also build a header and body token pair and read the SIM subscriber ID.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cmcc.numberportable.ecop.TokenEncryptUtil;
import com.cmcc.numberportable.util.Debug;
import com.cmcc.numberportable.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class TrymeRquest {
    public final static int REQUEST_OK = 1; // 请求服务器返回成功
    public final static int REQUEST_ERROR = 2; // 请求服务器失败

    /**
     * Base address for relative actions; an action starting with "http" replaces it entirely.
     */
    protected String Url = "http://gd.10086.cn/tryme";
    
    /**
     * Left at the last request's value until reset is called.
     */
    public int HttpStat; // 1:request ok, 2: request error
    public int HttpCode; // http response code
    public String errCode = null;
    public String errMessage = null;
        
    private String encoding = "UTF-8";

    /**
     * Retry limit compared against REQUEST_COUNT in doRequest.
     */
    private final int FAILURE_COUNT = 1; // 服务器连接失败的次数
    private int TIMEOUT_CONNECT = 1000 * 10;
    private int TIMEOUT_SOCKET = 1000 * 10;
    /**
     * Counts retries already made for the current request and is returned to 0 after success,
     * exception or giving up.
     */
    private int REQUEST_COUNT = 0;  // 连接失败的标记
    
    public static TrymeRquest trymeRquest = null;
    
    /**
     * Creates the instance on first use; synchronized, so concurrent first calls still share one
     * object.
     */
    public synchronized static TrymeRquest getTrymeRquest() {
    	if (trymeRquest == null) {
    		trymeRquest = new TrymeRquest();
    	}
    	return trymeRquest;
    }

    /**
     * 设定网络失败重联的次数
     * @param count
     */
    public void setNetFailreConnectCount(int count){
        // Writes the retry counter directly. 0 allows one retry, 1 or more allows none, and -2
        // allows three, because retries continue while count++ < 1.
        REQUEST_COUNT = count;
    }
    
    /**
     * 设定HTTP的URL
     * 
     * @param url
     */
    public void setHttpUrl(String url) {
        Url = url;
    }

    /**
     * Both values are in milliseconds: the socket (read) timeout comes first, then the connect
     * timeout. They apply from the next httpRequest on.
     */
    public void setTimeOut(int socket, int connect){
        TIMEOUT_SOCKET = socket;
        TIMEOUT_CONNECT = connect;
    }

    public String getHttpUrl() {
        return Url;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getEncoding() {
        return encoding;
    }

    public String doRequest(Context context, String action,
            Map<String, String> params) {
        return doRequest(context, action, params, null);
    }

    public String doRequest(Context context, String action) {
        return doRequest(context, action, null, null);
    }

    public String doRequest(Context context, String action, String stringData) {
        return doRequest(context, action, null, stringData);
    }

    /**
     * 采用httpClient和HttpPost的方式发送请求
     * 
     * @param action
     * @param params
     * @param stringData
     * @return String
     */
    public String doRequest(Context context, String action,
            Map<String, String> params, String stringData) {
        String strApp = null;
        try {
            String httpUrl = Url;
            // 拼接http url
            if (!action.startsWith("http")) {
                // Example: base "B" with action "query" or "/query" both give "B/query", so
                // exactly one slash separates them.
                httpUrl += (!action.startsWith("/")) ? "/" + action : action;
            } else
                httpUrl = action;


            Debug.d("request httpUrl :" + httpUrl);

            // An empty map keeps the logging loop below working; httpRequest treats an empty map
            // the same as no parameters.
            if (null == params) {
                params = new HashMap<String, String>();
            }
            Iterator<String> ite = params.keySet().iterator();
            while (ite.hasNext()) {
                String key = ite.next();
                String val = params.get(key);
                Debug.d( key + " :  " + val);
            }

            // With no network, httpRequest is skipped and strApp stays null, so the retry branch
            // below still runs.
            if (NetUtil.checkNetStatus(context)) {
                strApp = httpRequest(httpUrl, params, stringData);
            } else {
                HttpStat = TrymeRquest.REQUEST_ERROR;
                errMessage = "net connection failure";
                Debug.e("net connection failure");
            }
            
            // A null or empty result counts as failure. The counter is compared first and then
            // incremented, so with the default 0 the method recurses once with the same arguments.
            // On the last failure the counter goes back to 0 and null or "" is returned.
            if ((null == strApp) || (0 >= strApp.length())) {
            	if (REQUEST_COUNT++ < FAILURE_COUNT){
            		strApp = doRequest(context, action, params, stringData);
            	} else {
            	    REQUEST_COUNT = 0 ;
            	}
            } else {
                if((null != encoding) && (0 < encoding.length())){
                    // Turns the text back into bytes as ISO-8859-1 and decodes them with the
                    // chosen encoding. This recovers the body's real characters when EntityUtils
                    // decoded it as ISO-8859-1, which it does by default when the response names
                    // no charset.
                    strApp = new String(strApp.getBytes("ISO-8859-1"),encoding);
                }
                Debug.d("response :" + strApp ) ;
                REQUEST_COUNT = 0 ;  // 请求成功, 重联次数清零.
            }
        } catch (Exception e) {
        	// Resets the counter so the next call gets its retry again; strApp keeps whatever it
        	// held before the exception.
        	REQUEST_COUNT = 0 ;
            e.printStackTrace();
        }
        return strApp;
    }

    /**
     * 采用httpClient和HttpPost的方式发送请求
     * 
     * @param httpUrl
     * @param params
     * @param StringData
     * @return String
     */
    protected String httpRequest(String httpUrl, Map<String, String> params,
            String StringData) {
        String strApp = null;

        try {
            HttpPost httppost = new HttpPost(httpUrl);

            // Falls back to UTF-8 when encoding is null or empty.
            String pCode = "UTF-8";
            if ((null != encoding) && (0 < encoding.length()))
                pCode = encoding;

            // Non-empty params become a form body, and stringData is then ignored. Otherwise
            // stringData is sent as raw bytes. If both are absent, the POST has no body.
            if ((null != params) && (0 < params.size())) {
                List<NameValuePair> post_params = new ArrayList<NameValuePair>();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    post_params.add(new BasicNameValuePair(entry.getKey(), entry
                            .getValue()));
                }

                httppost.addHeader("Content-type",
                        "application/x-www-form-urlencoded;charset=" + pCode);
                httppost.setEntity(new UrlEncodedFormEntity(post_params, pCode));
            } else {
                httppost.addHeader("Content-type", "charset=" + pCode);
                if (null != StringData) {
                    httppost.setEntity(new ByteArrayEntity(StringData
                            .getBytes(pCode)));
                }
            }

            // 为HttpClient做默认配置
            HttpClient httpClient = new DefaultHttpClient();  
            // A new client is created for every request, so the current timeout settings apply to
            // each call.
            HttpParams HttpParams = httpClient.getParams();
            // 连接超时
            HttpConnectionParams.setConnectionTimeout(HttpParams,
                    TIMEOUT_CONNECT);
            // 响应数据超时
            HttpConnectionParams.setSoTimeout(HttpParams, TIMEOUT_SOCKET);
            
            HttpResponse httpResp = httpClient.execute(httppost);
            HttpCode = httpResp.getStatusLine().getStatusCode();

            // Only status 200 counts as success. Any other code leaves strApp null, which
            // doRequest treats as failure and may retry; errMessage is not set here.
            if (HttpCode == 200) {
                HttpStat = REQUEST_OK;
                Debug.d("getStatusCode OK");
                strApp = EntityUtils.toString(httpResp.getEntity());
            } else {
                Debug.e("getStatusCode Error");
                HttpStat = REQUEST_ERROR;

            }
        } catch (Exception e) {
            e.printStackTrace();
            // HttpCode keeps its previous value if the exception happened before a response
            // arrived.
            errMessage = e.getMessage();
			HttpStat = REQUEST_ERROR;
        }
        return strApp;
    }

    /**
     * Returns TelephonyManager's subscriber ID, which can be null when no SIM is available.
     */
    protected String getSimIMSI(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    /**
     * 获取加密Token
     * @param masternumber
     * @return
     */
    public String[] getTokens(String masternumber) {
        // Both position arrays hold four entries. The one generated string of length
        // location1.length is passed to both token builds, so header and body share it.
        int[] location1 = {4,13,22,31};
        int[] location2 = {2, 6,10,14};

        String numbers = TokenEncryptUtil.generateNumberString(location1.length) ;

        String header = null;
        try {
            header = TokenEncryptUtil.getHeaderToken(masternumber,numbers,location1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        String body = null;
        try {
            body = TokenEncryptUtil.getDESToken(masternumber, numbers, location2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Always two elements; either one is null if its generation threw.
        String[] tokens = { header, body };
        
        return tokens ;
    }
    
    /**
     * Clears only the status fields; the retry counter is left unchanged.
     */
    protected void reset() {
        HttpStat = 0;
        HttpCode = 0;
        errCode = null;
        errMessage = null;
    }
 
}
