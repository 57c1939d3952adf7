package com.calnenix.mobile.analytics;

import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's click wrapper (SDK core not in the tree): a click on an optimize view
 * with conversion events reports each conversion, then the view's own listener runs.
 */
class MainUserPresenter implements View.OnClickListener {
    private final View.OnClickListener original;

    MainUserPresenter(View.OnClickListener original) {
        this.original = original;
    }

    @Override
    public void onClick(View v) {
        AnalyticsManager am = AnalyticsManager.getInstance();
        if (am != null && v instanceof OptimizableView) {
            String wtIdentifier = ((OptimizableView) v).getWtIdentifier();
            List<ConversionEvent> conversions = am.getCookieManager().getDatabase().getConversions(wtIdentifier);
            for (ConversionEvent conversion : conversions) {
                Map<String, String> event = new HashMap<>();
                event.put("wt.ev", "conversion");
                event.put("wt.id", wtIdentifier);
                event.put("wt.conv", conversion.id);
                am.sendEvent(event);
            }
        }
        if (original != null) {
            original.onClick(v);
        }
    }
}
