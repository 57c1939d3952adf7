package com.a.a;

import android.content.Context;

/**
 * Stand-in for an obfuscated third-party SDK (package com.a.a; not named in libraries.md, not
 * identifiable from its one call). The contacts tab hands it the user's main number when no report
 * is recorded yet; with no such service here, the number is taken and nothing is sent.
 */
public class a_2 {

    public static void a(String number, Context context) {
    }
}
