package com.cmcc.numberportable.fragment;

/**
 * Adapts the fragment for use where an io.reactivex.y is needed; it holds no state beyond the
 * fragment.
 */
final class ContactsSubscriber implements io.reactivex.y {
    private final MainContactsFragment fragment;

    private ContactsSubscriber(MainContactsFragment fragment) {
        this.fragment = fragment;
    }

    public static io.reactivex.y create(MainContactsFragment fragment) {
        return new ContactsSubscriber(fragment);
    }

    @Override
    public void subscribe(io.reactivex.x e) throws Exception {
        // Each subscription is forwarded unchanged to the fragment, which decides what gets
        // emitted.
        fragment.subscribe(e);
    }
}
