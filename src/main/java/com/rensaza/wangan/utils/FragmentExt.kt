package com.rensaza.wangan.utils

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.rensaza.wangan.R

/**
 * Shows the fragment in the screen's R.id.fragment_container, replacing the one shown there.
 */
fun FragmentActivity.switchFragment(fragment: Fragment) {
    supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
}

/**
 * Shows the fragment in R.id.fragment_container of this fragment's layout, as a child fragment.
 */
fun Fragment.switchFragment(fragment: Fragment) {
    childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
}
