/*
 * Carries one event over EventBus's default bus. Subscribers switch on messageCode and cast data
 * themselves, since data is an untyped Object. The two-argument constructor leaves message and the
 * wx* fields null, so those are set through setters after construction.
 */
package cn.allenex.flowtime.mvp.model;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's EventBus message: messageCode says what happened, data and message carry its
 * payload. The wx* fields carry a WeChat sign-in answer (code 111).
 */
public class MessageEvent {
    /** The favourite lessons changed so that the liked-lessons category appears or goes. */
    public static final int CODE_RELOAD_CATEGORIES = 19;

    public int messageCode;
    public String message;
    public Object data;
    public String wxAvatar;
    public String wxAcessToken;
    public String wxUserId;
    public String wxName;

    /**
     * No-argument form, leaving messageCode at 0, for events built up through setters.
     */
    public MessageEvent() {
    }

    public MessageEvent(int messageCode, Object data) {
        this.messageCode = messageCode;
        this.data = data;
    }

    /**
     * Posts code 19 with null data, so subscribers must act on the code alone.
     */
    public static void postLessonLikeCategoryEvent() {
        EventBus.getDefault().post(new MessageEvent(CODE_RELOAD_CATEGORIES, null));
    }

    public int getMessageCode() { return messageCode; }
    public void setMessageCode(int messageCode) { this.messageCode = messageCode; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public String getWxAvatar() { return wxAvatar; }
    public void setWxAvatar(String wxAvatar) { this.wxAvatar = wxAvatar; }
    public String getWxAcessToken() { return wxAcessToken; }
    public void setWxAcessToken(String wxAcessToken) { this.wxAcessToken = wxAcessToken; }
    public String getWxUserId() { return wxUserId; }
    public void setWxUserId(String wxUserId) { this.wxUserId = wxUserId; }
    public String getWxName() { return wxName; }
    public void setWxName(String wxName) { this.wxName = wxName; }
}
