/*
 * Lets a logged-in user change their password by entering the old password and the new one twice.
 * The save button runs local checks in a fixed order, and only input that passes all of them
 * reaches updateAppUserInfo. That method runs the view model update in a coroutine from
 * BaseActivity's MainScope, showing a loading indicator and reporting success or the thrown error
 * as a toast. Because the scope is cancelled in BaseActivity.onDestroy, an update still running
 * when the screen closes is cancelled with it.
 */
package com.rensaza.wangan.ui

import android.content.Context
import android.os.Bundle
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.ui.user.UserViewModel
import com.rensaza.wangan.utils.TextUtil
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.activity_user_profile.*
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class UserProfileActivity : BaseActivity() {

    /**
     * Created on first access, so the view model is only obtained once a save attempt passes every
     * check.
     */
    private val userViewModel by lazy {
        obtainViewModel(UserViewModel::class.java)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)

        top_bar.setTitle("修改密码")
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }
        save_btn.setOnClickListener {
            // Copies the base class's lazily cached user into a local so the null check
            // smart-casts; that cached value is read once per activity instance.
            val user = user
            if (user == null) {
                showToast("请先登录")

                return@setOnClickListener
            }
            val old_pwd = et_password_old.text.toString()
            val new_pwd = et_password_new.text.toString()
            val new_pwd_confirm = et_password_new_confirm.text.toString()
            // Checks stop at the first failure: empty fields, then mismatch, then format. For
            // example, new "abc123" with confirmation "abc124" stops at the mismatch toast.
            if (old_pwd.isEmpty() || new_pwd.isEmpty() || new_pwd_confirm.isEmpty()) {
                showToast("密码不能为空")
                return@setOnClickListener
            }
            if (new_pwd != new_pwd_confirm) {
                showToast("两次输入的密码不相同")
                return@setOnClickListener
            }
            // TextUtil decides the format; the toast describes it as 6 to 12 characters mixing
            // digits and letters.
            if (!TextUtil.checkRegisterPassWord(new_pwd)) {
                showToast("用户密码为6-12位数字与字母混合")
                return@setOnClickListener
            }
            updateAppUserInfo(old_pwd, new_pwd)

        }
    }

    private fun updateAppUserInfo(old_pwd: String, new_pwd: String) {

        launch {
            try {
                showLoading()
                userViewModel.updateUserInfo(old_pwd, new_pwd)
                showToast("密码修改成功")
                dismissLoading()

            } catch (e: Throwable) {
                // Any Throwable, including coroutine cancellation, ends here; both branches
                // dismiss the loading indicator.
                showToast(e)
                dismissLoading()
            }

        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<UserProfileActivity>()
        }
    }

}
