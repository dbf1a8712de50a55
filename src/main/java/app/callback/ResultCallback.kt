/*
 * Reports either a typed result or an Error from an operation.
 */
package app.callback

import cn.allenex.affectivecloudsdk.entity.Error

interface ResultCallback<T> {

    fun onSuccess(data: T)

    fun onError(error: Error)
}
