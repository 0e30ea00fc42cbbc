/*
 * Shows application catalogs as sections, each with a title and a nested four-column grid of
 * service entries. Binding a section builds a new inner adapter over that catalog's serviceList.
 * Tapping an entry passes that service's linkUrl to CommonUtils.linkJump. Each nested grid carries
 * one spacing decoration, which leaves a gap before every column after the first and below every
 * entry.
 */
package com.pelnetro.smartcampus.module.application.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.ApplicationResult
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.utils.CommonUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.utils.ImageUtils

class ApplicationAdapter(mContext: Context?, mList: List<ApplicationResult>) :
    CommonAdapter<ApplicationResult>(mContext, mList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_application
    }

    override fun convert(holder: CommonViewHolder, data: ApplicationResult, position: Int) {
        val viewDivider: View = holder[R.id.application_view_divider]
        val tvName: TextView = holder[R.id.application_tv_name]
        val rvItem: RecyclerView = holder[R.id.application_rv_item]

        // Only the first section hides its divider, so no line sits above the top of the list.
        // Every later section shows the divider again, which also undoes a hidden state left on a
        // reused holder.
        if (position == 0) {
            viewDivider.visibility = View.GONE
        } else {
            viewDivider.visibility = View.VISIBLE
        }

        tvName.text = data.catalogName

        // A new layout manager and adapter replace the previous ones on every bind, so a recycled
        // holder never shows another catalog's services.
        rvItem.layoutManager = GridLayoutManager(mContext, 4,
            GridLayoutManager.VERTICAL, false)
        // recycled holders already carry the decoration
        if (rvItem.itemDecorationCount == 0) {
            rvItem.addItemDecoration(MarginDecoration())
        }
        val serviceList: List<ApplicationResult.ServiceListBean> = data.serviceList
        val adapter = ApplicationItemAdapter(mContext, serviceList)
        rvItem.adapter = adapter

        adapter.setOnItemClickListener(
            object : CommonAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // position here is the tapped entry inside this catalog and shadows the outer
                    // section position. data is the catalog captured when this section was bound.
                    LogUtils.i("应用中心：" + data.serviceList[position].toString())
                    val linkUrl: String = data.serviceList[position].linkUrl
                    CommonUtils.linkJump(mContext, linkUrl)
                }
            })
    }

    private class ApplicationItemAdapter(
        context: Context?,
        mList: List<ApplicationResult.ServiceListBean>
    ) : CommonAdapter<ApplicationResult.ServiceListBean>(context, mList) {

        /**
         * Read from the session once per inner adapter, which means once for each section bind.
         */
        private val ossUrl: String

        init {
            //oss地址前缀
            ossUrl = AppSessionUtils.getInstance().fileUrl
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_application_list
        }

        override fun convert(
            holder: CommonViewHolder,
            t: ApplicationResult.ServiceListBean,
            position: Int
        ) {
            val ivIcon: ImageView = holder[R.id.application_iv_icon]
            val tvName: TextView = holder[R.id.application_tv_name]
            ImageUtils.showImage(mContext, ivIcon, ossUrl + t.serviceIcon)
            tvName.text = t.serviceName
        }
    }

    private class MarginDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The column is the layout position modulo 4, matching the span count of 4. Position 5
            // is in column 1 and gets an 8dp left gap, while position 8 starts a row and gets
            // none.
            val itemPosition = parent.getChildLayoutPosition(view)
            if (itemPosition % 4 == 0) {
                outRect.left = 0
            } else {
                outRect.left = SizeUtils.dp2px(8f)
            }
            outRect.bottom = SizeUtils.dp2px(8f)
        }
    }
}
