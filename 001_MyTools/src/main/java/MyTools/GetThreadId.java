package MyTools;

import android.content.Context;
import android.provider.Telephony;

import java.util.Set;

/**
 * Thin static wrappers over Telephony.Threads.getOrCreateThreadId, returning the id of the
 * conversation thread that matches the recipients.
 */
public class GetThreadId {

    public static long getOrCreateThreadId(Context context, Set<String> recipients) {
        long ThreadId = Telephony.Threads.getOrCreateThreadId(context, recipients);
        return ThreadId;
    }

    /**
     * Single-recipient overload; the id matches the one-element set form.
     */
    public static long getOrCreateThreadId(Context context, String recipient) {
        long ThreadId = Telephony.Threads.getOrCreateThreadId(context, recipient);
        return ThreadId;
    }


}
