/*
 * Shows each item as an image and opens an XPopup image viewer when the image is tapped.
 */
package com.pelnetro.smartcampus.module.application.device

import android.content.Context
import android.widget.ImageView
import com.pelnetro.smartcampus.R
import com.lxj.xpopup.XPopup
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.utils.ImageUtils

/**
 * @Description 封装图片的adapter
 */
class ImageClassroomDeviceAdapter(context: Context?, dataList: List<Any>) : CommonAdapter<Any>(context, dataList) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_image_classroom_device
    }

    override fun convert(holder: CommonViewHolder, data: Any, position: Int) {
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        // A String is loaded as a remote image and an Int as a drawable resource; items of any
        // other type leave the recycled view's previous image in place.
        if (data is String) {//网络图片
            ImageUtils.showImage(mContext, imageView, data)
        } else if (data is Int) {//本地图片等
            imageView.setImageResource(data)
        }
        // The listener is set again on every bind and passes the same data value to the viewer, so
        // it refers to the item currently bound.
        imageView.setOnClickListener{
            XPopup.Builder(mContext)
                .asImageViewer(imageView, data, false, -1, -1, 0, false, ImageUtils.Companion.ImageLoader()) //最后一个参数为 ImageLoader接口
                .show()
        }
    }
}
