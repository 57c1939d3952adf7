/*
 * Wraps an authentication SDK loaded at run time behind IAuthnHelper. The first getInstance call
 * builds the single instance. It loads the SDK class by name through DynamicLoader, calls that
 * class's static getInstance(Context) by reflection and reads its SDK_VERSION field. Each
 * interface method then forwards to that delegate inside a try block that prints and swallows
 * exceptions. Without a delegate, calls that take a TokenListener report failure through the
 * listener, and the rest do nothing or return a default.
 */
package com.cmic.cmccssolibrary.auth;

import android.content.Context;

import com.cmic.cmccssolibrary.utils.DebugSwitch;
import com.cmic.cmccssolibrary.dynamic.DynamicLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AuthnHelper implements IAuthnHelper {
    private static AuthnHelper instance;
    /**
     * Null when loading or the reflective call failed, which is why every forwarding method checks
     * it before use.
     */
    private IAuthnHelper delegate;
    private String sdkVersion;

    private AuthnHelper(Context context) {
        if (delegate == null) {
            // Any failure here is only printed. If getInstance succeeds but reading SDK_VERSION
            // fails, the delegate is kept and sdkVersion stays null.
            try {
                Class sdkClass = new DynamicLoader(context).
                    loadSdkClass("com.cmic.sso.sdk.auth.AuthnHelper");
                Method method = sdkClass.getMethod("getInstance", Context.class);
                delegate = (IAuthnHelper) method.invoke(null, context);
                Field field = sdkClass.getField("SDK_VERSION");
                sdkVersion = (String) field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null, not the empty string, when loading failed, because the null field overwrites
     * the initial value.
     */
    public String getCoreSdkVersion() {
        String version = "";
        try {
            version = sdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Double-checked locking builds the instance once. Only the Context from that first call is
     * used, and Contexts passed to later calls are ignored.
     */
    public static AuthnHelper getInstance(Context context) {
        AuthnHelper ret = null;
        try {
            if (instance == null) {
                synchronized (AuthnHelper.class) {
                    if (instance == null) {
                        instance = new AuthnHelper(context);
                    }
                }
            }
            ret = instance;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void init(String appid, String appsignlature) {
        try {
            if (delegate != null) {
                delegate.init(appid, appsignlature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(String appid, String appsignlature, boolean debugMode) {
        try {
            if (delegate != null) {
                delegate.init(appid, appsignlature, debugMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSimInfo(TokenListener tokenListener) {
        try {
            if (delegate != null) {
                delegate.getSimInfo(tokenListener);
            } else {
                // Without a delegate the listener still gets a callback, so callers waiting on it
                // are not left without a result. The same pattern applies to each listener-taking
                // method below.
                reportLoadFailure(tokenListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void umcLoginPre(int timeOut, TokenListener tokenListener) {
        try {
            if (delegate != null) {
                delegate.umcLoginPre(timeOut, tokenListener);
            } else {
                reportLoadFailure(tokenListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getTokenImp(String imsi, TokenListener tokenListener) {
        try {
            if (delegate != null) {
                delegate.getTokenImp(imsi, tokenListener);
            } else {
                reportLoadFailure(tokenListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendSMS(String imsi, TokenListener tokenListener) {
        try {
            if (delegate != null) {
                delegate.sendSMS(imsi, tokenListener);
            } else {
                reportLoadFailure(tokenListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getTokenSms(String imsi, String smsPin, TokenListener tokenListener) {
        try {
            if (delegate != null) {
                delegate.getTokenSms(imsi, smsPin, tokenListener);
            } else {
                reportLoadFailure(tokenListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDebugMode(boolean enable) {
        try {
            // The local debug switch is set even when the SDK failed to load.
            DebugSwitch.setEnabled(enable);
            if (delegate != null) {
                delegate.setDebugMode(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearChache() {
        try {
            if (delegate != null) {
                delegate.clearChache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTimeOut() {
        // The method returns -1 when there is no delegate or when the delegate throws.
        int timeOut = -1;
        try {
            if (delegate != null) {
                timeOut = delegate.getTimeOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeOut;
    }

    @Override
    public void setTimeOut(int timeOut) {
        try {
            if (delegate != null) {
                delegate.setTimeOut(timeOut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null listener. The result holds a single des entry with a load-failure
     * message. If putting that entry fails, the listener still receives the empty object.
     */
    private void reportLoadFailure(TokenListener tokenListener) {
        try {
            if (tokenListener != null) {
                JSONObject js = new JSONObject();
                try {
                    js.put("des", "动态加载失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tokenListener.onGetTokenComplete(js);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
