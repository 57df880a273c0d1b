// Part of the AppLovin MAX stand-in: why a load or a show failed.
package com.applovin.mediation;

public class MaxError {

    private final int code;
    private final String adLoadFailureInfo;

    public MaxError(int code, String adLoadFailureInfo) {
        this.code = code;
        this.adLoadFailureInfo = adLoadFailureInfo;
    }

    public int getCode() {
        return code;
    }

    public String getAdLoadFailureInfo() {
        return adLoadFailureInfo;
    }
}
