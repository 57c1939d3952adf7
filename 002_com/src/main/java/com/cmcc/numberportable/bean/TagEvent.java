package com.cmcc.numberportable.bean;

/**
 * An event of the RxBus: a tag that names what happened and up to three values.
 */
public class TagEvent {
    /**
     * The fields are final, so no subscriber can swap a value on an event that others also
     * receive.
     */
    private final String tag;
    private final Object object;
    private final Object arg1;
    private final Object arg2;

    /**
     * The shorter constructors fill the missing values with null, so readers must check for null
     * on any value they expect.
     */
    public TagEvent(String tag) {
        this(tag, null, null, null);
    }

    public TagEvent(String tag, Object object) {
        this(tag, object, null, null);
    }

    public TagEvent(String tag, Object object, Object arg1) {
        this(tag, object, arg1, null);
    }

    public TagEvent(String tag, Object object, Object arg1, Object arg2) {
        this.tag = tag;
        this.object = object;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public String getTag() {
        return tag;
    }

    public Object getObject() {
        return object;
    }

    public Object getArg1() {
        return arg1;
    }

    public Object getArg2() {
        return arg2;
    }
}
