/*
 * Holds one ad placement's settings, all as strings: whether it is active, its ad type, unit id,
 * network, interstitial mode and duration values. The constants name the ad types, the networks
 * and the two interstitial modes. The public static int durations are mutable defaults, kept apart
 * from the per-instance duration strings. Getters for network, active and mode substitute defaults
 * when the stored value is null or empty.
 */
package com.calbenex.reader.models;

import android.text.TextUtils;

public class AdConfig {
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";
    public static final String AD_TYPE_REWARDED_VIDEO = "rewarded video";
    public static final String AD_TYPE_NATIVE = "native";
    public static final String AD_TYPE_UNDEFINED = "undefined";

    public static final String NETWORK_ADMOB = "admob";
    public static final String NETWORK_APPODEAL = "appodeal";
    public static final String NETWORK_MOPUB = "mopub";

    private String network, adType;

    public static int INTERSTITIAL_AD_TRANS_DURATION = 55;
    public static final int INTERSTITIAL_AD_MODE_TRANSITION = 0;
    
    public static int INTERSTITIAL_AD_INT_DURATION = 55;
    public static final int INTERSTITIAL_AD_MODE_INTERVAL = 1;

    private String transDuration;
    private String intDuration;
    
    public static int DUM_INTERSTITIAL_AD_TRANS_DURATION = 15;
    private String dumTransDuration;
    
    public static int DUM_INTERSTITIAL_AD_INT_DURATION = 15;
    private String dumIntDuration;

    private String unitId;
    private String mode;
    private String active;
    public AdConfig() { }

    /**
     * Leaves mode and every duration field null, so getMode returns "0" and the duration getters
     * return null.
     */
    public AdConfig(String active, String adType, String unitId, String network) {
        this.active = active;
        this.adType = adType;
        this.network = network;
        this.unitId = unitId;
    }
    public AdConfig(
            String active,
            String adType,
            String unitId,
            String network,
            String mode,
            String intDuration,
            String transDuration,
            String dumTransDuration,
            String dumIntDuration) {
        this.active = active;
        this.adType = adType;
        this.network = network;
        this.unitId = unitId;
        this.mode = mode;
        this.intDuration = intDuration;
        this.transDuration = transDuration;
        this.dumTransDuration = dumTransDuration;
        this.dumIntDuration = dumIntDuration;
    }

    public String getNetwork() {
        // A null or empty network falls back to NETWORK_ADMOB.
        return TextUtils.isEmpty(network) ? NETWORK_ADMOB : network;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }

    /**
     * Null or empty counts as active; otherwise Boolean.parseBoolean applies, so "TRUE" is active
     * and "yes" or "1" is not.
     */
    public boolean isActive() {
        return Boolean.parseBoolean(TextUtils.isEmpty(active) ? "true" : active);
    }

    public String getUnitId() {
        return unitId;
    }
    
    /**
     * The fallback "0" matches INTERSTITIAL_AD_MODE_TRANSITION written as text.
     */
    public String getMode() {
        return TextUtils.isEmpty(mode) ? "0" : mode;
    }
    
    /**
     * The duration getters return the raw string, possibly null, with no default applied.
     */
    public String getTransDuration() {
        return transDuration;
    }
    
    public String getIntDuration() {
        return intDuration;
    }
    
    public String getDumTransDuration() {
        return dumTransDuration;
    }
    
    public String getDumIntDuration() {
        return dumIntDuration;
    }
}
