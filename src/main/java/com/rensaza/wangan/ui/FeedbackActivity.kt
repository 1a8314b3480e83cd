/*
 * Feedback screen where the top bar's send button reads the text field and rejects empty input
 * with a toast. Otherwise it submits through UserViewModel.suggest inside a coroutine, showing a
 * loading indicator until success or failure is toasted.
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
import com.rensaza.wangan.utils.obtainViewModel

import kotlinx.android.synthetic.main.activity_feedback.*
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class FeedbackActivity : BaseActivity() {
    /**
     * Resolved on first use, after the activity exists, rather than at construction.
     */
    private val userViewModel by lazy { obtainViewModel(UserViewModel::class.java) }

    companion object {
        fun start(context: Context) {
            context.startActivity<FeedbackActivity>()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        top_bar.setTitle("意见反馈")
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }
        top_bar.addRightTextButton("发送", R.id.btn_start).setOnClickListener {
            val content = feedback_content_et.text.toString()
            // Only an empty string is rejected; text made only of spaces is still sent.
            if (content.isEmpty()) {
                showToast("请填写建议")
            } else {
                suggest(content)
            }
        }
    }

    private fun suggest(content: String) {
        launch {
            // runCatching routes any exception from showLoading or suggest to the failure branch,
            // so the loading indicator is dismissed on both paths.
            runCatching {
                showLoading()
                userViewModel.suggest(content)
            }.onSuccess {
                showToast("提交成功")
                dismissLoading()
            }.onFailure {
                showToast("提交失败")
                dismissLoading()
            }
        }
    }
}
