/*
 * Plays a monitoring video by joining the file base URL from the app session with a string passed
 * in the intent; the resulting URL feeds both the player and its poster image.
 */
package com.pelnetro.smartcampus.module.application.device

import android.os.Bundle
import cn.jzvd.JzvdStd
import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.R
import com.cyretor.nlframe.utils.ImageUtils

class DeviceVideoActivity : BaseActivity() {
    val ossUrl = AppSessionUtils.getInstance().fileUrl
    private var url = "https://media.example//video/class/CDBC98AFF8CA41A78092EE657EDFD57B.mp4"

    override fun initContentView(): Int {
        return R.layout.activity_device_video
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar(R.id.title, "视频监控")

        val address = intent.getStringExtra("")
        // This is plain concatenation, so the extra must carry any separator that is needed after
        // the base URL.
        val playUrl = ossUrl + address
        LogUtils.i("视频监控，播放地址：$playUrl")
        findViewById<JzvdStd>(R.id.album_jz_video).setUp(playUrl, "", 0)
        ImageUtils.showImage(this, findViewById<JzvdStd>(R.id.album_jz_video).posterImageView, playUrl)
    }
}
