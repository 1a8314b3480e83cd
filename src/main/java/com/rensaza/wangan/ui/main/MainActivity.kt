package com.rensaza.wangan.ui.main

import com.rensaza.wangan.BuildConfig
import android.app.Dialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater

import cn.bingoogolapple.badgeview.BGABadgeImageView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.AppUtils
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.data.SoftwareVersionInfoLiveData
import com.rensaza.wangan.data.UnReadLiveData
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.NotificationEvent
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.model.GoodsReservation
import com.rensaza.wangan.model.NavItem
import com.rensaza.wangan.model.OfficialReservation
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.model.SoftwareVersionInfo
import com.rensaza.wangan.model.User
import com.rensaza.wangan.model.VipReservation
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.elevator.ElevatorReservationDetailActivity
import com.rensaza.wangan.ui.goods.GoodsReservationDetailActivity
import com.rensaza.wangan.ui.main.tab.CommunicationRoomTab
import com.rensaza.wangan.ui.main.tab.DriverTab
import com.rensaza.wangan.ui.main.tab.ITabs
import com.rensaza.wangan.ui.main.tab.PDATab
import com.rensaza.wangan.ui.main.tab.StaffTab
import com.rensaza.wangan.ui.main.tab.UserTab
import com.rensaza.wangan.ui.official.OfficialDetailActivity
import com.rensaza.wangan.ui.user.OrdinaryReservationDetailActivity
import com.rensaza.wangan.ui.vip.VipReservationDetailActivity
import com.rensaza.wangan.utils.AES
import com.rensaza.wangan.utils.ApkUpdateUtil
import com.rensaza.wangan.utils.getReservationTotalUnReadNum
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import kotlinx.android.synthetic.main.activity_main_tab.*
import kotlinx.android.synthetic.main.item_nav.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.leolin.shortcutbadger.ShortcutBadger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import timber.log.Timber

/**
 * App的Main Activity
 */
class MainActivity : BaseActivity() {

    private var dialog: Dialog? = null

    companion object {
        const val REQUEST_CODE = 3
        fun start(context: Context) {
            context.startActivity<MainActivity>()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tab)
        EventBus.getDefault().register(this)
        initBottomView(user)
        if ("5" == user?.userType) {

            // Only users of type "5" get these three system broadcasts, and only when the screen
            // is created.
            sendBroadcast(Intent("android.intent.action.MENU_ENABLE"))
            sendBroadcast(Intent("android.intent.action.HOME_ENABLE"))
            sendBroadcast(Intent("android.intent.action.PANEL_ENABLE"))

        }

        SoftwareVersionInfoLiveData.observe(this, Observer { softwareVersionInfo ->
            Timber.d("softwareVersionInfo = [$softwareVersionInfo]")
            softwareVersionInfo ?: return@Observer
            kotlin.runCatching {
                // runCatching swallows any exception from the tab lookup or the dialog, so a bad
                // version record can never crash this observer. Any non-empty version that is higher,
                // compared part by part, than the installed version name counts as newer.
                if (!softwareVersionInfo.version.isNullOrEmpty() && ApkUpdateUtil.compareVersion(softwareVersionInfo.version!!, AppUtils.getAppVersionName()) > 0) {
                    // The update badge sits on the last tab. If no tabs were built (null user),
                    // the position is -1, getTabAt returns null, and nothing is drawn.
                    showCircleBadge(tab_layout.tabCount - 1, true)
                    showDialog(softwareVersionInfo)
                } else {
                    showCircleBadge(tab_layout.tabCount - 1, false)
                    // Once the version is no longer newer, an update dialog that is still open is
                    // closed.
                    if (dialog?.isShowing == true)
                        dialog?.dismiss()
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchTab(event: SwitchTabEvent) {
        selectTab(event.position)
    }

    /**
     * Sticky, so a notification posted before this activity registers is still delivered when
     * register runs in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNotificationEvent(notificationEvent: NotificationEvent) {
        parseExtraData(notificationEvent.extra, notificationEvent.isJump)
        // Removed after handling so the same notification is not replayed on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(NotificationEvent::class.java)
    }


    private fun parseExtraData(extras: String?, isJump: Boolean) {
        if (extras.isNullOrEmpty()) return
        //预约消息的工作通知
        launch {
            val data = withContext(Dispatchers.Default) {
                // The payload may be wrapped: if it has key "k", the real JSON is the
                // AES-decrypted value of "k". Parsing and decrypting run off the main thread.
                var data = JSONObject.parseObject(extras)
                if (data.containsKey("k")) {
                    data = JSONObject.parseObject(AES().decrypt(data.getString("k")))
                }
                Timber.d("parseExtraData:$data")
                return@withContext data

            }
            if (data.isNullOrEmpty()) {
                return@launch
            }
            if (!data.containsKey("messageType")) {
                return@launch
            }
            when (data.getString("messageType")) {
                "0" -> {
                    //普通预约、尊享预约的工作通知
                    when (user?.userType) {
                        ConstantValue.USERTYPE_VISITOR -> {
                            //个人用户
                            selectTab(1)
                            EventBus.getDefault().post(DataRefreshEvent())
                        }
                        ConstantValue.USERTYPE_TARGET, ConstantValue.USERTYPE_LEADER -> {
                            // Both keys are needed. The isVip code maps to the tab type code as
                            // 1→1, 0→2, 2→5, 3→3, 4→4; any other value is ignored.
                            if (data.containsKey("isVip") && data.containsKey("initiator")) {
                                val isVip = data.getString("isVip")
                                val initiatorName = data.getString("initiator")
                                //将新增预约类型的code和type枚举键值进行转化
                                val typeParams = when (isVip) {
                                    "1" -> {
                                        "1"
                                    }
                                    "0" -> {
                                        "2"
                                    }
                                    "2" -> {
                                        "5"
                                    }
                                    "3" -> {
                                        "3"
                                    }
                                    "4" -> {
                                        "4"
                                    }
                                    else -> {
                                        null
                                    }
                                }
                                if (typeParams != null) {
                                    // If the current user started the reservation, it opens on tab
                                    // 1 with TabEvent; otherwise it opens on tab 0 with Tab1Event.
                                    // Both are posted sticky so a fragment that registers later
                                    // still gets the type.
                                    if (initiatorName == user?.name) {
                                        selectTab(1)
                                        EventBus.getDefault().postSticky(TabEvent(typeParams))
                                    } else {
                                        selectTab(0)
                                        EventBus.getDefault().postSticky(Tab1Event(typeParams))
                                    }
                                }

                            }
                        }
                        "3" -> {
                            //通信机房
                            selectTab(0)
                            EventBus.getDefault().post(DataRefreshEvent())
                        }
                        else -> {
                            return@launch
                        }
                    }
                }
                "1" -> {
                    //判断消息是app接收显示的还是点击后的应用没有打开时的消息，接收显示时不进行跨app页面跳转
                    if (!isJump) {
                        return@launch
                    }
                    // The whole decoded object is serialized again and bound to the model. A null
                    // result skips the navigation.
                    resolveAppointMessage(data.toJSONString())?.let {
                        OrdinaryReservationDetailActivity.start(this@MainActivity, it)
                    }
                }
                "2" -> {
                    //VIP邀请消息的工作通知
                    //判断消息是app接收显示的还是点击后的应用没有打开时的消息，接收显示时不进行跨app页面跳转
                    if (!isJump) {
                        return@launch
                    }
                    resolveVipInvitation(data.toJSONString())?.let {
                        VipReservationDetailActivity.start(this@MainActivity, it)
                    }
                }
                "3" -> {
                    //打开通知中的链接
                    if (data.containsKey("url")) {
                        val url = data.getString("url")
                        val uri = Uri.parse(url ?: return@launch)
                        val scheme = uri.scheme?.lowercase()
                        // Only http and https links are opened. A missing scheme or any other
                        // scheme is dropped. Lowercasing lets "HTTPS" pass.
                        if (scheme != "http" && scheme != "https") {
                            return@launch
                        }
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.setData(uri)
                        startActivity(intent)

                    }
                }
                "4" -> {
                    //电梯预约的工作通知
                    //判断消息是app接收显示的还是点击后的应用没有打开时的消息，接收显示时不进行跨app页面跳转
                    if (!isJump) {
                        return@launch
                    }
                    resolveElevatorInvitation(data.toJSONString())?.let {
                        ElevatorReservationDetailActivity.start(this@MainActivity, it)
                    }
                }
                "5" -> {
                    //物品预约邀请的工作通知
                    //判断消息是app接收显示的还是点击后的应用没有打开时的消息，接收显示时不进行跨app页面跳转
                    if (!isJump) {
                        return@launch
                    }
                    resolveGoodsInvitation(data.toJSONString())?.let {
                        GoodsReservationDetailActivity.start(this@MainActivity, it)
                    }
                }
                "6" -> {
                    //公文的工作通知
                    //判断消息是app接收显示的还是点击后的应用没有打开时的消息，接收显示时不进行跨app页面跳转
                    if (!isJump) {
                        return@launch
                    }
                    resolveOfficialInvitation(data.toJSONString())?.let {
                        OfficialDetailActivity.start(this@MainActivity, it)
                    }
                }
            }
        }
    }

    /**
     * Each resolver returns null for null or empty input instead of parsing.
     */
    internal fun resolveElevatorInvitation(extras: String?): ElevatorReservation? {
        return if (extras.isNullOrEmpty()) null else JSON.parseObject(extras, ElevatorReservation::class.java)
    }


    internal fun resolveGoodsInvitation(extras: String?): GoodsReservation? {
        return if (extras.isNullOrEmpty()) null else JSON.parseObject(extras, GoodsReservation::class.java)
    }

    internal fun resolveOfficialInvitation(extras: String?): OfficialReservation? {
        return if (extras.isNullOrEmpty()) null else JSON.parseObject(extras, OfficialReservation::class.java)
    }


    internal fun resolveVipInvitation(extras: String?): VipReservation? {
        return if (extras.isNullOrEmpty()) null else JSON.parseObject(extras, VipReservation::class.java)
    }

    internal fun resolveAppointMessage(extras: String?): OrdinaryReservation? {
        return if (extras.isNullOrEmpty()) null else JSON.parseObject(extras, OrdinaryReservation::class.java)
    }

    private fun initBottomView(user: User?) {
        if (user == null) {
            // With no user, no tabs are built and unread counts are never observed.
            showToast("用户不能为空")
            return
        }
        val tabs: ITabs = when (user.userType) {
            ConstantValue.USERTYPE_DRIVER -> {
                DriverTab()
            }
            ConstantValue.USERTYPE_RECEIPTOR -> {
                CommunicationRoomTab()
            }
            ConstantValue.USERTYPE_VISITOR -> {
                UserTab()
            }
            "5" -> {
                PDATab()
            }
            else -> {
                StaffTab()
            }
        }

        val adapter = ViewPagerAdapter(supportFragmentManager, tabs.getContentPages())
        // Keeps every page alive, so switching tabs never recreates a page.
        pager.offscreenPageLimit = tabs.getContentPages().size
        pager.adapter = adapter
        tab_layout.setupWithViewPager(pager)
        // setupWithViewPager fills tabs from the adapter. They are cleared here and replaced by
        // the custom nav views below.
        tab_layout.removeAllTabs()
        tabs.getBottomTabs().forEach {
            addTab(it)
        }

        //任务数刷新
        UnReadLiveData.observe(this@MainActivity, Observer { unReadEntity ->
            unReadEntity ?: return@Observer

            val reviewPageMenu = MyApp.instance.reviewPageMenu
            val totalUnReadNum = reviewPageMenu.getReservationTotalUnReadNum(unReadEntity)
            // Tab 0 shows the total unread reservation count for the review menu.
            showBadge(0, totalUnReadNum)
        })


    }


    /**
     * 提醒更新
     */

    private fun showDialog(versionInfo: SoftwareVersionInfo?) {

        if (versionInfo==null){
            return
        }

        //已经展示过了不再展示
        if (SoftwareVersionInfoLiveData.isFirstShowUpdate){
            return
        }
        if (dialog?.isShowing == true)
            dialog?.dismiss()
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setTitle("版本更新")
        builder.addAction("确定"){
            dialog, index ->
            val url = "${BuildConfig.SERVER_URL}app/${versionInfo.downloadUrl}"
            downLoadApk(url)
        }
        // A forced update offers no cancel action, only the confirm button.
        if (!versionInfo.isForceUpdate){
            builder.addAction("取消"){
                dialog, index ->
                dialog.dismiss()
            }
        }

        // The reference is kept so the version observer can close this dialog later.
        dialog = builder.show()
        SoftwareVersionInfoLiveData.isFirstShowUpdate = true
    }

    private fun addTab(navItem: NavItem) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_nav, null)
        view.nav_image.setImageDrawable(StateListDrawable().apply {
            // StateListDrawable uses the first matching entry, so the selected state must come
            // before the empty catch-all set.
            addState(intArrayOf(android.R.attr.state_selected), ContextCompat.getDrawable(this@MainActivity, navItem.selectedIcon))
            addState(intArrayOf(), ContextCompat.getDrawable(this@MainActivity, navItem.unSelectedIcon))
        })
        view.nav_text.apply {
            setTextColor(ContextCompat.getColorStateList(this@MainActivity, R.color.d_nav_text_color))
            text = navItem.title
        }
        // The custom view must not take clicks, so touches reach the tab itself and select it.
        view.isClickable = false
        tab_layout.addTab(tab_layout.newTab().setCustomView(view))
    }

    internal fun selectTab(position: Int) {
        // Positions past the last tab are ignored. A negative position makes getTabAt return null.
        if (position >= tab_layout.tabCount) {
            return
        }
        tab_layout?.getTabAt(position)?.select()
    }


    private fun showBadge(position: Int, badge: Int) {
        // A count above 0 sets both the tab text badge and the launcher icon count. Zero or less
        // hides the badge and clears the launcher count.
        if (tab_layout.tabCount <= position) {
            return
        }
        val view = tab_layout?.getTabAt(position)?.customView?.nav_image
        if (view is BGABadgeImageView) {
            if (badge > 0) {
                ShortcutBadger.applyCount(applicationContext, badge)
                view.showTextBadge(badge.toString())
            } else {
                view.hiddenBadge()
                ShortcutBadger.removeCount(applicationContext)
            }
        }
    }


    private fun showCircleBadge(position: Int, isShow: Boolean) {
        val view = tab_layout?.getTabAt(position)?.customView?.nav_image
        if (view is BGABadgeImageView) {
            if (isShow) {
                view.showCirclePointBadge()
            } else {
                view.hiddenBadge()
            }
        }
    }

    override fun isNeedSureExit(): Boolean {
        return true
    }
}
