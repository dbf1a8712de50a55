/*
 * Runnable that, when run, puts the owner's device activity into its disconnected state.
 */
package app.ui.callbacks

class DeviceCheckTask(
    private val owner: DeviceCheckRunner
) : Runnable {

    override fun run() {
        owner.deviceActivity.showDisconnected()
    }
}
