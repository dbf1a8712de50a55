/*
 * Runnable that, when run, puts the owner's device activity into its disconnected state.
 */
package app.ui.callbacks

class DeviceRetryTask(
    private val owner: DeviceRetryRunner
) : Runnable {

    override fun run() {
        owner.deviceActivity.showDisconnected()
    }
}
