/*
 * Lists doors by name, each with a button that asks the server to open that door when it is
 * long-pressed. convert attaches the listener while binding a row. openDoor builds a CommonParams
 * carrying the door's device number, sends it through DeviceApi with the BaseObservable
 * transformer, and shows a short toast once BaseObserver reports success.
 */
package com.pelnetro.smartcampus.module.application.adapter

import android.content.Context
import android.widget.TextView

import com.allen.library.SuperButton
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.DeviceApi
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.result.DoorResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

/**
 * 开门Adapter
 */
class OpenDoorAdapter(context: Context?, list: List<DoorResult>) :
    CommonAdapter<DoorResult>(context, list) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_open_door
    }

    override fun convert(holder: CommonViewHolder, t: DoorResult, position: Int) {
        val mTvName = holder.getView<TextView>(R.id.open_door_tv_name)
        val mSbOpen = holder.getView<SuperButton>(R.id.open_door_btn)
        mTvName.text = t.deviceName
        // The listener is set again on every bind, so a recycled button always acts on the door
        // its row currently shows. Returning false reports the long press as not consumed.
        mSbOpen.setOnLongClickListener {
            openDoor(t)
            false
        }
    }

    private fun openDoor(door: DoorResult) {
        val params = CommonParams()
        params.no = door.deviceNo
        HttpHelper.create(DeviceApi::class.java)
            .openDoor(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(mContext) {
                // Only the success callback is overridden here. The toast text does not depend on
                // the returned boolean.
                override fun onHandleSuccess(data: Boolean) {
                    ToastUtils.showShort("开门成功")
                }
            })
    }

}
