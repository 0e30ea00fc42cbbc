/*
 * Binds each AddressBookResult to an address-book row, with name and phone in text views. The
 * avatar is loaded from the session's file prefix joined to the entry's photo path. The prefix is
 * fetched once, when the adapter is built, and every row it binds shares it.
 */
package com.pelnetro.smartcampus.module.application.adapter

import android.content.Context
import android.widget.TextView
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.AddressBookResult
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.utils.ImageUtils
import com.cyretor.nlframe.widget.CircleImageView

class AddressBook2Adapter(mContext: Context?, mList: List<AddressBookResult>) :
    CommonAdapter<AddressBookResult>(mContext, mList) {

    /**
     * Kept for the adapter's lifetime, so a later change to the session's fileUrl does not reach
     * rows bound afterwards.
     */
    private val ossUrl: String

    init {
        //oss地址前缀
        ossUrl = AppSessionUtils.getInstance().fileUrl
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_address_book2
    }

    override fun convert(holder: CommonViewHolder, t: AddressBookResult, position: Int) {
        val ivAvatar: CircleImageView = holder[R.id.address_book2_iv_avatar]
        val tvName: TextView = holder[R.id.address_book2_tv_name]
        val tvPhone: TextView = holder[R.id.address_book2_tv_phone]
        tvName.text = t.name
        ImageUtils.showImage(holder.itemView.context, ivAvatar, ossUrl + t.photo)
        tvPhone.text = t.phone
    }
}
