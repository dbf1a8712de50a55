package cn.allenex.flowtime.ui.activity

import android.os.Bundle

import cn.allenex.flowtime.R

import f1.b.k.e

/**
 * Soundscape selection screen. It only inflates its layout here.
 */
class UnguideSoundScapeSelectActivity:e() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unguide_sound_scape_select)
    }
}
