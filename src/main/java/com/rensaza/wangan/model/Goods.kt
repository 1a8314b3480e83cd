/*
 * Serializable record whose fields are all nullable, including its GoodsType.
 */
package com.rensaza.wangan.model

import java.io.Serializable

data class Goods(val id: String?, val type: GoodsType?, val name: String?, val num: String?, val number: String?, val time: String?) : Serializable
