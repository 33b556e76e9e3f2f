package com.obdezo.hualianpartner.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {
    /**
     * Zips src into zip: a directory's files under their paths relative to it, or a single file
     * under its name. Returns false when src is missing or writing fails (also for a directory with
     * no files, since a zip needs one entry).
     */
    fun zipFile(src: File, zip: File): Boolean {
        if (!src.exists()) {
            return false
        }
        return try {
            ZipOutputStream(FileOutputStream(zip)).use { out ->
                if (src.isDirectory) {
                    addDir(out, src, "")
                } else {
                    addFile(out, src, src.name)
                }
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    private fun addDir(out: ZipOutputStream, dir: File, prefix: String) {
        val files = dir.listFiles() ?: return
        for (file in files) {
            if (file.isDirectory) {
                addDir(out, file, prefix + file.name + "/")
            } else {
                addFile(out, file, prefix + file.name)
            }
        }
    }

    private fun addFile(out: ZipOutputStream, file: File, entryName: String) {
        out.putNextEntry(ZipEntry(entryName))
        FileInputStream(file).use { input ->
            input.copyTo(out)
        }
        out.closeEntry()
    }
}
