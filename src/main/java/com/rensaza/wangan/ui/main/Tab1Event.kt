package com.rensaza.wangan.ui.main

/**
 *  Tab1的页面
 */
data class Tab1Event(val tag: String? = null)
