package app.player

/**
 * Completion listener that ignores the result; the shared INSTANCE serves every caller.
 */
class NoOpCompleteListener<ResultT> :
  h1.j.a.f.a.h.a<Void> {

  override fun a(task: h1.j.a.f.a.h.r<Void>) {
    // No operation implemented here
  }

  companion object {
    @JvmField
    val INSTANCE = NoOpCompleteListener<Any>()
  }
}
