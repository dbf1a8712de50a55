/*
 * Drives the gender question screen of the meditation questionnaire. Modes 2 to 4 each mark one
 * option as chosen and record its one-letter code in the activity's selectedGender. Mode 1 reads
 * that field and moves on to the birth screen, so the answer passes from the option taps to the
 * confirm tap through state on the activity. Mode 0 closes the screen. Every mode except 0 first
 * logs a select-content event with its own code and label.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.allenex.flowtime.R;
import cn.allenex.flowtime.ui.activity.UserDetailBornActivity;
import cn.allenex.flowtime.ui.activity.UserDetailGenderActivity;
import app.util.AppUtils;
import app.resources.ResourceIds;
import kotlin.jvm.internal.Intrinsics;

public final class GenderClickListener implements View.OnClickListener {
    // 0: back, 1: confirm, 2: male, 3: female, 4: other
    public final int mode;
    /**
     * The questionnaire screen, cast to UserDetailGenderActivity wherever it is used; its
     * selectedGender field is the state that links the option taps to the confirm tap.
     */
    public final Object activity;

    /**
     * One instance exists per button, and its fixed mode picks the branch; the tapped view itself
     * is never read.
     */
    public void onClick(android.view.View it) {
        switch (this.mode) {
            case 0 :
                ((UserDetailGenderActivity)this.activity).finish();
                return;
            case 1 :
                AppUtils.logSelectContentEvent(((UserDetailGenderActivity)this.activity), "4604", "冥想问卷性别界面 确定");
                // If selectedGender equals the empty string, the tap only logs and the screen
                // stays put. Any other value, such as the "m", "f" or "o" written by modes 2 to 4,
                // goes to UserDetailBornActivity under the "gender" extra. The comparison uses
                // Intrinsics.areEqual, which accepts null without throwing.
                if (!Intrinsics.areEqual(((UserDetailGenderActivity)this.activity).selectedGender, "")) {
                    Intent intent = new Intent(((UserDetailGenderActivity)this.activity), UserDetailBornActivity.class);
                    // The extra key "gender" is what the next screen must read to get the code.
                    intent.putExtra("gender", ((UserDetailGenderActivity)this.activity).selectedGender);
                    ((UserDetailGenderActivity)this.activity).startActivity(intent);
                }
                return;
            case 2 : {
                AppUtils.logSelectContentEvent(((UserDetailGenderActivity)this.activity), "4601", "冥想问卷性别界面 男");
                ((UserDetailGenderActivity)this.activity).resetGenderViews();
                LinearLayout ll_gender_male = ((LinearLayout)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.ll_gender_male));
                // The male row gets its checked background and check icon, and its label is
                // switched to the white color resolved by resolveColor.
                ll_gender_male.setBackground(((UserDetailGenderActivity)this.activity).getDrawable(cn.allenex.flowtime.R.drawable.shape_gender_male_bg_check));
                ImageView iv_gender_check_male = ((ImageView)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.iv_gender_check_male));
                iv_gender_check_male.setImageResource(cn.allenex.flowtime.R.drawable.vector_drawable_gender_check);
                TextView tv_gender_male = ((AppCompatTextView)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.tv_gender_male));
                int fontColorRes = ((UserDetailGenderActivity)this.activity).resolveColor(R.color.common_white_color_light, R.color.common_white_color_dark);
                tv_gender_male.setTextColor(fontColorRes);
                Button btn_gender_next = ((Button)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.btn_gender_next));
                // The next button gets the blue rounded background once any option has been
                // picked.
                btn_gender_next.setBackground(((UserDetailGenderActivity)this.activity).getDrawable(cn.allenex.flowtime.R.drawable.shape_corner_btn_bg_blue));
                ((UserDetailGenderActivity)this.activity).selectedGender = "m";
                return;
            }
            case 3 : {
                AppUtils.logSelectContentEvent(((UserDetailGenderActivity)this.activity), "4602", "冥想问卷性别界面 女");
                ((UserDetailGenderActivity)this.activity).resetGenderViews();
                LinearLayout ll_gender_female = ((LinearLayout)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.ll_gender_female));
                ll_gender_female.setBackground(((UserDetailGenderActivity)this.activity).getDrawable(cn.allenex.flowtime.R.drawable.shape_gender_female_bg_check));
                ImageView iv_gender_check_female = ((ImageView)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.iv_gender_check_female));
                iv_gender_check_female.setImageResource(cn.allenex.flowtime.R.drawable.vector_drawable_gender_check);
                TextView tv_gender_female = ((TextView)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.tv_gender_female));
                int fontColorRes = ((UserDetailGenderActivity)this.activity).resolveColor(R.color.common_white_color_light, R.color.common_white_color_dark);
                tv_gender_female.setTextColor(fontColorRes);
                Button btn_gender_next = ((Button)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.btn_gender_next));
                btn_gender_next.setBackground(((UserDetailGenderActivity)this.activity).getDrawable(cn.allenex.flowtime.R.drawable.shape_corner_btn_bg_blue));
                ((UserDetailGenderActivity)this.activity).selectedGender = "f";
                return;
            }
            case 4 : {
                AppUtils.logSelectContentEvent(((UserDetailGenderActivity)this.activity), "4603", "冥想问卷性别界面 其他");
                ((UserDetailGenderActivity)this.activity).resetGenderViews();
                LinearLayout ll_gender_other = ((LinearLayout)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.ll_gender_other));
                ll_gender_other.setBackground(((UserDetailGenderActivity)this.activity).getDrawable(cn.allenex.flowtime.R.drawable.shape_gender_other_bg_check));
                ImageView iv_gender_check_other = ((ImageView)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.iv_gender_check_other));
                iv_gender_check_other.setImageResource(cn.allenex.flowtime.R.drawable.vector_drawable_gender_check);
                TextView tv_gender_other = ((TextView)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.tv_gender_other));
                int fontColorRes = ((UserDetailGenderActivity)this.activity).resolveColor(R.color.common_white_color_light, R.color.common_white_color_dark);
                tv_gender_other.setTextColor(fontColorRes);
                Button btn_gender_next = ((Button)((UserDetailGenderActivity)this.activity).findViewById(ResourceIds.btn_gender_next));
                btn_gender_next.setBackground(((UserDetailGenderActivity)this.activity).getDrawable(cn.allenex.flowtime.R.drawable.shape_corner_btn_bg_blue));
                ((UserDetailGenderActivity)this.activity).selectedGender = "o";
                return;
            }
            default :
                // Modes outside 0 to 4 throw a NullPointerException, since the code throws null.
                throw null;
        }
    }

    /**
     * Nothing checks mode or activity here; an out-of-range mode or a wrong activity type only
     * shows up as an exception on the first tap.
     */
    public GenderClickListener(int mode, Object activity) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
