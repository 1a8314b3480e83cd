/*
 * Shows a screen with a top bar and a web view that loads a software description page from the
 * build's server URL. The top bar is titled, and its back button closes the screen. The companion
 * start launches this screen from any Context.
 */
package com.rensaza.wangan.ui

import com.rensaza.wangan.BuildConfig
import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import com.rensaza.wangan.R
import com.rensaza.wangan.ui.base.BaseActivity
import com.qmuiteam.qmui.widget.QMUITopBar
import org.jetbrains.anko.internals.AnkoInternals

class SoftwareInfoActivity  : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_software_info)
        findViewById<QMUITopBar>(R.id.top_bar).setTitle("软件说明")
        findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton().setOnClickListener { finish() }

        // The path is appended directly, so SERVER_URL must end with a slash.
        findViewById<WebView>(R.id.webview).loadUrl("${BuildConfig.SERVER_URL}cncert/softwaredesc.html")
    }


    companion object {
        fun start(context: Context) {
            AnkoInternals.internalStartActivity(context, SoftwareInfoActivity::class.java, arrayOf())
        }
    }
}
