package com.cmcc.numberportable.activity.contacts;

import io.reactivex.x;
import io.reactivex.y;

/**
 * Search source that holds only the keyword and no activity reference.
 */
final class SelectContactsActivityLambda9 implements y {
    private final String keyword;

    private SelectContactsActivityLambda9(String str) {
        this.keyword = str;
    }

    public static y lambdaFactory$(String str) {
        return new SelectContactsActivityLambda9(str);
    }

    @Override
    public void subscribe(x emitter) throws Exception {
        // The keyword is the one fixed at creation; a new search needs a new instance.
        SelectContactsActivity._lambda$searchContacts$8(this.keyword, emitter);
    }
}
