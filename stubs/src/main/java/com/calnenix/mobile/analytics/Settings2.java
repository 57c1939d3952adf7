package com.calnenix.mobile.analytics;

/**
 * Stand-in for the analytics SDK's settings (SDK core not in the tree). OPTIMIZE_URL is the address the
 * optimize data are fetched from (system property {@code wt.optimize.url}); empty means none is fetched and
 * the tests already stored in {@link OptDatabase} are used.
 */
enum Settings2 {
    DEBUG(Boolean.FALSE),
    OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS(3000L),
    OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS(300000d),
    OPTIMIZE_URL(System.getProperty("wt.optimize.url", ""));

    private Object value;

    Settings2(Object value) {
        this.value = value;
    }

    Object getValue() {
        return value;
    }

    void setValue(Object value) {
        this.value = value;
        WTDebugHook.getInstance().dispatchEvent(WTDebugHook.WTDebugEventType.SET_CONFIG_SETTING, name());
    }
}
