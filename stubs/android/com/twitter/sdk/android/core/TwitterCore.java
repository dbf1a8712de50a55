/**
 * Stand-in for Twitter Kit (not served here): the singleton holding the session manager. The
 * active session is kept in memory (the real kit also persists it); TwitterAuthClient sets it
 * when a sign-in completes.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static volatile TwitterCore instance;
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<TwitterSession>() {
        private volatile TwitterSession active;

        @Override
        public TwitterSession getActiveSession() {
            return active;
        }

        @Override
        public void setActiveSession(TwitterSession session) {
            if (session == null) throw new IllegalArgumentException("Session must not be null!");
            active = session;
        }

        @Override
        public void clearActiveSession() {
            active = null;
        }
    };

    /**
     * Needs no earlier initialization in this stub, unlike Twitter Kit, where getInstance fails
     * until Twitter.initialize has run.
     */
    public static TwitterCore getInstance() {
        if (instance == null) {
            synchronized (TwitterCore.class) {
                if (instance == null) instance = new TwitterCore();
            }
        }
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
