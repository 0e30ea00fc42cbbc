/*
 * Binds each classroom's device summary: its name, an online/offline badge, an online-over-total
 * count and a horizontal row of icons for the kinds of device the classroom has. Tapping any icon
 * opens DeviceDetailActivity. The whole classroom result is passed under the key KEY_DATA, not
 * just the kind that was tapped.
 */
package com.pelnetro.smartcampus.module.application.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.SuperButton
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.enum_.DeviceType
import com.pelnetro.smartcampus.entity.result.ClassroomDeviceResult
import com.pelnetro.smartcampus.module.application.device.DeviceDetailActivity
import com.pelnetro.smartcampus.module.application.device.ImageClassroomDeviceAdapter
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import java.util.ArrayList

class ClassroomDeviceAdapter(mContext: Context?, mList: List<ClassroomDeviceResult>) :
    CommonAdapter<ClassroomDeviceResult>(mContext, mList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_classroom_device
    }

    override fun convert(holder: CommonViewHolder, t: ClassroomDeviceResult, position: Int) {
        val tvName: TextView = holder[R.id.classroom_device_tv_name]
        val sbStatus: SuperButton = holder[R.id.classroom_device_sb_status]
        val rvDevice: RecyclerView = holder[R.id.classroom_device_rv]
        val tvOnLine: TextView = holder[R.id.classroom_device_tv_on_line]
        val tvTotal: TextView = holder[R.id.classroom_device_tv_total]
        val tvStatus: TextView = holder[R.id.classroom_device_tv_status]
        tvName.text = t.classroomName
        // The badge depends only on onlineCount: zero gives the grey offline state, and any other
        // value gives the green online state.
        if (t.onlineCount == 0) {
            sbStatus.setShapeSolidColor(mContext.resources.getColor(R.color.gray))
            tvStatus.text = mContext.resources.getString(R.string.offline)
        } else {
            sbStatus.setShapeSolidColor(mContext.resources.getColor(R.color.green))
            tvStatus.text = mContext.resources.getString(R.string.online)
        }
        tvOnLine.text = t.onlineCount.toString()
        tvTotal.text = "/" + t.allCount.toString()
        // Icons are added in a fixed order of video, class brand, panel, then socket, and a kind
        // appears only when its count is non-zero. For example, videoCount 2 and outletCount 1
        // with the others at 0 gives two icons, video then socket.
        val devices: MutableList<Int> = ArrayList()
        if (t.videoCount != 0) {
            devices.add(DeviceType.Video.img)
        }
        if (t.classScreenCount != 0) {
            devices.add(DeviceType.ClassBrand.img)
        }
        if (t.switchPanelCount != 0) {
            devices.add(DeviceType.Panel.img)
        }
        if (t.outletCount != 0) {
            devices.add(DeviceType.Socket.img)
        }
        // The icon row's layout manager, adapter and click listener are set up only when at least
        // one kind is present; otherwise the row's adapter is cleared, so a reused row shows no
        // icons of the classroom it held before.
        if (devices.size != 0) {
            val adapter = ImageClassroomDeviceAdapter(mContext, devices)
            rvDevice.layoutManager = LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false)
            rvDevice.adapter = adapter
            adapter.setOnItemClickListener(
                object : CommonAdapter.OnItemClickListener {
                    // The tapped position is ignored, so every icon opens the same screen with the
                    // same data.
                    override fun onItemClick(view: View?, position: Int) {
                        val bundle = Bundle()
                        // putSerializable takes a Serializable, so ClassroomDeviceResult is one.
                        // The extras carry the classroom captured in this bind.
                        bundle.putSerializable("KEY_DATA", t)
                        val intent = Intent(mContext, DeviceDetailActivity::class.java)
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    }
                })
        } else {
            rvDevice.adapter = null
        }
    }
}
