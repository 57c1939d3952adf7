/*
 * Adds no members; it offers BaseFactory's static message builders under its own name.
 */
package com.synolor.gegw.aoi.protocol.factory;

public class AckFactory extends BaseFactory{

}
