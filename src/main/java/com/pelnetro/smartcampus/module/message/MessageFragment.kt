/*
 * Builds a two-tab message screen: init hands two NoticeMessageFragment pages to a pager, then
 * initMagicIndicator draws a matching tab strip and binds it to that pager. titleList supplies
 * both the adapter's titles and the strip's tab count, so titles and pages must stay in the same
 * order.
 */
package com.pelnetro.smartcampus.module.message

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.pelnetro.smartcampus.base.LazyLoadFragment
import com.cyretor.nlframe.widget.NoScrollViewPager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class MessageFragment : LazyLoadFragment() {

    /**
     * Adding a tab needs both a title here and a fragment in init, at the same index.
     */
    val titleList = mutableListOf("通知", "预警")

    override fun init() {
        val list: MutableList<Fragment> = mutableListOf()
        // The constructor argument tells each page which list to show; 0 pairs with the first
        // title and 1 with the second.
        list.add(NoticeMessageFragment(0))
        list.add(NoticeMessageFragment(1))
        val baseFragmentAdapter = BaseFragmentAdapter(
            childFragmentManager,
            list,
            titleList
        )
        this.contentView!!.findViewById<NoScrollViewPager>(R.id.message_vp).adapter = baseFragmentAdapter
        // Runs after the adapter is set, because the bind call at the end of initMagicIndicator
        // links the strip to this same pager.
        initMagicIndicator()
    }

    private fun initMagicIndicator() {
        val magicIndicator = this.contentView!!.findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.setBackgroundResource(R.drawable.round_indicator_bg)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val pagerTitleView = ClipPagerTitleView(context)
                pagerTitleView.text = titleList[position]
                pagerTitleView.setTextColor(Color.parseColor("#1063CE"))
                // Text is blue by default and turns white where the indicator covers it, so the
                // selected title reads white on blue.
                pagerTitleView.setClipColor(Color.WHITE)
                // A tap only moves the pager; the pager's own page events, bound below, then move
                // the indicator.
                pagerTitleView.setOnClickListener {
                    contentView!!.findViewById<NoScrollViewPager>(R.id.message_vp)
                        .setCurrentItem(position)
                }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                val height = context.resources.getDimension(R.dimen.common_navigator_height)
                val padding = UIUtil.dip2px(context, 1.0).toFloat()
                // The line fills the strip height minus 1dp above and below, and half that height
                // as radius makes a pill. For example, a 30px strip at density 2 gives padding 2,
                // a line height of 26 and a radius of 13.
                indicator.lineHeight = height - padding * 2
                indicator.roundRadius = indicator.lineHeight / 2
                indicator.yOffset = padding
                indicator.setColors(Color.parseColor("#1063CE"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so swiping pages
        // keeps the highlight in step.
        ViewPagerHelper.bind(magicIndicator, this.contentView!!.findViewById<NoScrollViewPager>(R.id.message_vp))
    }

    override fun setContentView(): Int {
        return R.layout.fragment_message
    }

}
