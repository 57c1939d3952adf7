// Stand-in for the Once library (jonathanfinerty), which no registry serves: remembers when a tagged
// action was last marked done, in SharedPreferences once initialise() has run (in memory before).
package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Once {
    /** Scope: done at any time since the app was installed. */
    public static final int THIS_APP_INSTALL = 0;

    private static final Map<String, Long> doneAt = new HashMap<>();
    private static SharedPreferences prefs;

    public static synchronized void initialise(Context context) {
        prefs = context.getSharedPreferences("once_done", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getValue() instanceof Long) doneAt.put(e.getKey(), (Long) e.getValue());
        }
    }

    public static synchronized boolean beenDone(String tag) {
        return doneAt.containsKey(tag);
    }

    public static boolean beenDone(int scope, String tag) {
        return beenDone(tag);
    }

    /** Done within the last amount units of time. */
    public static synchronized boolean beenDone(TimeUnit unit, long amount, String tag) {
        Long at = doneAt.get(tag);
        return at != null && System.currentTimeMillis() - at < unit.toMillis(amount);
    }

    public static synchronized void markDone(String tag) {
        long now = System.currentTimeMillis();
        doneAt.put(tag, now);
        if (prefs != null) prefs.edit().putLong(tag, now).apply();
    }

    public static synchronized void clearDone(String tag) {
        doneAt.remove(tag);
        if (prefs != null) prefs.edit().remove(tag).apply();
    }
}
