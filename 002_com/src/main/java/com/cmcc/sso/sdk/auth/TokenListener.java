package com.cmcc.sso.sdk.auth;

/**
 * Receives each result of the sign-in SDK as a JSONObject with a resultCode (102000 = success).
 * The one callback is the one the sibling SDK's listener declares.
 */
public interface TokenListener extends com.cmic.cmccssolibrary.auth.TokenListener {
}
