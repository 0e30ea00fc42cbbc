/*
 * Supplies the row layout for a list of AddressBookResult items: CommonAdapter calls getLayoutId
 * to inflate each row and convert to look up that row's views by id through the holder.
 */
package com.pelnetro.smartcampus.module.me.attendance

import android.content.Context

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.AddressBookResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.widget.CircleImageView

class StudentSignInHistoryAdapter(context: Context?, list: List<AddressBookResult>) : CommonAdapter<AddressBookResult>(context, list) {
    override fun convert(holder: CommonViewHolder, t: AddressBookResult, position: Int) {
        holder.getView<CircleImageView>(R.id.history_tv_time)

        holder.getView<CircleImageView>(R.id.history_tv_date)

        holder.getView<CircleImageView>(R.id.history_tv_name)

        holder.getView<CircleImageView>(R.id.history_tv_statue)

        holder.getView<CircleImageView>(R.id.history_tv_address)

    }

    /**
     * Every view type maps to the same history row layout, so the list has a single row style.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_attendance_sign_in_history
    }
}
