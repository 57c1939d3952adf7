/*
 * Holds the SDK version string as constants, plus an instance copy.
 */
package com.cmcc.aoe;

public class AoeVer {
    public static final String add_String="202007100940";
    public static final String Ver="1.7.4";
    public final String Version =  Ver;
}
