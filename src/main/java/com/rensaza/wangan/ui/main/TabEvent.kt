package com.rensaza.wangan.ui.main

/**
 *  多Tab页面 的事件 实体
 */
data class TabEvent(val tag: String? = null)
