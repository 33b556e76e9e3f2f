/*
 * Implements a Matisse selection filter that rejects GIF items narrower or shorter than a minimum,
 * or larger than a maximum size in bytes. filter returns null to accept an item, or an
 * IncapableCause shown as a dialog. constraintTypes names GIF as the only type, and the inherited
 * needFiltering checks it, so other images pass untouched.
 */
package com.obdezo.hualianpartner.utils

import android.annotation.SuppressLint
import android.content.Context
import com.obdezo.hualianpartner.R
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils

class GifSizeFilter(private val mMinWidth: Int, private val mMinHeight: Int, private val mMaxSize: Int) : Filter() {
    @SuppressLint("StringFormatInvalid")
    override fun filter(context: Context, item: Item): IncapableCause? {
        return if (!needFiltering(context, item)) {
            null
        } else {
            val size = PhotoMetadataUtils.getBitmapBound(context.contentResolver, item.contentUri)
            // Example with 320, 320 and 5 MB: a 300x400 GIF fails on width even though its height
            // and size are fine.
            if (size.x >= mMinWidth && size.y >= mMinHeight && item.size <= mMaxSize.toLong()) {
                null
            } else IncapableCause(IncapableCause.DIALOG,
                    context.getString(R.string.error_gif, mMinWidth,
                            PhotoMetadataUtils.getSizeInMB(mMaxSize.toLong()).toString()))
        }
    }

    override fun constraintTypes(): Set<MimeType> {
        return object : HashSet<MimeType>() {
            init {
                add(MimeType.GIF)
            }
        }
    }
}
