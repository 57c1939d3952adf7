/*
 * Declares an empty adapter class that has no members.
 */
package com.cmcc.numberportable.adapter;

public class ViceAdapter {
}
