/*
 * Holds the decrypted result of a package query: the msgheader return fields plus a list of
 * VPackage entries, one per package element. PPackageParser and PPackageByPhoneParser fill it
 * through the setters.
 */
package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;

import java.util.List;

public class PPackage extends Rsp{

    /**
     * rettype and retcode start at 1. They keep that value when a response lacks the matching
     * header element, because the parsers call the setters only for tags they find.
     */
    private int rettype = 1;
    private int retcode = 1;
    private String retmsg;
    /**
     * Stays null when the response has no packagelist. The getter and setter pass the list
     * reference itself, so the caller's later changes to that list show through here.
     */
    private List<VPackage> vPackages;

    public int getRettype() {
        return rettype;
    }

    public void setRettype(int rettype) {
        this.rettype = rettype;
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public List<VPackage> getVPackages() {
        return vPackages;
    }

    public void setVPackages(List<VPackage> vPackages) {
        this.vPackages = vPackages;
    }

    /**
     * One package entry. Every field holds raw element text, and any element missing from the
     * response leaves its field null.
     */
    public static class VPackage {

        private String type;
        private String currname;
        private String nextname;
        private String leftflow;
        private String unit;
        private String contain;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCurrname() {
            return currname;
        }

        public void setCurrname(String currname) {
            this.currname = currname;
        }

        public String getNextname() {
            return nextname;
        }

        public void setNextname(String nextname) {
            this.nextname = nextname;
        }

        public String getLeftflow() {
            return leftflow;
        }

        public void setLeftflow(String leftflow) {
            this.leftflow = leftflow;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getContain() {
            return contain;
        }

        public void setContain(String contain) {
            this.contain = contain;
        }

    }
}
