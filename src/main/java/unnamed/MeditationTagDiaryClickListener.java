/*
 * Handles the close and submit buttons of MeditationTagDiaryActivity. Submitting logs an event and
 * packs the activity's tagId and the diary text into a TagDiaryInfo. It wraps that in a
 * MessageEvent with code 14, posts it on the default EventBus, and then finishes the activity.
 * Closing finishes the activity without posting anything.
 */
package unnamed;

import app.util.AppUtils;

import android.view.View;
import android.widget.EditText;

import app.resources.ResourceIds;
import cn.allenex.flowtime.mvp.model.MessageEvent;
import cn.allenex.flowtime.ui.activity.MeditationTagDiaryActivity;

public final class MeditationTagDiaryClickListener implements View.OnClickListener {
    // selects which of the bundled click handlers this instance runs
    public final int branch;
    public final Object target;

   @Override
   public final void onClick(View v) {
      switch (this.branch) {
         case 0:
            ((MeditationTagDiaryActivity)this.target).finish();
            break;
         case 1:
            AppUtils.logSelectContentEvent((MeditationTagDiaryActivity)this.target, "5501", "Diary填写界面 Diary提交");
            MessageEvent event = new MessageEvent();
            MeditationTagDiaryActivity.TagDiaryInfo info = new MeditationTagDiaryActivity.TagDiaryInfo();
            info.tagId = ((MeditationTagDiaryActivity)this.target).tagId;
            EditText diaryText = (EditText)((MeditationTagDiaryActivity)this.target).findViewById(ResourceIds.et_diary);
            // The text is sent as typed, so it is an empty string when nothing was entered.
            info.diary = diaryText.getText().toString();
            event.setData(info);
            event.setMessageCode(14);
            // The event is posted before finish() is called, while the activity is still open.
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
            ((MeditationTagDiaryActivity)this.target).finish();
            break;
         default:
            // Any other branch throws a NullPointerException.
            throw null;
      }

   }

    public MeditationTagDiaryClickListener(int branch, Object target) {
        super();
        this.branch = branch;
        this.target = target;
    }
}
