/*
 * Shows one coupon's details from JSON passed in the intent and leads on to its QR code. init
 * parses the coupon, falling back to an empty one. bindView then fills the text fields and loads
 * the coupon picture. It also makes the use-now button forward the same coupon to
 * CouponQrcodeActivity under the same extra key.
 */
package com.pelnetro.smartcampus.module.me.coupon

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.allen.library.SuperButton
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.reflect.TypeToken
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.result.MyCouponListResult
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.utils.TimeUtils
import com.cyretor.nlframe.Constants

class MyCouponDetailActivity:BaseActivity() {

    private var bean: MyCouponListResult =
        MyCouponListResult()

    override fun init(savedInstanceState: Bundle?) {
        val str = intent.getStringExtra(Constants.MY_COUPON_BEAN)
        if(!TextUtils.isEmpty(str)){
           bean = GsonUtils.fromJson(str, object : TypeToken<MyCouponListResult>(){}.type)
        }
        initTitleBar()
        bindView()
    }

    private fun bindView() {
        findViewById<TextView>(R.id.tv_couponName).text = bean.couponName
        findViewById<TextView>(R.id.tv_couponTypeStr).text = bean.couponTypeStr
        findViewById<TextView>(R.id.tv_useLimit).text = "满"+bean.useLimit+"元可用"
        // The validity range uses the same formatting as the list rows in MyCouponAdapter.
        findViewById<TextView>(R.id.tv_useTime).text = TimeUtils.stampToDateYear02(bean.beginTime)+
                "-"+TimeUtils.stampToDateYear02(bean.endTime)
        val options = RequestOptions()
        options.placeholder(R.drawable.white_shape_bg)
        RequestOptions.circleCropTransform()
        // The placeholder and the 30-pixel rounded corners are set on options, which is the object
        // apply passes to the image request.
        options.transforms(RoundedCorners(30))

        Glide.with(this)
            .load(AppSessionUtils.getInstance().fileUrl+bean.couponPic)
            .apply(options)
            .into(findViewById<ImageView>(R.id.img_couponPic))

        findViewById<SuperButton>(R.id.sbt_useNow).setOnClickListener{
            val bundle = Bundle()
            // Serialising the bean again means the QR screen parses exactly the coupon shown here,
            // using the same key that CouponQrcodeActivity reads.
            bundle.putString(Constants.MY_COUPON_BEAN,
                GsonUtils.toJson(bean)
            )
            jumpToActivity(
                CouponQrcodeActivity::class.java,bundle
            )
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_coupon_detail
    }
}
