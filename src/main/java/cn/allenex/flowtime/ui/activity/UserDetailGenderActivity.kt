/*
 * Gender step of the questionnaire. Five views share one GenderClickListener type and are told
 * apart by an integer code: 0 for back, 1 for next, and 2 to 4 for the male, female and other
 * rows. The chosen value is kept in selectedGender, which starts empty. resetGenderViews returns
 * all three rows to their unchecked background, check icon and text color. Unlike the birth
 * screen, this one reads no intent extras.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import cn.allenex.flowtime.R
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.GenderClickListener

class UserDetailGenderActivity : BaseThemedActivity() {
    /**
     * An empty string until something assigns it, never null; nothing in this class writes it
     * after creation.
     */
    @JvmField var selectedGender: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail_gender)
        configureStatusBar()
        findViewById<TextView>(ResourceIds.tv_title).text = "About you"
        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(
            GenderClickListener(
                0,
                this
            )
        )
        findViewById<Button>(ResourceIds.btn_gender_next).setOnClickListener(
            GenderClickListener(
                1,
                this
            )
        )

        findViewById<LinearLayout>(ResourceIds.ll_gender_male).setOnClickListener(
            GenderClickListener(
                2,
                this
            )
        )
        findViewById<LinearLayout>(ResourceIds.ll_gender_female).setOnClickListener(
            GenderClickListener(
                3,
                this
            )
        )
        findViewById<LinearLayout>(ResourceIds.ll_gender_other).setOnClickListener(
            GenderClickListener(
                4,
                this
            )
        )
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "冥想问卷性别界面", null)
    }

    /**
     * Sets each row's background to its own unchecked shape and every check icon to the same
     * unchecked vector. Each label gets a light/dark color pair passed to resolveColor: blue for
     * male, red for female and yellow for other. It reads and changes no fields, so calling it
     * twice has the same effect as calling it once.
     */
    fun resetGenderViews() {
        findViewById<LinearLayout>(ResourceIds.ll_gender_male).background =
            ContextCompat.getDrawable(this, R.drawable.shape_gender_male_bg_uncheck)
        findViewById<LinearLayout>(ResourceIds.ll_gender_female).background =
            getDrawable(R.drawable.shape_gender_female_bg_uncheck)
        findViewById<LinearLayout>(ResourceIds.ll_gender_other).background =
            getDrawable(R.drawable.shape_gender_other_bg_uncheck)
        findViewById<ImageView>(ResourceIds.iv_gender_check_male).setImageResource(R.drawable.vector_drawable_gender_uncheck)
        findViewById<ImageView>(ResourceIds.iv_gender_check_female).setImageResource(R.drawable.vector_drawable_gender_uncheck)
        findViewById<ImageView>(ResourceIds.iv_gender_check_other).setImageResource(R.drawable.vector_drawable_gender_uncheck)
        findViewById<AppCompatTextView>(ResourceIds.tv_gender_male).setTextColor(resolveColor(R.color.common_blue2_color_light, R.color.common_blue2_color_dark))
        findViewById<TextView>(ResourceIds.tv_gender_female).setTextColor(resolveColor(R.color.common_red2_color_light, R.color.common_red2_color_dark))
        findViewById<TextView>(ResourceIds.tv_gender_other).setTextColor(resolveColor(R.color.common_yellow2_color_light, R.color.common_yellow2_color_dark))
    }
}
