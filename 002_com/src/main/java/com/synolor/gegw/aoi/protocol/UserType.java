/*
 * Two user kinds, NoneNumber and Mobile, with no further state or behavior.
 */
package com.synolor.gegw.aoi.protocol;

public enum UserType {
	NoneNumber, Mobile
}
