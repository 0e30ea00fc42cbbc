/*
 * Launches a WeChat payment from the server's payment parameters through the app-wide IWXAPI in
 * MyApplication, and reports pay results as an in-app broadcast. wxPay copies the seven fields
 * into a PayReq. When the SDK refuses the request, wxPay reports the failure itself, both as a
 * PayEvent on EventBus and as a PAY_FAIL broadcast. sendPayResult is public, so other callers can
 * send a result through the same broadcast.
 */
package com.pelnetro.smartcampus.utils;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.pelnetro.smartcampus.MyApplication;
import com.pelnetro.smartcampus.consant.GlobalConstants;
import com.pelnetro.smartcampus.entity.event.PayEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付：按服务器给的支付参数拉起微信，结果以广播 KEY_PAY（KEY_DATA 为 支付成功/支付取消/支付失败）告知支付页面
 */
public class PayUtils {
    public static final String KEY_DATA = "KEY_DATA";
    public static final String PAY_SUCCESS = "支付成功";
    public static final String PAY_CANCEL = "支付取消";
    public static final String PAY_FAIL = "支付失败";

    /**
     * @param data appid, partnerid, prepayid, package, noncestr, timestamp, sign
     */
    public static void wxPay(JsonObject data) {
        PayReq req = new PayReq();
        // All seven keys must be present. JsonObject.get returns null for a missing key, so
        // getAsString would throw before anything is sent.
        req.appId = data.get("appid").getAsString();
        req.partnerId = data.get("partnerid").getAsString();
        req.prepayId = data.get("prepayid").getAsString();
        req.packageValue = data.get("package").getAsString();
        req.nonceStr = data.get("noncestr").getAsString();
        req.timeStamp = data.get("timestamp").getAsString();
        req.sign = data.get("sign").getAsString();
        // 微信没有接收请求（未安装等），订单未支付；接收后结果由 WXPayEntryActivity 返回
        if (!MyApplication.mIWXApi.sendReq(req)) {
            EventBus.getDefault().post(new PayEvent(0, "无法打开微信"));
            // wxPay receives no Context, so the broadcast goes out through the application
            // context.
            sendPayResult(Utils.getApp(), PAY_FAIL);
        }
    }

    /**
     * 发送支付结果广播，只在本应用内
     */
    public static void sendPayResult(Context context, String result) {
        Intent intent = new Intent(GlobalConstants.BROADCAST.KEY_PAY);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra(KEY_DATA, result);
        context.sendBroadcast(intent);
    }
}
