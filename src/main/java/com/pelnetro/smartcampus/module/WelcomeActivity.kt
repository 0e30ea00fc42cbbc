/*
 * Shows a four-page image guide on first launch and otherwise forwards straight to the login
 * screen. init checks the session's started flag; when it is set, the activity opens login and
 * finishes before any view is set up. Otherwise the banner pager gets one image per page. A tap on
 * the last page records the flag, opens login and closes the guide, so later starts skip it.
 */
package com.pelnetro.smartcampus.module

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.zhengsr.viewpagerlib.callback.PageHelperListener
import com.zhengsr.viewpagerlib.view.BannerViewPager

class WelcomeActivity : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
        // the guide is shown on the first start only
        if (appSession.hasStart) {
            // finish removes the guide from the back stack, and the return keeps initView from
            // binding a pager that will never be seen.
            jumpToActivity(LoginActivity::class.java)
            finish()
            return
        }
        initView()
    }

    private fun initView() {
        val list: List<Int> = listOf(
            R.drawable.ic_guide_page1,
            R.drawable.ic_guide_page2,
            R.drawable.ic_guide_page3,
            R.drawable.ic_guide_page4
        )
        findViewById<BannerViewPager>(R.id.welcome_viewpager)
            .setPageListener(
                R.layout.layout_image,
                list,
                object : PageHelperListener<Int>() {
                    // The pager calls this once per page: data is the drawable id from list and
                    // position is its index, so for the four entries position runs from 0 to 3.
                    override fun bindView(view: View?, data: Int?, position: Int) {
                        val image = view!!.findViewById<ImageView>(R.id.image)
                        image.setImageResource(data!!)
                        image.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // only the last guide page leads on to login
                                    when(position){
                                        // 3 is the index of the last of the four drawables in
                                        // list, so taps on pages 0 to 2 match no branch and do
                                        // nothing. This number must change if pages are added to
                                        // or removed from the list.
                                        3 -> {
                                            // The flag is set before leaving, so the next init
                                            // takes the early jump to login.
                                            appSession.setHasStart()
                                            jumpToActivity(LoginActivity::class.java)
                                            finish()
                                        }
                                    }
                                }
                            })
                    }
                })
    }

    override fun initContentView(): Int {
        return R.layout.activity_welcome
    }
}
