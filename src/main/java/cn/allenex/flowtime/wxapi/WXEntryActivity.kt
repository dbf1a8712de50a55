package cn.allenex.flowtime.wxapi

import android.app.Activity
import android.os.Bundle

import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.mvp.model.MessageEvent

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.wechat.signin.WeChatSignInService

import org.greenrobot.eventbus.EventBus

/**
 * The screen through which WeChat answers the app (the WeChat SDK opens
 * `<package>.wxapi.WXEntryActivity`). An accepted sign-in (the SendAuth.Req that LoginClickListener
 * sends) has its code turned into the WeChat account, which LoginActivity gets as MessageEvent 111;
 * a refused or cancelled one changes nothing. It shows nothing and finishes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.getInstance().wxApi?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) return
        val account = WeChatSignInService.signIn(Application.WECHAT_APP_ID, resp.code) ?: return
        val event = MessageEvent(111, null)
        event.wxAvatar = account.headImgUrl
        event.wxAcessToken = account.accessToken
        event.wxUserId = account.openId
        event.wxName = account.nickname
        EventBus.getDefault().post(event)
    }
}
