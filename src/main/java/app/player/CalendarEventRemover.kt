/*
 * Handles a calendar id by looking up its stored CalendarModel and removing the part of its date
 * before the first "T" from the pending list. Once that list is empty, it calls onEmpty.
 */
package app.player

import cn.allenex.flowtime.database.model.CalendarModel
import cn.allenex.flowtime.utils.CalendarSyncManager
import java.sql.SQLException
import java.util.concurrent.CopyOnWriteArrayList

internal class CalendarEventRemover(
    private val manager: CalendarSyncManager,
    private val pending: CopyOnWriteArrayList<String>,
    private val onEmpty: () -> Unit
) : (Int?) -> Unit {
    override fun invoke(calendarId: Int?) {
        if(calendarId == null) {
            return
        }
        var item : CalendarModel? = null
        // A null anywhere in the DAO chain, or an SQLException, leaves item null, so nothing
        // changes.
        try {
            item = manager.calendarDao?.dao?.queryBuilder()?.
            where()?.eq("cid", calendarId)?.query()?.firstOrNull()
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        if (item != null) {
            val sp = item.date.split("T")
            pending.remove(sp[0])
            // This also fires when the list was already empty and the removal matched nothing.
            if(pending.isEmpty()) {
                onEmpty()
            }
        }
    }
}
