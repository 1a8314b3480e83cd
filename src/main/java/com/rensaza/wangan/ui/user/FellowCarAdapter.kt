/*
 * Lists fellow cars. Each row shows either a special-car type and count with a JSON array of
 * photos, or a plate and identification code with one photo, inside a nested ImagePickerAdapter.
 * Long-pressing a row while editing toggles its delete button, and those states are kept per
 * position in mEditCheckStates. Removing a row, or deleting photos inside it, adds the dropped
 * photo paths to result through addCarPhotoPath.
 */
package com.rensaza.wangan.ui.user

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.SparseBooleanArray
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rensaza.wangan.BuildConfig
import com.rensaza.wangan.R
import com.rensaza.wangan.model.FellowCar

import timber.log.Timber

/**
 * A car whose type is listed in specialCarType gets the special layout. isOperate shows the
 * prompt, lets editItem act, and is passed on to each photo adapter.
 */
class FellowCarAdapter(private val specialCarType: Array<String>, private val isOperate: Boolean = false) :
    BaseQuickAdapter<FellowCar, BaseViewHolder>(R.layout.item_car) {//同行车辆适配器

    var picPreViewCallback: PicPreViewCallback? = null //点击查看大图回调

    /**
     * Photo paths dropped while editing, keyed by special-car type or plate number, each stored
     * without the server address that parseCarInfo put in front. The linked map keeps keys in
     * insertion order.
     */
    var result = linkedMapOf<String, Set<String>>()

    override fun convert(helper: BaseViewHolder?, item: FellowCar?) {
        if (helper == null || item == null) return
        // This value is read once at bind time and used by the listeners below. It counts header
        // rows, so it has headerLayoutCount taken off before being passed to remove, which expects
        // an index into data.
        val adapterPosition = helper.adapterPosition
        val tvCarTopType = helper.getView<TextView>(R.id.tv_car_top_type)
        val tvCarBottomType = helper.getView<TextView>(R.id.tv_car_bottom_type)
        val tvCarTop = helper.getView<TextView>(R.id.tv_car_top)
        val tvCarBottom = helper.getView<TextView>(R.id.tv_car_bottom)
        val rvPhoto = helper.getView<RecyclerView>(R.id.rv_photo)
        rvPhoto.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        helper.setVisible(R.id.tv_prompt, isOperate)
        if (specialCarType.isNotEmpty() && specialCarType.contains(item.type)) {
            tvCarTopType.text = "特种车辆类型："
            tvCarBottomType.text = "特种车辆数量："
            tvCarTop.text = item.type
            tvCarBottom.text = item.code
            // pic must be a JSON array; each element becomes a string path. If parsing throws, no
            // photo adapter is set up and the error is only logged.
            runCatching {
                JSON.parseArray(item.pic).map { it.toString() }
            }.onSuccess {
                val imagePickerAdapter = ImagePickerAdapter(isOperate)
                imagePickerAdapter.bindToRecyclerView(rvPhoto)
                rvPhoto.adapter = imagePickerAdapter
                imagePickerAdapter.setOnItemClickListener { _, _, position ->
                    //查看大图
                    picPreViewCallback?.preview(imagePickerAdapter.data, position)
                }
                imagePickerAdapter.setOnItemLongClickListener { adapter, view, i ->
                    imagePickerAdapter.editItem(i,object : ImagePickerAdapter.ItemEditCallback{
                        // The count follows the photos left. For example, three photos with one
                        // deleted gives code "2" and a two-element JSON pic. When none remain, the
                        // whole row is removed; since pic is then an empty array, remove records
                        // nothing more.
                        override fun onFinished( paths: MutableList<String>) {
                            item.code = paths.size.toString()
                            tvCarBottom.text = item.code
                            item.pic = JSON.toJSONString(paths)
                            if (paths.isEmpty()){
                                remove(adapterPosition - headerLayoutCount)
                            }
                        }

                        // Each photo deleted here is recorded under the car type, not the plate.
                        override fun onEdited(deletePath: String) {
                            addCarPhotoPath(item.type,  mutableListOf(deletePath))
                        }
                    })
                    true
                }
                imagePickerAdapter.setNewData(it.toMutableList())
            }.onFailure { e -> Log.e("FellowCarAdapter", "车辆图片异常", e) }
        } else {
            tvCarTopType.text = "车牌号码："
            tvCarBottomType.text = "车辆识别代号："
            tvCarTop.text = item.number
            tvCarBottom.text = item.code
            val imagePickerAdapter = ImagePickerAdapter(isOperate)
            imagePickerAdapter.bindToRecyclerView(rvPhoto)
            rvPhoto.adapter = imagePickerAdapter
            // An ordinary car's pic is one path, not JSON.
            imagePickerAdapter.setNewData(mutableListOf(item.pic))
            imagePickerAdapter.setOnItemClickListener { _, _, position ->
                //查看大图
                picPreViewCallback?.preview(imagePickerAdapter.data, position)
            }
            imagePickerAdapter.setOnItemLongClickListener { adapter, view, i ->
                imagePickerAdapter.editItem(i,object : ImagePickerAdapter.ItemEditCallback{
                    override fun onFinished( paths: MutableList<String>) {
                        //普通车辆图片就一个，如果删除说明车辆也要删除
                        remove(adapterPosition - headerLayoutCount)
                    }

                    // Nothing is recorded here; remove records the single photo under the plate
                    // number instead.
                    override fun onEdited(deletePath: String) {
                    }
                })
                false
            }
        }
        // A long press toggles this row's delete button. Returning false leaves the event
        // unconsumed.
        helper.itemView.setOnLongClickListener {
            editItem(adapterPosition)
            false
        }
        // State is reapplied on every bind so that recycled views match the stored flags.
        setEditViewVisibility(helper, adapterPosition)
    }

    /**
     * Photo paths are recorded before the row leaves data, because getItem would no longer find it
     * afterwards.
     */
    override fun remove(position: Int) {
        val car = getItem(position)
        if (car != null) {
            //将车牌号码相关的图片添加到集合中
            if (specialCarType.isNotEmpty() && specialCarType.contains(car.type)) {
                // As in convert, a pic that is not a JSON array is read as no photos.
                val result = runCatching { JSON.parseArray(car.pic).map { it.toString() } }.getOrDefault(emptyList())
                addCarPhotoPath(car.type, result)
            } else {
                // An ordinary car's single pic is stored under its plate number.
                addCarPhotoPath(car.number, mutableListOf(car.pic))
            }
        }
        super.remove(position)
    }


    /**
     * 点击大图查看回调
     */
    interface PicPreViewCallback {
        fun preview(path: List<String>, position: Int)
    }

    /**
     * Adapter positions whose delete button is shown. A missing key means hidden.
     */
    private val mEditCheckStates = SparseBooleanArray()

    override fun setNewData(data: List<FellowCar>?) {
        super.setNewData(data)
        // Stored positions refer to the old list, so they are dropped along with it.
        mEditCheckStates.clear()
    }
    fun editItem(position: Int) {
        if (!isOperate) return
        // If no holder is bound at that position, the row is only rebound and its state is left
        // unchanged.
        val viewHolder = recyclerView?.findViewHolderForLayoutPosition(position) as? BaseViewHolder
        if (viewHolder == null) {
            notifyItemChanged(position)
            return
        }

        // A set flag is deleted rather than stored as false, so the array holds only selected
        // positions.
        val state = mEditCheckStates.get(position, false)
        if (state) {
            mEditCheckStates.delete(position)
        } else {
            mEditCheckStates.put(position, !state)
        }
        setEditViewVisibility(viewHolder, position)
    }

    private fun setEditViewVisibility(viewHolder: BaseViewHolder, position: Int) {
        val delete = viewHolder.getView<View>(R.id.delete)
        // The listener is set again on each call so that it captures the current position.
        delete.setOnClickListener { deleteItem(position) }
        val selected = mEditCheckStates.get(position, false)
        if (selected) {
            delete.visibility = View.VISIBLE
        } else {
            delete.visibility = View.GONE
        }
    }

    /**
     * Selections after the deleted row shift down by one. For example, with {1, 3, 5} selected,
     * deleting 3 leaves {1, 4}.
     */
    private fun deleteItem(position: Int) {
        mEditCheckStates.delete(position)
        val clone = mEditCheckStates.clone()
        mEditCheckStates.clear()
        Timber.d("状态结果1111：$clone")
        for (i in 0 until clone.size()) {
            val key = clone.keyAt(i)
            val selected = clone.get(key, false)
            if (selected) {
                if (key < position) {
                    mEditCheckStates.put(key, true)
                } else {
                    mEditCheckStates.put(key - 1, true)
                }
            }
        }
        Timber.d("状态结果：$mEditCheckStates")
        // Positions here count the header row; remove() takes the index in data.
        remove(position - headerLayoutCount)
    }

    /**
     * Merges paths into the set for carNo, so repeated paths collapse. For example, adding
     * ["A","B"] and then ["B","C"] gives {A, B, C}. A null or empty key or list is ignored, and
     * each path loses the "${SERVER_URL}app/" prefix.
     */
    fun addCarPhotoPath(carNo: String?, path: List<String>) {
        if (carNo.isNullOrEmpty() || path.isNullOrEmpty()) return
        if (result.containsKey(carNo)) {
            val temp = result[carNo]
            if (temp.isNullOrEmpty()) {
                val set = HashSet<String>()
                set.addAll(path.map { it.removePrefix("${BuildConfig.SERVER_URL}app/") })
                result[carNo] = set
            } else {
                // Sets stored by this method are HashSets, which is what this cast relies on; the
                // merged set is stored back as a copy.
                val set = (temp as MutableSet<String>)
                set.addAll(path.map { it.removePrefix("${BuildConfig.SERVER_URL}app/") })
                result[carNo] = set.toMutableSet()
            }
        } else {
            val set = HashSet<String>()
            set.addAll(path.map { it.removePrefix("${BuildConfig.SERVER_URL}app/") })
            result[carNo] = set
        }
    }

    /**
     * 清空数据
     */
    fun clear() {
        // Going through setNewData also clears the delete-button states.
        setNewData(null)
    }
}
