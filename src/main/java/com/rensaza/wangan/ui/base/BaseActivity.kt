/*
 * Base for the app's activities, tied to a main-thread coroutine scope that is cancelled in
 * onDestroy. It applies AutoSize density conversion on every resource lookup. It handles back
 * presses with an optional two-press exit and hides the keyboard when a tap lands outside the
 * focused EditText. It also caches the user and a progress HUD, downloads and installs an APK
 * behind a horizontal progress dialog, and toggles system keys through broadcasts.
 */
package com.rensaza.wangan.ui.base

import android.app.ProgressDialog
import android.app.ProgressDialog.STYLE_HORIZONTAL
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS
import android.widget.EditText
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.showToast
import com.rensaza.wangan.utils.DownloadListener
import com.rensaza.wangan.utils.Downloader
import com.rensaza.wangan.utils.bindLifecycle
import com.kaopiz.kprogresshud.KProgressHUD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import me.jessyan.autosize.AutoSizeCompat
import me.yokeyword.fragmentation.SupportActivity
import java.io.File

abstract class BaseActivity : SupportActivity(), CoroutineScope by MainScope() {
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private var extiTime: Long = 0

    /**
     * Built in onCreate and reused by every download callback, so downLoadApk relies on onCreate
     * having run.
     */
    private var mProgressDialog: ProgressDialog? = null

    /**
     * Read from MyApp once, on first access, and kept for the life of this activity.
     */
    internal val user by lazy {
        MyApp.instance.user
    }
    internal val kProgressHUD by lazy {
        KProgressHUD.create(this).setBackgroundColor(Color.LTGRAY).setCancellable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProgressDialog = ProgressDialog(this)
        mProgressDialog?.setMessage("正在下载")
        mProgressDialog?.isIndeterminate = false
        mProgressDialog?.setProgressStyle(STYLE_HORIZONTAL)
        mProgressDialog?.setCancelable(false)
    }

    /**
     * Global density conversion is reapplied before every lookup. The download callbacks cancel it
     * while the progress dialog is shown and restore it on completion or failure.
     */
    override fun getResources(): Resources {
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())//如果没有自定义需求用这个方法
        return super.getResources()
    }

    override fun onBackPressedSupport() {
        // With more than one fragment on the back stack, back pops one. Otherwise the activity
        // finishes, either at once or through exit() when a subclass asks for confirmation.
        if (supportFragmentManager.backStackEntryCount > 1) {
            pop()
        } else {
            if (isNeedSureExit()) {
                exit()
            } else {
                finish()
            }
        }
    }

    private fun exit() {
        // Two-second window. A press at t=0 shows the toast and records the time, a press at
        // t=1500 finishes, and a press at t=2500 would toast again and reset.
        if (System.currentTimeMillis() - extiTime > 2000) {
            showToast("再按一次退出程序")
            extiTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

    /**
     * 设置点击输入框外部，输入法收起
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            val v = currentFocus
            // Acts only on ACTION_DOWN; the event is still passed to super, so the tapped view
            // receives it.
            if (isShouldHideKeyboard(v, ev)) {
                val imm = getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 判断是否需要隐藏输入法
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Bounds come from the window location and strict comparisons. For a 300x50 field at
        // (100,200), a tap at (150,220) is inside and returns false, while a tap exactly at x=100
        // counts as outside.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // A null focus or any non-EditText view never hides the keyboard.
        return false
    }


    /*
        * 下载apk
        * */
    fun downLoadApk(url: String) {
        PermissionUtils.permission("android.permission-group.STORAGE")
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // The file name is fixed, so each download writes to the same path.
                    val path = getDiskFileDir(
                        this@BaseActivity
                    ) + File.separator + "VisitorApp.apk"
                    val downloadTask: Downloader.DownloadTask? = Downloader.startDownload(url, path, object : DownloadListener {
                        /**
                         * 文件下载之前
                         */
                        override fun onPreExecute() {
                            AutoSizeCompat.cancelAdapt(resources)
                            // Matches onProgress, whose percent tops out at 100.
                            mProgressDialog?.max = 100
                            mProgressDialog?.show()
                        }

                        /**
                         * 文件下载完成
                         */
                        override fun onCompleted(filePath: String) {
                            println("下载成功")
                            mProgressDialog?.dismiss()
                            AutoSizeCompat.autoConvertDensityOfGlobal(resources)
                            AppUtils.installApp(filePath)

                        }

                        /**
                         * 文件下载失败
                         */
                        override fun onFailure(errorMsg: String, tr: Throwable) {
                            showToast("文件下载失败")
                            AutoSizeCompat.autoConvertDensityOfGlobal(resources)
                            mProgressDialog?.dismiss()
                        }

                        /**
                         * 设置当前文件下载进度
                         *
                         * @param percent 下载进度，最大值100
                         */
                        override fun onProgress(percent: Int) {
                            mProgressDialog?.setProgress(percent)
                        }
                    })
                    downloadTask?.bindLifecycle(this@BaseActivity)
                }

                override fun onDenied() {
                    showToast("请打开SD卡权限")

                }
            }).request()
    }


    fun getDiskFileDir(context: Context): String {
        val cachePath: String
        // Uses the app-specific external "wangan" directory when external storage is mounted or
        // not removable, and internal storage otherwise.
        cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            || !Environment.isExternalStorageRemovable()
        ) {
            context.getExternalFilesDir("wangan").path
        } else {
            context.filesDir.path
        }
        return cachePath

    }

    open fun switch(isEnabled: Boolean) {
        // The flag is stored globally first. True sends the DISABLED actions and false sends the
        // ENABLE actions.
        ConstantValue.IS_ENABLE_SCREEN_TOUCH = isEnabled
        if (isEnabled) {
            //禁用手机Menu、Home按键
            sendBroadcast(Intent("android.intent.action.MENU_DISABLED"))
            sendBroadcast(Intent("android.intent.action.HOME_DISABLED"))
            //禁止下拉状态栏
            sendBroadcast(Intent("android.intent.action.PANEL_DISABLED"))
        } else {
            //启用手机Menu、Home按键
            sendBroadcast(Intent("android.intent.action.MENU_ENABLE"))
            sendBroadcast(Intent("android.intent.action.HOME_ENABLE"))
            //允许下拉状态栏
            sendBroadcast(Intent("android.intent.action.PANEL_ENABLE"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, stopping coroutines launched by subclasses such as the password
        // update.
        cancel()
    }

    /**
     * False by default, so back finishes at once unless a subclass overrides this.
     */
    open fun isNeedSureExit(): Boolean {

        return false
    }
}
