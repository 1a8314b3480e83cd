package com.rensaza.wangan.ui.main

/**
 *  切换主页面
 */
data class SwitchTabEvent(val position: Int)
