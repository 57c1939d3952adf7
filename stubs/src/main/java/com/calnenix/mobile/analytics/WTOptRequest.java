package com.calnenix.mobile.analytics;

import java.util.List;

/**
 * Stand-in for the analytics SDK's optimize request (SDK core not in the tree).
 */
class WTOptRequest {
    String optId;
    boolean fetchList;
    Listener listener;

    interface Listener {
        void onProjectLoaded(WTOptListener listener, WTOptProject result, String error);

        void onProjectListLoaded(WTOptListener listener, List<WTOptProject> result, String error);
    }
}
