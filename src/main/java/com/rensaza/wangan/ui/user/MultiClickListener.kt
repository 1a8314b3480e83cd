/*
 * Toggles the fragment's screen-touch switch after counts clicks fall within duration
 * milliseconds. mHits holds the latest click times, oldest first.
 */
package com.rensaza.wangan.ui.user

import android.os.SystemClock
import android.view.View

import com.rensaza.wangan.ConstantValue

import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * 多击切换屏幕触控事件
 */
internal class MultiClickListener(private val fragment: MySelfFragment, private val mHits: Ref.ObjectRef<LongArray>, private val duration: Long, private val counts: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        //每次点击时，数组向前移动一位
        /**在这里详解一下System.arraycopy(mHits,1,mHits,0,mHits.length-1)：
         * Object src : 原数组
         * int srcPos : 从元数据的起始位置开始
         * Object dest : 目标数组
         * int destPos : 目标数组的开始起始位置
         * int length  : 要copy的数组的长度
         * 实则是数组元素前移一位的操作
         */
        System.arraycopy(mHits.element, 1, mHits.element, 0, mHits.element.size - 1)
        //为数组最后一位赋值
        mHits.element[mHits.element.size - 1] = SystemClock.uptimeMillis()
        // Example with counts 5 and duration 2000: clicks at 0, 400, 900, 1300 and 1800 leave 0 as
        // the oldest, and 0 >= 1800 - 2000, so it fires.
        if (mHits.element[0] >= (SystemClock.uptimeMillis() - duration)) {
            // Zeroing the window means the next toggle needs a full new run of clicks.
            mHits.element = LongArray(counts)//重新初始化
            Timber.d("您已在[" + duration + "]ms内连续点击" + "【" + mHits.element.size + "】次了！！！")
            fragment.switch_(!ConstantValue.IS_ENABLE_SCREEN_TOUCH)
        }
    }
}
