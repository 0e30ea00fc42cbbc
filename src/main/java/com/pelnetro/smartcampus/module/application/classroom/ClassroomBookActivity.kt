/*
 * Collects a classroom booking through three server-backed pick lists in fixed order (building,
 * then floor, then classroom) plus a typed reason, and hands the result to
 * ClassroomBookTimeActivity. Tapping a row fetches its list and shows it in an XPopup attach list
 * anchored beside it. A pick stores the chosen id in buildingId or floorId, and the next fetch
 * uses that id. Changing the building or floor blanks the labels that depend on it, and emptiness
 * checks on those labels enforce the order. bookingParams gathers fields across picks, and
 * submitBooking fills the rest before sending it on.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ClassroomBookApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.BookingParams
import com.pelnetro.smartcampus.entity.params.GetClassroomListParams
import com.pelnetro.smartcampus.entity.params.GetFloorListParams
import com.pelnetro.smartcampus.entity.result.GetBuildingListResult
import com.pelnetro.smartcampus.entity.result.GetClassroomListResult
import com.pelnetro.smartcampus.entity.result.GetFloorListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.cyretor.nlframe.Constants

class ClassroomBookActivity : BaseActivity() {

    /**
     * Holds the chosen building's spaceId as text. It is empty until the first building pick, and
     * later picks are compared against it to detect a change.
     */
    private var buildingId = ""
    /**
     * Holds the chosen floor's id. It is empty until the first floor pick, and the floor popup
     * compares it with each new pick.
     */
    private var floorId = ""
    /**
     * Filled in stages: name in bindView, classroom and classroomNo on a classroom pick, and
     * building, floor and topic in submitBooking. It is the one object serialized forward.
     */
    private val bookingParams = BookingParams()

    override fun initContentView(): Int {
        return R.layout.activity_classroom_book
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        bindView()
    }

    private fun bindView() {
        // bookingParams.name is assigned only here, from the session's real name, and the same
        // value prefills the name field.
        findViewById<EditText>(R.id.classroom_et_name).setText(appSession.userInfo.realName)
        bookingParams.name = appSession.userInfo.realName
        findViewById<Button>(R.id.btn_classroom_book_next).setOnClickListener {
            submitBooking()
        }
        findViewById<RelativeLayout>(R.id.classroom_rl_buildingName).setOnClickListener {
            getBuildingList()
        }
        findViewById<RelativeLayout>(R.id.classroom_rl_floorName).setOnClickListener {
            // The gate tests the building label rather than buildingId. Within this class that
            // label is written only by a building pick, which also sets buildingId.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.classroom_tv_buildingName).text)) {
                ToastUtils.showShort("请选择楼栋")
            } else {
                getFloorList(buildingId)
            }
        }
        findViewById<RelativeLayout>(R.id.classroom_rl_classroom).setOnClickListener {
            // Same gate one level down: the floor label is written only by a floor pick and is
            // cleared when the building changes.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.classroom_tv_floorName).text)) {
                ToastUtils.showShort("请选择楼层")
            } else {
                getClassroomList(floorId)
            }
        }
    }

    /**
     * Requests all buildings with a bare BaseParams. Only onHandleSuccess is overridden, so the
     * popup opens on success, anchored to the building row.
     */
    private fun getBuildingList() {
        HttpHelper.create(ClassroomBookApi::class.java).getBuildingList(
            BaseParams()
        ).compose(BaseObservable<List<GetBuildingListResult>>())
            .subscribe(object : ProgressObserver<List<GetBuildingListResult>>(this) {
                override fun onHandleSuccess(data: List<GetBuildingListResult>) {
                    showBuildingPop(
                        findViewById(R.id.classroom_rl_buildingName),
                        data
                    )
                }
            })
    }

    /**
     * Fetches the classrooms of the given floor. This popup is anchored to the classroom text view
     * rather than its row.
     */
    private fun getClassroomList(id: String) {
        HttpHelper.create(ClassroomBookApi::class.java).getClassroomList(
            GetClassroomListParams().apply {
                floorId = id
            }
        ).compose(BaseObservable<List<GetClassroomListResult>>())
            .subscribe(object : ProgressObserver<List<GetClassroomListResult>>(this) {
                override fun onHandleSuccess(data: List<GetClassroomListResult>) {
                    LogUtils.i("getFloorList:" + data)
                    showClassroomPop(
                        findViewById(R.id.classroom_tv_classroom),
                        data
                    )
                }
            })
    }

    /**
     * Fetches the floors of the given building, passing buildingId into GetFloorListParams.id.
     */
    private fun getFloorList(id: String) {
        HttpHelper.create(ClassroomBookApi::class.java).getFloorList(
            GetFloorListParams().apply {
                this.id = id
            }
        ).compose(BaseObservable<List<GetFloorListResult>>())
            .subscribe(object : ProgressObserver<List<GetFloorListResult>>(this) {
                override fun onHandleSuccess(data: List<GetFloorListResult>) {
                    showFloorPop(
                        findViewById(R.id.classroom_tv_floorName),
                        data
                    )
                }
            })
    }

    private fun showClassroomPop(views: View, list: List<GetClassroomListResult>) {
        // Titles follow list order, so the popup index i maps straight back to list[i]. An empty
        // list gives an empty title array.
        val title: Array<String?> = arrayOfNulls(list.size)
        var k = 0
        while (k < list.size) {
            title[k] = list[k].classroomName
            k++
        }
        XPopup.Builder(this)
            .hasShadowBg(false)
            .atView(views)
            .asAttachList(title, null,
                object : OnSelectListener {
                    override fun onSelect(i: Int, s: String) {
                        findViewById<TextView>(R.id.classroom_tv_classroom).text =
                            s
                        // Name and number come from list[i], not from the displayed string s.
                        bookingParams.classroom = list[i].classroomName
                        bookingParams.classroomNo = list[i].classroomNo
                    }
                }
            )
            .show()
    }

    private fun showFloorPop(views: View, list: List<GetFloorListResult>) {
        // Same index-to-entry mapping as in showClassroomPop, using each floor's name.
        val title: Array<String?> = arrayOfNulls(list.size)
        var k = 0
        while (k < list.size) {
            title[k] = list[k].name
            k++
        }
        XPopup.Builder(this)
            .hasShadowBg(false)
            .atView(views)
            .asAttachList(title, null,
                object : OnSelectListener {
                    override fun onSelect(i: Int, s: String) {
                        // Only a real floor change blanks the classroom label and forces a new
                        // classroom pick. Example: with floorId "3", picking "3" again keeps the
                        // shown classroom, while picking "4" clears it.
                        if (floorId != list[i].id) {
                            findViewById<TextView>(R.id.classroom_tv_classroom).text = ""
                        }
                        // Assigned after the comparison so that the check above sees the previous
                        // floor.
                        floorId = list[i].id
                        findViewById<TextView>(R.id.classroom_tv_floorName).text =
                            s
                    }
                }
            )
            .show()
    }

    private fun showBuildingPop(views: View, list: List<GetBuildingListResult>) {
        // Same index mapping, using each building's buildingName.
        val title: Array<String?> = arrayOfNulls(list.size)
        var k = 0
        while (k < list.size) {
            title[k] = list[k].buildingName
            k++
        }
        XPopup.Builder(this)
            .hasShadowBg(false)
            .atView(views)
            .asAttachList(title, null,
                object : OnSelectListener {
                    override fun onSelect(i: Int, s: String) {
                        // spaceId is turned into text to compare with the String buildingId. A
                        // different building clears both the floor and classroom labels, so both
                        // must be picked again.
                        if (buildingId != list[i].spaceId.toString()) {
                            findViewById<TextView>(R.id.classroom_tv_floorName).text = ""
                            findViewById<TextView>(R.id.classroom_tv_classroom).text = ""
                        }
                        buildingId = list[i].spaceId.toString()
                        findViewById<TextView>(R.id.classroom_tv_buildingName).setText(s)
                    }
                }
            ).show()
    }

    /**
     * Checks building, floor, classroom and reason in that order and returns at the first empty
     * one, so one tap shows at most one toast.
     */
    private fun submitBooking() {
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.classroom_tv_buildingName).text)) {
            ToastUtils.showShort("请选择楼栋")
            return
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.classroom_tv_floorName).text)) {
            ToastUtils.showShort("请选择楼层")
            return
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.classroom_tv_classroom).text)) {
            ToastUtils.showShort("请选择教室")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_classroom_book_reason).text)) {
            ToastUtils.showShort("请输入预定原因")
            return
        }
        // Building and floor names are read from the labels at submit time, whereas the classroom
        // fields were set when the classroom was picked.
        bookingParams.buildingName =
            findViewById<TextView>(R.id.classroom_tv_buildingName).text.toString()
        bookingParams.floorName =
            findViewById<TextView>(R.id.classroom_tv_floorName).text.toString()
        bookingParams.topic =
            findViewById<EditText>(R.id.et_classroom_book_reason).text.toString()
        val bundle = Bundle()
        // bookingParams is serialized with GsonUtils into a single string under the
        // Constants.BookingParams key, and that bundle is passed to ClassroomBookTimeActivity.
        bundle.putString(Constants.BookingParams, GsonUtils.toJson(bookingParams))
        jumpToActivity(ClassroomBookTimeActivity::class.java, bundle)
    }
}
