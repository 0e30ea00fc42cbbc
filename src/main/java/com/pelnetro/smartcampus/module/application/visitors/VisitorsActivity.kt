/*
 * Visitor menu screen: after setting up the title bar, one text entry opens
 * VisitorsReservationActivity and another opens MyReservationActivity.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity

class VisitorsActivity : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        findViewById<TextView>(R.id.visitors_tv_invite).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Navigation goes through BaseActivity's jumpToActivity with only the target
                // class.
                jumpToActivity(VisitorsReservationActivity::class.java)
            }

        })
        findViewById<TextView>(R.id.visitors_tv_my_reservation).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                jumpToActivity(MyReservationActivity::class.java)
            }

        })
    }

    /**
     * BaseActivity inflates this layout for the screen.
     */
    override fun initContentView()= R.layout.activity_visitors
}
