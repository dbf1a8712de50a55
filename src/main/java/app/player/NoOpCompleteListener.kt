/*
 * Completion listener for a Play Core Task<Void> that ignores the result, exposed as a shared
 * INSTANCE.
 */
package app.player

class NoOpCompleteListener<ResultT> :
  com.google.android.play.core.tasks.OnCompleteListener<Void> {

  override fun onComplete(task: com.google.android.play.core.tasks.Task<Void>) {
    // No operation implemented here
  }

  companion object {
    @JvmField
    val INSTANCE = NoOpCompleteListener<Any>()
  }
}
