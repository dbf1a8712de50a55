/*
 * Pushes one realtime affective sample into the meditation fragment. The attention value updates
 * the view tagged Emotion directly and also queues EmotionUpdateTask on the fragment activity's UI
 * thread. The relaxation value is queued separately through EmotionValueUpdater. Each half is
 * skipped when the fragment or its value is null, so a sample carrying only one metric still
 * updates that metric.
 */
package app.ui.callbacks

import cn.allenex.affectivecloudsdk.entity.RealtimeAffectiveData
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity
import cn.allenex.flowtime.ui.view.MeditationEmotionView
import app.category.EmotionUpdateTask
import app.category.EmotionValueUpdater

class MeditationEmotionRunnable(
    private val activity: MeditationBaseActivity,
    private val data: RealtimeAffectiveData?
) : Runnable {
    override fun run() {
        val meditationFragment = activity.meditationFragment
        if (meditationFragment != null) {
            val value = data?.realtimeAttentionData?.attention
            if (value != null) {
                val view = meditationFragment.rootView?.findViewWithTag<MeditationEmotionView>("Emotion")
                view?.setRealtimeAttention(value)
                meditationFragment.activity?.runOnUiThread(EmotionUpdateTask(meditationFragment, value))
            }
        }
        // The fragment is read again here, so the relaxation update does not depend on whether the
        // attention branch ran.
        val meditationFragment2 = activity.meditationFragment
        if (meditationFragment2 != null) {
            val realtimeRelaxationData = data?.realtimeRelaxationData
            val value2 = realtimeRelaxationData?.relaxation
            if (value2 != null) {
                meditationFragment2.activity?.runOnUiThread(EmotionValueUpdater(meditationFragment2, value2))
            }
        }
    }
}
