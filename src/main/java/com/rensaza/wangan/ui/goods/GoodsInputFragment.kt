/*
 * Collects the goods to deposit, a start and end date, a reason, a confirmation checkbox and a
 * contract id, then navigates to the completion screen with a ParamsJson.DepositInfo built from
 * them. initView sets up the goods list and both date pickers before it wires the add and commit
 * buttons. The adapter is the shared state: the add and edit dialogs write to it, and
 * createGoodsInfo reads it on commit. On commit, users whose type matches
 * ConstantValue.USERTYPE_TARGET must first pick a checker in a suspending dialog, while other
 * users send their stored checkMenId.
 */
package com.rensaza.wangan.ui.goods

import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MainDirections
import com.rensaza.wangan.R
import com.rensaza.wangan.model.Goods
import com.rensaza.wangan.model.GoodsInfo
import com.rensaza.wangan.model.ParamsJson
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseFragment
import com.rensaza.wangan.ui.user.CheckManFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume

class GoodsInputFragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_goods_input

    override fun lazyInitView() {
    }

    companion object {
        const val REQUEST_CODE = 1
        const val RESULT_CODE = 1
        fun newInstance(): GoodsInputFragment {
            return GoodsInputFragment()
        }
    }

    /**
     * Shared by both date pickers and the two time helpers, so every time string uses the same
     * "yyyy-MM-dd HH:mm" pattern, with minutes and no seconds; it is created on first use.
     */
    val simpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm") }
    /**
     * Assigned in initGoods, which initView calls before any click listener can read it; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var goodsAdapter: GoodsAdapter
    override fun initView() {
        initGoods()
        initDate()
        // Opens the goods dialog with tag "0" and no goods; only onInsert acts, appending the new
        // item to the end of the list.
        requireView().findViewById<Button>(R.id.btn_goods_add).setOnClickListener {
            AddGoodsFragment.newInstance().show(
                childFragmentManager,
                "0",
                object : AddGoodsFragment.GoodsCallback {
                    override fun onEdit(goods: Goods) {
                    }

                    override fun onInsert(goods: Goods) {
                        goodsAdapter.addData(goods)
                    }
                })
        }
        requireView().findViewById<Button>(R.id.btn_commit).setOnClickListener {
            // An empty goods list blocks the commit, so a deposit always carries at least one
            // item.
            if (goodsAdapter.data.isEmpty()) {
                showToast("清先添加寄存物品")
                return@setOnClickListener
            }
            // Runs as a coroutine so inputChecker can suspend until the checker dialog returns a
            // name; every field is read from the views only after that, at navigation time.
            launch {
                if (isNeedChecker()) {
                    // The name picked in the dialog fills the checker slot that the else branch
                    // fills with the user's checkMenId.
                    val checkerId = inputChecker()
                    findNavController().navigate(
                        MainDirections.actionGlobalCompleteFragment(
                            ParamsJson.DepositInfo(
                                user?.id.toString(),
                                user?.name.toString(),
                                requireView().findViewById<EditText>(R.id.et_reason).text.toString(),
                                checkerId,
                                requireView().findViewById<TextView>(R.id.tv_start_time).text.toString(),
                                requireView().findViewById<TextView>(R.id.tv_end_time).text.toString(),
                                requireView().findViewById<CheckBox>(R.id.cb_is_checked).isChecked,
                                requireView().findViewById<EditText>(R.id.tv_contract_id).text.toString(),
                                createGoodsInfo()
                            )
                        )
                    )
                } else {
                    // With no user, or no checkMenId, Kotlin's toString on null sends the literal
                    // text "null" for the checker, and likewise for id and name.
                    findNavController().navigate(
                        MainDirections.actionGlobalCompleteFragment(
                            ParamsJson.DepositInfo(
                                user?.id.toString(),
                                user?.name.toString(),
                                requireView().findViewById<EditText>(R.id.et_reason).text.toString(),
                                user?.checkMenId.toString(),
                                requireView().findViewById<TextView>(R.id.tv_start_time).text.toString(),
                                requireView().findViewById<TextView>(R.id.tv_end_time).text.toString(),
                                requireView().findViewById<CheckBox>(R.id.cb_is_checked).isChecked,
                                requireView().findViewById<EditText>(R.id.tv_contract_id).text.toString(),
                                createGoodsInfo()
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Suspends until a checker is picked in the CheckManFragment dialog. If the dialog is
     * cancelled, onCancel does nothing, so the coroutine stays suspended and no
     * navigation happens. The isActive check keeps a repeated selection from resuming twice, which
     * would throw.
     */
    suspend fun inputChecker(): String = suspendCancellableCoroutine { continuation ->
        CheckManFragment.newInstance().show(childFragmentManager, user?.name, object : CheckManFragment.ICallback {
            override fun onSuccess(checkName: String) {
                if (continuation.isActive) {
                    continuation.resume(checkName)
                }
            }

            override fun onCancel() {
            }
        })
    }

    fun getCurrentTimeByDay(): String {
        return simpleDateFormat.format(Date())
    }

    /**
     * Adds 7 calendar days through Calendar, so month and year roll over correctly; for example,
     * the 28th of a 30-day month at 10:30 gives the 5th of the next month at 10:30. A null
     * argument falls back to the current time.
     */
    fun getTimeNextWeek(now: Date? = Date()): String {
        val calendar = Calendar.getInstance()
        calendar.time = now ?: Date()
        calendar.add(Calendar.DATE, 7)
        return simpleDateFormat.format(calendar.time)
    }

    /**
     * Maps the adapter items in list order to GoodsInfo; a goods with no type yields the text
     * "null" for both wpType and wpSecrecy.
     */
    fun createGoodsInfo(): List<GoodsInfo> {
        return goodsAdapter.data.map {
            GoodsInfo().apply {
                wpId = it.id
                wpLqtime = it.time
                wpName = it.name
                wpNum = it.num
                wpNumber = it.number
                wpType = it.type?.id.toString()
                wpSecrecy = it.type?.secrecy.toString()
            }
        }
    }

    private fun initDate() {
        // The type flags show only the year, month and day columns, so the hour and minute in the
        // written text come from whatever time the returned Date carries.
        val startTimePvTime: TimePickerView =
            TimePickerBuilder(context) { date, view ->
                requireView().findViewById<TextView>(R.id.tv_start_time).text = TimeUtils.date2String(date,simpleDateFormat)
            }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .setSubmitText("确认")
                .setCancelText("取消")
                .build()
        // Tapping the field opens the picker; the text changes only when the user confirms, so
        // cancelling keeps the earlier value.
        requireView().findViewById<TextView>(R.id.tv_start_time).setOnClickListener { startTimePvTime.show() }

        // Same setup as the start picker, but the chosen date goes to the end time field; the code
        // does not compare the two dates.
        val endTimePvTime = TimePickerBuilder(context) { date, view ->
            requireView().findViewById<TextView>(R.id.tv_end_time).text = TimeUtils.date2String(date, simpleDateFormat)
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .setSubmitText("确认")
            .setCancelText("取消")
            .build()
        requireView().findViewById<TextView>(R.id.tv_end_time).setOnClickListener { endTimePvTime.show() }
    }

    /**
     * The result depends only on userType; userCheck is read but does not change it. A null user
     * gives the text "null", which is compared as it stands.
     */
    fun isNeedChecker(): Boolean {
        val userType = user?.userType.toString()
        val userCheck = user?.userCheck.toString()
        if (userType == ConstantValue.USERTYPE_TARGET) {
            return true
        }
        return false
    }

    private fun initGoods() {
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_goods).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_goods).isNestedScrollingEnabled = false
        goodsAdapter =
            GoodsAdapter(true)
        // Binds the adapter to the list before the empty view is set; the empty layout shows while
        // no goods have been added.
        goodsAdapter.bindToRecyclerView(requireView().findViewById(R.id.rv_goods))
        goodsAdapter.setEmptyView(
            LayoutInflater.from(context)
                .inflate(R.layout.view_empty_goods, null)
        )
        requireView().findViewById<RecyclerView>(R.id.rv_goods).adapter = goodsAdapter
        // Hides the goods info group while the list is empty. Only the whole-data change callback
        // is overridden, so the group updates only when the adapter reports a full change.
        goodsAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                val visibility =
                    if (goodsAdapter.data.isNullOrEmpty()) View.GONE else View.VISIBLE
                requireView().findViewById<Group>(R.id.group_goods_info).visibility = visibility
            }
        })
        // The position is captured at click time and reused by both actions, so edit replaces and
        // delete removes the item at that index.
        goodsAdapter.setOnItemChildClickListener { adapter, view, position ->
            val goods = goodsAdapter.getItem(position) as Goods
            when (view.id) {
                R.id.btn_edit -> {
                    // Opens the same dialog with tag "1", prefilled with the tapped goods; here
                    // only onEdit acts.
                    AddGoodsFragment.newInstance(goods).show(
                        childFragmentManager,
                        "1",
                        object : AddGoodsFragment.GoodsCallback {
                            override fun onInsert(goods: Goods) {
                            }

                            override fun onEdit(goods: Goods) {
                                goodsAdapter.setData(position, goods)
                            }
                        })
                }

                R.id.btn_delete -> {
                    // Removing the last item leaves the list empty, which brings back the empty
                    // view.
                    goodsAdapter.remove(position)
                }
            }
        }
    }
}
