/*
 * Declares the operations the wrapper forwards to the SDK loaded at run time. Calls that take a
 * TokenListener report back through that listener. The interface also holds two auth type code
 * strings shared by implementers.
 */
package com.cmic.cmccssolibrary.auth;

public interface IAuthnHelper {
    String AUTH_TYPE_DYNAMIC_SMS = "2";
    String AUTH_TYPE_WAP = "3";

    void init(String appid, String appsignlature);
    void init(String appid, String appsignlature, boolean debugMode);
    void getSimInfo(TokenListener tokenListener);
    void umcLoginPre(int timeOut, TokenListener tokenListener);
    void getTokenImp(String imsi, TokenListener tokenListener);
    void sendSMS(String imsi, TokenListener tokenListener);
    void getTokenSms(String imsi, String smsPin, TokenListener tokenListener);
    void setDebugMode(boolean enable);
    void clearChache();
    int getTimeOut();
    void setTimeOut(int timeOut);
}
