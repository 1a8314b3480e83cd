package com.rensaza.wangan.ui.pda

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

/**
 * Short beeps that report a scan result on the PDA.
 */
object SoundManage {
    enum class SoundType(val tone: Int) {
        SUCCESS(ToneGenerator.TONE_PROP_ACK)
    }

    fun PlaySound(context: Context?, type: SoundType) {
        val toneGenerator = ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME)
        toneGenerator.startTone(type.tone, 150)
        // The generator holds native audio resources, so it is released once the tone is over.
        Handler(Looper.getMainLooper()).postDelayed({ toneGenerator.release() }, 300)
    }
}
