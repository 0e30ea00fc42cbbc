/*
 * Shows the devices behind one summary entry, either one device type across the campus or every
 * device in one classroom, and sends power, buzzer, button, shutdown and restart requests for them
 * to the server. init reads the launching intent's extras, sets the title and online count, wires
 * the bulk close button and loads the device list into a two-column grid. Tapping an item opens a
 * dialog for its device type or, for video devices, fetches a stream address. The
 * OperatePanelEvent, OperateOutletEvent and OperateClassBrandEvent handlers each parse a device
 * from JSON and send the matching command. Events reach the activity only between its registration
 * in init and its unregistration in onDestroy.
 */
package com.pelnetro.smartcampus.module.application.device

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.pelnetro.smartcampus.api.DeviceApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.enum_.DeviceType
import com.pelnetro.smartcampus.entity.event.OperateClassBrandEvent
import com.pelnetro.smartcampus.entity.event.OperateOutletEvent
import com.pelnetro.smartcampus.entity.event.OperatePanelEvent
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.params.DeviceParams
import com.pelnetro.smartcampus.entity.params.OneKeyCloseClassroomParams
import com.pelnetro.smartcampus.entity.params.OperateOutletParams
import com.pelnetro.smartcampus.entity.params.OperatePanelParams
import com.pelnetro.smartcampus.entity.result.AllDeviceResult
import com.pelnetro.smartcampus.entity.result.ClassroomDeviceResult
import com.pelnetro.smartcampus.entity.result.DeviceResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.module.application.adapter.DeviceDetailAdapter
import com.pelnetro.smartcampus.widget.dialog.ClassBrandDeviceDialog
import com.pelnetro.smartcampus.widget.dialog.PanelDeviceDialog
import com.pelnetro.smartcampus.widget.dialog.SocketDeviceDialog
import com.pelnetro.smartcampus.R
import com.cyretor.nlframe.base.CommonAdapter

import kotlinx.android.synthetic.main.activity_device_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout comes from initContentView and setup runs in init, both overrides of BaseActivity.
 */
class DeviceDetailActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        // EventBus delivers events to this activity only while it is registered, so registration
        // happens before any list or dialog exists and is undone in onDestroy.
        EventBus.getDefault().register(this)
        // extras is forced non-null, so starting this activity without extras throws a
        // NullPointerException here.
        intent.extras!!.run {
            // The KEY_DATA value picks the mode. If it is missing or of another type, neither
            // branch runs, and the title, count, button and list are all left unset.
            when (val serializable = getSerializable("KEY_DATA")) {
                is AllDeviceResult -> {
                    initTitleBar(R.id.title, serializable.name)
                    showDeviceListOnline(serializable)
                    // The list request filters by the summary's type code. Its result fills the
                    // grid later, after the header is already shown.
                    getDeviceList(serializable.type)
                }
                is ClassroomDeviceResult -> {
                    initTitleBar(R.id.title, serializable.classroomName)
                    showDeviceInClassroomListOnline(serializable)
                    // In classroom mode the list is filtered by room through spaceId rather than
                    // by device type.
                    getDeviceListInClassroom(serializable.spaceId)
                }
            }
        }
    }

    /**
     * Socket, panel and class brand types show the bulk close button and wire it to that type's
     * endpoint. Video hides the button. Any other type leaves the visibility the layout gave it
     * and attaches no listener.
     */
    private fun showDeviceListOnline(allDeviceResult: AllDeviceResult) {
        // The count is placed inside full-width brackets, so onLineCount 5 ends the label with
        // （5）.
        tv_device_detail_online.text = "当前运行的设备（" + allDeviceResult.onLineCount + "）"
        when (allDeviceResult.type) {
            DeviceType.Socket.type -> {
                device_detail_btn_switch.visibility = View.VISIBLE
                device_detail_btn_switch.setOnClickListener {
                    allCloseOutlet()
                }
            }
            DeviceType.Panel.type -> {
                device_detail_btn_switch.visibility = View.VISIBLE
                device_detail_btn_switch.setOnClickListener {
                    allCloseSwitchPanel()
                }
            }
            DeviceType.ClassBrand.type -> {
                device_detail_btn_switch.visibility = View.VISIBLE
                device_detail_btn_switch.setOnClickListener {
                    allCloseClassScreen()
                }
            }
            DeviceType.Video.type -> {
                device_detail_btn_switch.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * In classroom mode the button is shown whatever devices the room holds, and one request keyed
     * by spaceId covers them all.
     */
    private fun showDeviceInClassroomListOnline(classroomDeviceResult: ClassroomDeviceResult) {
        tv_device_detail_online.text = "当前运行的设备（" + classroomDeviceResult.onlineCount + "）"
        device_detail_btn_switch.visibility = View.VISIBLE
        device_detail_btn_switch.setOnClickListener {
            oneClickCloseClassRoomDev(classroomDeviceResult.spaceId)
        }
    }

    private fun oneClickCloseClassRoomDev(spaceId: String) {
        val params = OneKeyCloseClassroomParams()
        params.spaceId = spaceId
        // Only onHandleSuccess is overridden, so this screen shows nothing beyond the toast. Any
        // other outcome is left to ProgressObserver.
        HttpHelper.create(DeviceApi::class.java)
            .oneClickCloseClassRoomDev(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    ToastUtils.showShort("操作成功！")
                }
            })
    }

    /**
     * The request sends a new BaseParams with nothing set here, so it names no device or room.
     */
    private fun allCloseOutlet() {
        HttpHelper.create(DeviceApi::class.java)
            .allCloseOutlet(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    ToastUtils.showShort("操作成功！")
                }
            })
    }

    private fun allCloseSwitchPanel() {
        HttpHelper.create(DeviceApi::class.java)
            .allCloseSwitchPanel(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    ToastUtils.showShort("操作成功！")
                }
            })
    }

    private fun allCloseClassScreen() {
        HttpHelper.create(DeviceApi::class.java)
            .allCloseClassScreen(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    ToastUtils.showShort("操作成功！")
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from holding this destroyed activity and calling its
        // handlers again.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 收到事件后
     *
     * @param operatePanelEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(operatePanelEvent: OperatePanelEvent) {
        // The event's result is a JSON string of one DeviceResult. The TypeToken gives Gson the
        // full target type.
        val deviceListBean = GsonUtils.fromJson<DeviceResult>(operatePanelEvent.result, object : TypeToken<DeviceResult>() {

        }.type)
        // The type code picks the panel button: 1 is left, 2 is middle and 3 is right. Any other
        // value sends nothing.
        when (operatePanelEvent.type) {
            1 -> {
                // Only the selected button's field changes; the other buttons keep their stored state.
                val operatePanelParams = panelParams(deviceListBean)
                // A stored 0 becomes 1, and any other value becomes 0. For example, with left=1,
                // middle=0 and right=1, event type 2 sends left=1, middle=1 and right=1.
                if (deviceListBean.leftButton == 0) {
                    operatePanelParams.leftButton = 1
                } else {
                    operatePanelParams.leftButton = 0
                }
                // deviceNo is set after the copy because panelParams copies only the three button
                // fields.
                operatePanelParams.deviceNo = deviceListBean.deviceNo
                operateSwitchPanel(operatePanelParams)
            }
            2 -> {
                val operatePanelParams = panelParams(deviceListBean)
                if (deviceListBean.middleButton == 0) {
                    operatePanelParams.middleButton = 1
                } else {
                    operatePanelParams.middleButton = 0
                }
                operatePanelParams.deviceNo = deviceListBean.deviceNo
                operateSwitchPanel(operatePanelParams)
            }
            3 -> {
                val operatePanelParams = panelParams(deviceListBean)
                if (deviceListBean.rightButton == 0) {
                    operatePanelParams.rightButton = 1
                } else {
                    operatePanelParams.rightButton = 0
                }
                operatePanelParams.deviceNo = deviceListBean.deviceNo
                operateSwitchPanel(operatePanelParams)
            }
            else -> {
            }
        }
    }

    /**
     * The panel's buttons as they are stored, so that a request changes only the chosen one.
     */
    private fun panelParams(device: DeviceResult) = OperatePanelParams().apply {
        leftButton = device.leftButton
        middleButton = device.middleButton
        rightButton = device.rightButton
    }

    /**
     * 收到事件后
     *
     * @param operateOutletEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(operateOutletEvent: OperateOutletEvent) {
        val deviceListBean = GsonUtils.fromJson<DeviceResult>(operateOutletEvent.result, object : TypeToken<DeviceResult>() {

        }.type)
        // Type 1 toggles the buzzer and type 2 toggles outlet power. Other values are ignored.
        when (operateOutletEvent.type) {
            1 -> operateOutletBuzzer(deviceListBean)
            2 -> operateOutlet(deviceListBean)
            else -> {
            }
        }
    }

    /**
     * 收到事件后
     *
     * @param operateClassBrandEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(operateClassBrandEvent: OperateClassBrandEvent) {
        val deviceListBean = GsonUtils.fromJson<DeviceResult>(operateClassBrandEvent.result, object : TypeToken<DeviceResult>() {

        }.type)
        // Both class brand actions need only the device number, so one CommonParams is built
        // before the branch and shared by both.
        val params = CommonParams()
        params.no = deviceListBean.deviceNo // 设备编号
        when (operateClassBrandEvent.type) {
            1 -> // 关闭设备
                turnOffClassPad(params)
            2 -> // 重启设备
                resetClassPad(params)
            else -> {
            }
        }
    }

    /**
     * The list is fetched once per init. Nothing in this class fetches it again after a command,
     * so the grid keeps the states it first received.
     */
    private fun getDeviceList(type: Int) {
        val deviceParams = DeviceParams()
        deviceParams.type = type
        HttpHelper.create(DeviceApi::class.java)
            .getDeviceListByType(deviceParams)
            .compose(BaseObservable<List<DeviceResult>>())
            .subscribe(object : ProgressObserver<List<DeviceResult>>(this) {
                override fun onHandleSuccess(data: List<DeviceResult>) {
                    // data is captured by the click listener below, so a clicked position indexes
                    // the same list the adapter displays.
                    val deviceDetailAdapter = DeviceDetailAdapter(
                        this@DeviceDetailActivity, data)
                    device_detail_rv!!.layoutManager = GridLayoutManager(
                        this@DeviceDetailActivity, 2)
                    device_detail_rv!!.adapter = deviceDetailAdapter
                    // The listener is attached after the adapter is installed. Item clicks branch
                    // on each device's own deviceType, not on the summary's type.
                    deviceDetailAdapter.setOnItemClickListener(
                        object : CommonAdapter.OnItemClickListener {
                            override fun onItemClick(view: View, position: Int) {
                                val deviceType = data[position].deviceType
                                if (deviceType == DeviceType.Socket.type) {
                                    SocketDeviceDialog.showDialog(this@DeviceDetailActivity,
                                        data[position])
                                } else if (deviceType == DeviceType.Panel.type) {
                                    PanelDeviceDialog.showDialog(this@DeviceDetailActivity,
                                        data[position])
                                } else if (deviceType == DeviceType.ClassBrand.type) {
                                    ClassBrandDeviceDialog.showDialog(this@DeviceDetailActivity,
                                        data[position])
                                } else if (deviceType == DeviceType.Video.type) {
                                    // Video items open no dialog. Their device number is sent to
                                    // getVideoUrl, which opens DeviceVideoActivity once the
                                    // address arrives.
                                    val params = CommonParams()
                                    params.no = data[position].deviceNo
                                    getVideoUrl(params)
                                }
                            }
                        })
                }
            })
    }

    /**
     * This mirrors getDeviceList but selects devices by spaceId.
     */
    private fun getDeviceListInClassroom(spaceId: String) {
        val deviceParams = DeviceParams()
        deviceParams.spaceId = spaceId
        HttpHelper.create(DeviceApi::class.java)
            .getDeviceListInClassroom(deviceParams)
            .compose(BaseObservable<List<DeviceResult>>())
            .subscribe(object : ProgressObserver<List<DeviceResult>>(this) {
                // The adapter and grid are built as in getDeviceList.
                override fun onHandleSuccess(data: List<DeviceResult>) {
                    val deviceDetailAdapter = DeviceDetailAdapter(
                        this@DeviceDetailActivity, data)
                    device_detail_rv!!.layoutManager = GridLayoutManager(
                        this@DeviceDetailActivity, 2)
                    device_detail_rv!!.adapter = deviceDetailAdapter
                    // Only socket, panel and class brand items react here. Tapping a device of any
                    // other type does nothing.
                    deviceDetailAdapter.setOnItemClickListener(
                        object : CommonAdapter.OnItemClickListener {
                            override fun onItemClick(view: View, position: Int) {
                                val deviceType = data[position].deviceType
                                if (deviceType == DeviceType.Socket.type) {
                                    SocketDeviceDialog.showDialog(this@DeviceDetailActivity,
                                        data[position])
                                } else if (deviceType == DeviceType.Panel.type) {
                                    PanelDeviceDialog.showDialog(this@DeviceDetailActivity,
                                        data[position])
                                } else if (deviceType == DeviceType.ClassBrand.type) {
                                    ClassBrandDeviceDialog.showDialog(this@DeviceDetailActivity,
                                        data[position])
                                }
                            }
                        })
                }
            })
    }

    /**
     * 操作插座电源开关
     */
    private fun operateOutlet(deviceListBean: DeviceResult) {
        val operateOutletParams = OperateOutletParams()
        // This toggles power from the state carried in the event: outletButton 0 sends status 1,
        // and any other value, such as 1, sends 0.
        if (deviceListBean.outletButton == 0) {
            operateOutletParams.status = 1
        } else {
            operateOutletParams.status = 0
        }
        // Only deviceNo and status are set here, leaving buzzer unassigned by this method.
        operateOutletParams.deviceNo = deviceListBean.deviceNo
        HttpHelper.create(DeviceApi::class.java)
            .operateOutlet(operateOutletParams)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    ToastUtils.showShort("操作成功！")
                }
            })
    }

    /**
     * 操作插座蜂鸣器开关
     */
    private fun operateOutletBuzzer(deviceListBean: DeviceResult) {
        val operateOutletParams = OperateOutletParams()
        // A buzzer value of 0 sends 2, and any other value, such as 2, sends 0.
        if (deviceListBean.outletBuzzer == 0) {
            operateOutletParams.buzzer = 2
        } else {
            operateOutletParams.buzzer = 0
        }
        operateOutletParams.deviceNo = deviceListBean.deviceNo
        // deviceNo identifies the outlet, and the buzzer request is separate from the power
        // request in operateOutlet.
        HttpHelper.create(DeviceApi::class.java)
            .operateOutletBuzzer(operateOutletParams)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    ToastUtils.showShort("操作成功！")
                }
            })
    }

    /**
     * 开关面板的接口
     */
    private fun operateSwitchPanel(operatePanelParams: OperatePanelParams) {
        // The params already hold all three button values and deviceNo, so one request sets the
        // whole panel state.
        HttpHelper.create(DeviceApi::class.java)
            .operateSwitchPanel(operatePanelParams)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    ToastUtils.showShort("操作成功！")
                }
            })
    }

    /**
     * 关闭班牌设备
     *
     * @param params
     */
    private fun turnOffClassPad(params: CommonParams) {
        // The Boolean in the response is not checked. Any response that reaches onHandleSuccess
        // shows the success toast.
        HttpHelper.create(DeviceApi::class.java)
            .turnOffClassPad(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    ToastUtils.showShort("操作成功！")
                }
            })
    }

    /**
     * 重启班牌设备
     *
     * @param params
     */
    private fun resetClassPad(params: CommonParams) {
        // As with turnOffClassPad, the returned Boolean is ignored and the toast appears on any
        // handled success.
        HttpHelper.create(DeviceApi::class.java)
            .resetClassPad(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    ToastUtils.showShort("操作成功！")
                }
            })
    }

    /**
     * This is called from the video branch of getDeviceList's click listener. The returned string
     * is the stream address passed on to DeviceVideoActivity.
     */
    fun getVideoUrl(params: CommonParams) {
        HttpHelper.create(DeviceApi::class.java)
            .getVideoUrl(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    // The address is written to the log before navigation.
                    LogUtils.i("视频监控地址$data")
                    // The address is the Bundle's only entry, and jumpToActivity receives the
                    // Bundle along with the target class.
                    with(Bundle()) {
                        this.putString("", data)
                        jumpToActivity(DeviceVideoActivity::class.java, this)
                    }
                }
            })
    }

    /**
     * This layout supplies the synthetic views used above: tv_device_detail_online,
     * device_detail_btn_switch and device_detail_rv.
     */
    override fun initContentView(): Int {
        return R.layout.activity_device_detail
    }
}
