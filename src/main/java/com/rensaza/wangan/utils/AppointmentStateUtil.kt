/*
 * Turns a reservation's status code into a display label. Each method picks the label from nested
 * when-branches, keyed first by the logged-in user's userType and userCheck and then by the code.
 * The three reservation methods read the user from MyApp.instance on every call, write the label
 * into data.state and also return it, so callers may use either. The goods method takes the raw
 * code and a secrecy flag and only returns the label. The object holds no fields, so calls share
 * no state and can run in any order.
 */
package com.rensaza.wangan.utils

import com.alibaba.fastjson.JSON
import com.rensaza.wangan.ConstantValue
import com.rensaza.wangan.MyApp
import com.rensaza.wangan.model.ElevatorReservation
import com.rensaza.wangan.model.OrdinaryReservation
import com.rensaza.wangan.model.VipReservation

/**
 * Maps server status codes to display labels for the logged-in user. The label depends on the user's
 * userType and userCheck. If the user is null, or the type or code is not listed, the label stays
 * "".
 */
object AppointmentStateUtil {
    @JvmStatic
    fun getOrdinaryReservationCheckState(data: OrdinaryReservation): String {
        // The label starts as "" and keeps that value whenever no branch below assigns one.
        var state = ""
        val userType = MyApp.instance.user?.userType
        val userCheck = MyApp.instance.user?.userCheck
        // isVip is true only when isDelay is exactly the string "0". It decides code "1" for
        // non-check target users, for leaders and for visitors.
        val isVip = "0" == data.isDelay
        // carList is parsed with fastjson on every call, even for user types that never read isGt,
        // so its JSON must parse to a map here.
        val carList = JSON.parseObject(data.carList, MutableMap::class.java)
        // construction reservation that also carries vehicles
        val isGt = ("1" == data.isConstruct && !carList.isEmpty())
        val approveStatus = data.approveStatus
        when (userType) {
            ConstantValue.USERTYPE_TARGET -> {
                // Target users split on userCheck: "check" users see mostly neutral labels, while
                // other target users see which office the record is waiting on.
                if ("check" == userCheck) {
                    when (approveStatus) {
                        "0" -> state = "未审核"
                        "1" -> state = if (isGt) {
                            "未审核"
                        } else {
                            "已通过"
                        }
                        "2" -> state = "已拒绝"
                        "3" -> state = if (isGt) {
                            "未审核"
                        } else {
                            "已通过"
                        }
                        "4" -> state = "领导已拒绝"
                        "7" -> state = "未审核"
                        "8" -> state = "已通过"
                        "9" -> state = "已拒绝"
                        "10" -> state = "待保卫处领导审核"
                        "11" -> state = "已通过"
                        "12" -> state = "已拒绝"
                    }

                } else {
                    when (approveStatus) {
                        "0" -> state =
                                 "未审核"
                        "1" -> if (isVip) {
                            // isVip is tested before isGt, so a code "1" record with isDelay "0"
                            // shows "待领导审核" even when isGt also holds.
                            state = "待领导审核"
                        } else {
                            if (isGt) {
                                state = "待保卫处审核"
                            } else {
                                state = "已通过"
                            }
                        }
                        "2" -> state = "已拒绝"
                        "3" -> state = if (isGt) {
                            "待保卫处审核"
                        } else {
                            "领导已通过"
                        }
                        "4" -> state = "领导已拒绝"
                        "7" -> state =
                                "待保卫处审核"
                        "8" -> state = "已通过"
                        "9" -> state = "保卫处已拒绝"
                        "10" -> state = "待保卫处领导审核"
                        "11" -> state = "已通过"
                        "12" -> state = "已拒绝"
                    }
                }
            }
            ConstantValue.USERTYPE_LEADER -> {
                // Leaders map almost the same codes either way. userCheck only changes codes "3",
                // "7" and "10", where non-check leaders see the pending office instead of "未审核".
                if ("check" == userCheck) {
                    when (approveStatus) {
                        "0" -> state = "未审核"
                        "1" -> state = if (isVip) {
                            "未审核"
                        } else {
                            "已通过"
                        }
                        "2" -> state = "已拒绝"
                        "3" -> state = if (isGt) {
                            "未审核"
                        } else {
                            "已通过"
                        }
                        "4" -> state = "已拒绝"
                        "7" -> state = "未审核"
                        "8" -> state = "已通过"
                        "9" -> state = "保卫处已拒绝"
                        "10" -> state = "未审核"
                        "11" -> state = "已通过"
                        "12" -> state = "已拒绝"
                    }

                } else {
                    when (approveStatus) {
                        "0" -> state = "未审核"
                        "1" -> state = if (isVip) {
                            "未审核"
                        } else {
                            "已通过"
                        }
                        "2" -> state = "已拒绝"
                        "3" -> state = if (isGt) {
                            "待保卫处审核"
                        } else {
                            "已通过"
                        }
                        "4" -> state = "已拒绝"
                        "7" -> state = "待保卫处审核"
                        "8" -> state = "已通过"
                        "9" -> state = "保卫处已拒绝"
                        "10" -> state = "待保卫处领导审核"
                        "11" -> state = "已通过"
                        "12" -> state = "已拒绝"
                    }
                }
            }
            // Visitors ignore userCheck. Code "1" stays "未审核" when either isVip or isGt is true,
            // for example isDelay "0" with no vehicles.
            ConstantValue.USERTYPE_VISITOR -> {
                when (approveStatus) {
                    "0" -> state = "未审核"
                    "1" -> state =
                            if (isVip || isGt) "未审核" else "已通过"
                    "2" -> state = "已拒绝"
                    "3" -> state =
                            if (isGt) "未审核" else "已通过"
                    "4" -> state = "已拒绝"
                    "7" -> state = "未审核"
                    "8" -> state = "已通过"
                    "9" -> state = "已拒绝"
                    "10" -> state = "未审核"
                    "11" -> state = "已通过"
                    "12" -> state = "已拒绝"
                }

            }
            // Receiptors get a label from isScanned alone and never from approveStatus. Any value
            // other than "1", null included, gives "未扫描".
            ConstantValue.USERTYPE_RECEIPTOR -> {
                when (data.isScanned) {
                    "0" -> state = "未扫描"
                    "1" -> state = "已扫描"

                    else -> state = "未扫描"
                }
            }
        }
        // This runs after every branch, so for any non-receiptor user, including a null user or an
        // unlisted type, a scanned record overrides the status label. Example: a visitor with
        // approveStatus "8" and isScanned "1" gets "已录入" instead of "已通过".
        if (ConstantValue.USERTYPE_RECEIPTOR != userType && "1" == data.isScanned) {
            state = "已录入"
        }
        // The label is stored on the passed object, so calling this mutates data as well as
        // returning the text.
        data.state = state
        return state
    }

    @JvmStatic
    fun getVipReservationCheckState(data: VipReservation): String {
        // VIP records only map codes "2" through "6", and only for target and leader users. Every
        // other user type gets "", and isScanned has no effect here.
        var state = ""
        val userType = MyApp.instance.user?.userType
        val userCheck = MyApp.instance.user?.userCheck
        val approveStatus = data.approveStatus
        when (userType) {
            ConstantValue.USERTYPE_TARGET -> {
                // For check target users, codes "3" and "6" read as plain "未审核" and "已拒绝". Other
                // target users see the office named in the label instead.
                if ("check" == userCheck) {
                    when (approveStatus) {
                        "3" -> state = "未审核"
                        "4" -> state = "领导已拒绝"
                        "5" -> state = "已通过"
                        "6" -> state = "已拒绝"
                        "2" -> state = "待领导审核"
                    }
                } else {
                    when (approveStatus) {
                        "3" -> state =
                             "待保卫处审核"
                        "4" -> state = "领导已拒绝"
                        "5" -> state = "已通过"
                        "6" -> state = "保卫处已拒绝"
                        "2" -> state = "待领导审核"
                    }
                }
            }
            ConstantValue.USERTYPE_LEADER -> {
                // Leaders ignore userCheck here. Code "2" is the only one shown to them as "未审核".
                when (approveStatus) {
                    "2" ->

                        state = "未审核"
                    "3" -> state = "待保卫处审核"
                    "4" -> state =  "领导已拒绝"
                    "5" -> state =  "已通过"
                    "6" -> state =  "保卫处已拒绝"
                }
            }
        }
        data.state = state
        return state
    }

    @JvmStatic
    fun getElevatorReservationCheckState(data: ElevatorReservation): String {
        var state = ""
        val userType = MyApp.instance.user?.userType
        val userCheck = MyApp.instance.user?.userCheck
        // This uses the same code-to-label table as the VIP method, but reads elevatorStatus
        // instead of approveStatus.
        val elevatorStatus = data.elevatorStatus
        if (ConstantValue.USERTYPE_TARGET == userType) {
            if ("check" == userCheck) {
                when (elevatorStatus) {
                    "3" -> state = "未审核"
                    "4" -> state = "领导已拒绝"
                    "5" -> state = "已通过"
                    "6" -> state = "已拒绝"
                    "2" -> state = "待领导审核"
                }
            } else {
                when (elevatorStatus) {
                    "3" -> state = "待保卫处审核"
                    "4" -> state = "领导已拒绝"
                    "5" -> state = "已通过"
                    "6" -> state = "保卫处已拒绝"
                    "2" -> state = "待领导审核"
                }
            }
        } else if (ConstantValue.USERTYPE_LEADER == userType) {
            when (elevatorStatus) {
                "2" -> state = "未审核"
                "3" -> state = "待保卫处审核"
                "4" -> state = "领导已拒绝"
                "5" -> state = "已通过"
                "6" -> state =  "保卫处已拒绝"
            }
        } else if ("4" == userType) {
            // User type "4" is compared as a literal rather than through ConstantValue. It always
            // gets "已通过", whatever elevatorStatus holds.
            state = "已通过"
        }
        // As in the other reservation methods, the result is written back to data.state before it
        // is returned.
        data.state = state
        return state
    }

    //物品报备审核状态
    fun getGoodsReservationCheckState(approveCode: String,isSecrecy: Boolean): String {
        // This method has no @JvmStatic, unlike the other three, so Java callers reach it through
        // the object's INSTANCE. It never writes a state field.
        var state = ""
        // toString on a null value gives the text "null", so a missing user still produces strings
        // here. userCheck then falls to the else branch.
        val userType = MyApp.instance.user?.userType.toString()
        val userCheck = MyApp.instance.user?.userCheck.toString()
        // Unlike the other methods, userCheck is matched before userType, and "bmb" has its own
        // table.
        when(userCheck){
            "bmb"->{
                when(userType){
                    ConstantValue.USERTYPE_TARGET->{
                        when(approveCode){
                            "1"->state="待领导审核"
                            "5"->state = if (isSecrecy) "待保卫处审核" else "已通过"
                            "6"->state = "已拒绝"
                            "7"->state = "已通过"
                            "8"->state = "已拒绝"
                        }
                    }
                    ConstantValue.USERTYPE_LEADER->{
                        when(approveCode){
                            "5"->state = "待保卫处审核"
                            "6"->state = "已拒绝"
                            "7"-> state = "已通过"
                            "8"-> state = "已拒绝"
                        }
                    }
                }
            }
            else->{
                when(userType){
                    ConstantValue.USERTYPE_TARGET->{
                        // Non-check target users see every pending step. Check target users only
                        // get labels for the final codes "7" and "8"; any other code returns "".
                        if ("check" != userCheck) {
                            when(approveCode){
                                "1"->state="待领导审核"
                                "3"->  state = if (isSecrecy)  "待保密办审核" else "待保卫处审核"
                                "4"->state = "已拒绝"
                                "5"->state = "待保卫处审核"
                                "6"->state = "已拒绝"
                                "7"->state = "已通过"
                                "8"->state = "已拒绝"
                            }
                        } else {
                            when(approveCode){
                                "7"->state = "已通过"
                                "8"->state = "已拒绝"
                            }
                        }
                    }
                    ConstantValue.USERTYPE_LEADER->{
                        // Leaders outside "bmb" get the same table as non-check target users,
                        // except that code "1" reads "未审核".
                        when(approveCode){
                            "1"->state="未审核"
                            "3"->  state = if (isSecrecy)  "待保密办审核" else "待保卫处审核"
                            "4"->state = "已拒绝"
                            "5"->state = "待保卫处审核"
                            "6"-> state = "已拒绝"
                            "7"->state = "已通过"
                            "8"->state = "已拒绝"
                        }
                    }
                }
            }
        }
        // The label is "" for any userType or approveCode not listed above.
        return state
    }

}
