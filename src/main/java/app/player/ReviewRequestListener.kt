/*
 * When a Play in-app review request succeeds, launches the review flow on the given activity with
 * the returned ReviewInfo and attaches a listener that ignores the outcome; a failed request does
 * nothing.
 */
package app.player

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class ReviewRequestListener<ResultT>(
  val manager: ReviewManager,
  val activity: Activity
) : OnCompleteListener<ReviewInfo> {
  override fun onComplete(request: Task<ReviewInfo>) {
    if (request.isSuccessful) {
      val reviewInfo: ReviewInfo = request.result
      val flow = manager.launchReviewFlow(activity, reviewInfo)
      val listener: OnCompleteListener<Void> = NoOpCompleteListener.INSTANCE
      flow.addOnCompleteListener(listener)
    }
  }

}
