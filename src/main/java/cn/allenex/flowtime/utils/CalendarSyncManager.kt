/*
 * Keeps a per-day calendar summary in step with the server: it totals the day's lesson records
 * into meditation and coherence time, saves the summary locally with sync cleared, then creates or
 * updates it remotely and marks it synced when the server answers. syncDate handles one date and
 * sync fans out over many, sharing a pending list among their callbacks. Database reads and local
 * saves happen on the calling thread; the network call runs on the io scheduler and its observer
 * on the main thread. A single shared instance is handed out by getInstance.
 */
package cn.allenex.flowtime.utils

import android.content.Context
import app.config.SettingManager
import app.player.CalendarEventRemover
import app.player.CalendarFetchObserver
import app.player.CalendarUpdateObserver
import app.player.SyncResultHandler
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.CalendarDao
import cn.allenex.flowtime.database.MeditationDao
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.database.model.CalendarModel
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.CalendarRequestEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

class CalendarSyncManager(context: Context) {

    /**
     * Internal so code outside this class, such as the observers handed this manager, can reach
     * it.
     */
    internal val disposables = CompositeDisposable()
    private val userLessonRecordDao: UserLessonRecordDao =
        UserLessonRecordDao(Application.getInstance())
    private val meditationDao: MeditationDao =
        MeditationDao(Application.getInstance())
    private val userGoalDao: UserGoalDao =
        UserGoalDao(Application.getInstance())
    internal val calendarDao: CalendarDao =
        CalendarDao(Application.getInstance())

    fun syncDate(
        date: String,
        onSuccess: ((Int) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        // Null when no summary row exists yet for this date and the current user.
        var localCalendar = calendarDao.findByDate(date, SettingManager.getInstance().userId)
        val userLessons = userLessonRecordDao.getRecordsByDate(
            SettingManager.getInstance().userId,
            date
        )
        if (userLessons != null && userLessons.isNotEmpty()) {
            var meditationGoal: Int? = null
            var coherenceGoal: Int? = null
            var meditationTime = 0
            var coherenceTime = 0
            // Only records with a positive id count; each adds its meditation time, and the
            // meditation entity found by its userBioDataRecord adds coherence time.
            for (i in userLessons.indices) {
                if (userLessons[i].id > 0) {
                    meditationTime += userLessons[i].meditationTime
                    // The goal comes from the first counted record, not from a sum.
                    if (meditationGoal == null) {
                        meditationGoal = userLessons[i].meditationGoal
                    }
                    val meditationEntity =
                        meditationDao?.findById(userLessons[i].userBioDataRecord)
                    if (meditationEntity != null && meditationEntity.id > 0) {
                        coherenceTime += meditationEntity.coherenceTime
                        if (coherenceGoal == null) {
                            coherenceGoal = meditationEntity.coherenceGoal
                        }
                    }
                }
            }
            // Goals still missing fall back to the user's goal setting, then to 600 and 180.
            val settingGoal = userGoalDao.findByUser(SettingManager.getInstance().userId)
            if (meditationGoal == null) {
                meditationGoal = settingGoal?.meditationGoal ?: 600
            }
            if (coherenceGoal == null) {
                coherenceGoal = settingGoal?.coherenceGoal ?: 180
            }
            if (localCalendar == null) {
                // New rows get cid -abs(time as Int), which is never positive, so they are created
                // on the server below rather than updated.
                localCalendar = CalendarModel()
                // Records not yet on the server keep a non-positive id
                localCalendar.cid = -abs(System.currentTimeMillis().toInt())
                // Stored as midnight UTC in ISO 8601 form, so date must hold only the day part.
                localCalendar.date = date + "T00:00:00Z"
                localCalendar.user = SettingManager.getInstance().userId
            } else {
                // An existing row whose two totals already match is not uploaded; the check
                // ignores the goals and the sync flag.
                if (localCalendar.meditationTime == meditationTime && localCalendar.coherenceTime == coherenceTime) {
                    localCalendar = null
                }
            }
            localCalendar?.let {
                it.meditationGoal = meditationGoal
                it.meditationTime = meditationTime
                it.coherenceGoal = coherenceGoal
                it.coherenceTime = coherenceTime
                // sync stays false until the server answers, so a failed upload leaves the row
                // marked unsynced.
                it.sync = false
                calendarDao.save(it)
            }
        } else {
            // With no counted records an existing row is zeroed and uploaded; with no row either,
            // nothing is sent.
            if (localCalendar != null) {
                localCalendar.meditationTime = 0
                localCalendar.coherenceTime = 0
                localCalendar.sync = false
                calendarDao.save(localCalendar)
            } else {
                localCalendar = null
            }
        }
        // From here localCalendar is non-null only when something needs uploading.
        localCalendar?.let { localCal ->
            val onSyncDateSaved: (CalendarModel?) -> Unit = { calendar ->
                if (calendar != null) {
                    calendar.sync = true
                    calendarDao.save(calendar)
                    onSuccess?.invoke(calendar.cid)
                }
            }
            val onSyncDateError: (String) -> Unit = { message ->
                onError?.invoke(message)
            }
            // A non-positive cid means the row was never created on the server, so it is posted;
            // otherwise the server row with that id is updated.
            if (localCal.cid <= 0) {
                val calendarRequest = CalendarRequestEntity().apply {
                    this.CoherenceGoal = localCal.coherenceGoal
                    this.CoherenceTime = localCal.coherenceTime
                    this.Date = localCal.date
                    this.MeditationGoal = localCal.meditationGoal
                    this.MeditationTime = localCal.meditationTime
                    this.User = localCal.user
                }
                RetrofitHelper.getInstance(Application.getInstance()).createRetrofitService()
                    .createCalendar(SettingManager.getInstance().token, calendarRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        CalendarFetchObserver(
                            this,
                            onSyncDateSaved,
                            onSyncDateError
                        )
                    )
            } else {
                val calendarRequest = CalendarRequestEntity().apply {
                    this.CoherenceGoal = localCal.coherenceGoal
                    this.CoherenceTime = localCal.coherenceTime
                    this.Date = localCal.date
                    this.MeditationGoal = localCal.meditationGoal
                    this.MeditationTime = localCal.meditationTime
                    this.User = localCal.user
                }
                RetrofitHelper.getInstance(Application.getInstance()).createRetrofitService()
                    .updateCalendar(
                        SettingManager.getInstance().token,
                        localCal.cid,
                        calendarRequest
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        CalendarUpdateObserver(
                            this,
                            onSyncDateSaved,
                            onSyncDateError
                        )
                    )
            }
        } ?: let {
            // Nothing to send is reported as the message "0".
            onError?.invoke("0")
        }
    }

    /**
     * Syncs each of the dates (day parts) with syncDate. A date leaves the pending list when the
     * server has answered for it; onDone runs once the list is empty. A date that fails, or has
     * nothing to send, stays pending: its error goes to onError, or to onDone if no date is
     * pending any more.
     */
    fun sync(dates: List<String>, onDone: () -> Unit, onError: (String) -> Unit) {
        // Copy-on-write, so removals by the callbacks never disturb another callback reading the
        // list.
        val pending = CopyOnWriteArrayList(dates)
        for (date in dates) {
            // Each syncDate does its database work before returning, so dates are totalled and
            // saved one after another; only the network calls overlap.
            syncDate(date, CalendarEventRemover(this, pending, onDone), SyncResultHandler(pending, onDone, onError))
        }
    }

    companion object {
        @Volatile
        private var instance: CalendarSyncManager? = null
        /**
         * Double-checked locking on the class with a volatile field; the first context builds the
         * instance and later ones are ignored.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(
                CalendarSyncManager::class.java
            ) {
            instance ?: CalendarSyncManager(context).apply { instance = this }
        }
    }
}
