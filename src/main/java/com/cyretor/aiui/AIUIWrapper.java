package com.cyretor.aiui;

import android.app.Activity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cyretor.aiui.service.UnderstandingService;

import java.nio.charset.StandardCharsets;

/**
 * The voice service as the assistant screen uses it: text is understood, recording is heard and
 * answers are spoken by the service; results come back on the main thread through AIUIImpl.
 * It is built before the activity is created, so the constructor only keeps the activity.
 */
public class AIUIWrapper {
    private final Activity mActivity;
    private AIUIImpl mListener;
    private UnderstandingService mService;

    public AIUIWrapper(Activity activity) {
        mActivity = activity;
    }

    public void initAIUIAgent(AIUIImpl listener) {
        mListener = listener;
        mService = new UnderstandingService();
    }

    /**
     * 发送文本进行语义理解
     */
    public void sendText(String text) {
        if (mService == null) {
            return;
        }
        mService.understand(text, new UnderstandingService.Callback() {
            @Override
            public void onAnswer(String json) {
                AIUIDTO result = GsonUtils.fromJson(json, AIUIDTO.class);
                mActivity.runOnUiThread(() -> {
                    if (mListener != null) {
                        mListener.onResult(result);
                    }
                });
            }

            @Override
            public void onError(String message) {
                postError(message);
            }
        });
    }

    /**
     * 开始录音识别
     */
    public void startRecordAudio() {
        if (mService == null) {
            return;
        }
        mListener.onStartRecord();
        mService.record(new UnderstandingService.Callback() {
            @Override
            public void onAnswer(String json) {
            }

            @Override
            public void onError(String message) {
                postError(message);
            }
        });
    }

    /**
     * 停止录音
     */
    public void stopRecordAudio() {
        if (mService == null) {
            return;
        }
        mService.stopRecord();
        mListener.onStopRecord();
    }

    /**
     * 语音合成，播报回答
     */
    public void startTTS(byte[] text) {
        if (mService != null) {
            mService.speak(new String(text, StandardCharsets.UTF_8));
        }
    }

    public void destroyAgent() {
        LogUtils.i("destroyAgent");
        mListener = null;
        mService = null;
    }

    private void postError(String message) {
        mActivity.runOnUiThread(() -> {
            if (mListener != null) {
                mListener.onError(message);
            }
        });
    }
}
