package com.rensaza.wangan.model

/**
 * appLogin.do parameters. pt "2" marks the Android client; phonecode is the MD5 of the Android ID.
 */
class LoginRequestEntity {
    var userDevice: String? = null
    var userPlatform: String? = null
    var userName: String? = null
    var userPwd: String? = null
    var appVersion: String? = null
    var phoneType: String? = null
    var phoneVersion: String? = null
    var pt: String? = null
    var phonecode: String? = null
    var token: String? = null
}
