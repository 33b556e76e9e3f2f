package com.alibaba.fplayer.flutter_aliplayer;

import androidx.core.text._u6e4u6e7u6e5u6e4;
import androidx.interpolator._u6dfu6dfu6e4u6e5u6e8;
import androidx.webkit._u6dfu6e6u6dfu6e8u6e2;
import androidx.webkit._u6e0u6e5u6e2u6e6;

import guard.check.state.flags.Checker;
import guard.data.value.source.Provider;

import com.bytedance.pangle.b._u6dfu6e4u6dfu6e4u6e3;
import com.bytedance.pangle.fragment.u6e6u6e6u6e1u6e2;
import com.google.errorprone.annotations.u6e5u6dfu6e5u6df;
import com.qq.e.comm.managers._u6dfu6e5u6e6u6e7u6e4;

import shield.base.core.Counter;
import shield.base.core.helper.seed.Resolver;

import io.flutter.embedding.engine.plugins.broadcastreceiver._u6e3u6e1u6e4u6e3;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  private static final short[] encoded = {3124, 3107, 3114, 3107, 3111, 3125, 3107, 1215, 1203, 1201, 1266, 1213, 1200,
      1205, 1214, 1213, 1214, 1213, 1266, 1210, 1196, 1200, 1213, 1189, 1209, 1198, 1266, 1210, 1200, 1193, 1192,
      1192, 1209, 1198, 1155, 1213, 1200, 1205, 1196, 1200, 1213, 1189, 1209, 1198};
  public static final String BUILD_TYPE;
  public static final String LIBRARY_PACKAGE_NAME;

  // Both strings are decoded from the encoded table when the class loads.
  static {
    short[] buildTypeTable = encodedShorts();
    int buildTypeKey = 0x1ac5cf ^ decodeInt(_u6dfu6e6u6dfu6e8u6e2._۟۠۟ۤۧ());
    BUILD_TYPE = decodeBuildType(buildTypeTable, 0x1aaedf ^ decodeInt(Provider.value()),
        0x1aaf03 ^ decodeInt(_u6dfu6e5u6e6u6e7u6e4._۟ۦ۠ۧ()), buildTypeKey);
    short[] packageNameTable = encodedShorts();
    int packageNameKey = 0x1aa3b8 ^ decodeInt(_u6e0u6e5u6e2u6e6._۟ۧۢ۠۠());
    LIBRARY_PACKAGE_NAME = decodeLibraryName(packageNameTable, 0x1ab66f ^ decodeInt(Resolver.value()),
        0x1ab62f ^ decodeInt(u6e5u6dfu6e5u6df._۟۠۠ۥۡ()), packageNameKey);
  }

  public static short[] encodedShorts() {
    return Checker.state() < 0 ? encoded : null;
  }

  public static String decodeLibraryName(Object arr, int max, int index, int key) {
    return Counter.count() >= 0 ? _u6e3u6e1u6e4u6e3._۠ۥۣ۠((short[]) arr, max, index, key) : null;
  }

  public static int decodeInt(Object value) {
    return _u6dfu6e4u6dfu6e4u6e3._ۨۦ۠ۥ() < 0 ? u6e6u6e6u6e1u6e2._ۣ۟ۢۦۤ(value) : 0;
  }

  public static String decodeBuildType(Object arr, int max, int index, int key) {
    return _u6e4u6e7u6e5u6e4._۟ۦۢۢ۠() > 0 ? _u6dfu6dfu6e4u6e5u6e8._ۧۧۡۧ((short[]) arr, max, index, key) : null;
  }
}
