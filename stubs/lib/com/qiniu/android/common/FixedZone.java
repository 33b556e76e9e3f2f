// Stand-in for the Qiniu Android SDK's FixedZone (cloud upload, not rebuilt): a named storage
// region; zone0 is the one the app configures.
package com.qiniu.android.common;

public final class FixedZone extends Zone {
    public static final FixedZone zone0 = new FixedZone("z0");

    private final String region;

    private FixedZone(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
