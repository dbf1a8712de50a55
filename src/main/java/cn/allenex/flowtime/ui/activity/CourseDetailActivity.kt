/*
 * Shows one course's detail screen: a cover image, title, description, a draggable lesson list and
 * an author panel. onCreate reads the course fields from the launching intent, picks a cover
 * source from the local course row and the image cache, sets up the scroll layout and list, and
 * shows any author already stored in the local author table. Each onResume then requests the
 * lessons and the author over the network on an IO thread and delivers them on the main thread to
 * the two view objects wired into the presenters. The author view writes fresh author data back to
 * the local table, so later visits can show the image before the network answers. onDestroy
 * disposes the presenters' composite disposables created in onCreate.
 */
package cn.allenex.flowtime.ui.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.CourseAuthorDao
import cn.allenex.flowtime.database.CourseDao
import cn.allenex.flowtime.database.model.Author
import cn.allenex.flowtime.database.model.CourseModel
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.AuthorEntity
import cn.allenex.flowtime.mvp.model.LessonEntity
import cn.allenex.flowtime.mvp.presenter.AuthorPresenter
import cn.allenex.flowtime.mvp.presenter.LessonListPresenter
import cn.allenex.flowtime.ui.view.CropImageView
import cn.allenex.flowtime.ui.view.LoadingDialog
import cn.allenex.flowtime.ui.view.scrolllayout.ScrollLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.analytics.FirebaseAnalytics

import com.bumptech.glide.request.target.CustomViewTarget

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import app.resources.ResourceIds
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.CourseAuthorClickListener
import app.ui.callbacks.CourseScrollListener
import app.ui.callbacks.CourseLessonClickListener
import app.ui.callbacks.CoursePaletteCallback
import app.ui.callbacks.CourseImageTarget
import app.ui.adapter.LessonsAdapter
import app.player.CourseImageCache
import app.config.SettingManager
import app.mvp.observer.AuthorObserver
import app.mvp.observer.LessonListObserver
import app.mvp.view.AuthorView
import app.mvp.view.LessonView
import app.util.AppUtils

import java.sql.SQLException
import kotlin.jvm.internal.Ref

class CourseDetailActivity : BaseThemedActivity() {
    /**
     * Holds lessonList as its initial data; later results replace it through setNewData in
     * lessonListView.
     */
    lateinit var lessonAdapter: LessonsAdapter
    lateinit var scrollLayout: ScrollLayout
    lateinit var courseName: String
    lateinit var courseDescription: String
    lateinit var courseImage: String
    lateinit var authorImage: ImageView
    /**
     * Both ids come from intent extras and stay 0 when the extra is absent.
     */
    var courseAuthorId: Int = 0
    var courseId: Int = 0
    /**
     * Set only on the remote-cover path in onCreate, where it keeps the Glide bitmap target that
     * was handed the activity and the crop view.
     */
    var viewTarget: CustomViewTarget<View, Bitmap>? = null
    lateinit var lessonListPresenter: LessonListPresenter
    lateinit var authorPresenter: AuthorPresenter
    lateinit var courseAuthorDao: CourseAuthorDao
    /**
     * Filled by authorView.showAuthor; both stay null until an author response arrives.
     */
    var authorName: String? = null
    var authorDescription: String? = null
    /**
     * Local copy of the course's author: read from the author table in onCreate, then replaced in
     * showAuthor when the server reports a different image.
     */
    var author: Author? = null
    lateinit var loadingDialog: LoadingDialog

    fun onBack(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail)
        loadingDialog = LoadingDialog(this)
        courseName = intent.getStringExtra("courseName")
        courseDescription = intent.getStringExtra("courseDescription")
        courseImage = intent.getStringExtra("courseImage")
        courseAuthorId = intent.getIntExtra("courseAuthorId", 0)
        courseId = intent.getIntExtra("courseId", 0)
        configureStatusBar(false)
        val courseDao = CourseDao(this)
        // The stored course row supplies courseDetailColor, which decides both the header
        // background and which cover source is used below.
        val dbCourseModel = courseDao.findById(courseId)
        val cropImageView = findViewById<CropImageView>(R.id.civ_title_bg)
        // The palette callback receives the course row and its DAO, each wrapped in an object
        // reference.
        cropImageView.addPaletteCallBack(
            CoursePaletteCallback(
                activity = this,
                courseRef = Ref.ObjectRef<CourseModel?>().apply { element = dbCourseModel },
                daoRef = Ref.ObjectRef<CourseDao?>().apply { element = courseDao }
            )
        )
        if (dbCourseModel.courseDetailColor != null) {
            findViewById<RelativeLayout>(R.id.rl_bg_1).setBackgroundColor(
                Color.parseColor(dbCourseModel.courseDetailColor)
            )
        }
        val courseImageCache = CourseImageCache.getInstance()
        val cacheCoverPath = courseImageCache.getCachedPath(courseId, 0)
        // The cached cover is used only when a cached path exists and the row already has a detail
        // color. If either is missing, for example a first visit with no color yet, the remote
        // courseImage URL is loaded as a bitmap into CourseImageTarget.
        if (cacheCoverPath != null && dbCourseModel.courseDetailColor != null) {
            Glide.with(this)
                .load(cacheCoverPath)
                .into(cropImageView)
        } else {
            // Load the remote cover as a bitmap into a custom target
            with(cropImageView) {
                viewTarget = CourseImageTarget(this@CourseDetailActivity, this).also {
                    Glide.with(this@CourseDetailActivity)
                        .asBitmap()
                        .load(courseImage)
                        .into(it)
                }
            }
        }
        findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_text).text = courseName
        findViewById<TextView>(R.id.tv_course_description).apply {
            text = courseDescription
        }
        scrollLayout = findViewById(R.id.sl_lessons_list)
        scrollLayout.apply {
            minOffset = 0
            // The list can be dragged down to half the screen height, for example 960 px on a 1920
            // px tall screen.
            maxOffset = (AppUtils.getScreenHeight(this@CourseDetailActivity) * 0.5).toInt()
            isSupportExit = true
            // Exit offset is dip2px of 48 added to the navigation bar height, so the collapsed
            // list stays clear of the navigation bar.
            exitOffset = AppUtils.dip2px(
                this@CourseDetailActivity,
                48f
            ) + AppUtils.getNavigationBarHeight(Application.getInstance())
            touchOffset = AppUtils.dip2px(this@CourseDetailActivity, 38f)
            isAllowHorizontalScroll = true
            // Called after the offsets are set, so the reset uses these values.
            resetPosition()
            isDraggable = true
            visibility = View.VISIBLE
            setCoverView(this@CourseDetailActivity.findViewById<View>(R.id.rl_cover))
        }

        authorImage = findViewById<ImageView>(R.id.iv_author_image)
        findViewById<LinearLayout>(ResourceIds.ll_author).setOnClickListener(
            CourseAuthorClickListener(this)
        )
        val lessonListRecyclerView = findViewById<RecyclerView>(R.id.rv_lesson_list)
        // lessonList is an empty property at this point; lessons arrive later through showLessons.
        lessonAdapter = LessonsAdapter(lessonList, courseId)
        with(lessonListRecyclerView)
        {
            layoutManager = LinearLayoutManager(this@CourseDetailActivity)
            adapter = lessonAdapter
            addOnScrollListener(CourseScrollListener(this@CourseDetailActivity))
            addOnItemTouchListener(
                CourseLessonClickListener(
                    this@CourseDetailActivity
                )
            )
        }
        // The dialog stays up until lessonListView receives lessons or an error; the author
        // request never dismisses it.
        loadingDialog.loading()
        lessonListPresenter = LessonListPresenter(Application.getInstance())
        authorPresenter = AuthorPresenter(Application.getInstance())
        authorPresenter.mCompositeDisposable = CompositeDisposable()
        lessonListPresenter.mCompositeDisposable = CompositeDisposable()
        // The views must be attached before onResume subscribes the observers, which are built
        // around these presenters.
        lessonListPresenter.view = lessonListView
        authorPresenter.view = authorView
        courseAuthorDao = CourseAuthorDao(this)
        // Yields the first row whose author_id matches. It yields null when the table does not
        // exist, when no row matches, or when any exception is thrown, so a broken table only
        // leaves the author image blank.
        author = try {
            if (courseAuthorDao.dao.isTableExists()) {
                val where = courseAuthorDao.dao.queryBuilder().where()
                where.eq("author_id", courseAuthorId)
                val list = where.query()
                if (list.isNotEmpty()) {
                    list[0]
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (author != null) {
            // Shows the stored image right away, before the network author response.
            Glide.with(this).load(author!!.image).into(authorImage)
        }
    }

    var lessonList = mutableListOf<LessonEntity>()
    var lessonListView = object : LessonView {
        override fun showError(error: String) {
            // The error text is dropped; the only visible effect is closing the loading dialog.
            loadingDialog.dismiss()
        }

        override fun showLessons(lessonList: List<LessonEntity>) {
            lessonAdapter.setNewData(lessonList)
            loadingDialog.dismiss()

        }

    }
    var authorView = object : AuthorView {
        // Author errors are ignored, so the panel keeps whatever the local row already showed.
        override fun showError(error: String) {
        }

        override fun showAuthor(author: AuthorEntity) {
            authorName = author.name
            authorDescription = author.description
            findViewById<TextView>(R.id.tv_author_name).text =
                author.name
            findViewById<TextView>(R.id.tv_author_description).text =
                author.description
            // needUpdate stays true when no local author exists, so a first response always writes
            // a row and loads the image.
            var needUpdate = true
            if (this@CourseDetailActivity.author != null) {
                var storedImage: String? = this@CourseDetailActivity.author!!.image
                val loadImage = author.image
                // Same image when the URLs match without their query parameters
                val equals = try {
                    // URLs are compared without their query strings, so "a.jpg?v=1" and
                    // "a.jpg?v=2" count as equal and skip the rewrite. Any exception during the
                    // comparison counts as not equal, which forces an update.
                    storedImage != null && loadImage != null &&
                            storedImage.split("?")[0] == loadImage.split("?")[0]
                } catch (e: Exception) {
                    false
                }
                if (equals) needUpdate = false
            }
            if (needUpdate) {
                // A fresh Author is built from the response instead of mutating the stored one,
                // and fields not set here keep their defaults.
                this@CourseDetailActivity.author = Author()
                this@CourseDetailActivity.author?.id = author.id
                this@CourseDetailActivity.author?.image = author.image
                this@CourseDetailActivity.author?.name = author.name
                this@CourseDetailActivity.author?.description = author.description
                try {
                    val where = courseAuthorDao.dao.queryBuilder().where()
                    where.eq("author_id", this@CourseDetailActivity.author!!.id)
                    val list = where.query()
                    if (list != null && list.size != 0) {
                        this@CourseDetailActivity.author?.mId = list[0].mId
                        courseAuthorDao.dao.update(this@CourseDetailActivity.author)
                    } else {
                        courseAuthorDao.dao.create(this@CourseDetailActivity.author)
                    }
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

                // DATA keeps the original downloaded image in the disk cache.
                Glide.with(this@CourseDetailActivity).load(author.image)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(authorImage)
            }
        }

    }

    override fun onDestroy() {
        // Both disposables were created in onCreate, and the lateinit presenters are initialised
        // there as well.
        lessonListPresenter.mCompositeDisposable.dispose()
        authorPresenter.mCompositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).apply {
            setCurrentScreen(this@CourseDetailActivity, "Course界面", null)
        }
        // Runs on every resume, so returning to the screen re-requests the lessons and author with
        // the current token. observeOn puts the callbacks on the main thread, where the views can
        // update widgets.
        RetrofitHelper.getInstance(lessonListPresenter.context).createRetrofitService().getLessonListByCourseId(
            SettingManager.getInstance().token,
            courseId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LessonListObserver(lessonListPresenter))
        RetrofitHelper.getInstance(authorPresenter.context).createRetrofitService().getAuthorsInfo(
            SettingManager.getInstance().token,
            courseAuthorId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AuthorObserver(authorPresenter))
    }
}
