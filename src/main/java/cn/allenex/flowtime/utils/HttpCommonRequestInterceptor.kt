/*
 * Adds a User-Agent header, made of the Android release and the app's version name, to every
 * request passing through the OkHttp chain, then forwards it.
 */
package cn.allenex.flowtime.utils

import android.content.Context
import android.os.Build
import app.util.AppUtils
import okhttp3.Interceptor
import okhttp3.Response

class HttpCommonRequestInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
        val userAgent =
            "Android ${Build.VERSION.RELEASE};Flowtime ${AppUtils.getVersionName(context)}"
        // addHeader appends, so any User-Agent already set stays alongside it.
        builder.addHeader("User-Agent", userAgent)
        return chain.proceed(builder.build())
    }
}
