package com.rensaza.wangan.model

/**
 * One floor of a building in the floor picker.
 */
class BuildItem {
    var buildName: String? = null
    var buildFloor: String? = null
    var isBuildChecked = false
    var isEnabled = false
}
