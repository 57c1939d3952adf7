package com.calnenix.mobile.analytics;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the analytics SDK's optimize manager (SDK core not in the tree): answers the views from
 * the tests in {@link OptDatabase}, fetches new tests from {@link Settings2#OPTIMIZE_URL} when one is set,
 * and reports which factors a view shows.
 */
class OptimizeManager implements WTOptListener {
    private final OptDatabase database;
    private final Set<String> registered = new HashSet<>();

    OptimizeManager(Context context) {
        database = OptDatabase.getInstance(context);
    }

    OptDatabase getDatabase() {
        return database;
    }

    /** The factors stored for a view identifier, or null when there are none. */
    ArrayList<WTOptFactor> getFactors(String wtIdentifier) {
        ArrayList<WTOptFactor> factors = database.getFactors(wtIdentifier);
        return factors.isEmpty() ? null : factors;
    }

    /** Reports once per view instance which factors it shows. */
    void registerFactorTags(Map<String, Map<String, Object>> factorTags, String wtIdentifier, int viewHash) {
        if (factorTags == null || !registered.add(wtIdentifier + "#" + viewHash)) {
            return;
        }
        for (Map<String, Object> tags : factorTags.values()) {
            Map<String, String> event = new HashMap<>();
            event.put("wt.ev", "opt_view");
            event.put("wt.id", wtIdentifier);
            for (Map.Entry<String, Object> tag : tags.entrySet()) {
                event.put("wt.opt_" + tag.getKey(), String.valueOf(tag.getValue()));
            }
            AnalyticsManager.getInstance().sendEvent(event);
        }
    }

    @Override
    public void send(final WTOptRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                WTOptProject project = null;
                String url = (String) Settings2.OPTIMIZE_URL.getValue();
                if (!WTStringUtils.isNullOrEmpty(url)) {
                    try (InputStream in = new URL(url + "?optId=" + URLEncoder.encode(String.valueOf(request.optId), "UTF-8")).openStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        project = WTOptProject.fromResponse(out.toByteArray(), request.optId, request.optId);
                        if (project != null) {
                            project.saveToDatabase(database);
                        } else {
                            error = "Unable to parse optimize response";
                        }
                    } catch (Exception e) {
                        Logger2.error("Optimize request failed", e);
                        error = e.toString();
                    }
                }
                if (request.listener == null) {
                    return;
                }
                if (request.fetchList) {
                    List<WTOptProject> projects = database.getProjects();
                    request.listener.onProjectListLoaded(OptimizeManager.this, projects, error);
                } else {
                    request.listener.onProjectLoaded(OptimizeManager.this, project, error);
                }
            }
        }).start();
    }
}
