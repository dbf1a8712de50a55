/*
 * Sends a finished meditation session to the server and updates the stored record afterwards.
 * updateDiary and updateFeeling each PUT one field of a record. They share userLesson, which each
 * 2xx reply overwrites and onComplete shows. postUserMeditation, putBioDataFile and
 * postUserMeditationRecord each build a request entity and hand the reply to a dedicated observer
 * that gets this presenter. Call attachView and createCompositeDisposable before any request,
 * since the update methods register their subscriptions through getCompositeDisposable.
 */
package cn.allenex.flowtime.mvp.presenter

import cn.allenex.flowtime.mvp.model.UserMeditationRecordPostEntity
import cn.allenex.flowtime.mvp.model.BioDataRecordRequestEntity
import cn.allenex.flowtime.mvp.model.BioDataRecordPutEntity
import app.mvp.observer.PostUserLessonSaveObserver
import app.mvp.observer.PostUserLessonMeditationObserver
import app.mvp.observer.PostUserLessonDetailObserver
import android.content.Context

import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.mvp.model.UserMeditationRecordUpdateDiaryRequest
import cn.allenex.flowtime.mvp.model.UserMeditationRecordUpdateFeelingRequest

import app.config.SettingManager
import app.mvp.view.BaseView
import app.mvp.view.UserLessonView
import app.player.ErrorHandler

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class PostUserLessonPresenter(var context: Context) {
    lateinit var mCompositeDisposable: CompositeDisposable
    var view: UserLessonView? = null
    /**
     * Last record returned by a 2xx diary or feeling update; both methods share it, so it keeps
     * the older value when a later update fails.
     */
    var userLesson: UserLessonEntity? = null
    var response: Response<MeditationEntity>? = null
    /**
     * The cast throws ClassCastException for any BaseView that is not a UserLessonView.
     */
    fun attachView(view: BaseView) {
        this.view = view as UserLessonView
    }

    /**
     * Reading the lateinit field throws UninitializedPropertyAccessException until
     * createCompositeDisposable has run.
     */
    fun getCompositeDisposable(): CompositeDisposable {
        return mCompositeDisposable
    }

    /**
     * Must run before any update call, because their onSubscribe adds to this set.
     */
    fun createCompositeDisposable() {
        mCompositeDisposable = CompositeDisposable()
    }

    fun updateDiary(id: Int, diary: String?) {
        // The request carries the new diary, which may be null, and the user id from
        // SettingManager; the record id goes in the path.
        val updateDiaryRequest = UserMeditationRecordUpdateDiaryRequest(diary, SettingManager.getInstance().userId)
        // Double-checked creation of the shared RetrofitHelper, so concurrent first calls build a
        // single instance.
        if (RetrofitHelper.instance == null) {
            synchronized(RetrofitHelper::class.java) {
                if (RetrofitHelper.instance == null) {
                    RetrofitHelper.instance = RetrofitHelper(context)
                }
            }
        }
        val service = RetrofitHelper.instance!!.createRetrofitService()
        service.putUserLessonDiary(SettingManager.getInstance().token, id, updateDiaryRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onComplete() {
                    // Shows userLesson only when it is set; if this update got a non-2xx reply,
                    // the record from an earlier successful update is shown instead, or nothing.
                    userLesson?.let {
                        view?.showUpdatedUserLesson(it)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // ErrorHandler maps the throwable; its message, or its toString when the
                    // message is null, becomes a warning.
                    val customError = ErrorHandler.getInstance(context).mapError(e)
                    view?.showWarning(customError.message ?: customError.toString())
                }

                override fun onNext(t: Any) {
                    val response = t as Response<UserLessonEntity>
                    // Any 2xx code, e.g. 200 or 204, stores the body; other codes warn with code
                    // and message, e.g. "404:Not Found".
                    if (response.code() in 200..299) {
                        userLesson = response.body()
                    } else {
                        view?.showWarning(response.code().toString() + ":" + response.message())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    getCompositeDisposable().add(d)
                }

            })
    }

    fun updateFeeling(id: Int, feeling: Int?) {
        // Same flow as updateDiary, but the request carries a feeling value, which may be null,
        // with the current user id.
        val updateFeelingRequest = UserMeditationRecordUpdateFeelingRequest(feeling, SettingManager.getInstance().userId)
        if (RetrofitHelper.instance == null) {
            synchronized(RetrofitHelper::class.java) {
                if (RetrofitHelper.instance == null) {
                    RetrofitHelper.instance = RetrofitHelper(context)
                }
            }
        }
        val service = RetrofitHelper.instance!!.createRetrofitService()
        service.putUserLessonFeeling(SettingManager.getInstance().token, id, updateFeelingRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onComplete() {
                    // Shares userLesson with updateDiary, so a failed feeling update may re-show a
                    // record from an earlier diary update.
                    userLesson?.let {
                        view?.showUpdatedUserLesson(it)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    val customError = ErrorHandler.getInstance(context).mapError(e)
                    view?.showWarning(customError.message ?: customError.toString())
                }

                override fun onNext(t: Any) {
                    val response = t as Response<UserLessonEntity>
                    if (response.code() in 200..299) {
                        userLesson = response.body()
                    } else {
                        view?.showWarning(response.code().toString() + ":" + response.message())
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    getCompositeDisposable().add(d)
                }

            })
    }

    /** Posts a session's bio-data record. */
    fun postUserMeditation(
        startTime: String?, endTime: String?,
        attentionAvg: Float, attentionMax: Float, attentionMin: Float,
        heartRateAvg: Float, heartRateMax: Float, heartRateMin: Float, heartRateVariabilityAvg: Float,
        relaxationAvg: Float, relaxationMax: Float, relaxationMin: Float, pressureAvg: Float,
        user: Int, sessionId: String?, coherenceTime: Int, coherenceGoal: Int, version: String,
        platform: Int, appVersion: String?, userMeditationRecordId: Int?
    ) {
        // Each argument is copied onto the entity's matching field; no value is checked or
        // converted.
        val entity = BioDataRecordRequestEntity()
        entity.StartTime = startTime
        entity.EndTime = endTime
        entity.AttentionAvg = attentionAvg
        entity.AttentionMax = attentionMax
        entity.AttentionMin = attentionMin
        entity.HRAvg = heartRateAvg
        entity.HRMax = heartRateMax
        entity.HRMin = heartRateMin
        entity.HRVAvg = heartRateVariabilityAvg
        entity.RelaxationAvg = relaxationAvg
        entity.RelaxationMax = relaxationMax
        entity.RelaxationMin = relaxationMin
        entity.PressureAvg = pressureAvg
        entity.User = user
        entity.SessionID = sessionId
        entity.CoherenceTime = coherenceTime
        entity.CoherenceGoal = coherenceGoal
        entity.Version = version
        entity.Platform = platform
        entity.AppVersion = appVersion
        // userMeditationRecordId may be null and is assigned unchanged.
        entity.UserMeditationRecord = userMeditationRecordId
        // Uses RetrofitHelper.getInstance instead of the double-checked block; the reply goes to
        // PostUserLessonMeditationObserver, which gets this presenter.
        RetrofitHelper.getInstance(context).createRetrofitService()
            .postMeditation(SettingManager.getInstance().token, entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PostUserLessonMeditationObserver(this))
    }

    /** Records where the report file of bio-data record userLessonId was stored. */
    fun putBioDataFile(userLessonId: Int, meditationFile: String) {
        // The file location is wrapped in a BioDataRecordPutEntity and sent with the record id in
        // the path; PostUserLessonSaveObserver handles the reply.
        RetrofitHelper.getInstance(context).createRetrofitService()
            .putMeditation(SettingManager.getInstance().token, userLessonId, BioDataRecordPutEntity(meditationFile))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PostUserLessonSaveObserver(this))
    }

    /** Posts a lesson record, linked to its bio-data record when there is one. */
    fun postUserMeditationRecord(
        startTime: String?, endTime: String?, lesson: Int, userBioDataRecord: Int?, user: Int,
        tags: Int?, diary: String?, meditationTime: Int, meditationGoal: Int, platform: Int,
        appVersion: String?, category: Int?
    ) {
        // Nullable arguments such as userBioDataRecord, tags, diary and category are assigned
        // unchanged, so the entity can carry nulls.
        val entity = UserMeditationRecordPostEntity()
        entity.StartTime = startTime
        entity.EndTime = endTime
        entity.Lesson = lesson
        entity.UserBioDataRecord = userBioDataRecord
        entity.User = user
        entity.MeditationTags = tags
        entity.Diary = diary
        entity.MeditationTime = meditationTime
        entity.MeditationGoal = meditationGoal
        entity.Platform = platform
        entity.AppVersion = appVersion
        entity.Category = category
        // PostUserLessonDetailObserver handles the reply and receives this presenter.
        RetrofitHelper.getInstance(context).createRetrofitService()
            .postUserLesson(SettingManager.getInstance().token, entity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PostUserLessonDetailObserver(this))
    }
}
