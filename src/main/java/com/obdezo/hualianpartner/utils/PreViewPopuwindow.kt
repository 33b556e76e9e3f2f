/*
 * Shows a full-screen popup with a Glide-loaded preview of imgUrl and buttons to upload again or
 * delete. Tapping the background only closes the popup, while each action button first calls the
 * matching listener method and then closes it.
 */
package com.obdezo.hualianpartner.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.custom.CustomPopupWindow

class PreViewPopuwindow {

    companion object{
        fun showPopu(context: Context, imgUrl:String, views: View, onClickLisenter: OnButtomClickLisenter) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_prevoew, null)
            var popuwindow = CustomPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popuwindow.contentView = view
            val layout = view.findViewById<ConstraintLayout>(R.id.conPreview)
            val ivPreview = view.findViewById<ImageView>(R.id.ivPreview)
            val tvDelete = view.findViewById<TextView>(R.id.tvDelete)
            val tvAgainUpload = view.findViewById<TextView>(R.id.tvAgainUpload)
            Glide.with(context).load(imgUrl).into(ivPreview)

            layout.setOnClickListener {
                popuwindow.dismiss()
            }
            tvAgainUpload.setOnClickListener {
                // The listener runs before dismiss, while the popup is still showing.
                onClickLisenter.onAgianUpload()
                popuwindow.dismiss()
            }
            tvDelete.setOnClickListener {
                onClickLisenter.onDelete()
                popuwindow.dismiss()
            }
            // The popup is positioned below the views anchor, so its placement follows that view.
            popuwindow.showAsDropDown(views)
        }
    }

    var onClickLisenter: OnButtomClickLisenter?=null

    /**
     * The caller of showPopu implements this to react to the upload-again and delete buttons.
     */
    interface OnButtomClickLisenter{
        fun onAgianUpload()
        fun onDelete()
    }
}
