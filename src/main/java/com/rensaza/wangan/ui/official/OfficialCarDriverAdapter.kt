/*
 * Binds OfficialCarDriver rows to item_official_car_driver, showing the name and phone with "" in
 * place of null. isOperate turns swiping on or off in both directions. Taps on the content and
 * delete views are reported as child clicks to whatever listener the host sets.
 */
package com.rensaza.wangan.ui.official

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OfficialCarDriver

/**
 * 公务车辆司机 Adapter
 */
class OfficialCarDriverAdapter(
    /** 是否支持侧滑操作 **/
    private val isOperate: Boolean = false
) : BaseQuickAdapter<OfficialCarDriver, BaseViewHolder>(R.layout.item_official_car_driver) {

    override fun convert(helper: BaseViewHolder?, item: OfficialCarDriver?) {
        if (helper == null || item == null) return
        val esml = helper.getView<EasySwipeMenuLayout>(R.id.esml)
        // Set on every bind, since a recycled row would otherwise keep the previous row's swipe
        // setting.
        esml.setCanLeftSwipe(isOperate)
        esml.setCanRightSwipe(isOperate)
        helper
            .addOnClickListener(com.qmuiteam.qmui.R.id.content)
            .addOnClickListener(R.id.delete)
            .setText(R.id.tv_car_driver_name, item.name ?: "")
            .setText(R.id.tv_car_driver_phone, item.userTel ?: "")
    }
}
