package com.rensaza.wangan.receiver

import android.content.Context
import cn.jpush.android.api.JPushInterface

/**
 * Sets or clears the JPush alias and tags of this device.
 */
class TagAliasOperatorHelper private constructor() {

    class TagAliasBean {
        var action: Int = 0
        var alias: String? = null
        var tags: Set<String>? = null
        var isAliasAction: Boolean = false
    }

    /**
     * ACTION_SET sets the alias (alias actions) and the tags the bean carries; ACTION_DELETE
     * removes the alias (alias actions) or the tags; ACTION_CLEAN removes all tags.
     */
    fun handleAction(context: Context, sequence: Int, tagAliasBean: TagAliasBean) {
        when (tagAliasBean.action) {
            ACTION_SET -> {
                if (tagAliasBean.isAliasAction) JPushInterface.setAlias(context, sequence, tagAliasBean.alias)
                tagAliasBean.tags?.let { JPushInterface.setTags(context, sequence, it) }
            }
            ACTION_DELETE -> if (tagAliasBean.isAliasAction) JPushInterface.deleteAlias(context, sequence) else tagAliasBean.tags?.let { JPushInterface.deleteTags(context, sequence, it) }
            ACTION_CLEAN -> JPushInterface.cleanTags(context, sequence)
        }
    }

    companion object {
        const val ACTION_SET = 2
        const val ACTION_DELETE = 3
        const val ACTION_CLEAN = 4
        private val instance = TagAliasOperatorHelper()

        @JvmStatic
        fun getInstance(): TagAliasOperatorHelper = instance
    }
}
