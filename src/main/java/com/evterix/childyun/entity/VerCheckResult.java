/*
 * Carries a hasNew flag, false by default, and a VerNewInfo that stays null until it is set, which
 * is the case whenever no info was assigned.
 */
package com.evterix.childyun.entity;

public class VerCheckResult {

    private boolean hasNew;

    private VerNewInfo verInfo;

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public VerNewInfo getVerInfo() {
        return verInfo;
    }

    public void setVerInfo(VerNewInfo verInfo) {
        this.verInfo = verInfo;
    }
}
