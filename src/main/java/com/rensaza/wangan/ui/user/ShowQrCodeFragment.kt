/*
 * Shows a QR code image in a square dialog at full screen brightness. The image source is the
 * fragment's tag, the string given when the dialog is shown, and a placeholder drawable is used if
 * loading fails.
 */
package com.rensaza.wangan.ui.user

import android.util.DisplayMetrics
import android.widget.ImageView
import com.rensaza.wangan.GlideApp
import com.rensaza.wangan.R
import com.rensaza.wangan.ui.base.BaseDialogFragment
import timber.log.Timber

class ShowQrCodeFragment:BaseDialogFragment(){

    companion object {
        fun newInstance(): ShowQrCodeFragment {
            return ShowQrCodeFragment()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val dm = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            dialog.window!!.setLayout((dm.widthPixels * 0.9).toInt(), (dm.widthPixels * 0.9).toInt())
        }
        // This runs after the window layout is set, so the brightness is applied each time the
        // dialog starts.
        setWindowBrightness(255)

    }
    override fun initView() {
        Timber.d("二维码地址："+tag)
        GlideApp.with(this@ShowQrCodeFragment).load(tag).error(R.drawable.zanwu).into(view!!.findViewById<ImageView>(R.id.qrcode_detail_img))
    }

    /**
     * 设置当前窗口的亮度，范围：0-255
     * @param brightness
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = dialog!!.window!!
        val layoutParams = window.attributes
        // Maps the 0–255 scale onto the 0.0–1.0 float that screenBrightness takes, so 255 gives
        // 1.0.
        layoutParams.screenBrightness = brightness / 255.0F
        // Assigning the attributes back is what applies the new brightness to the window.
        window.attributes = layoutParams
    }
    override fun getLayoutResId(): Int =
        R.layout.qr_popup_layout
}
