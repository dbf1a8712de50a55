/*
 * Provides two shared, stateless actions as constants. CLOSE_SURVEY stores isLessonsSurveyClose as
 * true in the settings, under the settings instance's lock. NO_OP does nothing and returns Unit.
 */
package unnamed;

import app.config.SettingManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LessonsSurveyCloseAction extends Lambda<Unit> implements Function0<Unit> {
    public static final LessonsSurveyCloseAction CLOSE_SURVEY = new LessonsSurveyCloseAction(1);
    public static final LessonsSurveyCloseAction NO_OP = new LessonsSurveyCloseAction(0);
    public final int id;

    @Override
    public final Unit invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                // Ids other than 0 and 1 throw a NullPointerException, but neither constant ever
                // reaches this line.
                throw null;
            }
            SettingManager settingStore = SettingManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(settingStore, "SettingManager.getInstance()");
            synchronized (settingStore) {
                settingStore.getEditor().putBoolean("isLessonsSurveyClose", true).apply();
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public LessonsSurveyCloseAction(int i) {
        super(0);
        this.id = i;
    }
}
