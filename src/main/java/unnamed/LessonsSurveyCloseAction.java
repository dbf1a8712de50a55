package unnamed;

import app.config.SettingManager;

/**
 * Two shared instances. NO_OP returns without side effects; any other id throws
 * NullPointerException.
 */
public final class LessonsSurveyCloseAction extends n1.k.b.h implements n1.k.a.a<n1.g> {
    public static final LessonsSurveyCloseAction CLOSE_SURVEY = new LessonsSurveyCloseAction(1);
    public static final LessonsSurveyCloseAction NO_OP = new LessonsSurveyCloseAction(0);
    public final int id;

    @Override
    public final Object a() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                throw null;
            }
            SettingManager settingStore = SettingManager.getInstance();
            n1.k.b.g.d(settingStore, "SettingManager.getInstance()");
            // The flag is only ever set to true here, never cleared.
            synchronized (settingStore) {
                settingStore.getEditor().putBoolean("isLessonsSurveyClose", true).apply();
            }
            return n1.g.a;
        }
        return n1.g.a;
    }

    public LessonsSurveyCloseAction(int i) {
        super(0);
        this.id = i;
    }
}
