/*
 * Opens one of two pickers held by a user profile activity, chosen by the id given at
 * construction. Id 0 logs an event and shows the birthday picker. Id 1 does the same for the
 * gender picker. Any other id throws a NullPointerException.
 */
package unnamed;

import app.util.AppUtils;

import android.view.View;

import cn.allenex.flowtime.ui.activity.UserProfileActivity;

import com.bigkoo.pickerview.view.BasePickerView;

public final class UserProfilePickerClickListener implements View.OnClickListener {
    // 0 opens the birthday picker, 1 the gender picker
    public final int id;
    public final Object host;

    public UserProfilePickerClickListener(int i, Object obj) {
        this.id = i;
        this.host = obj;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                throw null;
            }
            AppUtils.logSelectContentEvent((UserProfileActivity) this.host, "5101", "用户简介界面 性别选择");
            BasePickerView basePickerView = ((UserProfileActivity) this.host).genderPicker;
            // A picker that is still null is skipped silently, but the event has already been
            // called.
            if (basePickerView != null) {
                basePickerView.show();
            }
            return;
        }
        AppUtils.logSelectContentEvent((UserProfileActivity) this.host, "5104", "用户简介界面 生日选择");
        BasePickerView birthdayPicker = ((UserProfileActivity) this.host).birthdayPicker;
        // A null birthday picker leaves the click with no visible effect, even though the event
        // above has already been logged.
        if (birthdayPicker != null) {
            birthdayPicker.show();
        }
    }
}
