/*
 * Presenter base that runs coroutines in the supplied scope and lazily reads the app's shared
 * SPUtils.
 */
package com.rensaza.wangan.ui

import com.blankj.utilcode.util.SPUtils
import com.rensaza.wangan.MyApp

import kotlinx.coroutines.CoroutineScope

abstract class BasePresenter(scope: CoroutineScope):CoroutineScope by scope {
    protected val spUtils: SPUtils by lazy { MyApp.instance.spUtils }
}
