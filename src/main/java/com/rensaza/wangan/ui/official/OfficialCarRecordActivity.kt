/*
 * Shows a titled screen with a back button and a four-tab TabLayout, and puts a fresh fragment in
 * place each time a tab is selected. The selection listener is attached before any tab is added.
 * Adding the first tab makes TabLayout select it automatically, which fires onTabSelected at
 * position 0 and shows the driver fragment without separate setup.
 */
package com.rensaza.wangan.ui.official

import android.content.Context
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.design.widget.TabLayout
import com.rensaza.wangan.R
import com.rensaza.wangan.ui.base.BaseActivity
import com.rensaza.wangan.utils.switchFragment
import kotlinx.android.synthetic.main.activity_official_car_record.*
import org.jetbrains.anko.startActivity

class OfficialCarRecordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_official_car_record)
        top_bar.setTitle("司机、车辆状态查询")
        top_bar.addLeftBackImageButton()
            .setOnClickListener { finish() }
        // 添加 TabLayout 监听者
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }
                // Branches on tab position, not on the id stored as the tag, so these cases must
                // follow the order of the addTab calls below; position 2, for example, is the
                // third tab added, "记录".
                when (tab.position) {
                    0 -> {
                        switchFragment(DriverRecordFragment.newInstance())
                    }
                    1 -> {
                        switchFragment(OfficialCarRecordFragment.newInstance())
                    }
                    2 -> {
                        switchFragment(OfficialAllRecordFragment.newInstance())
                    }
                    3 -> {
                        switchFragment(OfficialCarStateFragment.newInstance())
                    }
                }
            }
        })
        // Tabs must be added after the listener is registered, or the first, auto-selected tab
        // would show no fragment.
        addTab(R.id.id_driver_record, "司机")
        addTab(R.id.id_official_record, "车辆")
        addTab(R.id.id_all_record, "记录")
        addTab(R.id.id_current_state, "实时状态")
    }

    /**
     * 方便添加 tab
     */
    private fun addTab(@IdRes id: Int, name: String) {
        tab.addTab(
            tab.newTab()
                .setTag(id)
                .setText(name)
        )
    }

    companion object {
        fun start(context: Context) {
            context.startActivity<OfficialCarRecordActivity>()
        }
    }

}
