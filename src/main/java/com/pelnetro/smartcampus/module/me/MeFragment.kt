/*
 * Builds the user's "me" page: it shows the profile and points balance, and opens a feature screen
 * for each row that is tapped. lazyInit registers for bus events, wires every click listener, then
 * starts two independent requests, one for user info and one for points. The user-info reply is
 * stored in userData and drawn by initView. A UserInfoEvent repeats that fetch. Switching role and
 * logging out each call the user API and change the app session only on a successful reply.
 * onDestroy undoes the bus registration made in lazyInit.
 */
package com.pelnetro.smartcampus.module.me

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperTextView
import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.PointsApi
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.enum_.RoleType
import com.pelnetro.smartcampus.entity.event.UserInfoEvent
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.result.GetPointsResult
import com.pelnetro.smartcampus.entity.result.LoginResult
import com.pelnetro.smartcampus.entity.result.UserResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.module.application.recharge.CardRechargeActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.pelnetro.smartcampus.module.me.attendance.StudentSignInActivity
import com.pelnetro.smartcampus.module.me.coupon.MyCouponActivity
import com.pelnetro.smartcampus.module.me.integral.MyIntegralActivity
import com.pelnetro.smartcampus.module.me.order.OrderManageActivity
import com.pelnetro.smartcampus.module.me.setting.SettingActivity
import com.pelnetro.smartcampus.module.me.vehicle.VehicleManageActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.cyretor.nlframe.utils.ImageUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * des:我的Fragment
 * */
class MeFragment : LazyFragment() {

    /**
     * Assigned only when getUserInfo succeeds; initView reads it then, and the info click does
     * nothing until it is set.
     */
    private lateinit var userData:UserResult //用户信息

    override fun setContentView(): Int {
        return R.layout.fragment_me
    }


    /**
     * Listeners are bound before the requests start, so rows work while data loads. The info row
     * stays inert until userData is set. Both requests run at once, and either reply may arrive
     * first.
     */
    override fun lazyInit() {
        EventBus.getDefault().register(this)
        bindView()
        getUserInfo()
        getPoints()
    }

    /**
     * 设置数据
     */
    private fun initView() {

        // The avatar address is the session's file base URL with headPic appended as a plain
        // string concatenation.
        ImageUtils.showImage(activity!!, contentView!!.findViewById(R.id.me_civ_avatar), AppSessionUtils.getInstance().fileUrl + userData.headPic)
        contentView!!.findViewById<TextView>(R.id.me_tv_user_name).text = userData.realName
        // A roleType of 1 is treated as a student. For example, enrollmentYear 2021 and classNum 3
        // give "2021级" + majorName + "3班".
        if (userData.roleType == 1) {
            //学生显示考勤
            contentView!!.findViewById<SuperTextView>(R.id.me_stv_attendance).visibility = View.VISIBLE
            contentView!!.findViewById<TextView>(R.id.me_tv_class_name).text = userData.enrollmentYear.toString() + "级" +
                    userData.majorName + userData.classNum + "班"

        } else {
            //教职工不显示
            contentView!!.findViewById<SuperTextView>(R.id.me_stv_attendance).visibility = View.GONE
            // For any other roleType, the class line shows the staff field instead.
            contentView!!.findViewById<TextView>(R.id.me_tv_class_name).text = userData.staff
        }
        contentView!!.findViewById<TextView>(R.id.me_tv_college_name).text = userData.collegeName
        // roleType is 1-based here, but RoleType.toString takes a zero-based ordinal, as the role
        // picker shows. So roleType 2 displays the entry at ordinal 1.
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_current_role).setRightString(RoleType.toString(userData.roleType-1))
    }

    /**
     * 绑定点击事件
     */
    private fun bindView() {
        contentView!!.findViewById<RelativeLayout>(R.id.me_rl_info).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                // userData is only assigned after getUserInfo succeeds, so a tap before then is
                // ignored rather than throwing.
                if (!this@MeFragment::userData.isInitialized) return
                val bundle = Bundle()
                // The whole UserResult goes into the bundle as a Serializable under the key
                // "KEY_DATA".
                bundle.putSerializable("KEY_DATA", userData)
                jumpToActivity(PersonalInfoActivity::class.java, bundle)
            }
        })

        //考勤
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_attendance).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(StudentSignInActivity::class.java)
            }

        })

        //当前身份，点击切换
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_current_role).setOnClickListener {
            // Labels are built in RoleType declaration order, so a list position equals the enum
            // ordinal.
            val roles = RoleType.values().map { RoleType.toString(it.ordinal) }.toTypedArray()
            // Adding 1 turns the zero-based position into the 1-based role type sent to the
            // server. For example, picking the second entry (position 1) sends roleType 2.
            XPopup.Builder(context).asCenterList("切换身份", roles) { position, text -> changeRole(position + 1, text) }.show()
        }

        //我的钱包
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_my_purse).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(CardRechargeActivity::class.java)
            }
        })

        //意见反馈
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_feedback).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(FeedBackActivity::class.java)
            }
        })

        //关于我们
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_about_us).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(AboutActivity::class.java)
            }
        })

        //帮助中心
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_help_center).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(HelpCenterActivity::class.java)
            }
        })


        //设置
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_setting).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(SettingActivity::class.java)
            }

        })

        //退出登录
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_quit).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                XPopup.Builder(context)
                        .asConfirm("", "确定要退出登录吗？",
                                object : OnConfirmListener {
                                    override fun onConfirm() {
                                        logout()
                                    }

                                })
                        .show()
            }

        })

        //车辆管理
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_ic_vehicle_manage).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(VehicleManageActivity::class.java)
            }

        })

        //我的积分
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_my_scores).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(MyIntegralActivity::class.java)
            }
        })

        //我的订单
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_my_order).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(OrderManageActivity::class.java)
            }
        })

        //优惠券
        contentView!!.findViewById<SuperTextView>(R.id.me_stv_my_coupon).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(MyCouponActivity::class.java)
            }
        })
    }

    /**
     * 切换身份
     * @param type 角色类型
     */
    private fun changeRole(type: Int, roleName: String?) {
        // The only field set on the request is the new roleType.
        val params = CommonParams()
        params.roleType = type
        HttpHelper.create(UserApi::class.java)
                .changeRole(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<LoginResult>(activity) {

                    override fun onHandleSuccess(loginResult: LoginResult) {
                        // The server answers a role change with a LoginResult, and it replaces the
                        // stored login info. userData is not refetched here, so initView's fields
                        // keep the old role's data.
                        appSession.setLoginInfo(loginResult)
                        // The label changes only on success, using the text picked in the popup.
                        // On failure it keeps showing the previous role.
                        contentView!!.findViewById<SuperTextView>(R.id.me_stv_current_role).setRightString(roleName)
                    }
                })
    }


    /**
     * 退出登录
     */
    fun logout() {
        // Logout sends only base parameters with no extra fields.
        val params = BaseParams()
        HttpHelper.create(UserApi::class.java)
                .logout(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<Boolean>(activity) {
                    override fun onHandleSuccess(isSuccess: Boolean) {
                        // Only a true reply logs the user out. A false reply leaves the session
                        // and screen unchanged.
                        if (isSuccess) {
                            //清除用户信息
                            appSession.cleanSession()
                            activity!!.finish()
                            jumpToActivity(LoginActivity::class.java)
                        }
                    }
                })
    }


    /**
     * 获取我的积分
     */
    private fun getPoints() {
        HttpHelper.create(PointsApi::class.java)
                .getPoints(BaseParams())
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<GetPointsResult>(activity) {
                    override fun onHandleSuccess(getPointsResult: GetPointsResult) {
                        LogUtils.i("getPoints:$getPointsResult")
                        // The balance becomes the right-hand text of the scores row. Tapping that
                        // row opens the integral screen regardless of whether this request
                        // succeeded.
                        contentView!!.findViewById<SuperTextView>(R.id.me_stv_my_scores).setRightString(getPointsResult.balance.toString())
                    }
                })
    }


    /**
     * 获取对应角色用户信息
     */
    private fun getUserInfo() {
        HttpHelper.create(UserApi::class.java)
                .getUserInfo(BaseParams())
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<UserResult>(activity) {
                    override fun onHandleSuccess(userResult: UserResult) {
                        // userData must be assigned before initView runs, because initView reads
                        // every field from it.
                        userData = userResult
                        initView()
                    }
                })
    }

    /**
     * MAIN mode delivers the event on the main thread, so the refetch and the later view updates
     * start from there. Each event posted starts a new request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userInfoEvent: UserInfoEvent) {
        getUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in lazyInit, so the fragment stops receiving
        // UserInfoEvent once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
