/*
 * Reports plain success, or an Error that may be null.
 */
package app.callback

import cn.allenex.affectivecloudsdk.entity.Error

interface SimpleCallback {

    fun onSuccess()

    fun onError(error: Error?)
}
