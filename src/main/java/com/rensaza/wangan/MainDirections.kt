package com.rensaza.wangan

import android.os.Bundle
import android.support.v4.app.Fragment
import androidx.navigation.NavDirections
import com.alibaba.fastjson.JSON
import com.rensaza.wangan.model.ParamsJson
import com.rensaza.wangan.ui.goods.CompleteFragment

/**
 * The app's global navigation actions: actionGlobalCompleteFragment hands a goods application to
 * CompleteFragment, which sends it.
 */
class MainDirections private constructor() {
    private class ActionGlobalCompleteFragment(private val depositInfo: ParamsJson.DepositInfo) : NavDirections {
        // Kept as JSON text, so the arguments can be saved with the fragment's state.
        override fun getArguments() = Bundle().apply {
            putString(CompleteFragment.DEPOSIT_INFO, JSON.toJSONString(depositInfo))
        }

        override fun createDestination(): Fragment = CompleteFragment()
    }

    companion object {
        fun actionGlobalCompleteFragment(depositInfo: ParamsJson.DepositInfo): NavDirections =
            ActionGlobalCompleteFragment(depositInfo)
    }
}
