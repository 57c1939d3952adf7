package com.cmcc.sso.dualsim;

/**
 * The intent extras by which phone makers' dialers take the SIM slot to call from; a call intent
 * carries the slot under each of them.
 */
final class SimIntentExtras {
    /**
     * Keys are case-sensitive, so "subscription" and "Subscription" are separate entries.
     */
    static final String[] SLOT_EXTRA_KEYS = {"extra_asus_dial_use_dualsim", "com.android.phone.extra.slot", "slot",
            "simslot", "sim_slot", "subscription", "Subscription", "phone", "com.android.phone.DialingMode"};
}
