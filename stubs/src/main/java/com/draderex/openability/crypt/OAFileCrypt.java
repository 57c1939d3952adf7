// Stand-in for the SMS filter plugin's native rule-file crypt (not served): reads the rule file named by
// rulesPath from the app's assets as plain UTF-8 text (no certificate, no decryption); null when missing.
package com.draderex.openability.crypt;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class OAFileCrypt {
    public static byte[] crypt(String certPath, String rulesPath, int source, int mode, Context context) {
        try (InputStream in = context.getAssets().open(rulesPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
