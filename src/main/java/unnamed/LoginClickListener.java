/*
 * Routes taps on the login screen's sign-in buttons by the `type` fixed at construction. Every
 * branch first logs a select-content event through AppUtils against the LoginActivity. Type 0 then
 * launches Google sign-in for a result. Type 1 sends a WeChat authorization request. Type 2 stops
 * after logging. Both SDK clients are read from Application.getInstance() at click time, not
 * stored here.
 */
package unnamed;

import app.util.AppUtils;

import android.content.Intent;
import android.view.View;

import cn.allenex.flowtime.app.Application;
import cn.allenex.flowtime.ui.activity.LoginActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class LoginClickListener implements View.OnClickListener {
  /**
   * Selects which login button this listener handles.
   */
  public final int type;

  /**
   * Held as Object and cast to LoginActivity inside each branch, so a wrong type only surfaces as
   * a ClassCastException on click.
   */
  public final Object activity;

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        AppUtils.logSelectContentEvent((LoginActivity) activity, "101", "登录 Google登录");
        Intent intent = null;
        // If the application has no client, `intent` stays null and is still passed on; the result
        // returns to LoginActivity with request code 0.
        GoogleSignInClient signInClient = Application.getInstance().signInClient;
        if (signInClient != null) {
          intent = signInClient.getSignInIntent();
        }
        ((LoginActivity) activity).startActivityForResult(intent, 0);
        return;
      }
      case 1: {
        AppUtils.logSelectContentEvent((LoginActivity) activity, "104", "登录 WeChat登录");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_微信登录";
        // Each WeChat call rereads `wxApi` from the Application and is skipped when it is null;
        // the request is sent before unregisterApp runs.
        IWXAPI wxApi = Application.getInstance().wxApi;
        if (wxApi != null) {
          wxApi.sendReq(req);
        }
        IWXAPI wxApi2 = Application.getInstance().wxApi;
        if (wxApi2 != null) {
          wxApi2.unregisterApp();
        }
        return;
      }
      case 2: {
        AppUtils.logSelectContentEvent((LoginActivity) activity, "104", "登录 Apple登录");
        return;
      }
      default:
        // Any `type` outside 0 to 2 throws a NullPointerException here.
        throw null;
    }
  }

  public LoginClickListener(int type, Object activity) {
    this.type = type;
    this.activity = activity;
  }
}
