/*
 * Dismisses the StatisticsFragment popup if it exists and is still showing.
 */
package app.category

class PopupDismissRunnable(private val outer: StatisticsFragment) : Runnable {
    override fun run() {
        if (outer.pop != null && outer.pop!!.isShowing) {
            outer.pop!!.dismiss()
        }
    }
}
