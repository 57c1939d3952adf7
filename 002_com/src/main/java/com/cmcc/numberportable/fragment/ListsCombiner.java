package com.cmcc.numberportable.fragment;

import java.util.List;

/**
 * Three-list combine function that merges three list results into one value via the presenter.
 */
final class ListsCombiner implements io.reactivex.c.i {
    private final MainSmsPresenter presenter;

    private ListsCombiner(MainSmsPresenter presenter) {
        this.presenter = presenter;
    }

    public static io.reactivex.c.i create(MainSmsPresenter presenter) {
        return new ListsCombiner(presenter);
    }

    @Override
    public Object a(Object first, Object second, Object third) {
        return MainSmsPresenter.buildData(this.presenter, (List) first, (List) second, (List) third);
    }
}
