/*
 * Loads run settings when the class is first used. The static block sets the defaults RELEASE and
 * a null TAG, then readProperty overwrites both from the classpath resource config.properties.
 * stringToEnv turns the ENVIRONMENT text into a Config.ENV constant. If the resource is missing or
 * fails to load, the defaults stay.
 */
package com.cmcc.sso.sdk.common;

import com.cmcc.sso.sdk.util.LogTimeChecker;
import com.cmcc.sso.sdk.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Property {
    public static final String VERSION_NUM = "3.1.4.3";
    public static Config.ENV ENVIRONMENT;
    public static String TAG;

    static {
        // Defaults are set before reading because readProperty returns early, leaving both fields
        // untouched, when the resource is absent or cannot be loaded.
        ENVIRONMENT = Config.ENV.RELEASE;
        Property.TAG = null;
        Property.readProperty();
    }

    public Property() {
        super();
    }

    public static void readProperty() {
        InputStream stream = Property.class.getClassLoader().getResourceAsStream("config.properties");
        if(stream == null) {
            // LogUtil.error stays silent here unless logging was enabled first, since its level
            // starts disabled.
            LogUtil.error("config not found...");
        }
        else {
            Properties properties = new Properties();
            try {
                properties.load(stream);
            }
            catch(IOException e) {
                e.printStackTrace();
                return;
            }
            finally {
                LogTimeChecker.closeQuietly(stream);
            }

            String environment = properties.getProperty("ENVIRONMENT");
            // A missing ENVIRONMENT key gives null, which stringToEnv maps to RELEASE; a missing
            // TAG key leaves TAG null.
            Property.ENVIRONMENT = Property.stringToEnv(environment);
            Property.TAG = properties.getProperty("TAG");
        }
    }

    public static Config.ENV stringToEnv(String value) {
        // Exact, case-sensitive match against each constant's toString text, tried as DEBUG,
        // DEVELOP, TEST; any other text, null included, gives RELEASE.
        return Config.ENV.DEBUG.toString().equals(value) ? Config.ENV.DEBUG : (Config.ENV.DEVELOP.toString().equals(value) ? Config.ENV.DEVELOP : (Config.ENV.TEST.toString().equals(value) ? Config.ENV.TEST : Config.ENV.RELEASE));
    }
}
