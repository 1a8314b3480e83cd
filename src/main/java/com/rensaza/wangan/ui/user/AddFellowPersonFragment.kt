/*
 * Shows a dialog where a visitor picks the companions to add to an appointment, and lets them add
 * or delete companions. newInstance puts the Visitor into the arguments, onCreate reads it back,
 * and the three-argument show stores the callback that receives the result. initView first moves
 * older locally stored companion records into the view model. It then observes the companions
 * saved under the visitor's idCard and feeds them to the adapter. Confirm sends the checked rows
 * to the callback, and cancelling calls its cancel method.
 */
package com.rensaza.wangan.ui.user

import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.SparseBooleanArray
import android.view.View
import com.rensaza.wangan.R
import com.rensaza.wangan.model.FellowPerson
import com.rensaza.wangan.model.MultiItemPerson
import com.rensaza.wangan.model.Visitor
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseDialogFragment
import com.rensaza.wangan.utils.FellowUtil
import com.rensaza.wangan.utils.TextUtil
import com.rensaza.wangan.utils.obtainViewModel
import kotlinx.android.synthetic.main.fragment_person_add.*
import timber.log.Timber

/**
 * 用户预约: 添加/查看同行人员的fragment
 */
class AddFellowPersonFragment : BaseDialogFragment() {
    /**
     * Both view models are created lazily, so they are first used from initView, once the fragment
     * is attached.
     */
    private val fellowPersonViewModel by lazy { obtainViewModel(FellowPersonViewModel::class.java) }
    private val visitorViewModel by lazy { obtainViewModel(VisitorViewModel::class.java) }

    /**
     * Set only in onCreate, and only when the argument really is a Visitor; otherwise it stays
     * null and initView closes the dialog.
     */
    private var visitor: Visitor? = null
    /**
     * Stays null if the plain show is used; every use goes through a safe call, so nothing is
     * notified then.
     */
    private var fellowPersonCallback: FellowPersonCallback? = null

    interface FellowPersonCallback {
        /**
         * 选中同行人员的回调
         *
         * @param persons 同行人员集合
         */
        fun onSelectedPersons(persons: List<FellowPerson>)
        fun cancel()
    }

    companion object {

        /**
         * 访客参数的键
         */
        private const val VISITOR = "visitor"

        /**
         * 创建添加同行人员的fragment实例
         *
         * @param visitor 访客信息参数实例
         * @return fragment实例
         */
        fun newInstance(visitor: Visitor): AddFellowPersonFragment {
            val args = Bundle()
            // The visitor is stored as a Serializable under VISITOR, which onCreate reads back
            // with the same key.
            args.putSerializable(VISITOR, visitor)

            val fragment = AddFellowPersonFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The callback is only read from click and cancel handlers, so storing it right after
     * super.show is enough for them.
     */
    fun show(
        manager: FragmentManager?, tag: String?,
        fellowPersonCallback: FellowPersonCallback
    ) {
        super.show(manager, tag)
        this.fellowPersonCallback = fellowPersonCallback
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val serializable = arguments?.getSerializable(VISITOR)
        if (serializable is Visitor) visitor = serializable
        else showToast("参数类型不正确")

    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_person_add
    }

    override fun initView() {
        if (visitor == null) {
            showToast("访客信息不存在")
            dismiss()
            return
        }

        // The migration is started before the list is observed, and it also saves the visitor
        // itself.
        importOldFellowPersonData(visitor)

        rv_person.layoutManager = LinearLayoutManager(context)
        rv_person.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        val fellowPersons = arrayListOf<MultiItemPerson>()
        val personAdapter = FellowOfficerAdapter(fellowPersons, true)
        rv_person.adapter = personAdapter

        // The add and delete handlers below never touch the adapter; only this observer replaces
        // its data. Each emission also clears all checks.
        fellowPersonViewModel.getAllFellowPerson(visitor!!.idCard)
            .observe(this, Observer { it ->
                Timber.d("同行人数量：${it?.size}")
                //列表数据变化的时候，取消所有选中
                personAdapter.mCheckStates.clear()

                // The check states were just cleared, so size() is 0 and the confirm button is
                // disabled.
                setButtonStyle(btn_confirm, personAdapter.mCheckStates)

                //替换数据
                personAdapter.setNewData(it?.map { MultiItemPerson(MultiItemPerson.ITEM_PERSON, it) })

            })

        btn_add?.setOnClickListener {
            val name = et_visitor_name?.text.toString()
            val idCard = et_visitor_id_card?.text.toString()

            // The name is checked before the ID number, and the first failure stops the add with a
            // toast.
            if (!TextUtil.checkIsChinese(name)) {
                showToast("同行人名字为中文")
                return@setOnClickListener
            }
            if (!TextUtil.IDCardValidate(idCard)) {
                showToast("同行人身份证号不正确")
                return@setOnClickListener
            }

            runCatching {
                // The last argument is the visitor's idCard, the same key the list query above
                // uses.
                val person = FellowPerson(
                    name,
                    idCard,
                    "",
                    "",
                    visitor!!.idCard
                )
                fellowPersonViewModel.insert(person)
            }.onSuccess {
                showToast("同行人添加成功")
            }.onFailure {
                it.printStackTrace()
                showToast("同行人添加失败")
            }
        }


        personAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cb -> {
                    // The button's enabled state follows the number of entries stored in
                    // mCheckStates.
                    setButtonStyle(btn_confirm, personAdapter.mCheckStates)
                }

                R.id.delete -> {
                    // A missing row and a row without a person both lead to the same toast.
                    val fellowPerson = personAdapter.getItem(position)?.person
                    if (fellowPerson == null) {
                        showToast("同行人员为空")
                        return@setOnItemChildClickListener
                    }

                    runCatching {
                        fellowPersonViewModel.delete(fellowPerson)
                    }.onSuccess {
                        showToast("同行人员删除成功")
                    }.onFailure {
                        showToast("同行人员删除失败")
                    }
                }
            }

        }


        btn_confirm.setOnClickListener {
            val checkStates = personAdapter.mCheckStates

            // The limit counts the keys stored in mCheckStates; with 21 entries the toast appears
            // and no callback is made.
            if (checkStates.size() > 20) {
                showToast("单次预约最多可添加20名同行人员，如超出请再申请一单")
                return@setOnClickListener
            }
            // Row positions are matched to check-state keys, and rows without an entry count as
            // unchecked. For example, entries {0: true, 2: true} over three rows select rows 0 and
            // 2.
            val selectedPersons = personAdapter.data
                //筛选出CheckBox被选中的Person
                .filterIndexed { index, multiItemPerson ->
                    checkStates[index, false]
                }
                //获得对应的Person对象
                .map { it.person!! }

            //回调
            fellowPersonCallback?.onSelectedPersons(selectedPersons)
            // The dialog closes only after the callback has received the selection.
            dismiss()
        }

    }

    /**
     * 导入身份证对应的同行人员老数据
     *
     * @param visitor 访客信息
     */
    private fun importOldFellowPersonData(visitor: Visitor?) {
        //如果老访客信息不存在，就不用导入
        if (visitor == null) return
        val visitorIdCard = visitor.idCard
        // A visitor without an idCard is neither saved nor migrated.
        if (visitorIdCard.isNullOrEmpty()) return
        //保存老访客信息
        visitorViewModel.insert(visitor)
        if (visitorIdCard.isNullOrEmpty()) {
            return
        }
        val fellowPersons = FellowUtil.queryPerson(visitorIdCard)
        if (!fellowPersons.isNullOrEmpty()) {
            Timber.d("本地老同行人员数据共：${fellowPersons.size}")
            fellowPersons.forEach {
                try {
                    // The empty strings are passed exactly as the add handler passes them, and the
                    // owner is the visitor's idCard.
                    val person = FellowPerson(
                        it.fellowName.orEmpty(),
                        it.fellowIdcard.orEmpty(),
                        "",
                        "",
                        visitorIdCard
                    )
                    fellowPersonViewModel.insert(person)
                    Timber.d("导入本地同行人员：${person.name} 成功")
                    // An old record is deleted only after its insert returned without throwing. A
                    // record that fails is logged and not deleted here, so a later import finds it
                    // again.
                    FellowUtil.deletePerson(visitorIdCard, it)
                } catch (e: Exception) {
                    Timber.e("${"文件导入失败"}")
                }
            }
        } else {
            Timber.d("本地无同行人员老数据")
        }
    }

    /**
     * 设置按钮样式
     *
     * @param view Button
     * @param mCheckStates SparseBooleanArray
     */
    private fun setButtonStyle(view: View, mCheckStates: SparseBooleanArray) {

        // The button is enabled only when at least one check-state entry exists, and its
        // background changes to match.
        if (mCheckStates.size() > 0) {
            view.isEnabled = true
            view.setBackgroundResource(R.drawable.wa_login_fragment_login_bg)
        } else {
            view.isEnabled = false
            view.setBackgroundResource(R.drawable.botton_sure)
        }
    }

    /**
     * Runs when the dialog is cancelled, for example by the back key, and not when confirm calls
     * dismiss, so the callback gets either a selection or a cancel.
     */
    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        fellowPersonCallback?.cancel()
    }
}
