/*
 * Static pass-throughs to Android's Telephony.Threads that return the conversation thread id for
 * the given recipients.
 */
package MyTools;

import android.content.Context;
import android.provider.Telephony;

import java.util.Set;

public class GetThreadId {

    /**
     * Gets the one thread shared by all recipients in the set, creating it if none exists.
     */
    public static long getOrCreateThreadId(Context context, Set<String> recipients) {
        return Telephony.Threads.getOrCreateThreadId(context, recipients);
    }

    public static long getOrCreateThreadId(Context context, String recipient) {
        return Telephony.Threads.getOrCreateThreadId(context, recipient);
    }


}
