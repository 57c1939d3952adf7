package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng Social SDK's SocializeEntity (not served): the shared item, named by its
 * descriptor.
 */
public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
