/*
 * Receives WeChat SDK callbacks through the shared MyApplication.mIWXApi. Both onCreate and
 * onNewIntent hand their intent to handleIntent, which calls back onReq or onResp. onResp turns a
 * pay response into a PayUtils result, sends it, and then closes the screen.
 */
package com.pelnetro.smartcampus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.smartcampus.MyApplication;
import com.pelnetro.smartcampus.utils.PayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调：微信支付后打开此页面，把结果转为 KEY_PAY 广播后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false return means the SDK did not take the intent, so no callback will come and the
        // screen closes at once.
        if (!MyApplication.mIWXApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the one the
        // screen was created with.
        setIntent(intent);
        MyApplication.mIWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type send no result, but they still reach finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 成功，-2 用户取消，其他为失败
            String result = resp.errCode == BaseResp.ErrCode.ERR_OK ? PayUtils.PAY_SUCCESS
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? PayUtils.PAY_CANCEL : PayUtils.PAY_FAIL;
            PayUtils.sendPayResult(this, result);
        }
        finish();
    }
}
