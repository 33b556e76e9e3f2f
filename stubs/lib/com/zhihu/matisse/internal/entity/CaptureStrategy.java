// Stand-in for Matisse's CaptureStrategy: whether a photo taken is saved publicly, and the
// FileProvider authority for it. Recorded only; the stand-in picker does not take photos.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
