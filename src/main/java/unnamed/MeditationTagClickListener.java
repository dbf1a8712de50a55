/*
 * Opens one of two journal-entry screens from a JournalFragment, depending on `type`. Type 0 opens
 * the feeling screen and type 1 opens the diary-check screen. Each branch first requires the
 * fragment to be attached to an activity, logs a select-content event against it, then starts the
 * target with the fragment's `recordId` and `isFromMeditation` as extras. Both values are read
 * from the fragment at click time, so they reflect its state when the tap happens.
 */
package unnamed;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

import app.category.JournalFragment;
import cn.allenex.flowtime.ui.activity.MeditationTagDiaryCheckActivity;
import cn.allenex.flowtime.ui.activity.MeditationTagFeelingActivity;

public final class MeditationTagClickListener implements View.OnClickListener {
  /**
   * Selects which click action this listener runs.
   */
  public final int type;

  /**
   * Typed as Object but cast to JournalFragment in both branches; any other object fails with
   * ClassCastException when clicked.
   */
  public final Object fragment;

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        // A detached fragment has no activity; Intrinsics.throwNpe throws a NullPointerException
        // before any event is logged or intent built.
        FragmentActivity hostActivity = ((JournalFragment) fragment).getActivity();
        if (hostActivity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(hostActivity, "activity!!");
        String event_id = "5213";
        String event_name = "添加Feeling";
        AppUtils.logSelectContentEvent(hostActivity, event_id, event_name);
        Intent intent = new Intent(((JournalFragment) fragment).getActivity(), MeditationTagFeelingActivity.class);
        // Extra keys must match what the target activity reads; the feeling branch and the diary
        // branch put the same two keys, only in a different order.
        intent.putExtra("recordId", ((JournalFragment) fragment).recordId);
        intent.putExtra("isFromMeditation", ((JournalFragment) fragment).isFromMeditation);
        // getActivity is called again instead of reusing `hostActivity`, so it is rechecked for
        // null before startActivity.
        Activity activity = ((JournalFragment) fragment).getActivity();
        if (activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        activity.startActivity(intent);
        return;
      }
      case 1: {
        FragmentActivity hostActivity = ((JournalFragment) fragment).getActivity();
        if (hostActivity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(hostActivity, "activity!!");
        String event_id = "5214";
        String event_name = "添加Diary";
        AppUtils.logSelectContentEvent(hostActivity, event_id, event_name);
        Intent intent = new Intent(((JournalFragment) fragment).getActivity(), MeditationTagDiaryCheckActivity.class);
        intent.putExtra("isFromMeditation", ((JournalFragment) fragment).isFromMeditation);
        intent.putExtra("recordId", ((JournalFragment) fragment).recordId);
        Activity activity = ((JournalFragment) fragment).getActivity();
        if (activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        activity.startActivity(intent);
        return;
      }
      default:
        // Only types 0 and 1 are handled; any other value throws a NullPointerException.
        throw null;
    }
  }

  public MeditationTagClickListener(int type, Object fragment) {
    this.type = type;
    this.fragment = fragment;
  }
}
