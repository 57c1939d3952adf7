/*
 * Defines only the two String constants personal and standard and has no instance state.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

public class Poolinfo implements Serializable {
	/**
	 * Fixed, so Java serialization uses this id instead of computing one from the class layout.
	 */
	private static final long serialVersionUID = 1L;
	public static final String PERSONAL = "personal";
	public static final String STANDARD= "standard";
}
