/*
 * Mutable key/value pair of strings with plain accessors; both start as null.
 */
package com.synolor.gegw.aoi.protocol.builder;

public class Label
{
	private String key;
	private String value;
	
	public String getKey()
	{
		return key;
	}
	public void setKey(String key)
	{
		this.key = key;
	}
	public String getValue()
	{
		return value;
	}
	public void setValue(String value)
	{
		this.value = value;
	}
}
