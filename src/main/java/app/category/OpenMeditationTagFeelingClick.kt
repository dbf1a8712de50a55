/*
 * Click listener that opens the meditation tag-feeling screen, passing the detail fragment's
 * record id and whether it was reached from a meditation.
 */
package app.category

import android.content.Intent
import android.view.View
import cn.allenex.flowtime.ui.activity.MeditationTagFeelingActivity

class OpenMeditationTagFeelingClick(private val fragment: OverviewDetailFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(
            fragment.activity,
            MeditationTagFeelingActivity::class.java
        )
        intent.putExtra("isFromMeditation", fragment.fromMeditation)
        intent.putExtra("recordId", fragment.recordId)
        fragment.startActivity(intent)
    }
}
