package com.obdezo.hualianpartner.ui.directconnect

import android.widget.ImageView
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.utils.PreViewPopuwindow

class ImdSpecial3PreviewListener internal constructor(private val owner: ImdSpecial3ClickListener) : PreViewPopuwindow.OnButtomClickLisenter {

    override fun onDelete() {
        owner.activity.findViewById<ImageView>(R.id.imgDc3).setImageResource(R.mipmap.img_select_special)
        // An empty requestUrl sends the next click on this image to the permission path.
        owner.activity.wxIncomingP.imdSpecial3 = UploadImageResult("", "")
    }

    override fun onAgianUpload() {
        // The placeholder is shown while the new upload runs, and imdSpecial3 is emptied with it, so
        // a cancelled or failed upload leaves the slot empty.
        owner.activity.findViewById<ImageView>(R.id.imgDc3).setImageResource(R.mipmap.img_select_special)
        owner.activity.wxIncomingP.imdSpecial3 = UploadImageResult("", "")
        owner.activity.showDialog("加载中")
        // type is set before getQiYunToken is called.
        owner.activity.type = 33
        owner.activity.mPrensenter.getQiYunToken()
    }
}
