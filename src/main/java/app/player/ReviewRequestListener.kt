package app.player

import android.app.Activity

class ReviewRequestListener<ResultT>(
  val manager: h1.j.a.f.a.f.b,
  val activity: Activity
) : h1.j.a.f.a.h.a<h1.j.a.f.a.f.a> {
  override fun a(request: h1.j.a.f.a.h.r<h1.j.a.f.a.f.a>) {
    // Only a successful request yields review info; on failure nothing further happens.
    if (request.e()) {
      val reviewInfo: h1.j.a.f.a.f.a = request.d()
      val flow = manager.a(activity, reviewInfo)
      val listener: h1.j.a.f.a.h.a<Void> = NoOpCompleteListener.INSTANCE
      val executor = h1.j.a.f.a.h.e.a
      flow.b.a(h1.j.a.f.a.h.g(executor, listener))
      flow.c()
    }
  }

}
