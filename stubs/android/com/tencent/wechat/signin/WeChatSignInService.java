/**
 * Stand-in for WeChat's sign-in web service (the OAuth API that turns the code of an accepted
 * SendAuth request into an access token and open id, and those into the user's nickname and
 * avatar). No request leaves the device: the code is one that {@link #authorize} issued when the
 * WeChat app, played by a test, accepted an app's request for an account the test set.
 */
package com.tencent.wechat.signin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WeChatSignInService {
    /** A signed-in WeChat account, as the service answers the app. */
    public static final class Account {
        public final String openId;
        public final String accessToken;
        /**
         * The service sends the nickname as UTF-8 without naming a charset, so a client reads it
         * as ISO-8859-1: this is that reading, one char per byte.
         */
        public final String nickname;
        public final String headImgUrl;

        Account(String openId, String accessToken, String nickname, String headImgUrl) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.nickname = nickname;
            this.headImgUrl = headImgUrl;
        }
    }

    /** Codes issued and not yet used: the app id they were issued for and the account. */
    private static final Map<String, Object[]> codes = new ConcurrentHashMap<>();

    private WeChatSignInService() {
    }

    /**
     * Test hook, the WeChat app's side: the user, signed in to WeChat as this account, accepts the
     * sign-in request of the app with this WeChat app id. Returns the code for SendAuth.Resp.
     */
    public static String authorize(String appId, String openId, String nickname, String headImgUrl) {
        String code = UUID.randomUUID().toString();
        codes.put(code, new Object[]{appId, openId, nickname, headImgUrl});
        return code;
    }

    /**
     * The account of a code issued for this app id, with a new access token; null when the code is
     * unknown, used already or issued for another app.
     */
    public static Account signIn(String appId, String code) {
        Object[] grant = code == null ? null : codes.remove(code);
        if (grant == null || !grant[0].equals(appId)) return null;
        String nickname = new String(((String) grant[2]).getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        return new Account((String) grant[1], UUID.randomUUID().toString(), nickname, (String) grant[3]);
    }
}
