// Stand-in for the OneAPM agent (not served): its log goes to android.util.Log.
package com.oneapm.agent.android.core.utils.logs;

import android.util.Log;

public class AgentLogManager {
    private static final AgentLog LOG = new AgentLog();

    public static AgentLog getAgentLog() {
        return LOG;
    }

    public static class AgentLog {
        public void info(String msg) {
            Log.i("OneAPM", msg);
        }

        public void warning(String msg) {
            Log.w("OneAPM", msg);
        }

        public void debug(String msg) {
            Log.d("OneAPM", msg);
        }
    }
}
