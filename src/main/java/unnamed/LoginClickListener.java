package unnamed;

import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.allenex.flowtime.app.Application;
import cn.allenex.flowtime.ui.activity.LoginActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import h1.j.a.d.b.a.e.i_2;

/**
 * Handles three login buttons of LoginActivity: type 0 Google, type 1 WeChat, and type 2 Apple,
 * which only sends an event. Any other type throws NullPointerException.
 */
public final class LoginClickListener implements View.OnClickListener {
  /**
   * Selects which login button this listener handles.
   */
  public final int type;

  public final Object activity;

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        AppUtils.logSelectContentEvent((LoginActivity) activity, "101", "登录 Google登录");
        // intent stays null when Application has no signInClient, and that null is what reaches
        // startActivityForResult below.
        Intent intent = null;
        h1.j.a.d.b.a.e.b signInClient = Application.getInstance().signInClient;
        if (signInClient != null) {
          Context context = signInClient.a_4;
          // The value of e() minus one indexes i_2.a_4, and the entry found there selects one of
          // three intent variants. Cases 1 and default override the action; case 2 keeps the
          // intent as built.
          switch (i_2.a_4[signInClient.e() - 1]) {
            case 1: {
              GoogleSignInOptions options = signInClient.c;
              h1.j.a.d.b.a.e.d.h.a.a("getFallbackSignInIntent()");
              intent = h1.j.a.d.b.a.e.d.h.b(context, options);
              intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
              break;
            }
            case 2: {
              intent = h1.j.a.d.b.a.e.d.h.b(context, signInClient.c);
              break;
            }
            default: {
              GoogleSignInOptions options = signInClient.c;
              h1.j.a.d.b.a.e.d.h.a.a("getNoImplementationSignInIntent()");
              intent = h1.j.a.d.b.a.e.d.h.b(context, options);
              intent.setAction("com.google.android.gms.auth.NO_IMPL");
              break;
            }
          }
        }
        ((LoginActivity) activity).startActivityForResult(intent, 0);
        return;
      }
      case 1: {
        AppUtils.logSelectContentEvent((LoginActivity) activity, "104", "登录 WeChat登录");
        String msg;
        h1.w.d.a.d.c req = new h1.w.d.a.d.c();
        req.c = "snsapi_userinfo";
        req.d = "wechat_sdk_微信登录";
        h1.w.d.a.f.b wxApi = Application.getInstance().wxApi;
        if (wxApi != null) {
          h1.w.d.a.f.a wxMsg = (h1.w.d.a.f.a) wxApi;
          // A detached API object throws, and that exception escapes onClick. The signature and
          // argument checks only log and skip the request.
          if (wxMsg.d_3) {
            throw new IllegalStateException("sendReq fail, WXMsgImpl has been detached");
          } else if (!h1.j.a.d.d.r.e.i1(wxMsg.a, "com.tencent.mm", wxMsg.c_3)) {
            msg = "sendReq failed for wechat app signature check failed";
            Log.e("MicroMsg.SDK.WXApiImplV10", msg);
          } else if (req.a()) {
            Log.i("MicroMsg.SDK.WXApiImplV10", "sendReq, req type = 1");
            Bundle bundle = new Bundle();
            req.d(bundle);
            Uri uri = Uri.parse("content://com.tencent.mm.sdk.comm.provider/genTokenForOpenSdk");
            String string = null;
            String[] projection = null;
            // Selection args are the app id and the same number sent below as
            // _mmessage_sdkVersion. If no row comes back, string stays null and the request is
            // still sent without a token.
            String[] selectionArgs = {wxMsg.b_3, "620953856"};
            Cursor cursor = wxMsg.a.getContentResolver().query(uri, projection, null, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
              string = cursor.getString(0);
              Log.i("MicroMsg.SDK.WXApiImplV10", "getTokenFromWX token is " + string);
              cursor.close();
            }
            h1.w.d.a.a.a wxReq = new h1.w.d.a.a.a();
            wxReq.f = bundle;
            wxReq.c = "weixin://sendreq?appid=" + wxMsg.b_3;
            wxReq.a = "com.tencent.mm";
            wxReq.b = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
            wxReq.d = string;
            h1.j.a.d.d.r.e.c1(wxMsg.a, wxReq);
          } else {
            msg = "sendReq checkArgs fail";
            Log.e("MicroMsg.SDK.WXApiImplV10", msg);
          }
        }
        // The unregister step runs after the send attempt regardless of its outcome. It repeats
        // the detached and signature checks from above.
        h1.w.d.a.f.b wxApi2 = Application.getInstance().wxApi;
        if (wxApi2 != null) {
          h1.w.d.a.f.a wxMsg = (h1.w.d.a.f.a) wxApi2;
          if (wxMsg.d_3) {
            throw new IllegalStateException("unregisterApp fail, WXMsgImpl has been detached");
          } else if (!h1.j.a.d.d.r.e.i1(wxMsg.a, "com.tencent.mm", wxMsg.c_3)) {
            msg = "unregister app failed for wechat app signature check failed";
            Log.e("MicroMsg.SDK.WXApiImplV10", msg);
          } else {
            Log.d("MicroMsg.SDK.WXApiImplV10", "unregisterApp, appId = " + wxMsg.b_3);
            String appId = wxMsg.b_3;
            if (appId == null || appId.length() == 0) {
              msg = "unregisterApp fail, appId is empty";
              Log.e("MicroMsg.SDK.WXApiImplV10", msg);
            } else {
              Log.d("MicroMsg.SDK.WXApiImplV10", "unregister app " + wxMsg.a.getPackageName());
              String content = "weixin://unregisterapp?appid=" + wxMsg.b_3;
              Context context = wxMsg.a;
              if (context == null) {
                msg = "send fail, invalid argument";
                Log.e("MicroMsg.SDK.MMessage", msg);
              } else {
                String mmPermission = null;
                String action = "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_UNREGISTER";
                if (h1.j.a.d.d.r.e.x0(action)) {
                  msg = "send fail, action is null";
                  Log.e("MicroMsg.SDK.MMessage", msg);
                } else {
                  String openApiPermission = "com.tencent.mm";
                  if (!h1.j.a.d.d.r.e.x0(openApiPermission)) {
                    // When mmPermission stays null, sendBroadcast puts no permission requirement
                    // on receivers.
                    mmPermission = openApiPermission + ".permission.MM_MESSAGE";
                  }
                  Intent intent1 = new Intent(action);
                  String packageName = context.getPackageName();
                  intent1.putExtra("_mmessage_sdkVersion", 620953856);
                  intent1.putExtra("_mmessage_appPackage", packageName);
                  intent1.putExtra("_mmessage_content", content);
                  intent1.putExtra("_mmessage_support_content_type", 0L);
                  // The checksum uses exactly the content, number and package name placed in the
                  // extras above, so these values must change together.
                  intent1.putExtra("_mmessage_checksum", h1.j.a.d.d.r.e.r(content, 620953856, packageName));

                  context.sendBroadcast(intent1, mmPermission);
                  Log.d("MicroMsg.SDK.MMessage", "send mm message, intent=" + intent1 + ", perm=" + mmPermission);
                }
              }
            }
          }
        }
        return;
      }
      case 2: {
        AppUtils.logSelectContentEvent((LoginActivity) activity, "104", "登录 Apple登录");
        return;
      }
      default:
        throw null;
    }
  }

  public LoginClickListener(int type, Object activity) {
    this.type = type;
    this.activity = activity;
  }
}
