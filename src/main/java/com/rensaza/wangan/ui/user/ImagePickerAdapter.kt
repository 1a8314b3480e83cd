/*
 * Shows image paths in a grid loaded through Glide and, when built with isOperate true, lets each
 * item reveal a delete icon. A sparse flag set keyed by position records which items show the
 * icon. convert and editItem read it to set visibility. deleteItem shifts the flags down before
 * removing the item, so they stay aligned with the shorter list. remove reports the deleted path
 * and then the remaining list to the callback last passed to editItem.
 */
package com.rensaza.wangan.ui.user

import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.GlideApp
import com.rensaza.wangan.R

import java.util.regex.Pattern

import timber.log.Timber

class ImagePickerAdapter(
    private val isOperate: Boolean = false
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_photo) {

    interface ItemEditCallback {
        fun onEdited(deletePath: String)

        fun onFinished(paths: MutableList<String>)
    }

    /**
     * Replaced on every editItem call, so passing null there silences later remove notifications.
     */
    private var itemEditCallback: ItemEditCallback? = null

    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper == null) return
        if (item == null) return
        val position = helper.adapterPosition
        val imageView = helper.getView<ImageView>(R.id.image)
        GlideApp.with(mContext)
            .load(item)
            .error(R.drawable.zanwu)
            .into(imageView)

        // 用tag记录条目位置
        helper.itemView.tag = position

        // 处理照片编辑数据
        setEditViewVisibility(helper, position)
    }

    // 数据变动重置操作状态
    override fun setNewData(data: MutableList<String>?) {
        super.setNewData(data)
        mEditCheckStates.clear()
    }

    /**
     * An absent key reads as false and only true values are stored, so deleting a key is how a
     * flag is cleared.
     */
    private val mEditCheckStates = SparseBooleanArray()
    fun editItem(position: Int, itemEditCallback: ItemEditCallback? = null) {
        this.itemEditCallback = itemEditCallback
        val holder = recyclerView?.findViewHolderForLayoutPosition(position)
        // When the item is off screen no holder exists, so the flag is left unchanged and the item
        // is only rebound.
        if (holder !is BaseViewHolder) {
            notifyItemChanged(position)
            return
        }
        val currentState = mEditCheckStates.get(position)
        if (currentState) {
            mEditCheckStates.delete(position)
        } else {
            mEditCheckStates.put(position, !currentState)
        }
        setEditViewVisibility(holder, position)
    }

    // 更新删除按钮是否可见
    private fun setEditViewVisibility(holder: BaseViewHolder, position: Int) {
        if (!isOperate) return
        // 照片删除图标设置监听事件
        val deleteIv = holder.getView<View>(R.id.delete)
        // The listener captures the position at bind time, so it deletes whatever item sat there
        // when it was last bound.
        deleteIv.setOnClickListener { deleteItem(position) }
        val currentState = mEditCheckStates.get(position)
        if (currentState) {
            deleteIv.visibility = View.VISIBLE
        } else {
            deleteIv.visibility = View.GONE
        }
    }

    private fun deleteItem(position: Int) {
        mEditCheckStates.delete(position)
        val currentStates = mEditCheckStates.clone()
        mEditCheckStates.clear()
        Timber.d("状态结果1111：$currentStates")
        // Example: with flags at 1 and 4, deleting 2 keeps 1 and moves 4 to 3, matching the list
        // after removal.
        for (index in 0 until currentStates.size()) {
            val key = currentStates.keyAt(index)
            if (currentStates.get(key)) {
                if (key < position){
                    // 列表移除某项后，移除位置之前的被选状态的位置不变，移除位置之后的被选状态的位置减1
                    mEditCheckStates.put(key, true)
                } else {
                    mEditCheckStates.put(key - 1, true)
                }
            }
        }
        Timber.d("状态结果：$mEditCheckStates")
        remove(position)
    }

    override fun remove(position: Int) {
        // The path is read before super.remove while data still holds it; onFinished then receives
        // the shortened list.
        itemEditCallback?.onEdited(data[position])
        super.remove(position)
        itemEditCallback?.onFinished(data)
    }

    /**
     * 判断一个字符串是否Base64串
     * Base64串由[A-Za-z0-9+/]组成.
     * 示例:iVBORw0KGgoAAAANSUhEUgAAAAUAAAAFCAYAAACNbyblAAAAHElEQVQI12P4//8/w38GIAXDIBKE0DHxgljNBAAO9TXL0Y4OHwAAAABJRU5ErkJggg==
     * @param str 要判断的字符串
     * @return 是否Base64串
     */
    private fun isBase64(str: String): Boolean {
        // The whole string must match: at least four characters, a length that is a multiple of
        // four, and at most two trailing '=' pads.
        val base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"
        return Pattern.matches(base64Pattern, str)
    }
}
