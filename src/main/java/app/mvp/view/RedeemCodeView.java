/*
 * View contract for a redeem code request, answered with one RedeemCodeEntity or failure text.
 */
package app.mvp.view;

import cn.allenex.flowtime.mvp.model.RedeemCodeEntity;

/**
 * Shows one redeem code result, or an error message string.
 */
public interface RedeemCodeView extends BaseView {
    void showError(String message);
    void showRedeemCode(RedeemCodeEntity redeemCode);
}
