/*
 * Runs a voice and text assistant screen. Input reaches mAIUIWrapper in three ways: tapping a
 * suggestion, typing and pressing send, or recording speech. Replies come back through the
 * AIUIImpl callback registered in initAiui, which closes whichever input panel is open and then
 * shows the question-and-answer panel. mAiuiState records the open panel, and each open and close
 * method sets it; hideTipText and showTipText choose which hint views to toggle from
 * mAiuiAnimState. The lateinit fields are assigned in init, which must run before click handlers
 * or onResume read them.
 */
package com.pelnetro.smartcampus.module

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.allen.library.SuperButton
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.utils.CommonUtils
import com.pelnetro.smartcampus.widget.FloatWindow
import com.pelnetro.smartcampus.widget.FrameAnimation
import com.cyretor.aiui.AIUIDTO
import com.cyretor.aiui.AIUIImpl
import com.cyretor.aiui.AIUIWrapper
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

import kotlinx.android.synthetic.main.activity_aiui.*

class AiuiActivity : BaseActivity() {

    // Read by the result callback to choose which panel to close, by the avatar click to ignore
    // taps unless it is 0, and by scrollLayout on resume to restore that panel's scroll.
    private var mAiuiState = 0  //0为默认，1为键盘状态，2为语音状态，3为信息状态
    // Changed only by tapping the avatar while no panel is open; it decides whether the greeting
    // hint or the default hint and suggestion list are hidden and shown.
    private var mAiuiAnimState = 0  //0为默认，1为招手
    // Running vertical offset that autoScrollView's layout listener applies to cl_aiui; it grows
    // while the keyboard is up and is reset to 0 when the keyboard is judged closed.
    private var scrollToPosition = 0 //布局滑动距离
    // Assigned in initView and restarted in onResume, so reading it before init has run throws
    // UninitializedPropertyAccessException.
    private lateinit var mAiuiAnim : FrameAnimation
    // The same two animation instances are started on both the speak panel and the result panel.
    private lateinit var mShowAnim: TranslateAnimation
    private lateinit var mCloseAnim: TranslateAnimation

    // Built when the activity is constructed, given its agent callback in initAiui and torn down
    // in onDestroy.
    private val mAIUIWrapper = AIUIWrapper(this)
    private var mAdapter: AiuiAdapter? = null

    override fun initContentView(): Int {
        return R.layout.activity_aiui
    }

    // The agent callback is registered before initView attaches the listeners that send text, and
    // the animations exist before any click can start them.
    override fun init(savedInstanceState: Bundle?) {
        initAiui()
        initAnimation()
        initView()
        initEvent()
    }


    /**
     * 初始化语音相关
     */
    private fun initAiui() {
        mAIUIWrapper.initAIUIAgent(object : AIUIImpl {
            override fun onResult(result: AIUIDTO) {
                // The reply text is the default answer.
                var answerStr = result.answer.text

                // When data is present, the first result's url goes to CommonUtils.linkJump. A
                // non-empty return replaces the answer, and an empty string keeps the reply text.
                if (result.data != null) {
                    val jumpStr = CommonUtils.linkJump(this@AiuiActivity, result.data.result[0].url)
                    if (jumpStr != "") {
                        answerStr = jumpStr
                    }
                }

                // Closes the panel that matches the current state so it does not stay under the
                // result. In states 0 and 3 nothing is closed; showMessage then sets the state to
                // 3.
                if (mAiuiState == 1) {
                    closeInput()
                } else if (mAiuiState == 2) {
                    closeSpeak()
                }

                showMessage(result.text, answerStr)
            }

            // The error and recording callbacks only log and do not change state or views.
            override fun onError(errorInfo: String) {
                LogUtils.i("errorInfo = $errorInfo")
            }

            override fun onStartRecord() {
                LogUtils.i("onStartRecord")
            }

            override fun onStopRecord() {
                LogUtils.i("onStopRecord")
            }
        })
    }


    /**
     * 初始化动画效果
     */
    private fun initAnimation() {
        // Slides a view up from one full height of itself below its place back into place.
        // mCloseAnim does the reverse, moving it down by its own height. Both take 500 ms.
        mShowAnim =
                TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)

        mCloseAnim =
                TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)

        mShowAnim.duration = 500
        mCloseAnim.duration = 500
    }


    /**
     * 初始化视图相关
     */
    private fun initView() {
        // Each suggestion is sent word for word as a text query; position indexes this list, which
        // is also the adapter's data.
        val sendList = arrayListOf("请假管理", "钱包充值", "水电缴费")
        mAdapter = AiuiAdapter(this, sendList)
        rl_hint_list.layoutManager = LinearLayoutManager(this)
        rl_hint_list.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : CommonAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {

                mAIUIWrapper.sendText(sendList[position])
            }
        })
        // Keeps the input bar above the soft keyboard by scrolling cl_aiui whenever the layout
        // changes.
        autoScrollView(cl_aiui, layout_input_bar)

        et_input_bar.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // On the IME send action, empty text shows a toast and sends nothing. In both
                // cases true consumes the action, and the field is not cleared after sending.
                // Other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (et_input_bar.text.isEmpty()) {
                        ToastUtils.showShort("发送内容不能为空")
                    } else {
                        mAIUIWrapper.sendText(et_input_bar.text.toString())
                    }

                    return true
                }
                return false
            }
        })

        // Starts with the wave frame set; the avatar click swaps between this set and the greeting
        // set.
        mAiuiAnim = FrameAnimation(iv_aiui, CommonUtils.getRes(this, R.array.aiui_wave), 80, true)
    }


    /**
     * 初始化事件相关
     */
    private fun initEvent() {
        iv_aiui_keyboard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggles by the input bar's visibility rather than by mAiuiState.
                if (layout_input_bar.visibility == View.VISIBLE) {
                    closeInput()
                } else {
                    openInput()
                }
            }
        })

        iv_aiui_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        iv_input_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closeInput()
            }
        })

        // Both voice buttons go through openSpeak, which closes the keyboard itself when state is
        // 1.
        iv_aiui_voice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openSpeak()
            }
        })

        tv_speak_complete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closeSpeak()
            }
        })

        iv_aiui_down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                closeMessage()
            }
        })

        iv_input_voice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openSpeak()
            }
        })

        iv_aiui.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps are ignored while any panel is open. Otherwise the avatar switches between
                // greeting mode (1) and default mode (0), swapping the frames, the background and
                // which hints show.
                if (mAiuiState != 0) return
                if (mAiuiAnimState == 0) {
                    mAiuiAnimState = 1
                    mAiuiAnim.changeAnimation(CommonUtils.getRes(this@AiuiActivity, R.array.aiui_hi))
                    iv_aiui_bg.setImageResource(R.drawable.ic_aiui_bg_active)
                    rl_hint_list.visibility = View.GONE
                    tv_aiui_tip.visibility = View.GONE
                    tv_aiui_tip2.visibility = View.VISIBLE
                } else {
                    mAiuiAnim.changeAnimation(CommonUtils.getRes(this@AiuiActivity, R.array.aiui_wave))
                    mAiuiAnimState = 0
                    iv_aiui_bg.setImageResource(R.drawable.ic_aiui_bg)
                    rl_hint_list.visibility = View.VISIBLE
                    tv_aiui_tip.visibility = View.VISIBLE
                    tv_aiui_tip2.visibility = View.GONE
                }
            }
        })
    }


    /**
     * 打开语音输入
     */
    private fun openSpeak() {
        // Without the permission this returns early. The request runs inside hasRecordPermission
        // and its onGranted does nothing, so the user has to tap again after granting.
        if (!hasRecordPermission()) return

        rl_aiui_speak.startAnimation(mShowAnim)
        rl_aiui_speak.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the result panel's space in the layout while the speak
        // panel shows.
        rl_aiui_result.visibility = View.INVISIBLE

        // closeInput resets state to 0, so it must run before state is set to 2 or the voice state
        // would be lost.
        if (mAiuiState == 1) {
            closeInput()
        }

        mAiuiState = 2
        // Uses half the panel height; with a height of 400, opening passes (0, 200, 1000) and
        // closeSpeak passes (200, -200, 1000).
        cl_aiui.smoothScrollTo(0, rl_aiui_speak.height / 2, 1000)
        mAIUIWrapper.startRecordAudio()
        hideTipText()
    }


    /**
     * 关闭语音输入
     */
    private fun closeSpeak() {
        rl_aiui_speak.startAnimation(mCloseAnim)
        rl_aiui_speak.visibility = View.INVISIBLE

        // Always returns to state 0 and stops recording, even when called from the result callback
        // just before showMessage sets state 3.
        mAiuiState = 0
        cl_aiui.smoothScrollTo(rl_aiui_speak.height / 2, -rl_aiui_speak.height / 2, 1000)
        mAIUIWrapper.stopRecordAudio()
        showTipText()
    }


    /**
     * 打开键盘输入
     */
    private fun openInput() {
        layout_input_bar.visibility = View.VISIBLE
        et_input_bar.requestFocus()
        KeyboardUtils.showSoftInput(et_input_bar)

        // The bottom bar is hidden and the result panel removed without animation while typing.
        rl_aiui_bottom.visibility = View.INVISIBLE
        mAiuiState = 1
        rl_aiui_result.visibility = View.GONE
        hideTipText()
    }


    /**
     * 关闭键盘输入
     */
    private fun closeInput() {
        layout_input_bar.visibility = View.GONE
        rl_aiui_bottom.visibility = View.VISIBLE

        KeyboardUtils.hideSoftInput(et_input_bar)
        // Resets the bottom bar background to transparent each time the keyboard panel closes.
        rl_aiui_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));

        mAiuiState = 0
        showTipText()
    }


    /**
     * 显示回复结果
     */
    private fun showMessage(problem: String?, answer: String) {
        // The answer is encoded with Kotlin's default UTF-8 before being passed to startTTS.
        mAIUIWrapper.startTTS(answer.toByteArray())
        layout_input_bar.visibility = View.GONE

        rl_aiui_result.startAnimation(mShowAnim)
        rl_aiui_result.visibility = View.VISIBLE
        // A null question is shown as empty text.
        tv_aiui_problem.setText(problem ?: "")
        tv_aiui_result.setText(answer)

        cl_aiui.smoothScrollTo(0, rl_aiui_result.height / 2, 1000)
        // With state 3, avatar taps are ignored until closeMessage returns the state to 0.
        mAiuiState = 3
        hideTipText()
    }


    /**
     * 关闭回复结果
     */
    private fun closeMessage() {
        rl_aiui_result.startAnimation(mCloseAnim)
        rl_aiui_result.visibility = View.GONE

        // Mirrors the scroll in showMessage with the result panel's half height.
        cl_aiui.smoothScrollTo(rl_aiui_result.height / 2, -rl_aiui_result.height / 2, 1000)
        mAiuiState = 0
        showTipText()
    }


    /**
     * 判断是否有录音权限，没有则申请
     */
    private fun hasRecordPermission(): Boolean {
        // When the permission is missing, this returns false at once while the request continues
        // in the background. A denial shows a toast and closes the activity.
        if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            // After an earlier denial the reason is shown first, then the permission is asked for
            // again.
            if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                ToastUtils.showShort("语音输入需要使用麦克风，请允许访问麦克风")
            }
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() { //PermissionUtils.permission 需要动态申请
                        }

                        override fun onDenied() {
                            ToastUtils.showShort("麦克风不可用，请在系统“设置”的权限管理中，允许“小电卫士”访问麦克风")
                            finish()
                        }
                    })
                    .request()

            return false
        } else {
            return true
        }
    }


    /**
     * 解决虚拟键盘第一次弹出不自动移动视图
     * @param root 最外层布局，需要调整的布局
     * @param scrollToView 被键盘遮挡的scrollToView，滚动root,使scrollToView在root可视区域的底部
     */
    private fun autoScrollView(root: View, scrollToView: View) {
        // The listener is never removed, so it runs on every global layout pass of root for the
        // activity's whole life.
        root.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val frame = Rect()
                        root.getWindowVisibleDisplayFrame(frame)
                        val keyboardHeight = root.rootView.height - frame.bottom
                        // A gap over 150 px between the root view's height and the visible frame's
                        // bottom is taken as the soft keyboard being up. Example: root 1920,
                        // frame.bottom 1100 gives 820, so open.
                        if (keyboardHeight > 150) { //键盘打开
                            val location = IntArray(2)
                            scrollToView.getLocationInWindow(location)
                            // Adds to the stored offset rather than replacing it, because the
                            // location is measured after the current scroll. Once the bar's bottom
                            // meets the visible bottom the delta is 0 and the offset stays.
                            // Example: bar top at y=1000, height 150, frame.bottom 1100 gives 50 more
                            // pixels of scroll.
                            val scrollHeight = location[1] + scrollToView.height - frame.bottom
                            scrollToPosition += scrollHeight
                        } else { // 键盘收起
                            scrollToPosition = 0
                        }
                        // Applied on every pass, which puts the view back to 0 once the keyboard
                        // is closed.
                        root.scrollTo(0, scrollToPosition)
                    }
                })
    }

    /**
     * 滚动界面
     */
    private fun scrollLayout() {
        // Called from onResume to restore the current panel: it shows the keyboard again or
        // repeats the panel's scroll. State 0 does nothing.
        when (mAiuiState) {
            1 -> {
                KeyboardUtils.showSoftInput(et_input_bar)
            }
            2 -> {
                cl_aiui.smoothScrollTo(0, rl_aiui_speak.height / 2, 1000)
            }
            3 -> {
                cl_aiui.smoothScrollTo(0, rl_aiui_result.height / 2, 1000)
            }
        }
    }


    /**
     * 隐藏提示文字
     */
    private fun hideTipText() {
        // In default mode this hides the hint text and suggestion list; in greeting mode it hides
        // only the greeting hint. showTipText below is the exact reverse.
        if (mAiuiAnimState == 0) {
            tv_aiui_tip.visibility = View.GONE
            rl_hint_list.visibility = View.GONE
        } else {
            tv_aiui_tip2.visibility = View.GONE
        }
    }


    /**
     * 显示提示文字
     */
    private fun showTipText() {
        if (mAiuiAnimState == 0) {
            tv_aiui_tip.visibility = View.VISIBLE
            rl_hint_list.visibility = View.VISIBLE
        } else {
            tv_aiui_tip2.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // The floating window flag is false and the window is hidden while this screen is in
        // front; onPause sets the flag back to true.
        FloatWindow.FLOAT_WINDOW_ISSHOW = false
        FloatWindow.getInstance().hideWindow()
        scrollLayout()
        // Restarts the frame animation that onPause paused.
        mAiuiAnim.restartAnimation()
    }

    override fun onPause() {
        super.onPause()
        FloatWindow.FLOAT_WINDOW_ISSHOW = true
        mAiuiAnim.pauseAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the agent created in initAiui.
        mAIUIWrapper.destroyAgent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only logs the request code; no result is handled.
        LogUtils.i("requestCode = $requestCode")
    }


    // Binds each suggestion string as the text of the SuperButton in item_aiui_list; clicks are
    // handled by the listener set in initView.
    class AiuiAdapter(context: Context, data: MutableList<String>) : CommonAdapter<String>(context, data) {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_aiui_list
        }

        override fun convert(holder: CommonViewHolder, data: String, position: Int) {
            val sb_text: SuperButton = holder.getView(R.id.sb_text)

            sb_text.text = data
        }
    }
}
