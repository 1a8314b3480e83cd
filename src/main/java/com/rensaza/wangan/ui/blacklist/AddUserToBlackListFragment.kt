/*
 * Shows a non-cancellable dialog that collects a name and an ID card number and adds that person
 * to the blacklist through BlackListPresenter. The card number must be non-empty and pass
 * TextUtil.IDCardValidate before the presenter is called from a coroutine in the base scope. While
 * the call runs, a spinner shows in the top bar. The caller hears the outcome through the
 * IAddUserCallback given to show: onSuccess with the entered values after the add, or onCancel
 * when the user declines. In both cases the dialog then dismisses itself.
 */
package com.rensaza.wangan.ui.blacklist

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.github.ybq.android.spinkit.style.Circle
import com.rensaza.wangan.R
import com.rensaza.wangan.showToast
import com.rensaza.wangan.ui.base.BaseDialogFragment
import com.rensaza.wangan.utils.TextUtil
import kotlinx.android.synthetic.main.fragment_add_user_to_black_list.view.*
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip

class AddUserToBlackListFragment:BaseDialogFragment(){
    companion object {
        fun newInstance():AddUserToBlackListFragment = AddUserToBlackListFragment()
    }

    /**
     * Created in onCreate with this fragment, so it exists before initView wires the buttons.
     */
    private lateinit var presenter:BlackListPresenter
    /**
     * Stays null unless the three-argument show is used. Each call on it is null-safe, so the
     * dialog still works without a callback.
     */
    private var callback: IAddUserCallback?=null

    interface IAddUserCallback{
        fun onSuccess(name:String,cardNumber:String)
        fun onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter=BlackListPresenter(this)
    }

    override fun getLayoutResId(): Int =R.layout.fragment_add_user_to_black_list

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val dm=DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getMetrics(dm)
            // For example, a screen 1080 pixels wide gives a dialog 972 pixels wide; the height
            // follows the content.
            val width=(dm.widthPixels*0.9).toInt()
            it.window!!.setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun show(manager:FragmentManager?,tag:String?,callback: IAddUserCallback?){
        super.show(manager,tag)
        this.callback=callback
    }

    private lateinit var progressBar:ProgressBar

    override fun initView() {
        isCancelable=false
        view!!.top_bar.setTitle("添加用户")
        progressBar=ProgressBar(context)
        progressBar.indeterminateDrawable= Circle()
        val layout_param=RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout_param.topMargin=context!!.dip(8)
        layout_param.bottomMargin=context!!.dip(8)
        progressBar.visibility=View.GONE
        // The spinner starts hidden and is placed in the top bar under the id R.id.btn_start, so
        // addUserToList can toggle it.
        view!!.top_bar.addRightView(progressBar,R.id.btn_start,layout_param)
        view!!.btn_disagree.setOnClickListener {
            callback?.onCancel()
            dismiss()
        }
        view!!.btn_agree.setOnClickListener {
            val name=view!!.et_name.text.toString()
            val cardNumber=view!!.et_id_card_number.text.toString()
            // Only the card number is checked; the name may be empty.
            if (cardNumber.isEmpty()){
                showToast("身份证号不能为空")
                return@setOnClickListener
            }
            if (!TextUtil.IDCardValidate(cardNumber)){
                showToast("身份证号不正确")
                return@setOnClickListener
            }
            addUserToList(name,cardNumber)

        }
    }
    private fun addUserToList(name:String,cardNumber:String) {
        launch{
            // The spinner is shown inside runCatching, so both outcomes below must hide it again.
            // Anything thrown by the presenter call ends in a toast and leaves the dialog open, so
            // the user can retry.
            runCatching {
                progressBar.visibility=View.VISIBLE
                presenter.addUserToList(name,cardNumber)
            }.onSuccess {
                progressBar.visibility=View.GONE
                callback?.onSuccess(name,cardNumber)
                dismiss()
            }.onFailure {
                progressBar.visibility=View.GONE
                showToast(it)
            }
        }
    }

}
