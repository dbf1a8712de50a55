/*
 * Activity that only inflates the soundscape selection layout; no state or listeners are attached
 * here.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle

import cn.allenex.flowtime.R

import androidx.appcompat.app.AppCompatActivity

class UnguideSoundScapeSelectActivity:AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unguide_sound_scape_select)
    }
}
