/*
 * Forwards focus changes on the search view, both gaining and losing focus, to
 * MainContactsFragment.onSearchFocusChange for the captured fragment.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;

final class SearchFocusListener2 implements View.OnFocusChangeListener {
    private final MainContactsFragment fragment;

    private SearchFocusListener2(MainContactsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnFocusChangeListener create(MainContactsFragment fragment) {
        return new SearchFocusListener2(fragment);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The hasFocus flag is passed as is, so the fragment tells the two cases apart.
        MainContactsFragment.onSearchFocusChange(this.fragment, view, hasFocus);
    }
}
