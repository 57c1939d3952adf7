package com.cmcc.numberportable.fragment;

/**
 * Source that loads the fragment's call logs into the emitter on subscription.
 */
final class CallLogLoader implements io.reactivex.y {
    private final MainCallLogFragment fragment;

    private CallLogLoader(MainCallLogFragment fragment) {
        this.fragment = fragment;
    }

    public static io.reactivex.y create(MainCallLogFragment fragment) {
        return new CallLogLoader(fragment);
    }

    @Override
    public void subscribe(io.reactivex.x emitter) throws Exception {
        MainCallLogFragment.loadCallLogsInto(this.fragment, emitter);
    }
}
