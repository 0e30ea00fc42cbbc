/*
 * Shows one visitor reservation and lets the user invite the visitor by sharing a link. init reads
 * the record id from the intent, builds the share URL from it, starts the detail request and wires
 * the two buttons. When the request succeeds, showView fills the labelled rows, the status icon
 * and the face photo. The invite button opens a bottom popup of share channels, and choosing one
 * hands the URL as plain text to the system share chooser.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperButton
import com.allen.library.SuperTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.VisitorApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.consant.GlobalConstants
import com.pelnetro.smartcampus.entity.params.VisitorDetailParams
import com.pelnetro.smartcampus.entity.result.VisitorDetailResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.share.ShareAdapter
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.utils.TimeUtils
import com.umeng.socialize.bean.SHARE_MEDIA

class ReservationDetailActivity : BaseActivity() {
    private var popupWindow: PopupWindow? = null
    private var mShareWay: String? = null
    private var mShareUrl = ""
    private var idStr = ""
    override fun initContentView(): Int {
        return R.layout.activity_reservation_detail
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        val bundle = intent.extras
        // Bundle!! throws when the intent has no extras; the string template turns a missing extra
        // into the text "null" instead of a null id.
        idStr = "${bundle!!.getString("")}"
        // The id is appended right after SHARE_SERVICE with no separator: id 42 gives the service
        // URL, then "/", then SHARE_SERVICE followed directly by "42".
        mShareUrl = ServiceConfig.getServiceUrl() + "/" + GlobalConstants.Protocol.SHARE_SERVICE + idStr
        // idStr and mShareUrl are set before the request starts and before the buttons are wired,
        // since both depend on them.
        getDetail(idStr)
        findViewById<SuperButton>(R.id.visitor_et_cancel_return).setOnClickListener {
            finish()
        }
        findViewById<SuperButton>(R.id.visitor_et_invite_visitors).setOnClickListener {
            showShareWays(it)
        }
    }

    /**
     * 邀请访客：选择分享渠道，再把邀请链接交给系统分享
     */
    private fun showShareWays(anchor: View) {
        val ways = listOf(SHARE_MEDIA.WEIXIN)
        val shareAdapter = ShareAdapter(this, ways)
        // position indexes ways, so the adapter must list the channels in the same order as ways.
        shareAdapter.setOnItemClickListener { _, position ->
            mShareWay = ways[position].name
            popupWindow?.dismiss()
            // Only the URL goes into the intent; mShareWay keeps the chosen channel's name, and
            // the chooser lets the user pick the receiving app.
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, mShareUrl)
            startActivity(Intent.createChooser(intent, "邀请访客"))
        }
        val shareList = RecyclerView(this)
        shareList.setBackgroundColor(Color.WHITE)
        // Four columns, so up to four channels fit on one row.
        shareList.layoutManager = GridLayoutManager(this, 4)
        shareList.adapter = shareAdapter
        // Full width, with the height wrapping the grid; the last argument makes the popup
        // focusable.
        popupWindow = PopupWindow(shareList, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // With Gravity.BOTTOM and zero offsets the popup sits at the bottom of the window; the
        // anchor only supplies the window to attach to.
        popupWindow!!.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    private fun getDetail(id: String) {
        val params = VisitorDetailParams()
        params.id = id
        HttpHelper.create(VisitorApi::class.java)
                .getDetail(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<VisitorDetailResult>(this) {
                    // Only success is handled here; the rows keep their layout values until it
                    // arrives.
                    override fun onHandleSuccess(data: VisitorDetailResult) {
                        showView(data)
                    }
                })
    }

    private fun showView(data: VisitorDetailResult) {

        findViewById<SuperTextView>(R.id.stv_reservation_detail_name).setRightString(data.visitorName)
        findViewById<SuperTextView>(R.id.stv_reservation_detail_phone).setRightString(data.visitorPhone)
        // The date from stampToDateYear, a space, then timeInterval as received.
        findViewById<SuperTextView>(R.id.stv_reservation_detail_time).setRightString(TimeUtils.stampToDateYear(data.visitorTime)+" "+data.timeInterval)
        findViewById<SuperTextView>(R.id.stv_reservation_detail_reason).setRightString(data.reason)
        findViewById<SuperTextView>(R.id.stv_reservation_detail_car_info).setRightString(data.carInfo)
        findViewById<SuperTextView>(R.id.stv_reservation_detail_visitor_person).setRightString(data.intervieweeName)
        // Status values 1 to 4 each pick an icon; any other value leaves the image as the layout
        // set it.
        when (data.status) {
            1 -> {
                findViewById<ImageView>(R.id.reservation_detail_img_status)
                        .setImageResource(R.mipmap.visitor_will_edit)
            }
            2 -> {
                findViewById<ImageView>(R.id.reservation_detail_img_status)
                        .setImageResource(R.mipmap.visitor_will_visit)
            }
            3 -> {
                findViewById<ImageView>(R.id.reservation_detail_img_status)
                        .setImageResource(R.mipmap.visitor_finish)
            }
            4 -> {
                findViewById<ImageView>(R.id.reservation_detail_img_status)
                        .setImageResource(R.mipmap.visitor_invalid)
            }
        }
        val options = RequestOptions()
        options.placeholder(R.drawable.white_shape_bg)
        RequestOptions.circleCropTransform()
        // RoundedCorners takes its radius in pixels, so 30 does not scale with screen density.
        options.transforms(RoundedCorners(30))
        // The photo URL joins the session fileUrl and facePic as plain text, the same way the list
        // rows build theirs.
        Glide.with(this)
                .load(AppSessionUtils.getInstance().fileUrl+data.facePic)
                .apply(options)
                .into(findViewById<ImageView>(R.id.reservation_detail_img))
    }



}
