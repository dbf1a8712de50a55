/*
 * Records the user's answer on the screen that asks whether they own the device. Each tap logs an
 * analytics event, stores 1 (code 0) or 0 (code 1) as the user model's device status, and calls
 * saveUserModel on HasFlowtimeSelectActivity. The user model and the DAO are both read from that
 * activity, and a null one simply skips its step.
 */
package unnamed;

import app.util.AppUtils;

import android.view.View;

import cn.allenex.flowtime.database.UserDao;
import cn.allenex.flowtime.database.model.UserModel;
import cn.allenex.flowtime.ui.activity.HasFlowtimeSelectActivity;

public final class HasFlowtimeClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public HasFlowtimeClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                AppUtils.logSelectContentEvent((HasFlowtimeSelectActivity) this.target, "4302", "有无设备界面 无设备");
                UserModel userModel = ((HasFlowtimeSelectActivity) this.target).userModel;
                if (userModel != null) {
                    userModel.setDeviceStatus(0);
                }
                // Only the no-device path also writes the model through userDao, and it does so
                // before saveUserModel.
                UserDao userDao = ((HasFlowtimeSelectActivity) this.target).userDao;
                if (userDao != null) {
                    userDao.save(((HasFlowtimeSelectActivity) this.target).userModel);
                }
                ((HasFlowtimeSelectActivity) this.target).saveUserModel();
                return;
            }
            throw null;
        } else {
            AppUtils.logSelectContentEvent((HasFlowtimeSelectActivity) this.target, "4301", "有无设备界面 有设备");
            UserModel userModel2 = ((HasFlowtimeSelectActivity) this.target).userModel;
            if (userModel2 != null) {
                userModel2.setDeviceStatus(1);
            }
            ((HasFlowtimeSelectActivity) this.target).saveUserModel();
        }
    }
}
