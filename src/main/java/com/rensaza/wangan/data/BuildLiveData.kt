/*
 * Holds a single shared LiveData, created on first use, through which observers share Message
 * values.
 */
package com.rensaza.wangan.data

import android.arch.lifecycle.MutableLiveData

import com.rensaza.wangan.model.Message

class BuildLiveData private constructor() : MutableLiveData<Message>() {
    companion object {
        val instance: BuildLiveData by lazy { BuildLiveData() }
    }
}
