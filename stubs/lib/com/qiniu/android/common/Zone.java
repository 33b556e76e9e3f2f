// Stand-in for the Qiniu Android SDK's Zone (cloud upload, not rebuilt): the storage region an
// upload configuration names.
package com.qiniu.android.common;

public abstract class Zone {
}
