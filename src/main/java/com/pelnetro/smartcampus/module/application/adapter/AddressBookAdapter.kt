/*
 * Binds address-book entries to rows that show a fixed avatar and the name followed by the number
 * in parentheses. The avatar depends on a value given once to the constructor, not on each entry.
 */
package com.pelnetro.smartcampus.module.application.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.AddressBookResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class AddressBookAdapter(
    mContext: Context?,
    val mPosition: Int,
    mList: List<AddressBookResult>
) :
    CommonAdapter<AddressBookResult>(mContext, mList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_address_book
    }

    override fun convert(holder: CommonViewHolder, t: AddressBookResult, position: Int) {
        val ivAvatar: ImageView = holder[R.id.address_book_iv_avatar]
        val tvName: TextView = holder[R.id.address_book_tv_name]
        // mPosition is the same for every row, so all rows of one adapter share an avatar: 0 gives
        // the faculty one and any other value gives the student one.
        if (mPosition == 0) {
            ivAvatar.setImageResource(R.drawable.ic_faculty_avatar)
        } else {
            ivAvatar.setImageResource(R.drawable.ic_student_avatar)
        }
        tvName.text = t.name + "(" + t.num + ")"
    }
}
