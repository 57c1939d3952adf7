// Stand-in for the SMS filter plugin's native message crypt (not served): the replacement service in
// stubs speaks plain XML, so both directions (1 = encrypt request, 2 = decrypt answer) pass the bytes on.
package com.draderex.openability.crypt;

import android.content.Context;

public class OANetCrypt {
    public static byte[] crypt(byte[] data, int mode, Context context) {
        return data;
    }
}
