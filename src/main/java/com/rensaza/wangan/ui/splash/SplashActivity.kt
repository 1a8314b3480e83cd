/*
 * Shows the splash screen for half a second, then copies the saved user name, password and
 * auto-login flag from DataUtil and AutoLoginLiveData into the spUtils store held by MyApp. After
 * that it opens LoginActivity and closes itself. Both imports run one after the other inside the
 * same coroutine, so the login screen starts only once both copies have been written. Each import
 * returns early if its keys already exist, so a later launch does not overwrite them.
 */
package com.rensaza.wangan.ui.splash

import android.os.Bundle
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.data.AutoLoginLiveData
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.login.LoginActivity
import com.rensaza.wangan.utils.DataUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 闪屏页
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If another activity already sits below this one in the task, it closes at once and skips
        // both the imports and the navigation.
        if (!isTaskRoot) {//判断该Activity是不是任务空间的源Activity
            //不是则直接结束该Activity
            finish()
            return
        }
        launch {
            delay(500)
            importUserInfo()
            importAutoLoginState()
            LoginActivity.start(this@SplashActivity)
            finish()
        }
    }

    /**
     * 导入用户信息
     */
    private suspend fun importUserInfo() {
        val spUtils = MyApp.instance.spUtils
        // Both keys must be present to skip. If only one exists, the import runs again and may
        // rewrite it.
        if (spUtils.contains("local_user_name") && spUtils.contains("local_password")) {
            Timber.d("本地已存在用户名：${spUtils.getString("local_user_name")}")
            return
        }
        withContext(Dispatchers.Default) {
            val user = DataUtil.user
            Timber.d("本地mmkv用户信息：$user")
            if (user != null) {
                // A null or empty field is not written, so its key stays absent and the check is
                // repeated on the next launch.
                if (!user.realName.isNullOrEmpty()) {
                    spUtils.put("local_user_name", user.realName, true)
                }
                if (!user.realPassWord.isNullOrEmpty()) {
                    spUtils.put("local_password", user.realPassWord, true)
                }
            }
            if (spUtils.contains("local_user_name")) {
                Timber.d("本地首选项用户名：${spUtils.getString("local_user_name")}")
            }
            if (spUtils.contains("local_password")) {
                Timber.d("本地首选项已存在用户密码")
            }
        }
    }

    /**
     * 导入用户登录状态
     */
    private suspend fun importAutoLoginState() {
        val spUtils = MyApp.instance.spUtils

        if (spUtils.contains("AUTO_LOGIN")) {
            Timber.d("本地已存在登录状态：${spUtils.getBoolean("AUTO_LOGIN")}")
            return
        }
        withContext(Dispatchers.Main) {
            val autoLogin = AutoLoginLiveData.instance.value
            Timber.d("本地mmkv登录状态：$autoLogin")
            // A null LiveData value is stored as true, so auto-login defaults to on.
            spUtils.put("AUTO_LOGIN", autoLogin ?: true)

            if (spUtils.contains("AUTO_LOGIN")) {
                Timber.d("本地首选项登录状态：${spUtils.getBoolean("AUTO_LOGIN")}")
            }
        }
    }


}
