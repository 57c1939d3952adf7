/*
 * Holds a scheme string with an optional title and link. The constructors fill none, only the
 * scheme, or all three. toString prints each field in quotes and shows null for any field left
 * unset.
 */
package com.cmcc.numberportable.bean;

public class SchemeAction {
    public String scheme;
    public String title;
    public String link;

    public SchemeAction() {

    }

    public SchemeAction(String scheme) {
        this.scheme = scheme;
    }

    public SchemeAction(String scheme, String title, String link) {
        this.scheme = scheme;
        this.title = title;
        this.link = link;
    }

    @Override
    public String toString() {
        return "SchemeAction{" +
                "scheme='" + scheme + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
