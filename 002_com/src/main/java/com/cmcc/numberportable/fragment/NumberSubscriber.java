package com.cmcc.numberportable.fragment;

/**
 * Captures one number so the static getNumber can run per subscription.
 */
final class NumberSubscriber implements io.reactivex.y {
    private final String number;

    private NumberSubscriber(String number) {
        this.number = number;
    }

    public static io.reactivex.y create(String number) {
        return new NumberSubscriber(number);
    }

    @Override
    public void subscribe(io.reactivex.x e) throws Exception {
        // Every subscription runs the lookup again for the same stored number.
        MainContactsFragment.getNumber(number, e);
    }
}
