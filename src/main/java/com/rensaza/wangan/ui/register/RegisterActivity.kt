/*
 * Shows a registration form and checks its input on the main thread. Once the input is valid, it
 * runs registration through RegisterPresenter in a coroutine launched on this activity, toasts the
 * outcome and closes the screen on success.
 */
package com.rensaza.wangan.ui.register

import android.content.Context
import android.os.Bundle

import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.utils.TextUtil

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class RegisterActivity : BaseActivity() {

    private lateinit var presenter: RegisterPresenter

    companion object {
        fun start(context: Context) {
            context.startActivity<RegisterActivity>()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        top_bar.setTitle("注册")
        // The presenter is given this activity as its coroutine scope.
        presenter = RegisterPresenter(this)
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }
        register_btn.setOnClickListener {
            val userName = et_register_userName.text.toString()
            val userPwd = et_register_pwd.text.toString()
            val userPwd2 = et_register_pwd_confirm.text.toString()
            // Checks run in order: both fields filled, passwords equal, a letters-only name, then
            // the password rule; the first failure shows a toast and stops the click.
            if (userName.isNotEmpty() && userPwd.isNotEmpty()) {
                if (userPwd != userPwd2) {
                    showToast("两次输入的密码不相同")
                    return@setOnClickListener
                }
                // The pattern matches any character that is not an ASCII letter, so find()
                // succeeds on the first offender: "tom1" is rejected at "1", while "Tom" passes.
                val p = Pattern.compile("[^a-zA-Z]")
                val m = p.matcher(userName)
                if (m.find()) {
                    showToast("用户名只能输入英文")
                    return@setOnClickListener
                }
                if (!TextUtil.checkRegisterPassWord(userPwd)) {
                    showToast("用户密码为6-12位数字与字母混合")
                    return@setOnClickListener
                }
                register(userName, userPwd)
            } else {
                showToast("用户名或密码不能为空")
            }
        }
    }

    private fun register(name: String, password: String) {
        showLoading()
        // runCatching turns any exception thrown by the presenter, such as a taken name or a
        // failed request, into a toast, and the loading indicator is hidden on both paths.
        launch {
            runCatching {
                presenter.register(name, password)
            }.onSuccess {
                showToast("注册成功")
                dismissLoading()
                finish()
            }.onFailure { e ->
                showToast(e)
                dismissLoading()
            }
        }
    }
}
