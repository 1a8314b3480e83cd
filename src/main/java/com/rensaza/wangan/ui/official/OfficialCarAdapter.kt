/*
 * Binds OfficialCar rows to item_official_car_number, showing the plate number and, when enabled,
 * the password, with "" in place of null. isOperate turns swiping of the EasySwipeMenuLayout on or
 * off in both directions. Taps on the content and delete views are reported as child clicks to the
 * host's listener.
 */
package com.rensaza.wangan.ui.official

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.OfficialCar

/**
 * 公务车辆车牌 Adapter
 */
class OfficialCarAdapter(
    /** 是否支持侧滑操作 **/
    private val isOperate: Boolean = false,
    /** 是否支持展示 密码 **/
    private val isShowPassword: Boolean = false
) : BaseQuickAdapter<OfficialCar, BaseViewHolder>(R.layout.item_official_car_number) {

    override fun convert(helper: BaseViewHolder?, item: OfficialCar?) {
        if (helper == null || item == null) return
        val esml = helper.getView<EasySwipeMenuLayout>(R.id.esml)
        val groupPassword = helper.getView<View>(R.id.group_password)
        // Set on every bind because rows are recycled. Example: with isShowPassword true but pwd
        // "", the group stays GONE.
        groupPassword.visibility = if (isShowPassword && !item.pwd.isNullOrEmpty()) View.VISIBLE else View.GONE
        esml.setCanLeftSwipe(isOperate)
        esml.setCanRightSwipe(isOperate)
        helper
            .addOnClickListener(com.qmuiteam.qmui.R.id.content)
            .addOnClickListener(R.id.delete)
            .setText(R.id.tv_car_number, item.plateNumber ?: "")
            .setText(R.id.tv_car_pwd, item.pwd ?: "")
    }
}
