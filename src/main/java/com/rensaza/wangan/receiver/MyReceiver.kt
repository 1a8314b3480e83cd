/*
 * Handles JPush broadcasts by their action string. A registration is only logged. A custom message
 * refreshes the unread count and posts a DataRefreshEvent on EventBus. An opened notification
 * brings MainActivity forward or launches the app, then posts a sticky NotificationEvent carrying
 * the push extra.
 */
package com.rensaza.wangan.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.rensaza.wangan.data.UnReadLiveData
import com.rensaza.wangan.event.DataRefreshEvent
import com.rensaza.wangan.event.NotificationEvent
import com.rensaza.wangan.ui.main.MainActivity

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * 自定义 JPush 接收器
 */
class MyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val bundle = intent.extras
        Timber.d("RegistrationID:${JPushInterface.getRegistrationID(context)}")
        Timber.d("消息id${bundle?.getString("cn.jpush.android.MSG_ID")}")
        Timber.d(intent.action)
        if (intent.action == "cn.jpush.android.intent.REGISTRATION") {
            Timber.d("JPush用户注册成功")
        } else if (intent.action == "cn.jpush.android.intent.MESSAGE_RECEIVED") {
            // The unread count is requeried before the refresh event is posted, so screens
            // reacting to the event can pick up the new number.
            UnReadLiveData.queryUnReadNumber()
            EventBus.getDefault().post(DataRefreshEvent())
            Timber.d("cn.jpush.android.intent.MESSAGE_RECEIVED")
        } else if (intent.action == "cn.jpush.android.intent.NOTIFICATION_RECEIVED") {
            Timber.d("cn.jpush.android.intent.NOTIFICATION_RECEIVED")

        } else if (intent.action == "cn.jpush.android.intent.NOTIFICATION_OPENED") {
            Timber.d("cn.jpush.android.intent.NOTIFICATION_OPENED")
            Timber.d("通知被打开")
            // Reuses MainActivity when it is already in the back stack; otherwise the package's
            // launch activity is started, since the app may not be running.
            if (ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
                ActivityUtils.startActivity(MainActivity::class.java)
            } else {
                AppUtils.launchApp(context.packageName)
            }
            // Without extras there is no payload to forward, so handling stops once the app has
            // been brought up.
            val extras = bundle ?: return
            if (extras.containsKey("cn.jpush.android.EXTRA")) {
                // Sticky posting keeps the event for subscribers that register later, such as a
                // screen created by the launch above.
                EventBus.getDefault().postSticky(NotificationEvent(extras.getString("cn.jpush.android.EXTRA"),true))
            }
        }
    }
}
