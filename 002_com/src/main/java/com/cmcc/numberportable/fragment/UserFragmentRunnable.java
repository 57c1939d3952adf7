/*
 * Calls MainUserFragment$1.refresh on the captured instance each time it runs, on whatever thread
 * runs it.
 */
package com.cmcc.numberportable.fragment;

final class UserFragmentRunnable implements Runnable {
    private final MainUserFragment$1 fragment;

    private UserFragmentRunnable(MainUserFragment$1 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MainUserFragment$1 fragment) {
        return new UserFragmentRunnable(fragment);
    }

    @Override
    public void run() {
        MainUserFragment$1.refresh(this.fragment);
    }
}
