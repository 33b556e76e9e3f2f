// Stand-in for the Qiniu Android SDK's UpCancellationSignal (cloud upload, not rebuilt): asked
// whether an upload should stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
