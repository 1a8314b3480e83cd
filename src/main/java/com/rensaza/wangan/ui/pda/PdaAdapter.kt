/*
 * Binds each GoodsReservation to a swipeable row showing an applicant title, start and end times
 * and a colored state label. isOperate turns the swipe menu on or off in both directions, and taps
 * on the content and delete views go to the adapter's onItemChildClickListener.
 */
package com.rensaza.wangan.ui.pda

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.model.GoodsReservation

class PdaAdapter(private val isOperate:Boolean=false) : BaseQuickAdapter<GoodsReservation, BaseViewHolder>(R.layout.target_item_check) {

    override fun convert(helper: BaseViewHolder?, item: GoodsReservation?) {
        if (helper != null && item != null) {
            val esml:EasySwipeMenuLayout = helper.getView(R.id.esml)
            esml.setCanRightSwipe(isOperate)
            esml.setCanLeftSwipe(isOperate)

            // Registering both ids lets the fragment's onItemChildClick tell a row tap from a
            // delete tap.
            helper.addOnClickListener(com.qmuiteam.qmui.R.id.content)
                .addOnClickListener(R.id.delete)
            //设置颜色
            helper.getView<TextView>(R.id.tv_state).run {
                // Color.parseColor throws on a string it cannot parse. With no color given, the
                // view gets the layout's #666666.
                if (!item.color.isNullOrEmpty())
                    this.setTextColor(Color.parseColor(item.color))
                else
                    this.setTextColor(Color.parseColor("#666666"))
            }

            // Null fields show as empty text rather than "null", and the times appear exactly as
            // stored, without reformatting.
            helper.setText(R.id.tv_title,"物品出入申请-${item.applicant?:""}")
                    .setText(R.id.tv_time,String.format("开始时间：%s",item.startTime?:""))
                    .setText(R.id.tv_end_time,String.format("结束时间：%s",item.endTime?:""))
                    .setText(R.id.tv_state,item.state?:"")
        }
    }
}
