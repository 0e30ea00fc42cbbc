/*
 * Shared helpers for screens: masking a name, opening the dialer, configuring and loading a
 * WebView, routing "zhxy:" app links to the matching activity, and turning an array resource into
 * resource IDs. The helpers keep no state of their own. linkJump is the only one that writes
 * shared state, setting AppSessionUtils.bookingAudit when it opens the classroom screen.
 */
package com.pelnetro.smartcampus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pelnetro.smartcampus.module.application.AirQualityActivity;
import com.pelnetro.smartcampus.module.application.OpenDoorActivity;
import com.pelnetro.smartcampus.module.application.address_book.AddressBookActivity;
import com.pelnetro.smartcampus.module.application.attendance.TeacherSignInActivity;
import com.pelnetro.smartcampus.module.application.classroom.ClassroomManageActivity;
import com.pelnetro.smartcampus.module.application.course.ClassScheduleActivity;
import com.pelnetro.smartcampus.module.application.device.DeviceControlActivity;
import com.pelnetro.smartcampus.module.application.leave.LeaveManageActivity;
import com.pelnetro.smartcampus.module.application.pile.ChargingPileActivity;
import com.pelnetro.smartcampus.module.application.recharge.CardRechargeActivity;
import com.pelnetro.smartcampus.module.application.repair.MaintenanceManagementActivity;
import com.pelnetro.smartcampus.module.application.repair.RepairActivity;
import com.pelnetro.smartcampus.module.application.visitors.VisitorsActivity;
import com.pelnetro.smartcampus.module.application.water.WaterManageActivity;
import com.pelnetro.smartcampus.module.home.NewsActivity;
import com.pelnetro.smartcampus.module.home.NoticeActivity;
import com.pelnetro.smartcampus.module.me.attendance.StudentSignInActivity;
import com.cyretor.nlframe.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description ：通用方法类
 */
public class CommonUtils
{
    /**
     * 名字除第一个字外使用*代替
     *
     * @param name
     * @return
     */
    public static String replaceNameX(String name) {
        // Trace for "张三丰": the first match is skipped without appending. The second appends the
        // skipped "张" plus "*", the third appends "*", and appendTail adds nothing, giving "张**".
        // An empty name returns "", and a null name throws from matcher.
        StringBuffer sb = new StringBuffer();
        // "." does not match line terminators, so a newline is copied through unchanged between
        // the stars.
        Pattern pattern = Pattern.compile(".{1}");//{1}：每次匹配一个字符
        Matcher matcher = pattern.matcher(name);
        int i = 0;
        while (matcher.find()) {
            i++;
            if (i == 1) {
                continue;//保留第一个字
            }
            matcher.appendReplacement(sb, "*");
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    /**
     * 拨打电话
     * @param Phone 电话号码
     */
    public static void callPhone(String Phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + Phone);
        intent.setData(data);
        //设置新任务启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The application context is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK,
        // added above, when starting an activity from such a context.
        Utils.getApp().startActivity(intent);
    }
    /**
     * 加载网页
     */
    public static void webViewLoadUrl(WebView webview,String url)
    {
        //启用支持javascript
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不使用缓存:
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        settings.setDatabaseEnabled(true);//开启 database storage API 功能
        //允许访问文件
        settings.setAllowFileAccess(true);
        //支持缩放，默认为true。是下面那个的前提
        settings.setSupportZoom(true);
        //设置内置的缩放控件
        settings.setBuiltInZoomControls(true);
        //单列显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //将图片调整到合适的大小
        settings.setUseWideViewPort(true);
        //https页面不加载http内容
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webview.loadUrl(url);
        //点击网页里面的链接还是在当前的webview里跳转,不跳到浏览器那边
        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }
    /**
     * 链接跳转
     */
    public static String linkJump(Context context,String url)
    {
        // A null URL returns the message text without showing a toast. A URL lacking "zhxy:" shows
        // the toast and returns "" instead, so callers get different results for the two cases.
        if(url==null)
        {
            return "功能暂未开放";
        }
        else if (url.contains("zhxy:"))
        { }else{
            ToastUtils.showShort("功能暂未开放");
            return "";
        }
        String path=Uri.parse(url).getHost();
        LogUtils.i("链接跳转:"+url);
        switch(path) {
            case "address-book":
                context.startActivity(new Intent(context, AddressBookActivity.class));
                break;
            case "classroom-book":
                // This is an exact string match, so any other query on this host, such as audit=2,
                // reaches this case but opens nothing.
                if(url.equals("zhxy://classroom-book"))
                {
                    // The mode is stored both in the static AppSessionUtils.bookingAudit and in
                    // the AUDIT extra; the leave-manager case below sets only the extra.
                    AppSessionUtils.bookingAudit=0;
                    Intent intent=new Intent(context, ClassroomManageActivity.class);
                    intent.putExtra(Constants.AUDIT,0);
                    context.startActivity(intent);
                }else if(url.equals("zhxy://classroom-book?audit=1")){
                    AppSessionUtils.bookingAudit=1;
                    Intent intent=new Intent(context, ClassroomManageActivity.class);
                    intent.putExtra(Constants.AUDIT,1);
                    context.startActivity(intent);
                }
                break;
            case "class-schedule":
                context.startActivity(new Intent(context, ClassScheduleActivity.class));
                break;
            case "news":
                context.startActivity(new Intent(context, NewsActivity.class));
                break;
            case "notice":
                context.startActivity(new Intent(context, NoticeActivity.class));
                break;
            case "device-manager":
                context.startActivity(new Intent(context, DeviceControlActivity.class));
                break;
            case "visitor":
                context.startActivity(new Intent(context, VisitorsActivity.class));
                break;
            case "repair-manager":
                context.startActivity(new Intent(context, MaintenanceManagementActivity.class));
                break;
            case "repair-report":
                context.startActivity(new Intent(context, RepairActivity.class));
                break;
            case "onekey-open":
                context.startActivity(new Intent(context, OpenDoorActivity.class));
                break;
            case "charge":
                context.startActivity(new Intent(context, ChargingPileActivity.class));
                break;
            case "weather":
                context.startActivity(new Intent(context, AirQualityActivity.class));
                break;
            case "attendance-teacher":
                context.startActivity(new Intent(context, TeacherSignInActivity.class));
                break;
            case "attendance-student":
                context.startActivity(new Intent(context, StudentSignInActivity.class));
                break;
                case "lifepay":
                context.startActivity(new Intent(context, WaterManageActivity.class));
                break;
            case "recharge":
                context.startActivity(new Intent(context, CardRechargeActivity.class));
                break;
            case "leave-manager":
                Intent intent;
                switch (url){
                    case "zhxy://leave-manager":
                        intent=new Intent(context, LeaveManageActivity.class);
                        intent.putExtra(Constants.AUDIT,0);
                        context.startActivity(intent);
                        break;
                    case "zhxy://leave-manager?audit=1":
                        intent=new Intent(context, LeaveManageActivity.class);
                        intent.putExtra(Constants.AUDIT,1);
                        context.startActivity(intent);
                        break;
                }
                break;
        }




        // Every link that passed the "zhxy:" check ends here with "", including hosts with no
        // matching case, which open nothing.
        return "";
    }
    /**
     * 获取 TypedArray 内容的ID
     * @param context
     * @param id
     * @return
     */
    public static int[] getRes(Context context, int id) {
        TypedArray typedArray = context.getResources().obtainTypedArray(id);
        int[] resIds = new int[typedArray.length()];
        for (int i = 0; i < resIds.length; i++) {
            // getResourceId returns the -1 default for an entry that is not a resource reference,
            // so callers may see -1 in the result.
            resIds[i] = typedArray.getResourceId(i, -1);
        }
        // TypedArray must be recycled after use; the IDs are copied out first because the array
        // cannot be read after recycle.
        typedArray.recycle();
        return resIds;
    }
}
