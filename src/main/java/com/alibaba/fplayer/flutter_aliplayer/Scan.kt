/*
 * Runs a set of environment checks and returns booleans or string sets from them. Every piece of
 * literal text is decoded at run time from one shared ShortArray through per-purpose decode
 * helpers. isHook chains the checks in a fixed order and returns true at the first that matches: a
 * class identity test on a value derived from the Context, a substring test, then checkStack and
 * checkAppFile. findHookStack inspects the stack of an exception it throws itself, while
 * findHookAppFile and findLibList read a file whose path embeds the current process id and collect
 * the text after a decoded separator. Each decode gets its offset, length and key by XORing a
 * constant with keyOf, and the lazy encodedStrings table is the only shared state.
 */
package com.alibaba.fplayer.flutter_aliplayer

import a.b.a.a._u6e2u6dfu6e7u6e7;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app._u6dfu6e2u6e5u6e8u6e8;
import android.support.v4.app._u6dfu6e7u6e3u6e3;
import android.support.v4.os._u6dfu6e4u6e5u6e2u6e3;

import androidx.annotation._u6dfu6e1u6e1u6e4u6e0;
import androidx.appcompat.app._u6dfu6e7u6e0u6e5;
import androidx.appcompat.widget._u6dfu6e2u6dfu6e5u6df;
import androidx.appcompat.widget._u6e7u6e3u6e3u6e8;
import androidx.core.database._u6dfu6e6u6e0u6e5u6e6;
import androidx.core.graphics.drawable._u6e1u6dfu6e0u6e0;
import androidx.core.internal.view._u6e2u6e6u6e7u6e5;
import androidx.core.internal.view.u6e6u6e7u6e2u6e5;
import androidx.core.text.u6e6u6dfu6e5u6e0;
import androidx.cursoradapter._u6e8u6e8u6e3u6e1;
import androidx.documentfile.provider._u6dfu6e5u6e4u6e4u6e1;
import androidx.documentfile.u6e6u6e4u6dfu6e7;
import androidx.interpolator._u6dfu6dfu6e4u6e5u6e8;
import androidx.interpolator._u6dfu6e3u6e2u6e2u6e3;
import androidx.legacy.widget._u6e8u6dfu6dfu6e4;
import androidx.lifecycle._u6dfu6e1u6e1u6dfu6e0;
import androidx.localbroadcastmanager._u6e1u6e5u6e3u6e4;
import androidx.localbroadcastmanager.content._u6dfu6e4u6e5u6e5u6e0;
import androidx.room.util._u6dfu6e6u6e2u6e5u6e4;
import androidx.slidingpanelayout.widget._u6e1u6e7u6e2u6e3;
import androidx.work.impl.background.greedy._u6dfu6dfu6e7u6e5u6e7;
import androidx.work.impl.constraints.controllers._u6dfu6dfu6dfu6e3;
import androidx.work.impl.constraints.trackers._u6dfu6dfu6e0u6e2u6e7;

import b.c.a.a._u6e7u6e0u6e8u6e0;
import b.c.b.w._u6dfu6dfu6e8u6e2u6e4;
import b.d.a.f._u6dfu6dfu6e4u6e8u6e3;
import b.d.a.f.u6e5u6e4u6e6;

import cn.xiaogui.flutter.downloader.flutter_downloader_video.h.b._u6dfu6e2u6e6u6e4u6e3;

import com.aliyun.player.bean._u6dfu6e3u6e0u6e4u6df;
import com.aliyun.player.source._u6dfu6e1u6e6u6e7u6e8;
import com.aliyun.utils._u6dfu6e2u6e1u6e6;
import com.bytedance.pangle.b._u6dfu6e4u6dfu6e4u6e3;
import com.bytedance.pangle.f._u6dfu6e2u6e8u6e5u6e0;
import com.bytedance.pangle.fragment.u6e6u6e6u6e1u6e2;
import com.bytedance.pangle.plugin.u6e5u6e4u6e3u6e4;
import com.bytedance.pangle.provider._u6e7u6e3u6e0u6e3;
import com.bytedance.pangle.service._u6e8u6e4u6e8u6e6;
import com.bytedance.pangle.transform._u6dfu6e6u6e8u6e0u6e6;
import com.bytedance.pangle.wrapper.u6e6u6e5u6e2u6e2;
import com.google.common.collect._u6e0u6e6u6e4u6e5;
import com.google.errorprone.annotations.concurrent._u6e8u6e8u6e2u6df;
import com.google.gson.internal._u6e0u6e7u6e6u6e7;
import com.qq.e.ads.dfa._u6e8u6e5u6e0u6e3;
import com.qq.e.comm.adevent._u6e0u6e7u6e3u6e7;
import com.qq.e.comm.pi._u6dfu6e6u6e6u6dfu6e1;
import com.ss.android.download.api.constant._u6dfu6dfu6e3u6e1u6e7;
import com.ss.android.downloadad.api._u6dfu6e6u6e8u6e0u6e7;
import com.ss.android.downloadad.api.download._u6e0u6e8u6e5u6e7;
import com.ss.android.downloadlib.addownload.b._u6e0u6e0u6e6u6e0;
import com.ss.android.downloadlib.b._u6e0u6e3u6e3u6e6;
import com.ss.android.socialbase.appdownloader.c._u6dfu6e0u6e1u6e4u6df;
import com.ss.android.socialbase.appdownloader.f._u6dfu6e5u6e6u6e7u6e6;
import com.ss.android.socialbase.appdownloader.f._u6e4u6e6u6e8u6df;
import com.ss.android.socialbase.downloader.b._u6e4u6dfu6e8u6e3;
import com.ss.android.socialbase.downloader.e._u6e7u6e1u6e5u6e0;
import com.umeng.commonsdk.internal.crash._u6dfu6e8u6e4u6df;
import com.umeng.commonsdk.stateless._u6dfu6e4u6e7u6e1u6e2;
import com.umeng.commonsdk.statistics.internal._u6dfu6e3u6e2u6e0u6e7;
import com.umeng.commonsdk.vchannel._u6e8u6e7u6e8u6e5;

import d.a.a.c._u6e4u6e7u6e3;
import d.a.a.c._u6e7u6e8u6e1u6e0;
import d.a.a.c.u6e6u6e8u6e0u6e6;

import f.a.f0._u6e8u6e2u6e3u6e3;

import g.a.a.e._u6dfu6dfu6e7u6e5u6e1;
import g.a.a.e.o._u6dfu6e6u6e7u6e8u6e3;
import g.a.a.h.a0._u6dfu6e1u6dfu6e7u6e2;
import g.b.a._u6dfu6e4u6e0u6dfu6e6;
import g.b.a.h.q._u6dfu6e7u6e4u6e2u6e5;
import g.b.a.h.t._u6e0u6e5u6e4u6e2;
import g.b.a.i.i._u6dfu6dfu6e0u6e2u6e2;
import g.c.a.b.a._u6dfu6e7u6e4u6e7u6e3;
import g.c.a.b.a.u6e6u6e6u6e7u6e4;
import g.c.a.c.a._u6dfu6e7u6e1u6e2u6e2;

import io.flutter._u6dfu6e2u6e1u6e0u6e3;
import io.flutter.app.FlutterApplication;
import io.flutter.app.u6e5u6e1u6e5u6e4;
import io.flutter.embedding.engine.plugins.lifecycle._u6dfu6e1u6e8u6e8u6e7;
import io.flutter.plugin.common.u6e5u6dfu6e5u6e4;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;

import javax.annotation._u6dfu6e1u6e4u6dfu6e3;
import javax.annotation.meta.u6e5u6e1u6dfu6e2;

import kotlin.coroutines._u6dfu6e2u6e0u6e2u6e4;
import kotlin.coroutines.jvm.internal._u6dfu6dfu6e1u6e2u6e3;

import org.chromium.support_lib_boundary._u6dfu6e2u6e1u6e4;
import org.chromium.support_lib_boundary._u6dfu6e3u6e1u6e7u6e0;
import org.chromium.support_lib_boundary.u6e6u6e4u6e6u6e6;
import org.intellij.lang.annotations._u6dfu6e0u6e1u6e8;

object Scan {

    // Encoded string table consumed by the decode helpers below.
    private val encodedStrings: ShortArray by lazy { shortArrayOf(
        3230, 1463, 2960, 3023, 3021, 3024, 3036, 2960, 501, 439, 443, 426, 425,
        3089, 3148, 3152, 333, 265, 258, 273, 1772, 2771, 2811, 2788, 2808, 2798, 2799, 2761, 2809, 2786, 2799,
        2796, 2798, 2725, 2785, 2794, 2809, 883, 882, 825, 869, 888, 885, 865, 825, 886, 889, 883, 869, 888, 894,
        883, 825, 879, 871, 888, 868, 882, 883, 825, 894, 889, 868, 867, 886, 891, 891, 882, 869, 662, 665, 670,
        660, 664, 671, 671, 667, 3266, 3267, 3208, 3284, 3273, 3268, 3280, 3208, 3271, 3272, 3266, 3284, 3273, 3279,
        3266, 3208, 3294, 3286, 3273, 3285, 3267, 3266, 3208, 3326, 3286, 3273, 3285, 3267, 3266, 3300, 3284, 3279,
        3266, 3265, 3267, 1519, 1507, 1515, 1516, 638, 631, 632, 626, 634, 627, 606, 633, 633, 637, 627, 626, 603,
        627, 610, 638, 633, 626, 2169, 2161, 2158, 2162, 2148, 2149, 2611, 2623, 2621, 2686, 2595, 2596, 2597, 2610,
        614, 569, 571, 550, 554, 614, 1481, 1419, 1415, 1430, 1429, 402, 463, 467, 3117, 821, 819, 882, 826, 816,
        809, 808, 808, 825, 814, 882, 829, 812, 812, 882, 794, 816, 809, 808, 808, 825, 814, 797, 812, 812, 816,
        821, 831, 829, 808, 821, 819, 818
    ) }

    /**
     * Returns the external call's result only when the guard is negative, otherwise 0. With 0,
     * every XOR at the call sites leaves its constant unchanged, for example 0x1ac6f7 xor 0 stays
     * 0x1ac6f7.
     */
    @JvmStatic
    fun keyOf(value: Any?): Int {
        return if (_u6dfu6dfu6e4u6e8u6e3.`_ۣۣ۟۠ۥ`() < 0) u6e6u6e6u6e1u6e2.`_ۣ۟ۢۦۤ`(value) else 0
    }

    /**
     * Every decode helper below follows this shape. It casts encoded to ShortArray? (a
     * ClassCastException for any other type) and calls an external decoder only when its guard
     * call compares as required, otherwise it returns null. Callers that apply !! turn that null
     * into a NullPointerException. Callers that pass it to StringBuilder.append add the text null
     * to the path instead. This helper is used twice: for the path suffix and for the line
     * separator in findHookAppFile.
     */
    @JvmStatic
    fun decodeAppFileString(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6e4u6dfu6e8u6e3.`ۥۣ`() > 0) _u6dfu6e1u6e4u6dfu6e3.`_۟ۢ۟۠۟`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Used only by findLibList, for the text appended after the process id.
     */
    @JvmStatic
    fun decodeLibListPathSuffix(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (u6e6u6e6u6e7u6e4.`_ۣۢۨ۟`() <= 0) _u6dfu6e6u6e6u6dfu6e1.`_۠ۨۧ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Used by findAsList to decide which entries are also expanded into a second lookup.
     */
    @JvmStatic
    fun decodeAsListFilter(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6e0u6e6u6e4u6e5.`_ۧۧۡ۠`() < 0) _u6e1u6e7u6e2u6e3.`_ۣۨۢ۟`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Used only by findHookAppName for its per-application substring test.
     */
    @JvmStatic
    fun decodeHookAppName(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6e0u6e7u6e6u6e7.`_ۨۡۨۨ`() >= 0) _u6dfu6e2u6e1u6e6.`ۥۦۥۨ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Gives the class-name fragment that findHookStack checks every frame against before either of
     * its method-name tests.
     */
    @JvmStatic
    fun decodeStackClassName(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6dfu6e0u6e1u6e4u6df.`_۟ۥۤ`() <= 0) _u6dfu6dfu6e3u6e1u6e7.`_ۡ۟ۥۥ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Checked against the frame's method name only after the class-name fragment from
     * decodeStackClassName has matched.
     */
    @JvmStatic
    fun decodeStackMethodName(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6dfu6e2u6e1u6e4.`ۥ۠ۤۥ`() >= 0) _u6dfu6e6u6e8u6e0u6e6.`ۦۣ۠ۢ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Used by isHook, where a null result is not caught and so propagates as a
     * NullPointerException to isHook's caller.
     */
    @JvmStatic
    fun decodeIsHookName(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6dfu6e6u6e2u6e5u6e4.`_ۨۥۣۡ`() <= 0) u6e5u6dfu6e5u6e4.`_۟ۤۨۧۦ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * The second line filter in findHookAppFile, consulted only when decodeAppFileLineMarker did
     * not match.
     */
    @JvmStatic
    fun decodeAppFileMarker(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6dfu6e2u6e6u6e4u6e3.`ۦۣۧۡ`() < 0) _u6dfu6e6u6e8u6e0u6e7.`_ۣ۟ۤۧ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Supplies the message for the exception findHookStack throws. A null here still builds the
     * exception, just without a message.
     */
    @JvmStatic
    fun decodeStackMessage(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6dfu6e4u6e0u6dfu6e6.`ۦ۠ۨۨ`() > 0) _u6e7u6e3u6e3u6e8.`_ۣ۟`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Used only by findLibList as the start of the file path.
     */
    @JvmStatic
    fun decodeLibListPathPrefix(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6dfu6e3u6e2u6e2u6e3.`_ۣ۟ۡ۠`() < 0) _u6dfu6e2u6e0u6e2u6e4.`_ۣۤۧۥ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * The second method-name test in findHookStack, paired with the same class fragment as
     * decodeStackMethodName.
     */
    @JvmStatic
    fun decodeStackOtherMethodName(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (u6e5u6e1u6dfu6e2.`_ۣۨۥۨ`() > 0) _u6e8u6e2u6e3u6e3.`_۟ۢۢ۠۠`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Shares its guard call with decodeStackOtherMethodName, but also accepts a guard result of
     * exactly zero.
     */
    @JvmStatic
    fun decodeLibListSeparator(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (u6e5u6e1u6dfu6e2.`_ۣۨۥۨ`() >= 0) _u6dfu6e8u6e4u6df.`_ۨۢۢۦ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Used only by findHookAppFile as the start of the file path, before the process id.
     */
    @JvmStatic
    fun decodeAppFilePathPrefix(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (u6e6u6e8u6e0u6e6.`_۟ۧۧۦ`() >= 0) _u6e2u6e6u6e7u6e5.`ۥۤۢۧ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Unlike the other helpers, the guard must return exactly zero for decoding to happen.
     */
    @JvmStatic
    fun decodeStackClassMarker(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6dfu6e6u6e7u6e8u6e3.`_۟۟ۨ۠۟`() == 0) _u6e7u6e0u6e8u6e0.`_۟ۥۤۤ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Line filter in findLibList. Only lines containing this text are collected.
     */
    @JvmStatic
    fun decodeLibListMarker(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6e0u6e5u6e4u6e2.`_ۣ۠ۦۦ`() <= 0) _u6dfu6e2u6e1u6e0u6e3.`_۟۟۟۠`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Tested against each collected entry in findHookAppFile. The first entry that contains it
     * makes the method return true.
     */
    @JvmStatic
    fun decodeAppFileHookMarker(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6e8u6dfu6dfu6e4.`_ۣ۟۠ۨۢ`() <= 0) u6e6u6e7u6e2u6e5.`_۟۠ۢۧۧ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * First line filter in findHookAppFile. A line containing it is collected without consulting
     * decodeAppFileMarker.
     */
    @JvmStatic
    fun decodeAppFileLineMarker(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6dfu6e1u6dfu6e7u6e2.`_۟ۥ۟ۦ`() <= 0) _u6e1u6dfu6e0u6e0.`_۟ۤۧۧۧ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Appended after each expanded entry in findAsList to form the second lookup path.
     */
    @JvmStatic
    fun decodeAsListSuffix(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (u6e6u6dfu6e5u6e0.`_۠ۤۡۡ`() < 0) _u6dfu6dfu6e4u6e5u6e8.`_ۧۧۡۧ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Tested against the class name after it has passed through the external conversion call in
     * findHookStack.
     */
    @JvmStatic
    fun decodeStackConvertedMarker(encoded: Any?, offset: Int, length: Int, key: Int): String? {
        return if (_u6e8u6e8u6e2u6df.`_ۨۥۢۢ`() >= 0) _u6dfu6dfu6e0u6e2u6e2.`_ۢۤۧۢ`(encoded as ShortArray?, offset, length, key) else null
    }

    /**
     * Returns the shared table only when the guard is negative, otherwise null, which is then
     * handed on to the decoder. Callers fetch it again before every decode instead of keeping a
     * local copy.
     */
    @JvmStatic
    fun encodedArray(): ShortArray? { return if (_u6dfu6e4u6e5u6e5u6e0.`_۟ۧۡ۠ۨ`() < 0) encodedStrings else null }

    /**
     * Returns false without opening any file when the guard is not negative.
     */
    @JvmStatic
    fun checkAppFile(): Boolean {
        return if (_u6dfu6e4u6e7u6e1u6e2.`_۟ۡۤ۟۟`() < 0) findHookAppFile()
        else false
    }

    /**
     * Each check returns true immediately, so later checks run only when all earlier ones found
     * nothing.
     */
    @JvmStatic
    fun isHook(context: Context): Boolean {
        // Compares Class objects by identity, so any other class, including a subclass of
        // FlutterApplication, makes this return true.
        if (u6e6u6e4u6e6u6e6.`_۟ۡ۠ۥۣ`(_u6e8u6e5u6e0u6e3.`_۟ۥۣ۟`(context)) !== FlutterApplication::class.java) {
            return true
        }
        // The value comes from two external calls on the context. It only needs to support
        // contains with a String.
        val applicationInfo = _u6dfu6e5u6e4u6e4u6e1.`_۟ۧۡۤۢ`(_u6dfu6e3u6e1u6e7u6e0.`_۟ۧ۠ۢۨ`(context))
        val encoded = encodedArray()
        val key = 0x1ac6f7 xor keyOf(u6e5u6e1u6dfu6e2.`_۟ۡ۠ۦ۠`())
        // Returns true when the decoded text is absent. A null decode is not caught here, so the
        // NullPointerException leaves isHook.
        if (!applicationInfo.contains(decodeIsHookName(encoded,
                0x1ac9ab xor keyOf(_u6dfu6e3u6e0u6e4u6df.`_۠ۢۦ۠`()),
                0x1abaff xor keyOf(_u6dfu6e1u6e1u6dfu6e0.`_ۨۥۣ`()), key)!!)) {
            return true
        }
        // Runs before checkAppFile, so the file is read only when the stack check found nothing.
        if (checkStack()) {
            return true
        }
        if (checkAppFile()) {
            return true
        }
        // Reached only when the class test, the substring test and both delegated checks all pass
        // without a match.
        return false
    }

    /**
     * Returns false without building a stack trace when the guard is not negative.
     */
    @JvmStatic
    fun checkStack(): Boolean {
        return if (_u6e1u6e7u6e2u6e3.`ۥۢ۟ۡ`() < 0) findHookStack() else false
    }

    /**
     * A missing file, a failed cast or a null decode under !! is caught below and turns into
     * false.
     */
    private fun findHookAppFile(): Boolean {
        try {
            // A HashSet, so identical entries taken from several lines are stored and later tested
            // only once.
            val maps = HashSet<String>()
            val path = StringBuilder()
            val prefixEncoded = encodedArray()
            val prefixKey = 0x1ac21d xor keyOf(u6e5u6e1u6e5u6e4.`_ۧۢ`())
            path.append(decodeAppFilePathPrefix(prefixEncoded,
                    0x1aa7bc xor keyOf(_u6dfu6dfu6e1u6e2u6e3.`_۟۠۠۠۠`()),
                    0x1aa7ba xor keyOf(_u6dfu6dfu6e7u6e5u6e1.`_۟۟ۡ۟۠`()), prefixKey))
            // The process id sits between the decoded prefix and suffix, so the path names a file
            // belonging to the current process.
            path.append(Process.myPid())
            val suffixEncoded = encodedArray()
            val suffixKey = 0xdddc xor keyOf(_u6e0u6e8u6e5u6e7.`_ۣ۠ۢۤ`())
            path.append(decodeAppFileString(suffixEncoded,
                    0x1ab717 xor keyOf(g.b.a.e._u6e0u6e0u6e5u6e1.`_ۣۦ۠ۨ`()),
                    0x1ac1a1 xor keyOf(_u6e0u6e7u6e3u6e7.`_۟ۤۢۨۡ`()), suffixKey))
            // If the built path does not exist, FileReader throws FileNotFoundException, and the
            // catch below returns false.
            val reader = BufferedReader(FileReader(path.toString()))
            while (true) {
                // readLine returns null at end of file, which ends the loop.
                val line = reader.readLine() ?: break
                val lineEncoded = encodedArray()
                val lineKey = 0x1abf5d xor keyOf(_u6dfu6dfu6dfu6e3.`_ۧ۠۟ۧ`())
                // A line is kept if it contains the first marker, or failing that the second; a
                // line with neither reaches the continue and is skipped.
                if (!line.contains(decodeAppFileLineMarker(lineEncoded,
                            0x1aab33 xor keyOf(_u6e0u6e6u6e4u6e5.`_ۣۤۡۨ`()),
                            0x1abe86 xor keyOf(_u6dfu6e2u6e8u6e5u6e0.`_ۣ۟ۡۦ`()), lineKey)!!)) {
                    val markerEncoded = encodedArray()
                    val markerKey = 0x1ac473 xor keyOf(_u6dfu6e4u6e0u6dfu6e6.`_۟ۤۢۧۦ`())
                    if (!line.contains(decodeAppFileMarker(markerEncoded,
                                0x1aaba8 xor keyOf(_u6dfu6e7u6e0u6e5.`_۟ۦۦۦۧ`()),
                                0x1abad9 xor keyOf(_u6e8u6e4u6e8u6e6.`_ۡۦۣ۠`()), markerKey)!!)) {
                        continue
                    }
                }
                // Keeps the text after the first occurrence of the separator. If the separator is
                // missing, indexOf gives -1, and -1 + 1 = 0 keeps the whole line.
                val separatorEncoded = encodedArray()
                val separatorKey = 0x1abc4d xor keyOf(_u6dfu6dfu6e0u6e2u6e2.`_ۧۦۨۧ`())
                maps.add(
                    line.substring(
                        line.indexOf(
                            decodeAppFileString(separatorEncoded,
                                0x1ac977 xor keyOf(_u6e7u6e8u6e1u6e0.`_۟ۢۨۧۢ`()),
                                0x1ab662 xor keyOf(_u6e2u6dfu6e7u6e7.`ۦۨۨۢ`()), separatorKey)!!
                        ) + 1
                    )
                )
            }
            reader.close()
            // Entries are checked only after the whole file has been read and closed. The return
            // inside forEach exits findHookAppFile itself, because forEach is inline.
            maps.forEach { appFile ->
                val hookEncoded = encodedArray()
                val hookKey = 0x1ab84f xor keyOf(_u6dfu6e0u6e1u6e4u6df.`_۟ۦۨۧ`())
                if (appFile.contains(
                        decodeAppFileHookMarker(hookEncoded,
                            0x1aaaf6 xor keyOf(u6e6u6e6u6e7u6e4.`_ۣۨۢۧ`()),
                            0x1aaf90 xor keyOf(_u6dfu6e4u6dfu6e4u6e3.`_ۣۡۡۡ`()), hookKey)!!
                    )
                ) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
        }
        // Reached only through the catch, so every failure while building the path, reading or
        // decoding reports false.
        return false
    }

    /**
     * Asks the PackageManager for installed applications with GET_META_DATA. On Android 11 and
     * later, package visibility rules can shorten that list. Each entry is turned into a name by
     * an external call, and the method returns true on the first name that contains the decoded
     * text. A null decode is not caught here.
     */
    private fun findHookAppName(context: Context): Boolean {
        val applications =
            context.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)

        applications.forEach { application ->
            val name = _u6dfu6e1u6e1u6e4u6e0.`_۟ۧۦ۠ۤ`(application)
            val encoded = encodedArray()
            val key = 0x1ac6b1 xor keyOf(_u6dfu6e4u6e5u6e2u6e3.`_۟ۢۧ۠ۤ`())
            if (name.contains(decodeHookAppName(encoded,
                        0x1aaee0 xor keyOf(_u6dfu6e0u6e1u6e8.`_۟ۨۨۧ`()),
                        0x1ab724 xor keyOf(_u6dfu6e6u6e0u6e5u6e6.`_ۡۢۨۢ`()), key)!!)) {
                return true
            }
        }
        return false
    }

    /**
     * Throws and immediately catches an exception to get the current call stack. Element zero is
     * the deepest frame, which is this method.
     */
    private fun findHookStack(): Boolean {
        try {
            val encoded = encodedArray()
            val key = 0x1aa96c xor keyOf(u6e6u6e4u6dfu6e7.`_ۣۧ۠ۧ`())
            val message = decodeStackMessage(encoded,
                    0x1ab662 xor keyOf(u6e5u6e4u6e3u6e4.`_۟ۡ۟ۧۧ`()),
                    0x1abe8b xor keyOf(_u6e2u6dfu6e7u6e7.`_۟ۧۡۧۦ`()), key)
            // The same catch also handles any exception raised while decoding the message, so the
            // frame scan runs in either case.
            throw Exception(message)
        } catch (e: Exception) {
            // Every frame is examined, and the method returns true at the first one that passes
            // any of the four tests.
            for (stack in e.stackTrace) {
                val className = stack.className
                val classEncoded = encodedArray()
                val classKey = 0xd0a2 xor keyOf(u6e5u6e4u6e6.`_ۧ۟۟۠`())
                val hookClassName = decodeStackClassName(classEncoded,
                        0x1aba45 xor keyOf(_u6dfu6dfu6e8u6e2u6e4.`_ۣۧۢۢ`()),
                        0x1ab2e2 xor keyOf(_u6dfu6e7u6e4u6e2u6e5.`_ۣ۟۠ۥۢ`()), classKey)
                // The !! sits inside the catch block, so a null class fragment throws a
                // NullPointerException that escapes to checkStack and isHook.
                if (className.contains(hookClassName!!)) {
                    val methodName = stack.methodName
                    val methodEncoded = encodedArray()
                    val methodKey = 0xd9c7 xor keyOf(_u6e8u6e8u6e2u6df.`_ۣۣ۟۠ۢ`())
                    if (methodName.contains(decodeStackMethodName(methodEncoded,
                                0xdc72 xor keyOf(_u6dfu6e3u6e2u6e0u6e7.`_۟ۦ۟۠ۧ`()),
                                0x1abd8f xor keyOf(_u6dfu6e2u6dfu6e5u6df.`_ۣ۟ۦۣۡ`()), methodKey)!!)) {
                        return true
                    }
                }
                // Repeats the class test from above with a second method-name fragment. A frame
                // can fail the first pair and still match here.
                if (stack.className.contains(hookClassName)) {
                    val methodName = stack.methodName
                    val methodEncoded = encodedArray()
                    val methodKey = 0x1ac049 xor keyOf(_u6dfu6e1u6e6u6e7u6e8.`_ۨۨۧ۠`())
                    if (methodName.contains(decodeStackOtherMethodName(methodEncoded,
                                0x1abe2a xor keyOf(_u6dfu6dfu6e7u6e5u6e7.`ۥۧۤ`()),
                                0x1ab6ad xor keyOf(_u6e1u6e5u6e3u6e4.`_ۣ۟۟ۨۡ`()), methodKey)!!)) {
                        return true
                    }
                }
                // The class name is first passed through an external call together with a second
                // value, and only the result is tested.
                val convertedName = u6e6u6e5u6e2u6e2.`_ۢ۠ۡ۟`(stack.className,
                        _u6dfu6e2u6e5u6e8u6e8.`_۟۠ۤۡۥ`())
                val convertedEncoded = encodedArray()
                val convertedKey = 0x1abadf xor keyOf(_u6e0u6e3u6e3u6e6.`_۟ۤۤ۠ۧ`())
                if (convertedName.contains(decodeStackConvertedMarker(convertedEncoded,
                            0x1ac500 xor keyOf(_u6dfu6e6u6e8u6e0u6e7.`ۥۨۨ۠`()),
                            0x1ac941 xor keyOf(_u6dfu6e1u6e8u6e8u6e7.`ۦۨۧۥ`()), convertedKey)!!)) {
                    return true
                }
                // The last test on each frame checks the raw class name against its own decoded
                // fragment.
                val markerName = stack.className
                val markerEncoded = encodedArray()
                val markerKey = 0x1acb9a xor keyOf(_u6dfu6e7u6e4u6e7u6e3.`ۥۦ۠۠`())
                if (markerName.contains(decodeStackClassMarker(markerEncoded,
                            0x1aa897 xor keyOf(_u6dfu6e6u6e7u6e8u6e3.`_ۣ۟ۡۥۤ`()),
                            0x1ac98f xor keyOf(_u6e0u6e5u6e4u6e2.`_ۣۡۥۧ`()), markerKey)!!)) {
                    return true
                }
            }
        }
        // Reached only when no frame in the trace matched any test.
        return false
    }

    /**
     * Iterates the strings an external call returns for a context-derived value and src. Every
     * entry is added to the result. An entry that lacks the filter text is also expanded: src, the
     * entry and a decoded suffix are joined into a path, and what a second external call returns
     * for it is added too. For example, with src "x/" and entry "y", the path is "x/y" followed by
     * the suffix. Any exception discards partial results and returns an empty set.
     */
    @JvmStatic
    fun findAsList(context: Context, src: String): Set<String> {
        return try {
            val list = HashSet<String>()
            for (liba in _u6dfu6e7u6e3u6e3.`_ۤۤۦ۟`(_u6dfu6e7u6e1u6e2u6e2.`_۟۟۟ۧۧ`(context), src)) {
                val encoded = encodedArray()
                val key = 0x1aa395 xor keyOf(_u6e0u6e0u6e6u6e0.`_ۡۥۡۨ`())
                if (!liba.contains(decodeAsListFilter(encoded,
                            0x1ab684 xor keyOf(_u6dfu6e0u6e1u6e4u6df.`_ۣ۠ۨ۠`()),
                            0xdc80 xor keyOf(_u6e1u6e5u6e3u6e4.`_۟ۧۥۥ۟`()), key)!!)) {
                    list.add(liba)
                    val path = StringBuilder(src)
                    path.append(liba)
                    val suffixEncoded = encodedArray()
                    val suffixKey = 0x1ac79f xor keyOf(_u6e4u6e6u6e8u6df.`ۦۧۥ۟`())
                    path.append(decodeAsListSuffix(suffixEncoded,
                            0x1abe40 xor keyOf(_u6dfu6e6u6e8u6e0u6e6.`_ۣ۟ۨ۠۟`()),
                            0x1ac9de xor keyOf(_u6dfu6e5u6e6u6e7u6e6.`_۟۠ۤۧۡ`()), suffixKey))
                    list.addAll(_u6e0u6e3u6e3u6e6.`_۟۠ۦ۟ۡ`(context, path.toString()))
                } else {
                    list.add(liba)
                }
            }
            list
        } catch (e: Exception) {
            HashSet()
        }
    }

    /**
     * Reads a file whose path is the decoded prefix, the process id and the decoded suffix. Only
     * lines containing the decoded marker are kept, each trimmed to the text after the first
     * separator. A line without the separator is kept whole, because -1 + 1 = 0. A missing file or
     * a null decode under !! returns an empty set and discards any entries already collected.
     */
    @JvmStatic
    fun findLibList(): Set<String> {
        return try {
            val maps = HashSet<String>()
            val path = StringBuilder()
            val prefixEncoded = encodedArray()
            val prefixKey = 0x1aa990 xor keyOf(_u6dfu6e6u6e0u6e5u6e6.`_۟ۥۤۡ۠`())
            path.append(decodeLibListPathPrefix(prefixEncoded,
                    0x1ab6f3 xor keyOf(_u6e8u6e8u6e3u6e1.`_۟ۢ۟ۢۢ`()),
                    0x1ac9c4 xor keyOf(_u6e8u6e7u6e8u6e5.`_۟ۡۨۦۡ`()), prefixKey))
            path.append(Process.myPid())
            val suffixEncoded = encodedArray()
            val suffixKey = 0x1aaf24 xor keyOf(_u6e7u6e3u6e0u6e3.`_۠۟ۦۡ`())
            path.append(decodeLibListPathSuffix(suffixEncoded,
                    0x1aafc7 xor keyOf(u6e6u6e4u6dfu6e7.`_ۨ۠ۧۡ`()),
                    0x1ac247 xor keyOf(u6e5u6dfu6e5u6e4.`_ۣ۟۠ۤ۟`()), suffixKey))
            val reader = BufferedReader(FileReader(path.toString()))
            while (true) {
                val a = reader.readLine() ?: break
                val lineEncoded = encodedArray()
                val lineKey = 0x1aaac6 xor keyOf(_u6dfu6e3u6e0u6e4u6df.`ۥۥۨ`())
                if (a.contains(
                        decodeLibListMarker(lineEncoded,
                            0x1ac992 xor keyOf(u6e5u6e4u6e3u6e4.`_۠ۧۧۥ`()),
                            0x1ac50f xor keyOf(_u6dfu6dfu6e0u6e2u6e7.`_ۣۡۢ۟`()), lineKey)!!
                    )
                ) {
                    val separatorEncoded = encodedArray()
                    val separatorKey = 0x1ace6c xor keyOf(_u6e7u6e0u6e8u6e0.`_۟ۦ۟ۢ۠`())
                    maps.add(
                        a.substring(
                            a.indexOf(
                                decodeLibListSeparator(separatorEncoded,
                                    0x1aa786 xor keyOf(_u6e4u6e7u6e3.`_۟ۦ۟ۦۦ`()),
                                    0x1abde9 xor keyOf(_u6e7u6e1u6e5u6e0.`_۟ۤۦۨ`()), separatorKey)!!
                            ) + 1
                        )
                    )
                }
            }
            // Closed only on the normal path. After the loop, the collected set is returned as the
            // result of the try expression.
            reader.close()
            maps
        } catch (e: Exception) {
            HashSet()
        }
    }

}
