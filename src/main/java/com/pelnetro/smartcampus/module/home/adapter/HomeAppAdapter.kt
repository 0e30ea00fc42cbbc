/*
 * Binds service entries to the item_application_list layout as an icon and a name. The icon URL is
 * the session file URL, read once when the adapter is created, followed by the entry's
 * serviceIcon. The nested MarginDecoration spaces items on the assumption that every fourth
 * position begins a new row.
 */
package com.pelnetro.smartcampus.module.home.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.ApplicationResult
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.utils.ImageUtils

class HomeAppAdapter constructor(context: Context?, list: List<ApplicationResult.ServiceListBean>) :
    CommonAdapter<ApplicationResult.ServiceListBean>(context, list) {

    private val ossUrl = AppSessionUtils.getInstance().fileUrl

    override fun convert(holder: CommonViewHolder, data: ApplicationResult.ServiceListBean, position: Int) {
        val ivIcon = holder.getView(R.id.application_iv_icon) as ImageView
        val tvName = holder.getView(R.id.application_tv_name) as TextView

        // The full URL is ossUrl followed by serviceIcon, with nothing placed between them.
        ImageUtils.showImage(mContext, ivIcon, ossUrl + data.serviceIcon)
        tvName.text = data.serviceName
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_application_list
    }

    /**
     * Positions divisible by four, such as 0, 4 and 8, get no left gap, while for example position
     * 5 (5 % 4 = 1) gets 8dp. Every item gets an 8dp bottom gap.
     */
    class MarginDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildLayoutPosition(view) % 4 == 0) {
                outRect.left = 0
            } else {
                outRect.left = SizeUtils.dp2px(8f)
            }
            outRect.bottom = SizeUtils.dp2px(8f)
        }
    }
}
