/*
 * Builds a vCard from the logged-in user's name and phone and encodes it on a background AsyncTask
 * as a 400 by 400 QR bitmap. The bitmap is shown beside the user's name and avatar. init must call
 * fillCard before createQRcode, because doInBackground reads card. Encoding failures return null,
 * and onPostExecute then shows a toast on the UI thread.
 */
package com.pelnetro.smartcampus.module.me

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.cyretor.nlframe.utils.ImageUtils
import kotlinx.android.synthetic.main.activity_qrcode.*
import java.util.ArrayList
import java.util.Hashtable

open class QrcodeActivity : BaseActivity() {
    private val QR_WIDTH = 400
    private val QR_HEIGHT = 400

    /**
     * Index 0 holds the name and index 1 the phone; enQrCodeOneContact reads both positions.
     */
    private val card = ArrayList<String>() // 存放二维码名片的数据。


    override fun initContentView(): Int {
        return R.layout.activity_qrcode
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        fillCard()
        createQRcode()
        initView()
    }

    private fun initView() {
        tv_name.text = appSession.loginInfo.realname

        ImageUtils.showImage(this, user_civ_avatar, appSession.fileUrl + appSession.loginInfo.headPic)
    }

    private fun createQRcode() {
        object : AsyncTask<Void, Void, Bitmap?>() {

            /**
             * Runs on the UI thread, so the bitmap can be set on the view directly.
             */
            override fun onPostExecute(result: Bitmap?) {
                if (result != null) {
                    iv_qrcode.setImageBitmap(result)
                } else {
                    Toast.makeText(this@QrcodeActivity, "生成中文二维码失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun doInBackground(vararg params: Void?): Bitmap? {
                return createQrcode(enQrCodeOneContact(card))
            }
        }.execute()
    }

    private fun fillCard() {
        // Cleared first so a repeated call still leaves exactly the two entries that are read.
        card.clear()
        card.add(appSession.loginInfo.realname) //姓名
        card.add(appSession.loginInfo.phone) //联系电话
    }

    /**
     * Called on the AsyncTask worker thread, which is why its toasts go through runOnUiThread; it
     * returns null for empty input or any encoding exception.
     */
    fun createQrcode(qrcode: String?): Bitmap? {
        try {
            val writer = QRCodeWriter()
            if (qrcode == null || "" == qrcode || qrcode.isEmpty()) {
                runOnUiThread { Toast.makeText(this, "数据为空", Toast.LENGTH_SHORT).show() }
                return null
            }
            // 使用编码提示
            val hints = Hashtable<EncodeHintType, String>()
            // 编码
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            val bitMatrix = writer.encode(qrcode, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints)
            val pixels = IntArray(QR_WIDTH * QR_HEIGHT)
            for (y in 0..QR_HEIGHT - 1) {
                for (x in 0..QR_WIDTH - 1) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: x=5, y=2 gives 2*400+5 = 805. Set modules become opaque
                        // blue in ARGB.
                        pixels[y * QR_WIDTH + x] = 0xff0000ff.toInt() //0xff0000ff兰色，0xff000000黑色

                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff.toInt() //0xffffffff白色
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT)
            return bitmap
        } catch (e: Exception) {
            Log.e("All_Exception", e.toString())
            // Reached when encode or bitmap creation throws, for example when the content exceeds
            // QR capacity; onPostExecute then also shows its own toast for the null result.
            runOnUiThread { Toast.makeText(this, "数据太大，请重新选择", Toast.LENGTH_SHORT).show() }
        }

        return null
    }


    // 编码个人名片信息
    fun enQrCodeOneContact(nameCard: ArrayList<String>): String {
        var qrcode: String = ""
        // With name "Wang" and phone "123", the result is BEGIN:VCARD, VERSION:3.0, N:Wang,
        // TEL;iPhone;VOICE:123 and END:VCARD, each on its own line.
        qrcode = String.format("BEGIN:VCARD\n" + "VERSION:3.0\n" + "N:%s", nameCard[0])
        qrcode += String.format("\nTEL;iPhone;VOICE:%s", nameCard[1])
        qrcode += "\nEND:VCARD"
        return qrcode
    }
}
