/*
 * Turns a coupon, passed as JSON in the intent, into a 400 by 400 QR code image. init parses the
 * coupon, and createQRcode then starts a background task. The task's work step calls getJson to
 * build and encrypt the payload and createQrcode to encode it into a Bitmap. Its result step runs
 * on the main thread and shows either the image or a failure toast. Both builder methods are open,
 * so a subclass can change the payload or the encoding.
 */
package com.pelnetro.smartcampus.module.me.coupon

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.result.MyCouponListResult
import com.pelnetro.smartcampus.utils.EncryptionTool
import com.cyretor.nlframe.Constants

import java.util.Hashtable

open class CouponQrcodeActivity :BaseActivity(){
    /**
     * Starts as an empty coupon and is replaced only when the intent carries non-empty JSON, so
     * getJson always has an object to read.
     */
    private var bean: MyCouponListResult =
        MyCouponListResult()
    private val QR_WIDTH:Int =  400
    private val QR_HEIGHT:Int =  400

    override fun init(savedInstanceState: Bundle?) {
        val str = intent.getStringExtra(Constants.MY_COUPON_BEAN)
        if(!TextUtils.isEmpty(str)){
            bean = GsonUtils.fromJson(str, object : TypeToken<MyCouponListResult>(){}.type)
        }
        initTitleBar()
        createQRcode()
        initView()
    }

    private fun createQRcode() {
        // The encoding runs off the main thread, and only onPostExecute touches views.
        object : AsyncTask<Void, Void, Bitmap?>() {
            override fun onPostExecute(bitmap: Bitmap?) {
                if (bitmap != null) {
                    val imageView = findViewById<ImageView>(R.id.iv_qrcode)
                    imageView.setImageBitmap(bitmap)
                } else {
                    Toast.makeText(this@CouponQrcodeActivity, "生成中文二维码失败", Toast.LENGTH_SHORT).show()
                }
            }
            override fun doInBackground(vararg params: Void?): Bitmap? {

                return createQrcode(getJson())
            }

        }.execute()

    }

    /**
     * Runs on the background thread, which is why its toasts go through runOnUiThread. Any null it
     * returns also makes onPostExecute show its own failure toast.
     */
    open fun createQrcode(qrcode:String?):Bitmap?{
        try {
            // 判断数据是否为空
            if (qrcode == null || "" == qrcode || qrcode.length < 1) {
                runOnUiThread { Toast.makeText(this,"数据为空",Toast.LENGTH_SHORT).show() }
                return null
            }
            val hints = Hashtable<EncodeHintType, Any>()
            // The UTF-8 hint lets non-ASCII text such as Chinese coupon names be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8")
            // 图像数据转换，使用了矩阵转换
            val bitMatrix =
                QRCodeWriter().encode(qrcode, BarcodeFormat.QR_CODE, QR_WIDTH,
                    QR_HEIGHT,hints)
            val pixels = IntArray(QR_WIDTH * QR_HEIGHT)
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (y in 0 until QR_HEIGHT) {
                for (x in 0 until QR_WIDTH) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row, so the module at x=5, y=2 lands at index
                        // 2*400+5 = 805. Set modules get one fixed opaque colour and unset modules
                        // get opaque white.
                        pixels[y * QR_WIDTH + x] = -0xffff01
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff.toInt()
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            val bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT)
            return bitmap
        } catch (e: Exception) {
            // Any failure in encoding or in building the bitmap is logged, reported to the user as
            // data too large, and turned into a null result.
            Log.e("All_Exception", e.toString())
            runOnUiThread { Toast.makeText(this,"数据太大，请重新选择",Toast.LENGTH_SHORT).show() }

            return null
        }

    }

    open fun getJson():String{
        val data = CouponQrcodeData()
        data.id = bean.couponId
        data.setQRname(bean.getCouponName())
        val str = GsonUtils.toJson(data)
        // The JSON with the coupon id and name is not returned as is; it goes through
        // EncryptionTool.get3DesString, and that output becomes the QR content.
        return EncryptionTool.get3DesString(str)

    }

    override fun initContentView(): Int {
        return R.layout.activity_coupon_qrcode
    }

    private fun initView() {

    }
}
