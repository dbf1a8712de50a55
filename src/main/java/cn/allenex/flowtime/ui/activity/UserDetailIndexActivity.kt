/*
 * Entry screen of the questionnaire, with a single begin button handed to
 * StartQuestionnaireClickListener, a screen-view event in onResume and no back navigation.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.widget.Button
import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.StartQuestionnaireClickListener
import cn.allenex.flowtime.R
import com.google.firebase.analytics.FirebaseAnalytics

class UserDetailIndexActivity : BaseThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail_index)
        // Unlike the other questionnaire screens, this one configures the status bar with an
        // explicit false argument.
        configureStatusBar(false)
        findViewById<Button>(ResourceIds.btn_begin).setOnClickListener(
            StartQuestionnaireClickListener(
                this
            )
        )
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "冥想问卷主界面", null)
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() { }
}
