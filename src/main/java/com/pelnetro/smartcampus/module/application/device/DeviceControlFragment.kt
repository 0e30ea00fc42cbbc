/*
 * Shows one of two device lists, chosen by the position argument: position 0 loads the school
 * device list into a two-column grid, and any other value loads the classroom device list into a
 * vertical list. The request is sent again on every onResume, so the list and the counts refresh
 * each time the fragment returns. Each successful response sums the online counts of its items and
 * posts that total on the default EventBus, tagged 1 or 2. It then installs a new adapter whose
 * item clicks open DeviceDetailActivity with the tapped item under KEY_DATA.
 */
package com.pelnetro.smartcampus.module.application.device

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.DeviceApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.event.DeviceControlEvent
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.result.AllDeviceResult
import com.pelnetro.smartcampus.entity.result.ClassroomDeviceResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.module.application.adapter.AllDeviceAdapter
import com.pelnetro.smartcampus.module.application.adapter.ClassroomDeviceAdapter
import com.cyretor.nlframe.base.CommonAdapter
import org.greenrobot.eventbus.EventBus

/**
 * @Description: 设备控制
 */
class DeviceControlFragment : LazyFragment() {
    /**
     * Stays -1 until lazyInit reads it; only 0 selects the school list, so -1 or any other value
     * leads to the classroom list.
     */
    private var mPosition = -1
    private lateinit var mRvList: RecyclerView

    override fun setContentView(): Int {
        return R.layout.fragment_device_control
    }

    override fun lazyInit() {
        // The fragment must be created with arguments that hold KEY_POSITION, otherwise the !!
        // throws here.
        mPosition = arguments!!.getInt("KEY_POSITION")
        // Both response callbacks write to mRvList, so a response handled before this assignment
        // would throw UninitializedPropertyAccessException.
        mRvList = contentView!!.findViewById(R.id.device_control_rv)
    }

    override fun onResume() {
        super.onResume()
        if (mPosition == 0) {
            getDeviceList()
        } else {
            getClassroomDeviceList()
        }
    }

    /**
     *
     * @Description 学校设备控制设备列表
     */
    private fun getDeviceList() {
        HttpHelper.create(DeviceApi::class.java)
            .getDeviceList(BaseParams())
            .compose(BaseObservable<List<AllDeviceResult>>())
            .subscribe(object : ProgressObserver<List<AllDeviceResult>>(activity) {
                override fun onHandleSuccess(data: List<AllDeviceResult>) {
                    var onLineCount = 0
                    for (allDeviceResult in data) {
                        // For example, three results with online counts 2, 0 and 5 give 7, and an
                        // empty list gives 0.
                        onLineCount += allDeviceResult.onLineCount
                    }
                    // Type 1 marks the school-wide total, so listeners can tell it apart from the
                    // classroom total, which is sent with 2.
                    EventBus.getDefault().post(DeviceControlEvent(1, onLineCount.toString()))
                    val adapter = AllDeviceAdapter(context, data)
                    mRvList.layoutManager = GridLayoutManager(context, 2)
                    mRvList.adapter = adapter
                    adapter.setOnItemClickListener(object :
                        CommonAdapter.OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {
                            val bundle = Bundle()
                            // data is the list captured from this response, the same one the
                            // adapter shows, so position indexes the tapped item.
                            bundle.putSerializable("KEY_DATA", data[position])
                            jumpToActivity(DeviceDetailActivity::class.java,bundle)
                        }
                    })
                }
            })
    }

    /**
     *
     * @Description 教室设备列表
     */
    private fun getClassroomDeviceList() {
        HttpHelper.create(DeviceApi::class.java)
            .getClassroomDeviceList(CommonParams())
            .compose(BaseObservable<List<ClassroomDeviceResult>>())
            .subscribe(object :
                ProgressObserver<List<ClassroomDeviceResult>>(activity) {
                override fun onHandleSuccess(data: List<ClassroomDeviceResult>) {
                    var onlineCount = 0
                    for (classroomDeviceResult in data) {
                        onlineCount += classroomDeviceResult.onlineCount
                    }
                    EventBus.getDefault().post(DeviceControlEvent(2, onlineCount.toString()))
                    val adapter = ClassroomDeviceAdapter(context, data)
                    val layoutManager = LinearLayoutManager(context)
                    layoutManager.orientation = RecyclerView.VERTICAL
                    mRvList.layoutManager = layoutManager
                    mRvList.adapter = adapter
                    adapter.setOnItemClickListener(object :
                        CommonAdapter.OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {
                            val bundle = Bundle()
                            bundle.putSerializable("KEY_DATA", data[position])
                            jumpToActivity(DeviceDetailActivity::class.java,bundle)
                        }
                    })
                }
            })
    }
}
