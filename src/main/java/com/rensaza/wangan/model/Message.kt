package com.rensaza.wangan.model

/**
 * Every parameter has a default (isCancel false), so Java can call new Message(); every property
 * stays mutable after construction.
 */
class Message(var buildItems: List<BuildItem> = emptyList(), var tag: String = "", var isCancel: Boolean = false)
