/*
 * Title plus two icon values, for the unselected and selected states.
 */
package com.rensaza.wangan.model

data class NavItem(var title: String, var unSelectedIcon: Int, var selectedIcon: Int)
