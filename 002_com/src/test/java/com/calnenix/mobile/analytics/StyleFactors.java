package com.calnenix.mobile.analytics;

/** Saves an optimize project with one factor that gives the view of the identifier the style, as the server's answer would. */
final class StyleFactors {

    static void save(String identifier, String style) throws Exception {
        String response = "{\"params\":{\"guid\":\"g1\",\"r_runID\":7,\"r_testID\":3,\"r_experimentID\":5},"
                + "\"body\":{\"factors\":[{\"name\":\"f1\",\"operation\":0,\"value\":"
                + "\"[{\\\"" + identifier + "\\\":" + style + "}]\"}]}}";
        WTOptProject.fromResponse(response.getBytes("UTF-8"), "1")
                .saveToDatabase(AnalyticsManager.getInstance().getOptimizeManager().getDatabase());
    }
}
