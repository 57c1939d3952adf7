/*
 * Holds the search-match state shared by the searchable list beans: a search type, the matched
 * keyword text, where the match starts and how long it is, plus a pinyin search unit for the name.
 * A subclass must install a StringBuilder through the protected setter before
 * setMatchKeywords(String) or clearMatchKeywords runs, because both edit that builder in place.
 */
package com.cmcc.numberportable.bean;

import com.cmcc.numberportable.utils.contacts.pinyinsearch.model.PinyinSearchUnit;

public class BaseSearchBean {

    protected int searchType;
    /**
     * Edited in place rather than replaced, so a caller that keeps the getter's result sees every
     * later change.
     */
    protected StringBuilder matchKeywords;
    protected int matchStartIndex;
    protected int matchLength;

    protected PinyinSearchUnit namePinyinSearchUnit;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public StringBuilder getMatchKeywords() {
        return matchKeywords;
    }

    protected void setMatchKeywords(StringBuilder matchKeywords) {
        this.matchKeywords = matchKeywords;
    }

    public void setMatchKeywords(String matchKeywords) {
        this.matchKeywords.delete(0, this.matchKeywords.length());
        this.matchKeywords.append(matchKeywords);
    }

    public void clearMatchKeywords() {
        this.matchKeywords.delete(0, this.matchKeywords.length());
    }

    public void setMatchStartIndex(int matchStartIndex) {
        this.matchStartIndex = matchStartIndex;
    }

    public void setMatchLength(int matchLength) {
        this.matchLength = matchLength;
    }

    public PinyinSearchUnit getNamePinyinSearchUnit() {
        return namePinyinSearchUnit;
    }

    protected void setNamePinyinSearchUnit(PinyinSearchUnit namePinyinSearchUnit) {
        this.namePinyinSearchUnit = namePinyinSearchUnit;
    }
}
