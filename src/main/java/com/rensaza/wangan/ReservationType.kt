package com.rensaza.wangan

/**
 * 预约类型
 */
enum class ReservationType {
    // 普通预约
    TYPE_ORDINARY,

    // VIP预约
    TYPE_VIP,

    // 货梯预约
    TYPE_ELEVATOR,

    // 公务用车
    TYPE_OFFICIAL,

    // 出入厂货车
    TYPE_ENTRY_AND_EXIT_GOODS
}
