/*
 * A dialog that collects a goods type, name, count and optional serial numbers, then hands a new
 * Goods to a callback. newInstance stores an optional Goods in the arguments and onCreate reads it
 * back. initView sets up the type spinner, the number list and the buttons. Types load in a
 * coroutine, which also fills in the form from the passed Goods. The tag passed to show decides
 * the mode, and the sure button checks the inputs before calling onInsert or onEdit and
 * dismissing.
 */
package com.rensaza.wangan.ui.goods

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.rensaza.wangan.R
import com.rensaza.wangan.model.Goods
import com.rensaza.wangan.model.GoodsType
import com.rensaza.wangan.ui.base.BaseDialogFragment
import com.rensaza.wangan.utils.UUIDGenerator
import com.rensaza.wangan.utils.obtainViewModel
import com.rensaza.wangan.showToast
import com.qmuiteam.qmui.widget.QMUITopBar
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat

class AddGoodsFragment : BaseDialogFragment() {

    /**
     * Only the show overload below sets this; if it stays null, the sure button still validates
     * and dismisses without reporting anything.
     */
    private var goodsCallback: GoodsCallback? = null
    private val goodsViewModel: GoodsViewModel by lazy {
        obtainViewModel(GoodsViewModel::class.java)
    }
    /**
     * Null until the coroutine in initGoodsType finishes, so an early tap on sure finds no type
     * and shows the empty-type toast.
     */
    private var goodsTypes: List<GoodsType>? = null
    private var goods: Goods? = null
    private val simpleDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd")
    }
    /**
     * 0 selects add mode; any other integer parsed from the tag selects edit mode, which changes
     * the title and which callback method runs.
     */
    private var isEdit: Int = 0
    override fun getLayoutResId() = R.layout.fragment_goods_add

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anything other than a Goods is ignored, and newInstance() with no argument stores null,
        // so goods stays null.
        arguments?.getSerializable(DATA)?.let {
            if (it is Goods) {
                goods = it
            }
        }
    }

    override fun initView() {
        // A null tag becomes the text "null", which does not parse, so it falls back to 0; a tag
        // of "1" gives edit mode.
        isEdit = tag.toString().toIntOrNull() ?: 0
        // Back press and outside touches cannot close the dialog, so only the two buttons do.
        isCancelable = false
        view!!.findViewById<QMUITopBar>(R.id.topbar)
            .setTitle(if (isEdit == 0) "添加物品" else "修改")

        initGoodsType(goods)
        initGoodsNumber()
        initDate(goods)

        view!!.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        view!!.findViewById<Button>(R.id.btn_sure).setOnClickListener {
            // The type is found by comparing labels with the spinner text, so if two types share a
            // label the first one wins.
            val goodType = goodsTypes?.firstOrNull {
                it.label == view!!.findViewById<Spinner>(R.id.sp_good_type).selectedItem.toString()
            }
            if (goodType == null || goodType.label.isNullOrEmpty()) {
                showToast("物品类型不能为空")
                return@setOnClickListener
            }

            val name =
                view!!.findViewById<EditText>(R.id.et_good_name).text.toString()
            val num = view!!.findViewById<EditText>(R.id.tv_good_num).text.toString().toIntOrNull()
            // The count must parse as an integer of at least 1, so "0", "" or "abc" are all
            // rejected.
            if (num == null || num < 1) {
                showToast("物品数量不能为空")
                return@setOnClickListener
            }
            val listStr = mutableListOf<String>()
            // Copy the numbers typed into the list rows back into the adapter data
            for (i in 0 until goodsNumberAdapter.data.size) {
                // Rows that are off screen have no view holder, so the value already in the
                // adapter is kept for them.
                goodsNumberAdapter.data[i] = view!!.findViewById<RecyclerView>(R.id.rv_number)
                    .findViewHolderForAdapterPosition(i)?.itemView
                    ?.findViewById<EditText>(R.id.et_number)?.text?.toString()
                    ?: goodsNumberAdapter.data[i]
            }
            // Blank rows are dropped before the numbers are counted.
            goodsNumberAdapter.data.filter {
                it.isNullOrEmpty().not()
            }.let { numberList ->
                if ("1" == goodType.must) {
                    if(numberList.size != num){
                        if (numberList.isNullOrEmpty()){
                            showToast("请输入编号")

                        }else{
                            showToast("物品数量与编号数量不符")
                        }
                        return@setOnClickListener
                    }
                } else if (numberList.size > num) {
                    showToast("物品数量与编号数量不符")
                    return@setOnClickListener
                }
                listStr.addAll(numberList)
            }
            val time =
                view!!.findViewById<TextView>(R.id.et_good_time).text.toString()
            // The first argument is a fresh UUID even in edit mode; nothing is carried over from
            // the loaded goods.
            val goods =
                Goods(
                    UUIDGenerator.getUUID(),
                    goodType,
                    name,
                    num.toString(),
                    listStr.joinToString(","),
                    time
                )
            if (isEdit == 0) {
                goodsCallback?.onInsert(goods)
            } else {
                goodsCallback?.onEdit(goods)
            }
            dismiss()
        }
    }

    fun show(
        manager: FragmentManager?,
        tag: String?,
        goodsCallback: GoodsCallback
    ) {
        super.show(manager, tag)
        this.goodsCallback = goodsCallback
    }

    private fun initGoodsType(goods: Goods?) {
        val wpTypeArrayAdapter =
            ArrayAdapter<String>(context, R.layout.adapter_mytopactionbar_spinner)
        wpTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        view!!.findViewById<Spinner>(R.id.sp_good_type).adapter = wpTypeArrayAdapter

        // The form is filled in only after the types load, so the spinner index can be looked up
        // among the loaded labels. Any error is shown as a toast.
        launch {
            try {
                goodsTypes = goodsViewModel.queryWpType()
                wpTypeArrayAdapter.clear()
                wpTypeArrayAdapter.addAll(goodsTypes?.map {
                    it.label
                })


                goods?.apply {
                    //物品名称
                    view!!.findViewById<EditText>(R.id.et_good_name).setText(name)
                    //物品数量
                    view!!.findViewById<EditText>(R.id.tv_good_num).setText(num)
                    goodsTypes?.apply {
                        if (this.isNullOrEmpty().not()) {
                            //选中物品类型
                            view!!.findViewById<Spinner>(R.id.sp_good_type)
                                .setSelection(getSelectIndex(type?.label, this))
                        }
                    }

                }
            } catch (th: Throwable) {
                showToast(th)
            }
        }
    }



    /**
     * Returns 0 for an empty list, and -1 from indexOfFirst when no label equals curValue.
     */
    private fun getSelectIndex(curValue: String?, list: List<GoodsType>): Int {
        return if (list.isNullOrEmpty()) {
            0
        } else {
            list.indexOfFirst {
                it.label == curValue
            }
        }
    }


    private lateinit var goodsNumberAdapter: GoodsNumberAdapter
    private fun initGoodsNumber() {
        view!!.findViewById<RecyclerView>(R.id.rv_number).apply {
            layoutManager = LinearLayoutManager(this@AddGoodsFragment.context)
            addItemDecoration(
                DividerItemDecoration(
                    this@AddGoodsFragment.context,
                    DividerItemDecoration.VERTICAL
                )
            )
            goodsNumberAdapter = GoodsNumberAdapter()
            adapter = goodsNumberAdapter
            isNestedScrollingEnabled = false
            // Each tap adds one blank row for another number.
            view!!.findViewById<ImageView>(R.id.iv_number_add).setOnClickListener {
                goodsNumberAdapter.addData(mutableListOf<String>().apply {
                    add("")
                })
            }
        }
        // With a passed Goods, a stored number such as "A1,A2" becomes two rows, and an empty one
        // becomes a single blank row. Without one, the list starts with one blank row.
        if (goods != null) {
            if (goods?.number.isNullOrEmpty()) {
                goodsNumberAdapter.addData("")
            } else {
                goodsNumberAdapter.setNewData(goods?.number?.split(",")?.toMutableList())
            }
        } else {
            if (goodsNumberAdapter.data.isNullOrEmpty()) {
                goodsNumberAdapter.addData("")
            }
        }
    }

    /**
     * The date field is hidden, but the sure button still reads its text into the Goods.
     */
    private fun initDate(goods: Goods?) {
        view!!.findViewById<TextView>(R.id.et_good_time).visibility =
            View.GONE
    }

    /**
     * onInsert is called in add mode and onEdit in every other mode.
     */
    interface GoodsCallback {
        fun onInsert(goods: Goods)
        fun onEdit(goods: Goods)
    }

    companion object {
        /**
         * With no argument the dialog opens as an empty form; a Goods fills it in once the types
         * have loaded.
         */
        fun newInstance(goods: Goods? = null): AddGoodsFragment {
            return AddGoodsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DATA, goods)
                }
            }
        }

        const val DATA = "data"
    }

}
