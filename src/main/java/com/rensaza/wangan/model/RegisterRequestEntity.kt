package com.rensaza.wangan.model

/**
 * registerAppUser.do parameters; isTargetExists.do sends userName alone.
 */
class RegisterRequestEntity {
    var userName: String? = null
    var userPwd: String? = null
}
