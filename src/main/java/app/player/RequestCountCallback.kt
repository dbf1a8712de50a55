package app.player

class RequestCountCallback(val callback: (Int) -> Unit) : h1.z.d.f<Any>() {
    override fun onError(error: h1.z.d.a?) {
        callback(0)
    }

    /**
     * Errors and null results both report 0.
     */
    override fun onSuccess(result: Any?) {
        var count = (result as List<*>?)?.size ?: 0
        callback(count)
    }


}
