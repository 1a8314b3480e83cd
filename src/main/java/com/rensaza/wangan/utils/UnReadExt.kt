package com.rensaza.wangan.utils

import com.rensaza.wangan.model.AppMenu
import com.rensaza.wangan.model.UnReadEntity

/**
 * Sum of the unread counts of the reservation types in this menu, by menu value: "1" ordinary,
 * "2" VIP, "3" goods, "4" official car, "5" elevator. A null menu gives 0.
 */
fun List<AppMenu>?.getReservationTotalUnReadNum(unReadEntity: UnReadEntity): Int =
        this?.sumOf {
            when (it.value) {
                "1" -> unReadEntity.aib
                "2" -> unReadEntity.vip
                "3" -> unReadEntity.gib
                "4" -> unReadEntity.vib
                "5" -> unReadEntity.ele
                else -> 0
            }
        } ?: 0
