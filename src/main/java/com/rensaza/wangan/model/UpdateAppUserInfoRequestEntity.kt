package com.rensaza.wangan.model

/**
 * updateAppUserInfo.do parameters: the old password in userPwd, the new one in userNewPassword.
 */
class UpdateAppUserInfoRequestEntity {
    var userName: String? = null
    var userPwd: String? = null
    var userNewPassword: String? = null
}
