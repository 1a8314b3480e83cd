package com.rensaza.wangan.model

/**
 * isCancel defaults to false; every property stays mutable after construction.
 */
class Message(var buildItems: List<BuildItem>, var tag: String, var isCancel: Boolean = false)
