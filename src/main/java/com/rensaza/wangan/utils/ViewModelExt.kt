package com.rensaza.wangan.utils

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

/**
 * The ViewModel of the given class scoped to this fragment or activity, created on first use.
 */
fun <T : ViewModel> Fragment.obtainViewModel(viewModelClass: Class<T>): T =
        ViewModelProviders.of(this).get(viewModelClass)

fun <T : ViewModel> FragmentActivity.obtainViewModel(viewModelClass: Class<T>): T =
        ViewModelProviders.of(this).get(viewModelClass)

@JvmName("obtainFragmentViewModel")
fun <T : ViewModel> obtainViewModel(fragment: Fragment, viewModelClass: Class<T>): T =
        fragment.obtainViewModel(viewModelClass)
