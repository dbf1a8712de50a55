/** Stand-in for Twitter Kit (not served here): the user model returned by verifyCredentials. */
package com.twitter.sdk.android.core.models;

public class User {
    public final long id;
    public final String idStr;
    public final String name;
    public final String screenName;
    public final String profileImageUrl;
    public final String profileImageUrlHttps;
    public final String email;

    public User(long id, String name, String screenName, String profileImageUrlHttps, String email) {
        this.id = id;
        this.idStr = String.valueOf(id);
        this.name = name;
        this.screenName = screenName;
        // Here both image URL fields get the https value, whereas Twitter Kit reads each from its
        // own field of the API reply.
        this.profileImageUrl = profileImageUrlHttps;
        this.profileImageUrlHttps = profileImageUrlHttps;
        this.email = email;
    }
}
