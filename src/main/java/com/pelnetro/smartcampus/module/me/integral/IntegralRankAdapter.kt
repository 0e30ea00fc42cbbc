/*
 * Binds leaderboard entries to rows, showing the name, the points and a rank. The rank comes from
 * the adapter position rather than from any field of the entry: positions 0 to 2 show the one, two
 * and three images, and later positions show the number.
 */
package com.pelnetro.smartcampus.module.me.integral

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.LeaderboardList
import com.pelnetro.smartcampus.utils.CommonUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class IntegralRankAdapter(context: Context?, list: List<LeaderboardList>) :
    CommonAdapter<LeaderboardList>(context, list) {

    override fun convert(holder: CommonViewHolder, t: LeaderboardList, position: Int) {
        val name = holder.getView<TextView>(R.id.integral_rank_item_tv_name)
        val integral = holder.getView<TextView>(R.id.integral_rank_item_tv_integral)
        val rank = holder.getView<TextView>(R.id.integral_rank_item_tv_rank)
        val img = holder.getView<ImageView>(R.id.item_integral_rank_img)
        // Only a non-empty name goes through CommonUtils.replaceNameX; an empty or null name is
        // shown as it is.
        if (!StringUtils.isEmpty(t.name)) {
            name.text = CommonUtils.replaceNameX(t.name)
        } else {
            name.text = t.name
        }
        integral.text = "${t.point}"
        // Each branch sets both visibilities because rows are recycled. A row reused from position
        // 0 would otherwise keep its image and hidden rank text.
        when (position) {
            0 -> {
                rank.visibility = View.GONE
                img.visibility = View.VISIBLE
                img.setImageResource(R.mipmap.one)
            }
            1 -> {
                rank.visibility = View.GONE
                img.visibility = View.VISIBLE
                img.setImageResource(R.mipmap.two)
            }
            2 -> {
                rank.visibility = View.GONE
                img.visibility = View.VISIBLE
                img.setImageResource(R.mipmap.three)
            }
            else -> {
                rank.visibility = View.VISIBLE
                img.visibility = View.GONE
                // The displayed rank is one-based, so position 3 shows "4".
                rank.text = "${position + 1}"
            }
        }

    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_integral_rank
}
