/*
 * Shows banner images from a list of relative image paths. Each page is a full-size,
 * center-cropped ImageView with rounded corners. When a page is bound, the session's file URL is
 * put in front of the path and the image is loaded through ImageUtils.
 */
package com.pelnetro.smartcampus.module.home.adapter

import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.cyretor.nlframe.utils.ImageUtils
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import android.view.View

class BannerImageAdapter(imageUrls: List<String>) : BannerAdapter<String, BannerImageAdapter.ImageHolder>(imageUrls) {

    /**
     * Read once when the adapter is built, so a file URL that changes later will not affect this
     * adapter.
     */
    private val ossUrl = AppSessionUtils.getInstance().fileUrl

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView = ImageView(parent!!.context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Rounding with a 20f radius is only applied from Lollipop up, and older devices get
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BannerUtils.setBannerRound(imageView, 20f)
        }
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder?, data: String?, position: Int, size: Int) {
        ImageUtils.showImage(holder!!.itemView.context, holder.imageView, ossUrl + data)
    }

    /**
     * The cast works because onCreateHolder always makes the item view a bare ImageView.
     */
    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view as ImageView
    }
}
