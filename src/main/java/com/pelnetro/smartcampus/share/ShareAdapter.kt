/*
 * Fills each item_share row for a list of SHARE_MEDIA values. For each row it looks up the icon
 * and label views by id and sets them according to the value, using the context and list passed to
 * CommonAdapter.
 */
package com.pelnetro.smartcampus.share

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.smartcampus.R
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareAdapter(context: Context, data: List<SHARE_MEDIA>) : CommonAdapter<SHARE_MEDIA>(context, data) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_share
    }

    override fun convert(holder: CommonViewHolder, data: SHARE_MEDIA, position: Int) {
        val ivShare = holder.getView<ImageView>(R.id.iv_share)
        val tvShare = holder.getView<TextView>(R.id.tv_share)
        // Only WEIXIN sets the label and icon. Any other value leaves both views unchanged.
        when(data) {
            SHARE_MEDIA.WEIXIN -> {
               tvShare.text = "微信"
                ivShare.setImageResource(R.drawable.umeng_socialize_wechat)
            }
        }
    }
}
