/*
 * Holds three nullable privacy flags with plain getters and setters; null means the app has not
 * given that setting, which is distinct from false.
 */
package com.elvirio.mediationsdk;

/**
 * The privacy settings the app gives for bid requests; each stays null until the app sets it.
 */
public final class MetaData {
    private Boolean coppa;
    private Boolean gdpr;
    private Boolean ccpa;

    public Boolean getCoppa() {
        return coppa;
    }

    public void setCoppa(Boolean coppa) {
        this.coppa = coppa;
    }

    public Boolean getGdpr() {
        return gdpr;
    }

    public void setGdpr(Boolean gdpr) {
        this.gdpr = gdpr;
    }

    public Boolean getCcpa() {
        return ccpa;
    }

    public void setCcpa(Boolean ccpa) {
        this.ccpa = ccpa;
    }
}
