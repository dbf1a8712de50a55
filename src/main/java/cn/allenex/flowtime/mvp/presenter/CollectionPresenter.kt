/*
 * Takes a Context in its constructor but keeps no state and declares no members.
 */
package cn.allenex.flowtime.mvp.presenter

import android.content.Context

class CollectionPresenter(context: Context) {
}
