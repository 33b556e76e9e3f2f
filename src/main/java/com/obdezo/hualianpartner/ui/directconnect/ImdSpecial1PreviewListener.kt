package com.obdezo.hualianpartner.ui.directconnect

import android.widget.ImageView
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class ImdSpecial1PreviewListener internal constructor(private val owner: ImdSpecial1ClickListener) : PreViewPopuwindow.OnButtomClickLisenter {

    override fun onDelete() {
        owner.activity.findViewById<ImageView>(R.id.imgDc1).setImageResource(R.mipmap.img_select_special)
        // An empty requestUrl makes ImdSpecial1ClickListener take the permission path on the next
        // click.
        owner.activity.wxIncomingP.imdSpecial1 = UploadImageResult("", "")
    }

    override fun onAgianUpload() {
        // The placeholder is shown while the new upload runs, and imdSpecial1 is emptied with it, so
        // a cancelled or failed upload leaves the slot empty.
        owner.activity.findViewById<ImageView>(R.id.imgDc1).setImageResource(R.mipmap.img_select_special)
        owner.activity.wxIncomingP.imdSpecial1 = UploadImageResult("", "")
        owner.activity.showDialog("加载中")
        // This is the same type value as ImdSpecial1PermissionAction.
        owner.activity.type = 11
        owner.activity.mPrensenter.getQiYunToken()
    }
}
