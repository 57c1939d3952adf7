/*
 * Adds no members; it only exposes MessageBuilder's static factories under another name.
 */
package com.synolor.gegw.aoi.protocol.builder;

public  class DefaultMessageBuilder extends MessageBuilder
{






















}
