/*
 * Declares the HTTP endpoints that Retrofit turns into calls for sign-in, user profile and goals,
 * meditation and lesson records, files, subscriptions, calendars, notifications, the course
 * catalogue and a separate log service. Each method returns a cold RxJava Observable, so no
 * request is sent until something subscribes. Sign-in and token refresh return an
 * AuthSocialEntity, and most other calls take the Authorization header as a complete string built
 * by the caller, while logPost takes the token from logAuth instead. Most results are wrapped in
 * Response, so an HTTP error status arrives through onNext and the caller must check it, while a
 * few return the bare body.
 */
package cn.allenex.flowtime.mvp

import cn.allenex.flowtime.database.model.CalendarModel
import cn.allenex.flowtime.database.model.CategoryModel
import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.database.model.PurchaseModel
import cn.allenex.flowtime.database.model.SubscriptionModel
import cn.allenex.flowtime.database.model.Teacher
import cn.allenex.flowtime.mvp.model.AWSFileUrlEntity
import cn.allenex.flowtime.mvp.model.AppVersionEntity
import cn.allenex.flowtime.mvp.model.AuthRequestEntity
import cn.allenex.flowtime.mvp.model.AuthSocialEntity
import cn.allenex.flowtime.mvp.model.AuthorEntity
import cn.allenex.flowtime.mvp.model.BioDataRecordPutEntity
import cn.allenex.flowtime.mvp.model.BioDataRecordRequestEntity
import cn.allenex.flowtime.mvp.model.CalendarRequestEntity
import cn.allenex.flowtime.mvp.model.CollectionEntity
import cn.allenex.flowtime.mvp.model.CourseEntity
import cn.allenex.flowtime.mvp.model.DataFileEntity
import cn.allenex.flowtime.mvp.model.EditorPickLessonEntity
import cn.allenex.flowtime.mvp.model.FirmwareVersionEntity
import cn.allenex.flowtime.mvp.model.LessonEntity
import cn.allenex.flowtime.mvp.model.LogAuthResult
import cn.allenex.flowtime.mvp.model.LogPostResult
import cn.allenex.flowtime.mvp.model.MeditationEntity
import cn.allenex.flowtime.mvp.model.MeditationTagsEntity
import cn.allenex.flowtime.mvp.model.NotificationTokenEntity
import cn.allenex.flowtime.mvp.model.PopularLessonsEntity
import cn.allenex.flowtime.mvp.model.PremiumExpireEntity
import cn.allenex.flowtime.mvp.model.PutSubscriptionRequestEntity
import cn.allenex.flowtime.mvp.model.RecommendLessonsEntity
import cn.allenex.flowtime.mvp.model.RedeemCodeEntity
import cn.allenex.flowtime.mvp.model.RedeemCodeRequestBody
import cn.allenex.flowtime.mvp.model.RelaxingSoundEntity
import cn.allenex.flowtime.mvp.model.ReminderSettingEntity
import cn.allenex.flowtime.mvp.model.StatisticsEntity
import cn.allenex.flowtime.mvp.model.TodayFreeLessonEntity
import cn.allenex.flowtime.mvp.model.UnguideLessonEntity
import cn.allenex.flowtime.mvp.model.UnguideSoundScapeEntity
import cn.allenex.flowtime.mvp.model.UserActionPostEntity
import cn.allenex.flowtime.mvp.model.UserActionResultEntity
import cn.allenex.flowtime.mvp.model.UserCourseEntity
import cn.allenex.flowtime.mvp.model.UserDetailEntity
import cn.allenex.flowtime.mvp.model.UserDetailRequestEntity
import cn.allenex.flowtime.mvp.model.UserEntity
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.model.UserGoalPutEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.mvp.model.UserMeditationRecordDeleteRequest
import cn.allenex.flowtime.mvp.model.UserMeditationRecordPostEntity
import cn.allenex.flowtime.mvp.model.UserMeditationRecordUpdateDiaryRequest
import cn.allenex.flowtime.mvp.model.UserMeditationRecordUpdateFeelingRequest
import cn.allenex.flowtime.mvp.model.UserTagEntity

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import io.reactivex.Observable

import okhttp3.ResponseBody

/**
 * Paths without a leading slash resolve against the base URL set on the Retrofit instance; the two
 * paths here that start with a slash, for userDetail and unguided, resolve from the host root and
 * drop any path segment in that base URL.
 */
interface RetrofitService {

    /**
     * 登陆
     */
    @POST("user/social/")
    fun authSocial(@Body entity: AuthRequestEntity): Observable<Response<AuthSocialEntity>>


    /**
     * 刷新Token
     */
    @POST("auth/refresh-token/")
    @FormUrlEncoded
    fun refreshToken(@Field("client_id") client_id: String, @Field("refresh_token") refresh_token: String): Observable<Response<AuthSocialEntity>>


    /**
     * 获取用户信息
     */
    @GET("user/user")
    fun getUser(@Header("Authorization") Authorization: String): Observable<Response<List<UserEntity>>>


    /**
     * 创建用户详细信息
     */
    @POST("/api/v0.1/userDetail/")
    fun createUserDetail(@Header("Authorization") Authorization: String, @Body entity: UserDetailRequestEntity): Observable<Response<UserDetailEntity>>


    /**
     * 更新用户详细信息
     */
    @PUT("user/attribute/{id}")
    fun updateUserDetail(@Header("Authorization") Authorization: String, @Path("id") id: Int, @Body entity: UserDetailRequestEntity): Observable<Response<UserDetailEntity>>

    /**
     * 获取用户详细信息
     */
    @GET("user/attribute/{id}")
    fun getUserDetail(@Header("Authorization") Authorization: String, @Path("id") id: Int): Observable<Response<UserDetailEntity>>

    /**
     * Reads the user's config record by id; updateUserTrainingGoal writes the same
     * user/config/{id} resource, so both calls need the same id.
     */
    @GET("user/config/{id}")
    fun getUserTrainingGoal(@Header("Authorization") Authorization: String, @Path("id") id: Int): Observable<Response<UserGoalEntity>>

    /**
     * Sends the whole UserGoalPutEntity as the body and gets the updated UserGoalEntity back;
     * because it is wrapped in Response, a rejected update shows up as a non-successful response
     * rather than an error, and body is then null.
     */
    @PUT("user/config/{id}")
    fun updateUserTrainingGoal(@Header("Authorization") Authorization: String, @Path("id") id: Int, @Body entity: UserGoalPutEntity): Observable<Response<UserGoalEntity>>


    /**
     * 获取标签
     */
    @GET("user/tag/")
    fun getUserTags(@Header("Authorization") Authorization: String): Observable<Response<List<UserTagEntity>>>


    /**
     * 更新冥想记录
     */
    @PUT("data/user_bio_data_record/{id}")
    fun putMeditation(@Header("Authorization") Authorization: String, @Path("id") id: Int?, @Body entity: BioDataRecordPutEntity): Observable<Response<MeditationEntity>>


    /**
     * 获取冥想记录
     */
    @GET("data/user_bio_data_record/{id}")
    fun getMeditationDetail(@Header("Authorization") Authorization: String, @Path("id") id: Int): Observable<Response<MeditationEntity>>


    /**
     * 发布冥想记录
     */
    @POST("data/user_bio_data_record/")
    fun postMeditation(@Header("Authorization") Authorization: String, @Body entity: BioDataRecordRequestEntity): Observable<Response<MeditationEntity>>


    /**
     * 添加冥想课程记录
     */
    @POST("data/user_meditation_record/")
    fun postUserLesson(@Header("Authorization") Authorization: String, @Body entity: UserMeditationRecordPostEntity): Observable<Response<UserLessonEntity>>


    /**
     * 删除冥想课程记录
     */
    @PUT("data/user_meditation_record/{id}")
    fun deleteUserLessons(@Header("Authorization") Authorization: String, @Path("id") id: Int?, @Body entity: UserMeditationRecordDeleteRequest): Observable<Response<ResponseBody>>


    /**
     * 添加冥享心得
     */
    @PUT("data/user_meditation_record/{id}")
    fun putUserLessonFeeling(@Header("Authorization") Authorization: String, @Path("id") id: Int?, @Body entity: UserMeditationRecordUpdateFeelingRequest): Observable<Response<UserLessonEntity>>


    /**
     * 添加课后日志
     */
    @PUT("data/user_meditation_record/{id}")
    fun putUserLessonDiary(@Header("Authorization") Authorization: String, @Path("id") id: Int?, @Body entity: UserMeditationRecordUpdateDiaryRequest): Observable<Response<UserLessonEntity>>

    /**
     * 获取冥享历史记录
     */
    @GET("data/user_meditation_record/")
    fun getUserLessons(@Header("Authorization") Authorization: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<Response<List<UserLessonEntity>>>

    /**
     * 获取用户数据统计
     */
    @GET("data/usage_statistical/")
    fun getStatistics(@Header("Authorization") Authorization: String): Observable<Response<List<StatisticsEntity>>>


    /**
     * Asks the server for a presigned URL for the object named by objpath; method and objpath both
     * travel as query parameters, and the AWSFileUrlEntity returned carries what the caller needs
     * for the transfer itself.
     */
    @GET("api/v0.1/s3_presigned_url")
    fun getAWSPresignedUrl(@Header("Authorization") auth: String, @Query("method") method: String, @Query("objpath") objpath: String): Observable<Response<AWSFileUrlEntity>>

    /**
     * Uses PUT with the file path placed into the URL as a path segment, so Retrofit
     * percent-encodes it there, unlike getFileDownloadUrl, which sends its path as a query value.
     */
    @PUT("data/file/{path}")
    fun getFileUploadUrl(@Header("Authorization") auth: String, @Path("path") path: String): Observable<Response<DataFileEntity>>


    /**
     * The query parameter is named Path with a capital P exactly as written; the server receives
     * that name, so changing its case changes the request.
     */
    @GET("data/file/")
    fun getFileDownloadUrl(@Header("Authorization") auth: String, @Query("Path") path: String): Observable<Response<DataFileEntity>>


    /**
     * Returns the user's subscription records as a list, so callers must handle zero, one or
     * several entries rather than a single object.
     */
    @GET("premium/user_subscription/")
    fun getPurchase(@Header("Authorization") auth: String): Observable<Response<List<PurchaseModel>>>

    /**
     * Sends PUT to an existing premium/user_subscription/{id}, so the caller must already hold a
     * record id, such as one from getPurchase; the updated PurchaseModel comes back.
     */
    @PUT("premium/user_subscription/{id}")
    fun createPurchase(@Header("Authorization") auth: String, @Path("id") id: Int, @Body request: PutSubscriptionRequestEntity): Observable<Response<PurchaseModel>>


    /**
     * Lists subscription plans as SubscriptionModel entries, a different resource from the user's
     * own records in getPurchase.
     */
    @GET("premium/subscriptions/")
    fun getSubscriptions(@Header("Authorization") auth: String): Observable<Response<List<SubscriptionModel>>>

    /**
     * Together with createCalendar and updateCalendar this forms a list, create and update set on
     * data/user_calendar/; this interface declares no delete call for it.
     */
    @GET("data/user_calendar/")
    fun getCalendarList(@Header("Authorization") Authorization: String): Observable<Response<List<CalendarModel>>>

    /**
     * Creates an entry with POST to the collection path; the returned CalendarModel is the created
     * record.
     */
    @POST("data/user_calendar/")
    fun createCalendar(@Header("Authorization") Authorization: String, @Body entity: CalendarRequestEntity): Observable<Response<CalendarModel>>

    /**
     * Updates by id with the same CalendarRequestEntity type used for creation, so one request
     * object serves both calls.
     */
    @PUT("data/user_calendar/{id}")
    fun updateCalendar(@Header("Authorization") Authorization: String, @Path("id") id: Int, @Body entity: CalendarRequestEntity): Observable<Response<CalendarModel>>

    /**
     * Notification tokens follow a get, post and put pattern on app/notify_token/, with
     * NotificationTokenEntity as both body and response for the writes.
     */
    @GET("app/notify_token/")
    fun getNotificationToken(@Header("Authorization") Authorization: String): Observable<Response<List<NotificationTokenEntity>>>

    /**
     * Creates a token record with POST to the collection path, without an id in the URL.
     */
    @POST("app/notify_token/")
    fun postNotificationToken(@Header("Authorization") Authorization: String, @Body entity: NotificationTokenEntity): Observable<Response<NotificationTokenEntity>>

    @PUT("app/notify_token/{id}")
    fun updateNotificationToken(@Header("Authorization") Authorization: String, @Path("id") id: Int?, @Body entity: NotificationTokenEntity): Observable<Response<NotificationTokenEntity>>

    /**
     * Reminder settings follow the same get, post and put pattern as notification tokens, on
     * app/notify/, with ReminderSettingEntity as body and response.
     */
    @GET("app/notify/")
    fun getReminderSetting(@Header("Authorization") Authorization: String): Observable<Response<List<ReminderSettingEntity>>>

    /**
     * Creates a reminder setting with POST to the collection path.
     */
    @POST("app/notify/")
    fun postReminderSetting(@Header("Authorization") Authorization: String, @Body entity: ReminderSettingEntity): Observable<Response<ReminderSettingEntity>>

    /**
     * As with updateNotificationToken, a null id is rejected by Retrofit before any request is
     * sent, so callers need a real id from getReminderSetting or postReminderSetting.
     */
    @PUT("app/notify/{id}")
    fun updateReminderSetting(@Header("Authorization") Authorization: String, @Path("id") id: Int?, @Body entity: ReminderSettingEntity): Observable<Response<ReminderSettingEntity>>

    /**
     * Filters versions by the platform query value but still returns a list, so the caller chooses
     * the entry it needs from what the server sends.
     */
    @GET("app/version/")
    fun getAppVersionInfo(@Header("Authorization") auth: String, @Query("platform") platform: Int): Observable<Response<List<AppVersionEntity>>>

    /**
     * Firmware versions come back as a list, with no query filter.
     */
    @GET("hardware/version/")
    fun getFirmwareVersion(@Header("Authorization") auth: String): Observable<Response<List<FirmwareVersionEntity>>>

    /**
     * The course listing calls from here on take only the auth header, use no paging, and return a
     * Response-wrapped list.
     */
    @GET("course_operations/popular_lesson/")
    fun getPopularLesson(@Header("Authorization") auth: String): Observable<Response<List<PopularLessonsEntity>>>

    /**
     * Editor picks as a Response-wrapped list of EditorPickLessonEntity.
     */
    @GET("course_operations/editor_picks/")
    fun getEditorPickLessons(@Header("Authorization") auth: String): Observable<Response<List<EditorPickLessonEntity>>>

    /**
     * Today's free lessons, also a Response-wrapped list.
     */
    @GET("course_operations/free/")
    fun getTodayFreeLessons(@Header("Authorization") auth: String): Observable<Response<List<TodayFreeLessonEntity>>>

    /**
     * Relaxing sound lessons from course/relaxing_sound/.
     */
    @GET("course/relaxing_sound/")
    fun getRelaxingSoundLesson(@Header("Authorization") auth: String): Observable<Response<List<RelaxingSoundEntity>>>

    /**
     * Returns Teacher entries from the database model package rather than an entity from
     * mvp.model.
     */
    @GET("course/teacher/")
    fun getTeachers(@Header("Authorization") auth: String): Observable<Response<List<Teacher>>>

    /**
     * Resolves under the base URL, unlike getUnguideSoundScape, whose leading slash sends it to
     * the host root.
     */
    @GET("course/unguided/")
    fun getUnguideLesson(@Header("Authorization") auth: String): Observable<Response<List<UnguideLessonEntity>>>

    /**
     * Pages with limit and offset rather than the page and limit of getUserLessons; for example,
     * limit 20 with offset 40 asks for items 41 to 60. The bare UserCourseEntity return means
     * that, with Retrofit's RxJava adapter, an error status arrives as onError with an
     * HttpException.
     */
    @GET("user/courses/")
    fun getUserCourse(@Header("Authorization") auth: String, @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<UserCourseEntity>

    /**
     * Also returns the bare body, here a plain list of LessonEntity, so error statuses surface
     * through onError rather than as a Response.
     */
    @GET("courses/{id}/lessons/")
    fun getLessonListByCourseId(@Header("Authorization") auth: String, @Path("id") id: Int): Observable<List<LessonEntity>>

    /**
     * Premium expiry information as a Response-wrapped list.
     */
    @GET("premium/premium/")
    fun getPremiumExpire(@Header("Authorization") auth: String): Observable<Response<List<PremiumExpireEntity>>>

    /**
     * Meditation tags as a Response-wrapped list.
     */
    @GET("data/meditation_tags/")
    fun getMeditationTags(@Header("Authorization") auth: String): Observable<Response<List<MeditationTagsEntity>>>

    /**
     * 获取推荐课程
     */
    @GET("course_operations/recommend_lesson/")
    fun getRecommendLessons(@Header("Authorization") auth: String, @Query("category_id") id: Int?): Observable<Response<List<RecommendLessonsEntity>>>

    /**
     * Redeem Code
     */
    @POST("premium/redeem_code/")
    fun useRedeemCode(@Header("Authorization") auth: String, @Body requestBody: RedeemCodeRequestBody): Observable<Response<RedeemCodeEntity>>

    /**
     * 获取课程目录
     */
    @GET("course/category/")
    fun getCourseCategory(@Header("Authorization") auth: String): Observable<Response<List<CategoryModel>>>

    /**
     * 获取课程列表
     */
    @GET("course/lesson/")
    fun getCourseLesson(@Header("Authorization") auth: String, @Query("category_id") id: Int?): Observable<Response<List<NewLessonModel>>>

    /**
     * 获取作者信息
     */
    @GET("authors/{id}/")
    fun getAuthorsInfo(@Header("Authorization") auth: String, @Path("id") id: Int): Observable<AuthorEntity>

    /**
     * 获取合集信息
     */
    @GET("collections/")
    fun getCollectionList(@Header("Authorization") auth: String, @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<CollectionEntity>

    /**
     * 获取合集课程信息
     */
    @GET("collections/{id}/courses/")
    fun getCourseListByCollectionId(@Header("Authorization") auth: String, @Path("id") id: Int, @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<CourseEntity>


    /**
     * 获取热门课程信息
     */
    @GET("top-courses/")
    fun getTopCourses(@Header("Authorization") auth: String, @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<CourseEntity>


    /**
     * 获取无引导配乐
     */
    @GET("/unguided/")
    fun getUnguideSoundScape(@Header("Authorization") auth: String): Observable<Response<List<UnguideSoundScapeEntity>>>

    /**
     * 提交课程以及播放信息
     */
    @POST("data/user_action/")
    fun postUserAction(@Header("Authorization") auth: String, @Body requestBody: UserActionPostEntity): Observable<Response<UserActionResultEntity>>

    /**
     * Signs in to the log service.
     */
    @FormUrlEncoded
    @POST("log/auth/")
    fun logAuth(@Field("user") user: String, @Field("password") password: String): Observable<Response<LogAuthResult>>

    /**
     * Posts log lines to the log service with the token of logAuth.
     */
    @POST("log/post/")
    fun logPost(@Header("Authorization") token: String, @Body lines: List<String>): Observable<Response<LogPostResult>>
}
