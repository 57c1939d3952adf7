/*
 * Declares an empty activity that adds nothing to BaseActivity.
 */
package com.cmcc.numberportable.activity;

public class ContactGroupActivity extends BaseActivity {
}
