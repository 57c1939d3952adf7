/*
 * Casts three inputs to Lists and merges them through MainUserPresenter.combineData for the
 * captured presenter.
 */
package com.cmcc.numberportable.fragment;

import java.util.List;

final class ListsCombiner implements io.reactivex.functions.Function3 {
    private final MainUserPresenter presenter;

    private ListsCombiner(MainUserPresenter presenter) {
        this.presenter = presenter;
    }

    public static io.reactivex.functions.Function3 create(MainUserPresenter presenter) {
        return new ListsCombiner(presenter);
    }

    @Override
    public Object apply(Object first, Object second, Object third) {
        // Each input must be a List, or the cast throws.
        return MainUserPresenter.combineData(this.presenter, (List) first, (List) second, (List) third);
    }
}
