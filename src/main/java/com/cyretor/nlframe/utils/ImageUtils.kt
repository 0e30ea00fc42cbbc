/*
 * Static helpers that load images into views with Glide and open a single-image gallery picker.
 * The picker saves compressed copies under Constants.IMAGE and returns through onActivityResult
 * with the given request code. The helpers also show XPopup dialogs: showImageDialog offers a
 * bottom list whose first entry opens a full-size viewer and whose second entry reuses
 * selectImage. Both viewers load pictures through the nested ImageLoader.
 */
package com.cyretor.nlframe.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.cyretor.nlframe.Constants
import com.cyretor.nlframe.R
import com.cyretor.nlframe.widget.gridimage.GlideEngine
import java.io.File

class ImageUtils {
    companion object {
        /**
         * Built once and shared by every showImage call: centerInside scales an image down to fit
         * the view without cropping, and gray fills the view while loading or after a failure.
         */
        private val mOptions = RequestOptions().centerInside().placeholder(R.color.gray).error(R.color.gray)

        fun showImage(context: Context, imageView: ImageView, imagePath: String?) {
            showImage(context, imageView, imagePath, null)
        }

        fun showImage(
            context: Context,
            imageView: ImageView,
            imagePath: String?,
            listener: RequestListener<Drawable>?
        ) {
            // A null path starts no request, so the view keeps whatever it already showed.
            if (imagePath == null) return
            // Both branches apply the same options; the listener is attached only when one is
            // given.
            if (listener == null) {
                Glide.with(context)
                    .load(imagePath)
                    .apply(mOptions)
                    .into(imageView)
            } else {
                Glide.with(context)
                    .load(imagePath)
                    .apply(mOptions)
                    .listener(listener)
                    .into(imageView)
            }
        }

        fun showSkipCacheImage(context: Context, imageView: ImageView, imagePath: String) {
            // Skips both the disk and memory caches, so a file rewritten at the same path is
            // fetched again instead of shown from cache; it has no placeholder or error color.
            Glide.with(context)
                .load(imagePath)
                .apply(
                    RequestOptions().centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .into(imageView)
        }

        fun selectImage(activity: Activity) {
            // Uses PictureConfig.CHOOSE_REQUEST as the default, so onActivityResult must check for
            // that code.
            selectImage(activity, PictureConfig.CHOOSE_REQUEST)
        }


        fun selectImage(activity: Activity, requestCode: Int) {
            // Creates the compression output directory first, because compressSavePath below
            // writes there.
            FileUtils.createOrExistsDir(Constants.IMAGE)
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                .isCompress(true)
                .compressSavePath(Constants.IMAGE)
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(3)// 每行显示个数 int
                .forResult(requestCode)//结果回调onActivityResult code
        }


        fun showImageDialog(activity: Activity, imageView: ImageView, imagePath: String) {
            // Same default request code as selectImage, since the second list entry ends in that
            // picker.
            showImageDialog(activity, imageView, imagePath, PictureConfig.CHOOSE_REQUEST)
        }

        fun showImageDialog(activity: Activity, imageView: ImageView, imagePath: String, requestCode: Int) {
            XPopup.Builder(activity)
                .asBottomList(
                    "",
                    arrayOf("查看原图", "选择图片"),
                    OnSelectListener { position, text ->
                        if (position == 0) {
                            val bigImagePopupView = XPopup.Builder(activity)
                                .asImageViewer(imageView, imagePath, false, -1, -1, 0, false, ImageLoader())
                            bigImagePopupView.show()
                        } else {
                            // The caller's requestCode is passed through so the picked result can
                            // be told apart in onActivityResult.
                            selectImage(activity, requestCode)
                        }
                    }
                ).show()
        }

        /**
         * 预览图片
         */
        fun previewImage(context: Context, imageView: ImageView, currentPosition: Int, imageList: List<String>) {
            // The viewer pages through imageList starting at currentPosition; the empty
            // OnSrcViewUpdateListener does nothing when the page changes.
            XPopup.Builder(context)
                .asImageViewer(
                    imageView,
                    currentPosition,
                    imageList,
                    OnSrcViewUpdateListener { _, _ -> },
                    ImageLoader()
                )
                .show()
        }

        /**
         * Serves both XPopup viewers in this class.
         */
        class ImageLoader : XPopupImageLoader {
            override fun loadImage(position: Int, url: Any, imageView: ImageView) {
                // Overriding with SIZE_ORIGINAL loads the full-resolution image instead of one
                // scaled to the ImageView.
                Glide.with(imageView).load(url)
                    .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
                    .into(imageView)
            }

            override fun getImageFile(context: Context, uri: Any): File? {
                var file: File? = null
                try {
                    // get() blocks the calling thread until Glide has downloaded the file into its
                    // cache.
                    file = Glide.with(context).downloadOnly().load(uri).submit().get()
                } catch (e: Exception) {
                    // Any failure is printed, and the method returns null.
                    e.printStackTrace()
                }

                return file
            }
        }
    }
}
