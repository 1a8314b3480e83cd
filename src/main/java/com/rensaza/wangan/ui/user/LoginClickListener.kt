/*
 * Opens the login screen and finishes the fragment's activity; it throws if the fragment is
 * detached.
 */
package com.rensaza.wangan.ui.user

import android.view.View

import com.rensaza.wangan.ui.login.LoginActivity

internal class LoginClickListener(private val fragment: MySelfFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        LoginActivity.start(fragment.context!!)
        fragment.activity?.finish()
    }
}
