/*
 * Binds each MyEbikeListResult in the vehicle list to one item_vehicle_manage row, showing its
 * plate number, its model and a picture chosen by vehicle type.
 */
package com.pelnetro.smartcampus.module.me.vehicle

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.enum_.CarType
import com.pelnetro.smartcampus.entity.result.MyEbikeListResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class VehicleManageAdapter(context: Context?, list: List<MyEbikeListResult>) : CommonAdapter<MyEbikeListResult>(context, list) {
    override fun convert(holder: CommonViewHolder, t: MyEbikeListResult, position: Int) {
        val imgView = holder.getView<ImageView>(R.id.vehicle_iv_car)
        val nameView = holder.getView<TextView>(R.id.vehicle_tv_name)
        val modelView = holder.getView<TextView>(R.id.vehicle_tv_model)
        nameView.text = t.plateNo
        modelView.text = t.carModel
        // type is compared with CarType ordinals, the same mapping VehicleDetailActivity uses for
        // its header picture; a value that matches neither leaves the ImageView's current image
        // unchanged.
        if (t.type == CarType.EBike.ordinal){
            imgView.setImageResource(R.drawable.ic_car_default)
        }else if (t.type == CarType.Car.ordinal){
            imgView.setImageResource(R.drawable.car_bg)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_vehicle_manage
    }
}
