/*
 * Handles the back and save buttons of HideSettingActivity. Branch 0 just finishes the activity.
 * Branch 1 first asks areSettingsFilled whether the form is complete. If it is, the app key, app
 * secret and cloud address fields are copied into SettingManager, each under its own key. The
 * activity is then finished whether or not anything was saved.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import app.resources.ResourceIds;
import app.config.SettingManager;
import cn.allenex.flowtime.ui.activity.HideSettingActivity;

public final class HideSettingClickListener implements View.OnClickListener {
    // selects which of the bundled click handlers this instance runs
    public final int branch;
    public final Object target;

   @Override
   public final void onClick(View v) {
      switch (this.branch) {
         case 0:
            ((HideSettingActivity)this.target).finish();
            break;
         case 1:
            if (((HideSettingActivity)this.target).areSettingsFilled((HideSettingActivity)this.target)) {
                // The field text is taken with toString() exactly as typed, with no trimming, so
                // any surrounding spaces are stored as well.
                EditText editText = (EditText) ((HideSettingActivity) this.target).findViewById(ResourceIds.et_app_key);
                CharSequence text = editText.getText();
                String appKey = text.toString();
                editText = (EditText) ((HideSettingActivity) this.target).findViewById(ResourceIds.et_app_secret);
                text = editText.getText();
                String appSecret = text.toString();
                editText = (EditText) ((HideSettingActivity) this.target).findViewById(ResourceIds.et_affective_cloud_address);
                text = editText.getText();
                String cloudAddress = text.toString();
               // The three values are saved as three separate edits. Each one is made under the
               // SettingManager instance's lock and queued with its own apply(), rather than
               // committed together.
               SettingManager settings = SettingManager.getInstance();
               synchronized (settings) {
                  settings.getEditor().putString("affective_cloud_key", appKey).apply();
               }
               settings = SettingManager.getInstance();
               synchronized (settings) {
                  settings.getEditor().putString("affective_cloud_secret", appSecret).apply();
               }
               settings = SettingManager.getInstance();
               synchronized (settings) {
                  settings.getEditor().putString("affective_cloud_address", cloudAddress).apply();
               }
            }

            ((HideSettingActivity)this.target).finish();
            break;
         default:
            // Any other branch throws a NullPointerException through throw null.
            throw null;
      }

   }

    public HideSettingClickListener(int branch, Object target) {
        super();
        this.branch = branch;
        this.target = target;
    }
}
