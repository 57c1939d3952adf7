package com.cmcc.numberportable.fragment;

/**
 * Source that searches call logs for the keyword captured at creation.
 */
final class CallLogSubscriber implements io.reactivex.y {
    private final String keyword;

    private CallLogSubscriber(String keyword) {
        this.keyword = keyword;
    }

    public static io.reactivex.y create(String keyword) {
        return new CallLogSubscriber(keyword);
    }

    @Override
    public void subscribe(io.reactivex.x emitter) throws Exception {
        MainCallLogFragment.searchCallLogs(this.keyword, emitter);
    }
}
