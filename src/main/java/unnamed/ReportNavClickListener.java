/*
 * Opens a report screen for the record shown in a JournalFragment, picking one of eight report
 * activities by `type` (0 to 7). Every branch follows the same order. It first requires an
 * attached activity and logs a select-content event with a branch-specific id. It then builds an
 * Intent carrying the fragment's `recordId`, `fileName` and `isFromMeditation`, and starts it from
 * the fragment's current activity. Only the overview branch adds `tagId`. Values are read from the
 * fragment at click time.
 */
package unnamed;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;

import app.category.JournalFragment;
import cn.allenex.flowtime.ui.activity.ReportDetailBrainwaveOldActivity;
import cn.allenex.flowtime.ui.activity.ReportDetailBrainwaveSpectrumActivity;
import cn.allenex.flowtime.ui.activity.ReportDetailHRActivity;
import cn.allenex.flowtime.ui.activity.ReportDetailHRVActivity;
import cn.allenex.flowtime.ui.activity.ReportDetailHrOldActivity;
import cn.allenex.flowtime.ui.activity.ReportDetailPressureActivity;
import cn.allenex.flowtime.ui.activity.ReportDetailRelaxationAndAttentionActivity;
import cn.allenex.flowtime.ui.activity.ReportOverviewActivity;

public final class ReportNavClickListener implements View.OnClickListener {
  /**
   * Selects which click action this listener runs.
   */
  public final int type;

  /**
   * Cast to JournalFragment in every branch; passing anything else compiles but fails with
   * ClassCastException when tapped.
   */
  public final Object owner;

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        // If the fragment is detached, this throws before logging, so no event is recorded for the
        // tap.
        FragmentActivity activity = ((JournalFragment) owner).getActivity();
        if (activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        String event_id = "5207";
        String event_name = "Journal 课程详情报表按钮";
        AppUtils.logSelectContentEvent(activity, event_id, event_name);
        // Type 0 targets ReportOverviewActivity; the intent's context is a fresh getActivity call
        // rather than the checked local.
        Intent intent = new Intent(((JournalFragment) owner).getActivity(), ReportOverviewActivity.class);
        intent.putExtra("recordId", ((JournalFragment) owner).recordId);
        intent.putExtra("fileName", ((JournalFragment) owner).fileName);
        intent.putExtra("isFromMeditation", ((JournalFragment) owner).isFromMeditation);
        // `tagId` is added only in this branch; the other report screens receive the three common
        // extras alone.
        intent.putExtra("tagId", ((JournalFragment) owner).tagId);
        // Unlike the earlier check, a null activity here silently skips startActivity instead of
        // throwing.
        Activity activity1 = ((JournalFragment) owner).getActivity();
        if (activity1 != null) {
          activity1.startActivity(intent);
        }
        return;
      }
      // Type 1 opens the brainwave spectrum report with event id 5202.
      case 1: {
        FragmentActivity activity = ((JournalFragment) owner).getActivity();
        if (activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        String event_id = "5202";
        String event_name = "Journal 脑波频谱报表按钮";
        AppUtils.logSelectContentEvent(activity, event_id, event_name);
        Intent intent = new Intent(((JournalFragment) owner).getActivity(), ReportDetailBrainwaveSpectrumActivity.class);
        intent.putExtra("recordId", ((JournalFragment) owner).recordId);
        intent.putExtra("fileName", ((JournalFragment) owner).fileName);
        intent.putExtra("isFromMeditation", ((JournalFragment) owner).isFromMeditation);
        Activity activity1 = ((JournalFragment) owner).getActivity();
        if (activity1 != null) {
          activity1.startActivity(intent);
        }
        return;
      }
      // Type 2 opens ReportDetailHRActivity, logged as event 5204.
      case 2: {
        FragmentActivity activity = ((JournalFragment) owner).getActivity();
        if (activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        String event_id = "5204";
        String event_name = "Journal 呼吸和谐报表按钮";
        AppUtils.logSelectContentEvent(activity, event_id, event_name);
        Intent intent = new Intent(((JournalFragment) owner).getActivity(), ReportDetailHRActivity.class);
        intent.putExtra("recordId", ((JournalFragment) owner).recordId);
        intent.putExtra("fileName", ((JournalFragment) owner).fileName);
        intent.putExtra("isFromMeditation", ((JournalFragment) owner).isFromMeditation);
        Activity activity1 = ((JournalFragment) owner).getActivity();
        if (activity1 != null) {
          activity1.startActivity(intent);
        }
        return;
      }
      // Type 3 opens the HRV report with event id 5203.
      case 3: {
        FragmentActivity activity = ((JournalFragment) owner).getActivity();
        if (activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        String event_id = "5203";
        String event_name = "Journal HRV报表按钮";
        AppUtils.logSelectContentEvent(activity, event_id, event_name);
        Intent intent = new Intent(((JournalFragment) owner).getActivity(), ReportDetailHRVActivity.class);
        intent.putExtra("recordId", ((JournalFragment) owner).recordId);
        intent.putExtra("fileName", ((JournalFragment) owner).fileName);
        intent.putExtra("isFromMeditation", ((JournalFragment) owner).isFromMeditation);
        Activity activity1 = ((JournalFragment) owner).getActivity();
        if (activity1 != null) {
          activity1.startActivity(intent);
        }
        return;
      }
      // Type 4 opens the older HR report screen, event 5211.
      case 4: {
        FragmentActivity activity = ((JournalFragment) owner).getActivity();
        if (activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        String event_id = "5211";
        String event_name = "Journal 老版本HR报表按钮";
        AppUtils.logSelectContentEvent(activity, event_id, event_name);
        Intent intent = new Intent(((JournalFragment) owner).getActivity(), ReportDetailHrOldActivity.class);
        intent.putExtra("recordId", ((JournalFragment) owner).recordId);
        intent.putExtra("fileName", ((JournalFragment) owner).fileName);
        intent.putExtra("isFromMeditation", ((JournalFragment) owner).isFromMeditation);
        Activity activity1 = ((JournalFragment) owner).getActivity();
        if (activity1 != null) {
          activity1.startActivity(intent);
        }
        return;
      }
      // Type 5 opens the relaxation and attention report, event 5205.
      case 5: {
        FragmentActivity activity = ((JournalFragment) owner).getActivity();
        if (activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        String event_id = "5205";
        String event_name = "Journal 放松度和注意力报表按钮";
        AppUtils.logSelectContentEvent(activity, event_id, event_name);
        Intent intent = new Intent(((JournalFragment) owner).getActivity(), ReportDetailRelaxationAndAttentionActivity.class);
        intent.putExtra("recordId", ((JournalFragment) owner).recordId);
        intent.putExtra("fileName", ((JournalFragment) owner).fileName);
        intent.putExtra("isFromMeditation", ((JournalFragment) owner).isFromMeditation);
        Activity activity1 = ((JournalFragment) owner).getActivity();
        if (activity1 != null) {
          activity1.startActivity(intent);
        }
        return;
      }
      // Type 6 opens ReportDetailPressureActivity, event 5206, whose own buttons are handled by
      // PressureReportClickListener.
      case 6: {
        FragmentActivity activity = ((JournalFragment) owner).getActivity();
        if (activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        String event_id = "5206";
        String event_name = "Journal 压力报表按钮";
        AppUtils.logSelectContentEvent(activity, event_id, event_name);
        Intent intent = new Intent(((JournalFragment) owner).getActivity(), ReportDetailPressureActivity.class);
        intent.putExtra("recordId", ((JournalFragment) owner).recordId);
        intent.putExtra("fileName", ((JournalFragment) owner).fileName);
        intent.putExtra("isFromMeditation", ((JournalFragment) owner).isFromMeditation);
        Activity activity1 = ((JournalFragment) owner).getActivity();
        if (activity1 != null) {
          activity1.startActivity(intent);
        }
        return;
      }
      // Type 7 opens the older brainwave report, event 5212.
      case 7: {
        FragmentActivity activity = ((JournalFragment) owner).getActivity();
        if (activity == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        String event_id = "5212";
        String event_name = "Journal 老版本脑波报表按钮";
        AppUtils.logSelectContentEvent(activity, event_id, event_name);
        Intent intent = new Intent(((JournalFragment) owner).getActivity(), ReportDetailBrainwaveOldActivity.class);
        intent.putExtra("recordId", ((JournalFragment) owner).recordId);
        intent.putExtra("fileName", ((JournalFragment) owner).fileName);
        intent.putExtra("isFromMeditation", ((JournalFragment) owner).isFromMeditation);
        Activity activity1 = ((JournalFragment) owner).getActivity();
        if (activity1 != null) {
          activity1.startActivity(intent);
        }
        return;
      }
      default:
        // Any type outside 0 to 7 throws NullPointerException; adding a report requires a new case
        // here.
        throw null;
    }
  }

  /**
   * No validation happens at construction; a bad `type` or `owner` only fails on the first click.
   */
  public ReportNavClickListener(int type, Object owner) {
    this.type = type;
    this.owner = owner;
  }
}
