/*
 * Dispatches every tappable row of the Me screen through one listener: the action code picks a
 * case, and the target is always cast to MeFragment. Every case except the hidden-id tap counter
 * (code 1) first fetches the fragment's activity and sends an analytics event with a numeric code
 * and an English label through AppUtils.logSelectContentEvent. It then opens a screen, a dialog,
 * an email chooser or a review prompt. In the cases that fetch the activity, the fragment must be
 * attached, because a null getActivity() ends in throw null. Settings such as the bound-device
 * flag, the user id and the web URLs come from the SettingManager singleton.
 */
package unnamed;

import app.util.AppUtils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.resources.ResourceIds;
import app.config.SettingManager;
import app.category.DismissDialogClick;
import app.category.LogoutClick;
import app.category.MeFragment;
import cn.allenex.flowtime.R;
import cn.allenex.flowtime.ui.activity.DataManagerActivity;
import cn.allenex.flowtime.ui.activity.DeviceIntroduceActivity;
import cn.allenex.flowtime.ui.activity.DevicePermissionActivity;
import cn.allenex.flowtime.ui.activity.MeditationTimeSettingActivity;
import cn.allenex.flowtime.ui.activity.RedeemActivity;
import cn.allenex.flowtime.ui.activity.ReminderActivity;
import cn.allenex.flowtime.ui.activity.WebActivity;

public final class MeClickListener implements View.OnClickListener {
    /**
     * Fixed at construction and switched on at every tap; codes 0 to 13 are handled.
     */
    public final int action;
    /**
     * Expected to be the MeFragment; it is typed as Object and cast inside each case, so a wrong
     * type fails only when clicked.
     */
    public final Object target;

    public MeClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // flag starts true and is reused: code 1 clears it when the user id is already visible,
        // and code 4 clears it when the package lookup fails.
        boolean flag = true;
        switch (this.action) {
            // Code 0 asks for confirmation before signing out: Cancel dismisses through
            // DismissDialogClick.INSTANCE, and OK runs LogoutClick with this fragment, so nothing
            // is logged out until OK is pressed.
            case 0:
                MeFragment meFragment = (MeFragment) this.target;
                FragmentActivity activity = meFragment.getActivity();
                if (activity != null) {
                    AppUtils.logSelectContentEvent(activity, "511", "Me Sign Out");
                    if (meFragment != null) {
                        new AlertDialog.Builder(meFragment.getActivity()).setMessage(meFragment.getString(R.string.logout_tip)).setNegativeButton(meFragment.getString(R.string.CANCEL), DismissDialogClick.INSTANCE).setPositiveButton(meFragment.getString(R.string.OK), new LogoutClick(meFragment)).create().show();
                        return;
                    }
                    throw null;
                }
                throw null;
            // Code 1 keeps its tap state in MeFragment fields, so the count survives between
            // clicks and is shared by every listener that points at the same fragment.
            case 1:
                // Taps less than a second apart are counted; five of them reveal the hidden user id
                MeFragment meFragment2 = (MeFragment) this.target;
                // lastUpdateTime holds this tap's time, lastSyncTime holds the previous counted
                // tap, and pendingCount holds the run length; a count of 0 means a fresh run, so
                // the first tap measures a gap of 0 ms.
                meFragment2.lastUpdateTime = System.currentTimeMillis();
                MeFragment meFragment3 = (MeFragment) this.target;
                if (meFragment3.pendingCount == 0) {
                    meFragment3.lastSyncTime = meFragment3.lastUpdateTime;
                }
                MeFragment meFragment4 = (MeFragment) this.target;
                // Example: taps at 0, 300, 600, 900 and 1200 ms each fall within 1000 ms of the
                // one before and raise pendingCount to 5 on the last tap; a tap 1500 ms after the
                // previous one goes to the else branch instead and restarts the run at 1.
                if (meFragment4.lastUpdateTime - meFragment4.lastSyncTime < 1000) {
                    meFragment4.pendingCount++;
                    meFragment4.lastSyncTime = meFragment4.lastUpdateTime;
                    TextView textView = (TextView) meFragment4.getRootView().findViewById(ResourceIds.tv_user_id);
                    // flag stays true only while the id is still hidden.
                    if (textView.getVisibility() == View.VISIBLE) {
                        flag = false;
                    }
                    if (flag) {
                        MeFragment meFragment5 = (MeFragment) this.target;
                        // Reaching five reveals the id and resets the counter; below five the tap
                        // only advances the count.
                        if (meFragment5.pendingCount >= 5) {
                            meFragment5.pendingCount = 0;
                            TextView textView2 = (TextView) meFragment5.getRootView().findViewById(ResourceIds.tv_user_id);
                            textView2.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    }
                    // When the id is already shown, taps keep counting and the counter wraps back
                    // to 0 only at ten; nothing in this listener hides the id again.
                    MeFragment meFragment6 = (MeFragment) this.target;
                    if (meFragment6.pendingCount >= 10) {
                        meFragment6.pendingCount = 0;
                        return;
                    }
                    return;
                }
                // A gap of 1000 ms or more starts a new run, with this tap counted as the first.
                meFragment4.pendingCount = 1;
                meFragment4.lastSyncTime = meFragment4.lastUpdateTime;
                return;
            // Codes 2 and 5 run identical steps: SettingManager.isDeviceBound() sends a bound
            // device to DevicePermissionActivity and otherwise to DeviceIntroduceActivity.
            case 2:
                MeFragment meFragment7 = (MeFragment) this.target;
                FragmentActivity activity2 = meFragment7.getActivity();
                if (activity2 != null) {
                    // Event code 506 is shared with code 5, so the analytics events cannot tell
                    // these two entry points apart.
                    AppUtils.logSelectContentEvent(activity2, "506", "Me Headhand");
                    SettingManager instance = SettingManager.getInstance();
                    if (instance.isDeviceBound()) {
                        meFragment7.startActivity(new Intent(meFragment7.getActivity(), DevicePermissionActivity.class));
                        return;
                    } else {
                        meFragment7.startActivity(new Intent(meFragment7.getActivity(), DeviceIntroduceActivity.class));
                        return;
                    }
                } else {
                    throw null;
                }
            case 3:
                MeFragment meFragment8 = (MeFragment) this.target;
                FragmentActivity activity3 = meFragment8.getActivity();
                if (activity3 != null) {
                    AppUtils.logSelectContentEvent(activity3, "516", "Data Manager");
                    meFragment8.startActivity(new Intent(meFragment8.getActivity(), DataManagerActivity.class));
                    return;
                }
                throw null;
            case 4:
                MeFragment meFragment9 = (MeFragment) this.target;
                FragmentActivity activity4 = meFragment9.getActivity();
                if (activity4 != null) {
                    AppUtils.logSelectContentEvent(activity4, "514", "Me Follow us");
                    Context activity5 = meFragment9.getActivity();
                    if (activity5 != null) {
                        // Open the Facebook app when it is installed, otherwise fall back to the web page
                        try {
                            // getPackageInfo throws NameNotFoundException when the package
                            // com.facebook.katana is not installed, which clears flag and leads to
                            // openFacebookWeb.
                            activity5.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            flag = false;
                        }
                        if (flag) {
                            // Even when the package is installed, any exception from
                            // openFacebookPage falls back to the web page.
                            try {
                                ((MeFragment) this.target).openFacebookPage("com.facebook.katana");
                                return;
                            } catch (Exception e) {
                                ((MeFragment) this.target).openFacebookWeb();
                                return;
                            }
                        } else {
                            ((MeFragment) this.target).openFacebookWeb();
                            return;
                        }
                    } else {
                        throw null;
                    }
                } else {
                    throw null;
                }
            case 5:
                MeFragment meFragment10 = (MeFragment) this.target;
                FragmentActivity activity6 = meFragment10.getActivity();
                if (activity6 != null) {
                    AppUtils.logSelectContentEvent(activity6, "506", "Me Headhand");
                    SettingManager instance2 = SettingManager.getInstance();
                    if (instance2.isDeviceBound()) {
                        meFragment10.startActivity(new Intent(meFragment10.getActivity(), DevicePermissionActivity.class));
                        return;
                    } else {
                        meFragment10.startActivity(new Intent(meFragment10.getActivity(), DeviceIntroduceActivity.class));
                        return;
                    }
                } else {
                    throw null;
                }
            case 6:
                MeFragment meFragment11 = (MeFragment) this.target;
                FragmentActivity activity7 = meFragment11.getActivity();
                if (activity7 != null) {
                    // Code 6 builds an ACTION_SEND email with MIME type message/rfc822, prefilled
                    // with a fixed recipient and subject.
                    AppUtils.logSelectContentEvent(activity7, "507", "Me Feedback");
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("message/rfc822");
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{"customer@mail.example"});
                    intent.putExtra("android.intent.extra.SUBJECT", "Flowtime - App Feedback");
                    // The body opens with two blank lines for the user's own text, followed by a
                    // diagnostic line of the form <model>,Android <release>,<fixed app
                    // label>,<versionName>(<versionCode>)，UserId:<id>.
                    StringBuilder sb = new StringBuilder();
                    sb.append("\r\n\r\n");
                    sb.append(Build.MODEL);
                    sb.append(',');
                    sb.append("Android ");
                    sb.append(Build.VERSION.RELEASE);
                    sb.append(",Flowtime,");
                    FragmentActivity activity8 = meFragment11.getActivity();
                    if (activity8 != null) {
                        sb.append(AppUtils.getVersionName(activity8));
                        sb.append('(');
                        FragmentActivity activity9 = meFragment11.getActivity();
                        if (activity9 != null) {
                            sb.append(AppUtils.getVersionCode(activity9));
                            sb.append(")，UserId:");
                            SettingManager instance3 = SettingManager.getInstance();
                            sb.append(instance3.getUserId());
                            intent.putExtra("android.intent.extra.TEXT", sb.toString());
                            try {
                                // Intent.createChooser makes the system show a picker titled "Send
                                // mail..." rather than going straight to a default handler.
                                meFragment11.startActivity(Intent.createChooser(intent, "Send mail..."));
                                return;
                            } catch (ActivityNotFoundException e) {
                                // When no activity can handle the chooser,
                                // ActivityNotFoundException is caught and a short toast says no
                                // email client is installed.
                                FragmentActivity activity10 = meFragment11.getActivity();
                                if (activity10 != null) {
                                    Toast.makeText(activity10, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                throw null;
                            }
                        } else {
                            throw null;
                        }
                    } else {
                        throw null;
                    }
                } else {
                    throw null;
                }
            case 7:
                MeFragment meFragment12 = (MeFragment) this.target;
                FragmentActivity activity11 = meFragment12.getActivity();
                if (activity11 != null) {
                    AppUtils.logSelectContentEvent(activity11, "508", "Me Help Center");
                    // Codes 7, 8 and 9 all open WebActivity with a webTitle string resource and a
                    // url extra; only the help-center URL is read directly from preferences, and
                    // the other two come from SettingManager getters.
                    Intent helpIntent = new Intent(meFragment12.getActivity(), WebActivity.class).putExtra("webTitle", meFragment12.getString(R.string.web_title_help_center));
                    SettingManager instance4 = SettingManager.getInstance();
                    String helpCenter;
                    // The help-center URL is read while holding the SettingManager lock; the
                    // built-in default is used when no value is stored.
                    synchronized (instance4) {
                        helpCenter = instance4.getPreferences().getString("help_center", "https://help.example/help-center");
                    }
                    helpIntent.putExtra("url", helpCenter);
                    meFragment12.startActivity(helpIntent);
                    return;
                }
                throw null;
            case 8:
                MeFragment meFragment13 = (MeFragment) this.target;
                FragmentActivity activity12 = meFragment13.getActivity();
                if (activity12 != null) {
                    AppUtils.logSelectContentEvent(activity12, "509", "Me Terms of Service");
                    Intent termsIntent = new Intent(meFragment13.getActivity(), WebActivity.class).putExtra("webTitle", meFragment13.getString(R.string.web_title_term_of_use));
                    SettingManager instance5 = SettingManager.getInstance();
                    // The URL is whatever getTermsOfUse() returns at tap time, so a changed
                    // setting takes effect on the next tap.
                    termsIntent.putExtra("url", instance5.getTermsOfUse());
                    meFragment13.startActivity(termsIntent);
                    return;
                }
                throw null;
            case 9:
                MeFragment meFragment14 = (MeFragment) this.target;
                FragmentActivity activity13 = meFragment14.getActivity();
                if (activity13 != null) {
                    AppUtils.logSelectContentEvent(activity13, "510", "Me Privacy");
                    Intent privacyIntent = new Intent(meFragment14.getActivity(), WebActivity.class).putExtra("webTitle", meFragment14.getString(R.string.web_title_privacy));
                    SettingManager instance6 = SettingManager.getInstance();
                    privacyIntent.putExtra("url", instance6.getPrivacy());
                    meFragment14.startActivity(privacyIntent);
                    return;
                }
                throw null;
            // Code 10 logs event 502 and opens RedeemActivity with no extras.
            case 10:
                MeFragment meFragment15 = (MeFragment) this.target;
                FragmentActivity activity14 = meFragment15.getActivity();
                if (activity14 != null) {
                    AppUtils.logSelectContentEvent(activity14, "502", "Me Redeem");
                    meFragment15.startActivity(new Intent(meFragment15.getActivity(), RedeemActivity.class));
                    return;
                }
                throw null;
            case 11:
                MeFragment meFragment16 = (MeFragment) this.target;
                FragmentActivity activity15 = meFragment16.getActivity();
                if (activity15 != null) {
                    AppUtils.logSelectContentEvent(activity15, "505", "Me RateApp");
                    FragmentActivity activity16 = meFragment16.getActivity();
                    if (activity16 != null) {
                        // getActivity() is fetched a second time here and must still be non-null
                        // before the activity is passed to AppUtils.requestInAppReview.
                        AppUtils.requestInAppReview(activity16);
                        return;
                    }
                    throw null;
                }
                throw null;
            // Codes 12 and 13 follow the same log-then-start pattern, opening ReminderActivity and
            // MeditationTimeSettingActivity with no extras.
            case 12:
                MeFragment meFragment17 = (MeFragment) this.target;
                FragmentActivity activity17 = meFragment17.getActivity();
                if (activity17 != null) {
                    AppUtils.logSelectContentEvent(activity17, "503", "Me Reminder");
                    meFragment17.startActivity(new Intent(meFragment17.getActivity(), ReminderActivity.class));
                    return;
                }
                throw null;
            case 13:
                MeFragment meFragment18 = (MeFragment) this.target;
                FragmentActivity activity18 = meFragment18.getActivity();
                if (activity18 != null) {
                    AppUtils.logSelectContentEvent(activity18, "513", "Me End sound");
                    meFragment18.startActivity(new Intent(meFragment18.getActivity(), MeditationTimeSettingActivity.class));
                    return;
                }
                throw null;
            // Any code outside 0 to 13 throws a NullPointerException through throw null.
            default:
                throw null;
        }
    }
}
