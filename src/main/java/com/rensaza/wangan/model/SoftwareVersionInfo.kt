package com.rensaza.wangan.model

/**
 * The newest app version the server offers; isForceUpdate means the update can't be skipped.
 */
class SoftwareVersionInfo {
    var version: String? = null
    var downloadUrl: String? = null
    var isForceUpdate = false
}
