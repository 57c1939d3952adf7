/*
 * Fixes the environment to CMCC_ENV, the only EnvKind value.
 */
package com.cmcc.aoe.config;

public class EnvConfig {
	public static enum EnvKind{CMCC_ENV}
	public static final EnvKind env=EnvKind.CMCC_ENV;
}
