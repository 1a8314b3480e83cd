/*
 * Shows a grid of floor checkboxes for one building in a dialog and reports the chosen floors
 * through the shared BuildLiveData. newInstance puts the floor count and an already-selected count
 * into the arguments, and onCreate reads them back. initView then builds one BuildItem per floor
 * and binds the items to the inner adapter. The adapter's checkbox listeners change the items'
 * checked and enabled flags in place, and the confirm button reads those same items back. A
 * successful confirm posts the selection; any other dismissal makes onDismiss post an empty
 * Message flagged false.
 */
package com.rensaza.wangan.ui.user

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.R
import com.rensaza.wangan.data.BuildLiveData
import com.rensaza.wangan.model.BuildItem
import com.rensaza.wangan.model.Message
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_dialog_build.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import timber.log.Timber

class BuildDialogFragment : BaseDialogFragment() {
    /**
     * Number of floor rows to build; read from the arguments in onCreate.
     */
    private var floorNum: Int = 0
    private var list: MutableList<BuildItem>? = null

    /**
     * Count of floors chosen outside this dialog. It is added to the checked floors other than "1"
     * when checking against the limit of 4.
     */
    private var selectedFloorNum: Int = 0
    private var adapter: BuildDialogAdapter? = null
    /**
     * Set true only on a successful confirm, so that onDismiss skips posting the cancel Message.
     */
    private var isClickSure: Boolean = false

    override fun initView() {
        rv_build.layoutManager = GridLayoutManager(context, 4)

        list = ArrayList<BuildItem>()

        // Each item uses the fragment's tag as its building name and starts enabled and unchecked.
        for (i in 0 until floorNum) {
            val buildItem = BuildItem()
            buildItem.buildName = tag
            buildItem.isEnabled = true

            // Index 0 is labelled B1 and index i is labelled i, so floorNum 4 gives B1, 1, 2, 3.
            // Floor "1" is therefore at index 1 whenever floorNum is at least 2.
            buildItem.buildFloor = if (i == 0) "B1" else i.toString()
            list?.add(buildItem)
        }
        adapter = BuildDialogAdapter(list!!)
        rv_build.adapter = adapter

        btn_sure_build.setOnClickListener {
            GlobalScope.launch(Dispatchers.Main) {
                // Reads the checked flags from the adapter's items, which the checkbox listeners
                // update directly.
                val selectedFloorList = getSelectedFloorList(adapter!!.data)
                if (selectedFloorList.isEmpty()) {
                    "请选择要去的楼层".showToast()
                    isClickSure = false
                    return@launch
                }
                val existsFloorNum = selectedFloorNum

                //选中的不能超过4楼
                val selectedFloorExceptOneFloorList = getSelectedFloorExceptOneFloorList(adapter!!.data)
                // Floor "1" is left out of the count. Example: with selectedFloorNum 2 and B1, 1
                // and 3 checked, B1 and 3 are counted, giving 4, which passes. Checking 2 as well
                // gives 5, which shows the limit toast and neither posts nor dismisses.
                if (existsFloorNum + selectedFloorExceptOneFloorList.size > 4) {
                    "不能超过4层".showToast()
                    return@launch
                }

                // Must be set before dismiss(), so that the onDismiss call it triggers does not
                // also post the empty Message.
                isClickSure = true
                val message = Message(getSelectedFloorList(adapter!!.data), tag ?: "", true)
                BuildLiveData.instance.value = message
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        floorNum = arguments!!.getInt(FLOOR_NUM)
        selectedFloorNum = arguments!!.getInt(SELECTTE_FLOOR_NUM)
        Timber.d("selectedFloorNum:$selectedFloorNum")
        setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth)
    }

    /**
     * Filters on a GlobalScope coroutine and suspends the caller until the result is ready.
     */
    internal suspend fun getSelectedFloorList(buildItems: List<BuildItem>): List<BuildItem> {
        return GlobalScope.async {
            buildItems.filter { it.isBuildChecked }
        }.await()
    }

    /**
     * Drops items labelled exactly "1" before keeping the checked ones, so B1 and every other
     * floor still count.
     */
    internal suspend fun getSelectedFloorExceptOneFloorList(buildItems: List<BuildItem>): List<BuildItem> {
        return GlobalScope.async {
            buildItems.filter { "1" != it.buildFloor }.filter { it.isBuildChecked }
        }.await()
    }

    /**
     * Runs on every dismissal, including the one from the confirm button. It posts an empty list
     * flagged false only when isClickSure is false.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (isClickSure) return
        val message = Message(ArrayList(), tag ?: "", false)
        BuildLiveData.instance.value = message
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dialog_build
    }

    /**
     * Declared inner so it can read selectedFloorNum and call the fragment's filter helpers.
     */
    internal inner class BuildDialogAdapter(data: List<BuildItem>) : BaseQuickAdapter<BuildItem, BaseViewHolder>(R.layout.item_dialog_build, data) {
        override fun convert(baseViewHolder: BaseViewHolder, buildItem: BuildItem) {
            baseViewHolder.setText(R.id.tv_build, buildItem.buildFloor)

            val checkbox = baseViewHolder.getView<CheckBox>(R.id.cb_build)
            //processing :  position of the item for floor "1"
            val firstBuilds = data.filter { "1" == it.buildFloor }
            // Requires an item labelled "1", which exists only when floorNum is at least 2,
            // because first() throws on an empty list.
            val firstIndexs = firstBuilds.map { data.indexOf(it) }
            val first = firstIndexs.first()

            // Every row's checked and enabled state is bound from the model, with the recycled
            // row's old listener detached first.
            checkbox.setOnCheckedChangeListener(null)
            checkbox.isChecked = buildItem.isBuildChecked
            checkbox.isEnabled = buildItem.isEnabled

            // The model is updated first, so later filters over data see this row's new state.
            checkbox.setOnCheckedChangeListener { button, checked ->
                buildItem.isBuildChecked = checked
                if (checked)
                    GlobalScope.launch(Dispatchers.Main) {
                        //选中的楼层数
                        val existsFloorNum = selectedFloorNum

                        //选中的不能超过4楼
                        val selectedFloorExceptOneFloorList = getSelectedFloorExceptOneFloorList(data)
                        if (existsFloorNum + selectedFloorExceptOneFloorList.size > 4) {
                            "不能超过4层".showToast()
                            return@launch
                        }
                    }

                // Any change to a floor other than "1" re-evaluates floor "1". While at least one
                // other floor is checked, floor "1" is forced checked and disabled, and its row is
                // rebound. Example: checking floor 3 checks and locks floor 1.
                if ("1" != buildItem.buildFloor) {
                    val notOneFloor = data.filter { "1" != it.buildFloor }
                    val hasCheckedNotOneFloor = notOneFloor.any { it.isBuildChecked }
                    if (hasCheckedNotOneFloor) {
                        data[first].isBuildChecked = hasCheckedNotOneFloor
                        data[first].isEnabled = !hasCheckedNotOneFloor
                        notifyItemChanged(first)
                        if (checked)
                            GlobalScope.launch(Dispatchers.Main) {
                                //选中的楼层数
                                val existsFloorNum = selectedFloorNum

                                //选中的不能超过4楼
                                val selectedFloorExceptOneFloorList = getSelectedFloorExceptOneFloorList(data)

                                if (existsFloorNum + selectedFloorExceptOneFloorList.size > 4) {
                                    "不能超过4层".showToast()
                                }
                            }
                    }
                }
            }
        }

    }

    companion object {
        const val isHaveOneFloor = false
        private const val TAG = "BuildDialogFragment"
        private var FLOOR_NUM = "floor"
        private var SELECTTE_FLOOR_NUM = "selected_floor_num"

        /**
         * Stores both counts in the arguments. The tag given when the dialog is shown becomes the
         * building name in the items and in the Messages.
         */
        fun newInstance(floorNum: Int, selectedFloorNum: Int): BuildDialogFragment {
            val args = Bundle()
            args.putInt(FLOOR_NUM, floorNum)
            args.putInt(SELECTTE_FLOOR_NUM, selectedFloorNum)
            val fragment = BuildDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
