package com.rensaza.wangan.ui.goods

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.R
import com.rensaza.wangan.dismissLoading
import com.rensaza.wangan.showLoading
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.main.TabEvent
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Last step of the goods application: sends the application handed over by
 * MainDirections.actionGlobalCompleteFragment and closes the form once the server accepts it. On a
 * failure it goes back to the form, which is kept as it was.
 */
class CompleteFragment : BaseFragment() {
    private val goodsViewModel by lazy { obtainViewModel(GoodsViewModel::class.java) }

    override fun getLayoutResId(): Int = R.layout.fragment_complete

    override fun initView() {
        launch {
            runCatching {
                showLoading()
                goodsViewModel.addGoodsInfo(JSON.parseObject(arguments!!.getString(DEPOSIT_INFO)))
            }.onSuccess {
                dismissLoading()
                showToast("物品出入申请提交成功")
                // Sticky, like the other forms, so the list tab "3" is shown once this activity ends.
                EventBus.getDefault().postSticky(TabEvent(ConstantValue.TAB_GOODS_TAG))
                requireActivity().finish()
            }.onFailure {
                dismissLoading()
                showToast(it)
                requireFragmentManager().popBackStack()
            }
        }
    }

    override fun lazyInitView() {
    }

    companion object {
        const val DEPOSIT_INFO = "depositInfo"
    }
}
