/*
 * Builds the personal-info page. A rapid run of taps on the top bar toggles screen touch. Text
 * rows open the profile, software info, version history, official car record and feedback screens,
 * one row opens a download page in the browser, and exit returns to login. An update badge follows
 * SoftwareVersionInfoLiveData, and tapping the update row starts a version check in a coroutine.
 * isOperate links that tap to the observer, so the "no new version" toast appears only for a check
 * the user started.
 */
package com.rensaza.wangan.ui.user

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.TextView

import cn.bingoogolapple.badgeview.BGABadgeTextView

import com.blankj.utilcode.util.AppUtils
import com.rensaza.wangan.BuildConfig
import com.rensaza.wangan.R
import com.rensaza.wangan.data.SoftwareVersionInfoLiveData
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.FeedbackActivity
import com.rensaza.wangan.ui.SoftwareInfoActivity
import com.rensaza.wangan.ui.SoftwareVersionInfoActivity
import com.rensaza.wangan.ui.UserProfileActivity
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.official.OfficialCarRecordActivity
import com.rensaza.wangan.utils.ApkUpdateUtil
import com.qmuiteam.qmui.widget.QMUITopBar

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import org.jetbrains.anko.browse

class MySelfFragment : BaseFragment() {

    /**
     * Set true by a tap on the update row and cleared by every observer callback, including null
     * values.
     */
    private val isOperate = AtomicBoolean(false)
    companion object {
        fun newInstance() = MySelfFragment()
    }

    override fun initView() {
        // Five taps within 2000 ms lock the device keys, five more unlock them.
        view!!.findViewById<QMUITopBar>(R.id.top_bar).setTitle("个人信息")
            .setOnClickListener(MultiClickListener(this, Ref.ObjectRef<LongArray>().apply { element = LongArray(5) }, 2000, 5))
        // 初始化顶部个人信息
        view!!.findViewById<TextView>(R.id.user_name_prefix_tv).text = String.format("用户名：%s", user?.name ?: "")
        view!!.findViewById<BGABadgeTextView>(R.id.software_update_tv).text = String.format("软件更新(当前版本：%s)", AppUtils.getAppVersionName())
        view!!.findViewById<View>(R.id.bg_head).setOnClickListener { UserProfileActivity.start(context!!) }
        // 开启3个跳转页或处理联网逻辑方法
        view!!.findViewById<TextView>(R.id.about_software_tv).setOnClickListener { SoftwareInfoActivity.start(context!!) }
        view!!.findViewById<TextView>(R.id.about_update_tv).setOnClickListener { SoftwareVersionInfoActivity.start(context!!) }
        view!!.findViewById<TextView>(R.id.official_car_record_tv).apply {
            visibility = if (judgeIsQueryOfficialCarRecord()) View.VISIBLE else View.GONE
            setOnClickListener { OfficialCarRecordActivity.start(context!!) }
        }
        view!!.findViewById<TextView>(R.id.feedbak_tv).setOnClickListener { FeedbackActivity.start(context!!) }
        // The current time in the query string makes each requested URL distinct.
        view!!.findViewById<TextView>(R.id.download_tv).setOnClickListener { context?.browse("${BuildConfig.SERVER_URL}files/todownload.html?${System.currentTimeMillis()}") }
        view!!.findViewById<TextView>(R.id.exit_tv).setOnClickListener(LoginClickListener(this))

        // 如果有新版本则在更新项处显示小红点，否则隐藏小红点
        SoftwareVersionInfoLiveData.observe(this, Observer {
            if (it != null) {
                // The badge shows only when the server version compares greater than the installed
                // version name.
                if (ApkUpdateUtil.compareVersion(it.version.toString(), AppUtils.getAppVersionName()) > 0) {
                    view!!.findViewById<BGABadgeTextView>(R.id.software_update_tv).showCirclePointBadge()
                } else {
                    view!!.findViewById<BGABadgeTextView>(R.id.software_update_tv).hiddenBadge()
                    // compareAndSet lets only the first emission after a tap show the toast, and
                    // it consumes the flag.
                    if (isOperate.compareAndSet(true, false)) {
                        showToast("暂无新版本")
                    }
                }
            }
            // The flag is reset after any emission, including newer-version and null ones, so a
            // later automatic update never shows the toast.
            isOperate.set(false)
        })
        view!!.findViewById<BGABadgeTextView>(R.id.software_update_tv).setOnClickListener {
            // 关闭首次更新提示
            SoftwareVersionInfoLiveData.isFirstShowUpdate = false
            isOperate.set(true)
            // 点击后直接检测更新
            launch {
                try {
                    // Any failure of the check is shown as a toast rather than escaping the
                    // coroutine; isOperate then stays true until the next emission.
                    SoftwareVersionInfoLiveData.checkSoftwareVersion()
                } catch (e: Throwable) {
                    showToast(e)
                }
            }

        }
        // 判断当前用户类别（目前不做处理）
        if ("5" == user?.userType) {
        }

    }

    override fun lazyInitView() {
    }

    override fun getLayoutResId(): Int = R.layout.fragment_myself
}
