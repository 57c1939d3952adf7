package com.cmcc.numberportable.fragment;

import permissions.dispatcher.PermissionUtils;

/**
 * READ_CONTACTS check for MainContactsFragment: loads at once when granted, else asks the system;
 * the fragment's own onRequestPermissionsResult reloads with whatever was granted.
 */
final class MainContactsFragmentPermissionsDispatcher {
    /**
     * The fragment's onRequestPermissionsResult must match this request code, 8.
     */
    private static final int REQUEST_STARTLOADINGCONTACTS = 8;
    private static final String[] PERMISSION_STARTLOADINGCONTACTS = new String[]{"android.permission.READ_CONTACTS"};

    private MainContactsFragmentPermissionsDispatcher() {
    }

    static void startLoadingContactsWithCheck(MainContactsFragment target) {
        // Needs the fragment attached, since the check uses getActivity().
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTLOADINGCONTACTS)) {
            target.startLoadingContacts();
        } else {
            // Asks through the fragment, so the result comes back to the fragment's own
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_STARTLOADINGCONTACTS, REQUEST_STARTLOADINGCONTACTS);
        }
    }
}
