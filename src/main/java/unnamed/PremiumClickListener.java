/** Click handlers of the subscription status screen (PremiumDoneActivity, the target): 0 close, 1 terms of use, 2 privacy policy, 3 restore (reloads the premium expiry), 4 the address form of a Lifetime Plus plan. */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.config.SettingManager;
import cn.allenex.flowtime.R;
import cn.allenex.flowtime.ui.activity.FillAddressWebActivity;
import cn.allenex.flowtime.ui.activity.PremiumDoneActivity;
import cn.allenex.flowtime.ui.activity.WebActivity;

public final class PremiumClickListener implements View.OnClickListener {
    // selects which of the bundled click handlers this instance runs
    public final int branch;
    public final Object target;

    public PremiumClickListener(int branch, Object target) {
        super();
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        PremiumDoneActivity activity = (PremiumDoneActivity) this.target;
        switch (this.branch) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.startActivity(new Intent(activity, WebActivity.class)
                        .putExtra("webTitle", activity.getString(R.string.web_title_term_of_use))
                        .putExtra("url", SettingManager.getInstance().getTermsOfUse()));
                break;
            case 2:
                activity.startActivity(new Intent(activity, WebActivity.class)
                        .putExtra("webTitle", activity.getString(R.string.web_title_privacy))
                        .putExtra("url", SettingManager.getInstance().getPrivacy()));
                break;
            case 3:
                activity.loadingDialog.loading(activity.getString(R.string.restore), true);
                activity.mPurchasePresenter.loadPremiumExpire();
                break;
            case 4:
                activity.startActivity(new Intent(activity, FillAddressWebActivity.class)
                        .putExtra("webTitle", activity.getString(R.string.fill_address_title))
                        .putExtra("url", SettingManager.getInstance().getFillAddress()));
                break;
            default:
                break;
        }
    }
}
