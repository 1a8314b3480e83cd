/*
 * Drives the login screen. The button, or the auto-login at start with saved credentials, sends
 * the name and password through LoginPresenter inside a coroutine. Only after it returns a User
 * are the checkbox state, name and password written to SPUtils, the push alias set and
 * MainActivity opened. A separate WeCom authorization request is built from CORPID, AGENTID and
 * SCHEMA. The WeCom API is registered in onCreate and unregistered in onDestroy, so iwwapi must be
 * set before any other method uses it.
 */
package com.rensaza.wangan.ui.login

import android.content.Context
import android.os.Bundle

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.model.User
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.receiver.TagAliasOperatorHelper
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.main.MainActivity
import com.rensaza.wangan.ui.register.RegisterActivity
import com.rensaza.wangan.utils.MD5Util
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.IWWAPIEventHandler
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.BaseMessage
import com.tencent.wework.api.model.WWAuthMessage

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity() {

    /**
     * Lazy, so the shared SPUtils from MyApp is first read when onCreate checks the saved keys.
     */
    private val spUtils: SPUtils by lazy { MyApp.instance.spUtils }

    private lateinit var iwwapi: IWWAPI

    private lateinit var presenter: LoginPresenter

    private val CORPID = "YOUR_CORP_ID"
    private val AGENTID = "YOUR_AGENT_ID"
    private val SCHEMA = "YOUR_SCHEMA"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Five taps within 2000 ms lock the device keys, five more unlock them.
        top_bar.setTitle("登录").setOnClickListener(TouchToggleClickListener(this, LongArray(5), 2000, 5))

        // Created before any login call, because login may run from onCreate itself when
        // auto-login is on.
        presenter = LoginPresenter(this)

        /*注册企业微信api*/
        iwwapi = WWAPIFactory.createWWAPI(this)

        // Registration must come before the sendMessage in authLogin, and onDestroy undoes it.
        iwwapi.registerApp(SCHEMA)

        btn_register.setOnClickListener { RegisterActivity.start(this@LoginActivity) }

        btn_login.setOnClickListener {
            val username = et_login_username.text.toString()
            val password = et_login_password.text.toString()
            login(username, password)
        }

        // Stays unchecked unless a stored AUTO_LOGIN value is true.
        cb_login_autologin.isChecked = if (spUtils.contains("AUTO_LOGIN")) spUtils.getBoolean("AUTO_LOGIN", false) else false

        //用户名设置显示
        if (spUtils.contains("local_user_name")) {
            val userName = spUtils.getString("local_user_name", "")
            if (!userName.isNullOrEmpty()) {
                et_login_username.setText(userName)
                et_login_username.setSelection(userName.length)
            }
        }

        // Auto-login needs the restored checkbox plus both stored keys, and it sends the saved
        // name whatever the field shows.
        if (cb_login_autologin.isChecked && spUtils.contains("local_user_name") && spUtils.contains("local_password")) {
            val userName = spUtils.getString("local_user_name", "")
            val password = spUtils.getString("local_password", "")
            if (!password.isNullOrEmpty()) {
                et_login_password.setText(password)
                et_login_password.setSelection(password.length)
            }
            // Takes the same path as the button, so a failed saved login leaves the user here with
            // a toast.
            login(userName, password)
        }
        btn_auth_login.setOnClickListener { authLogin() }
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA", "android.permission-group.LOCATION").request()

    }

    /**
     * Loading is shown and the presenter either returns a User or throws. Any Throwable is
     * toasted, loading is dismissed and the coroutine ends, so no preference is written and the
     * screen stays open.
     */
    private fun login(userName: String, password: String) {

        launch {

            val info: User = try {
                showLoading()
                val info = presenter.login(userName, password)
                // Written only after a successful login, with the commit flag set, so the next
                // start can read them.
                spUtils.put("AUTO_LOGIN", cb_login_autologin.isChecked, true)
                spUtils.put("local_user_name", userName, true)
                spUtils.put("local_password", password, true)
                info
            } catch (throwable: Throwable) {
                throwable.showToast()
                dismissLoading()
                return@launch
            }

            // The alias is set before leaving, from the user type and name of the returned User.
            setAlias(info.userType, info.name)

            MainActivity.start(this@LoginActivity)
            dismissLoading()
            // Finishing removes this screen, so back does not return to it.
            finish()
        }

    }

    /**
     * The handler only shows a toast for ERR_CANCEL or ERR_FAIL, and any other code, success
     * included, does nothing here.
     */
    private fun authLogin() {
        val req = WWAuthMessage.Req()
        req.sch = SCHEMA
        req.appId = CORPID
        req.agentId = AGENTID
        iwwapi.sendMessage(req, object : IWWAPIEventHandler {
            override fun handleResp(baseMessage: BaseMessage?) {
                if (baseMessage is WWAuthMessage.Resp) {
                    val errCode = baseMessage.errCode
                    when {
                        errCode == WWAuthMessage.ERR_CANCEL -> showToast("登陆取消")
                        errCode == WWAuthMessage.ERR_FAIL -> showToast("登陆失败")
                        else -> {
                        }
                    }

                }
            }
        })
    }

    /**
     * 极光推送设置别名
     */
    private fun setAlias(userType: String?, userName: String?) {

        val tags: MutableSet<String> = mutableSetOf()
        // A visitor named "amy" gets alias "amy" and tag GUEST. A leader gets the upper-case MD5
        // hex of the name and tag USER_LED. An unmatched type gets the hashed alias and an empty
        // tag set.
        val alias: String? = when (userType) {

            ConstantValue.USERTYPE_VISITOR -> {
                tags.add("GUEST")
                userName
            }
            ConstantValue.USERTYPE_TARGET -> {
                tags.add("USER")
                MD5Util.md5Hex(userName).uppercase()//md5加密后的用户名
            }
            ConstantValue.USERTYPE_LEADER -> {
                tags.add("USER_LED")
                MD5Util.md5Hex(userName).uppercase()//md5加密后的用户名
            }
            ConstantValue.USERTYPE_RECEIPTOR -> {
                tags.add("USER_SECURITY")
                MD5Util.md5Hex(userName).uppercase()//md5加密后的用户名
            }
            else -> {
                /*其他*/
                MD5Util.md5Hex(userName).uppercase()//md5加密后的用户名
            }
        }

        val aliasBean = TagAliasOperatorHelper.TagAliasBean()
        aliasBean.action = TagAliasOperatorHelper.ACTION_SET
        aliasBean.alias = alias
        aliasBean.tags = tags
        aliasBean.isAliasAction = true
        // Passes the alias and tags to the helper as a set action on the application context.
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, 1, aliasBean)

    }

    override fun isNeedSureExit(): Boolean {
        return true
    }

    override fun onDestroy() {
        iwwapi.unregisterApp()
        super.onDestroy()
    }


    companion object {
        fun start(context: Context) {
            context.startActivity<LoginActivity>()
        }
    }

}
