/*
 * Shows each string of a list as one row inflated from popub_bottom_list, writing it into
 * popup_bottom_tv through CommonAdapter's view holder.
 */
package com.cyretor.nlframe.widget.popup

import android.content.Context
import android.widget.TextView
import com.cyretor.nlframe.R
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class PopupListAdapter(context: Context?, dataList: List<String>) :
    CommonAdapter<String>(context, dataList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.popub_bottom_list
    }

    override fun convert(holder: CommonViewHolder, t: String, position: Int) {
        // The position is ignored; a row shows only its own string.
        val tvName = holder.getView(R.id.popup_bottom_tv) as TextView
        tvName.text = t
    }

}
