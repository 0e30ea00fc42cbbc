/*
 * Binds each list item to an image view, loading a String through ImageUtils.showImage or an Int
 * as a drawable resource. Tapping the image opens a full-screen XPopup viewer of that same item.
 */
package com.pelnetro.smartcampus.base

import android.content.Context
import android.widget.ImageView
import com.pelnetro.smartcampus.R
import com.lxj.xpopup.XPopup
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.utils.ImageUtils

class ImageAdapter(context: Context?, dataList: List<Any>) :
    CommonAdapter<Any>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_image
    }

    override fun convert(holder: CommonViewHolder, data: Any, position: Int) {
        val imageView = holder.getView<ImageView>(R.id.iv_image);
        // An item that is neither String nor Int leaves the view's current image untouched, though
        // the click viewer is still attached.
        when (data) {
            is String -> {
                ImageUtils.showImage(mContext, imageView, data)
            }
            is Int -> {
                imageView.setImageResource(data)
            }
        }

        imageView.setOnClickListener {
            XPopup.Builder(mContext)
                .asImageViewer(
                    imageView,
                    data,
                    false,
                    -1,
                    -1,
                    0,
                    false,
                    ImageUtils.Companion.ImageLoader()
                ).show()
        }
    }
}
