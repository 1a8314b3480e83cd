/*
 * Gives fragments a common base. It inflates the layout the subclass names, calls initView once
 * the view exists, and calls lazyInitView from the library's lazy-init callback. It ties a
 * main-thread coroutine scope to the fragment, so work launched by subclasses is cancelled in
 * onDestroy. It also caches the signed-in user from the application and answers role checks from
 * that cached value.
 */
package com.rensaza.wangan.ui.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.model.User
import com.kaopiz.kprogresshud.KProgressHUD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import me.yokeyword.fragmentation.SupportFragment

abstract class BaseFragment : SupportFragment(),CoroutineScope by MainScope() {
    abstract fun initView()
    abstract fun lazyInitView()
    @LayoutRes
    abstract fun getLayoutResId(): Int

    /**
     * Built on first use from the current context, so it must first be read while the fragment is
     * attached. setCancellable(false) means the user cannot dismiss the HUD.
     */
    internal val kProgressHUD: KProgressHUD by lazy {
        KProgressHUD.create(context).setBackgroundColor(Color.LTGRAY)
                .setCancellable(false)
    }
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        lazyInitView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
            inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /** This fragment's view; support Fragment 28 has no requireView() of its own. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
    /**
     * Read once and then cached, so a later change to MyApp.instance.user is not seen here. While
     * it is null, judgeIsCarOfficer and judgeIsQueryOfficialCarRecord return false.
     */
    internal val user:User? by lazy {
        MyApp.instance.user
    }

    fun judgeIsCarOfficer():Boolean{
        val userRole = user?.userRole ?: return false
        // userRole is a comma-separated list. For example, "3, 1" gives true because " 1" trims to
        // "1", while "11" gives false.
        return userRole.split(",").any { it.trim()=="1" }
    }
    fun judgeIsQueryOfficialCarRecord():Boolean{
        return "1" == user?.viewlog
    }
    fun judgeIsCarDriver():Boolean{
        return ConstantValue.USERTYPE_DRIVER==user?.userType
    }

    /**
     * true disables the menu, home and panel keys; false enables them again.
     */
    open fun switch_(isEnable:Boolean){
        // The shared flag is set even when context is null and no broadcast goes out.
        ConstantValue.IS_ENABLE_SCREEN_TOUCH=isEnable
        if (isEnable){
            context?.sendBroadcast(Intent("android.intent.action.MENU_DISABLED"))
            context?.sendBroadcast(Intent("android.intent.action.HOME_DISABLED"))
            context?.sendBroadcast(Intent("android.intent.action.PANEL_DISABLED"))
        }else{
            context?.sendBroadcast(Intent("android.intent.action.MENU_ENABLE"))
            context?.sendBroadcast(Intent("android.intent.action.HOME_ENABLE"))
            context?.sendBroadcast(Intent("android.intent.action.PANEL_ENABLE"))
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, so coroutines started with launch in subclasses stop when the
        // fragment is destroyed.
        cancel()
    }

}
