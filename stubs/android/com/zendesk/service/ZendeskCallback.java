/** Stand-in for the Zendesk Support SDK (not served here): callback for the stand-in providers' answers. */
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
