package com.obdezo.hualianpartner.ui.directconnect

import android.widget.ImageView
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class ImdSpecial2PreviewListener internal constructor(private val owner: ImdSpecial2ClickListener) : PreViewPopuwindow.OnButtomClickLisenter {

    override fun onDelete() {
        owner.activity.findViewById<ImageView>(R.id.imgDc2).setImageResource(R.mipmap.img_select_special)
        // An empty requestUrl makes ImdSpecial2ClickListener take the permission path on the next
        // click.
        owner.activity.wxIncomingP.imdSpecial2 = UploadImageResult("", "")
    }

    override fun onAgianUpload() {
        // The placeholder is shown while the new upload runs, and imdSpecial2 is emptied with it, so
        // a cancelled or failed upload leaves the slot empty.
        owner.activity.findViewById<ImageView>(R.id.imgDc2).setImageResource(R.mipmap.img_select_special)
        owner.activity.wxIncomingP.imdSpecial2 = UploadImageResult("", "")
        owner.activity.showDialog("加载中")
        // This is the same type value as ImdSpecial2PermissionAction.
        owner.activity.type = 22
        owner.activity.mPrensenter.getQiYunToken()
    }
}
