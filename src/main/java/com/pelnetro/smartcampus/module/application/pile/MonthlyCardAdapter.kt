/*
 * Binds each MonthlyCardResult to an item_monthly_card row, putting the card name and its
 * description into the row's two text views.
 */
package com.pelnetro.smartcampus.module.application.pile

import android.content.Context
import android.widget.TextView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.MonthlyCardResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class MonthlyCardAdapter(context: Context, list: List<MonthlyCardResult>) :
        CommonAdapter<MonthlyCardResult>(context, list)
{

    override fun getLayoutId(viewType: Int) = R.layout.item_monthly_card

    override fun convert(holder: CommonViewHolder, t: MonthlyCardResult, position: Int) {
        val tvName = holder.getView<TextView>(R.id.monthly_card_tv_name)
        val tvDsc = holder.getView<TextView>(R.id.monthly_card_tv_dsc)
        tvName.text = t.cardName
        // The description is written only when content is non-null, while the name is written on
        // every bind.
        if(t.content!=null){
            tvDsc.text = t.content
        }
    }



}
