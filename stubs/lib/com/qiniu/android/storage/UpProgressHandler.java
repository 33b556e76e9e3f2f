// Stand-in for the Qiniu Android SDK's UpProgressHandler (cloud upload, not rebuilt): told how far
// an upload has got.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
