package com.cmcc.numberportable.fragment;

/**
 * Source that queries call logs for the keyword captured at creation.
 */
final class CallLogQueryLoader implements io.reactivex.y {
    private final String keyword;

    private CallLogQueryLoader(String keyword) {
        this.keyword = keyword;
    }

    public static io.reactivex.y create(String keyword) {
        return new CallLogQueryLoader(keyword);
    }

    @Override
    public void subscribe(io.reactivex.x emitter) throws Exception {
        MainCallLogFragment.queryCallLogs(this.keyword, emitter);
    }
}
