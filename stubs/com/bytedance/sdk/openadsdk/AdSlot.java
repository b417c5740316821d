// A stand-in for Pangle's ad slot (com.bytedance.sdk.openadsdk.AdSlot): the ad request's code id,
// its bid markup and native ad type.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final String bidAdm;
    private final int nativeAdType;

    public AdSlot(String codeId, String bidAdm, int nativeAdType) {
        this.codeId = codeId;
        this.bidAdm = bidAdm;
        this.nativeAdType = nativeAdType;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getBidAdm() {
        return bidAdm;
    }

    public int getNativeAdType() {
        return nativeAdType;
    }
}
