/*
 * Fills the vehicle-info tab from a MyEbikeListResult parsed from the JSON string that
 * VehicleDetailActivity puts in the fragment's arguments. Every field goes through one helper that
 * hides its row when the value is empty and otherwise shows the value as the row's right-hand
 * text, so rows for missing data vanish instead of showing blanks.
 */
package com.pelnetro.smartcampus.module.me.vehicle

import android.view.View

import com.allen.library.SuperTextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.reflect.TypeToken
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.result.MyEbikeListResult
import com.cyretor.nlframe.Constants

/**
 * 车辆信息
 */
class VehicleInfoFragment : LazyFragment(){
    override fun setContentView(): Int {
        return R.layout.fragment_vehicle_info
    }

    override fun lazyInit() {
        // arguments!! and contentView!! throw if the fragment has no arguments or no inflated view
        // at this point.
        val json = arguments!!.getString(Constants.MY_EBIKE_BEAN)
        var bean = GsonUtils.fromJson<MyEbikeListResult>(json,object : TypeToken<MyEbikeListResult>(){}.type)
        LogUtils.i("VehicleInfoFragment:$bean")
        viewShow(contentView!!.findViewById<SuperTextView>(R.id.vehicle_stv_number_plate),bean.plateNo)
        viewShow(contentView!!.findViewById<SuperTextView>(R.id.vehicle_stv_plate_color),bean.plateColor)
        viewShow(contentView!!.findViewById<SuperTextView>(R.id.vehicle_stv_car_color),bean.color)
        viewShow(contentView!!.findViewById<SuperTextView>(R.id.vehicle_stv_car_model),bean.carModel)
        viewShow(contentView!!.findViewById<SuperTextView>(R.id.vehicle_stv_frame_number),bean.vinNo)
        // The formatted time is always non-empty text, so this row is never hidden, even when
        // createTime is zero.
        viewShow(contentView!!.findViewById<SuperTextView>(R.id.vehicle_stv_check_in_time),TimeUtils.millis2String(bean.createTime))
        viewShow(contentView!!.findViewById<SuperTextView>(R.id.vehicle_stv_car_owner),bean.userName)
        viewShow(contentView!!.findViewById<SuperTextView>(R.id.vehicle_stv_owner_number),bean.userPhone)
        viewShow(contentView!!.findViewById<SuperTextView>(R.id.vehicle_stv_vehicle_label),bean.tagNo)
        viewShow(contentView!!.findViewById<SuperTextView>(R.id.vehicle_stv_keychain_label),bean.keychainNo)

    }

    /**
     * StringUtils.isEmpty counts null and "" as empty; a string of spaces still counts as present
     * and is shown.
     */
    private fun viewShow(view: SuperTextView, str: String?) {
        if (StringUtils.isEmpty(str)){
            view.visibility = View.GONE
        }else{
            view.visibility = View.VISIBLE
            view.setRightString(str)
        }
    }
}
