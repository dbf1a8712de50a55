/*
 * Shows one course collection. The collection's name, description, colour string, id and course
 * ids arrive as Intent extras in onCreate, and they style the title bar and a header view above a
 * vertical course list. Each course id is first looked up in the local CourseDao. If every id is
 * found, the list is filled at once. Otherwise a loading dialog is shown and a CourseListPresenter
 * fetches the collection by id, reporting to a CollectionDetailCallback. onDestroy releases that
 * presenter only when this fallback path created it.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.CourseDao
import cn.allenex.flowtime.mvp.presenter.CourseListPresenter
import cn.allenex.flowtime.ui.view.LoadingDialog

import com.google.firebase.analytics.FirebaseAnalytics

import app.util.AppUtils
import app.ui.adapter.CourseEntityAdapter
import app.ui.adapter.CourseVerticalAdapter
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.CollectionDetailCallback
import app.ui.callbacks.CourseItemClickListener

class CollectionDetailActivity : BaseThemedActivity() {
    lateinit var listAdapter: CourseEntityAdapter
    private lateinit var rvCourseVerticalList: RecyclerView
    lateinit var courseVerticalListAdapter: CourseVerticalAdapter
    /**
     * Given to the CourseVerticalAdapter constructor; the shown code never fills it, and the local
     * path replaces the adapter data through setNewData.
     */
    var courseIds = ArrayList<Int>()
    lateinit var collectionName: String
    lateinit var collectionDescription: String
    lateinit var collectionColor: String
    var collectionId: Int = 0
    lateinit var loadingDialog: LoadingDialog
    /**
     * Course ids from the "collectionCourses" extra, in display order; each one must be found
     * locally before the list is shown without a network fetch.
     */
    lateinit var courses: IntArray
    lateinit var headView: View
    /**
     * Set to true at the first course id that CourseDao cannot find; it picks which branch
     * onCreate takes.
     */
    private var hasMissingCourse = false
    /**
     * Stays null unless a local course is missing, so onDestroy uses a safe call.
     */
    private var presenter: CourseListPresenter? = null

    fun onBack(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_detail)
        configureStatusBar()
        loadingDialog = LoadingDialog(this@CollectionDetailActivity)
        // These extras are read into non-null properties, so the Intent must carry all of them.
        collectionName = intent.getStringExtra("collectionName")
        collectionDescription = intent.getStringExtra("collectionDescription")
        collectionColor = intent.getStringExtra("collectionColor")
        collectionId = intent.getIntExtra("collectionId", 0)
        courses = intent.getIntArrayExtra("collectionCourses")
        findViewById<ImageView>(R.id.iv_back).setBackgroundResource(R.mipmap.ic_back_colorful)
        findViewById<TextView>(R.id.title_text).text = collectionName
        // The colour string is split on commas and needs at least six entries, used in pairs
        // passed to AppUtils.getColorForMode: 0/3 for the title text, 1/4 for the description
        // text, 2/5 for both backgrounds; for "a,b,c,d,e,f" the backgrounds use c and f.
        findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundColor(
            AppUtils.getColorForMode(
            this,
            collectionColor.split(",")[2],
            collectionColor.split(",")[5]
        ))
        findViewById<TextView>(R.id.title_text).setTextColor(
            AppUtils.getColorForMode(
            this,
            collectionColor.split(",")[0],
            collectionColor.split(",")[3]
        ))
        rvCourseVerticalList = findViewById(R.id.rv_course_vertical_list)
        courseVerticalListAdapter = CourseVerticalAdapter(courseIds)
        // Inflated with no parent and later added as the adapter header, so it scrolls with the
        // list.
        headView = LayoutInflater.from(this)
            .inflate(R.layout.head_course_vertical_list, null)
        headView.findViewById<TextView>(R.id.tv_collection_description).text =
            collectionDescription
        headView.findViewById<TextView>(R.id.tv_collection_description).setTextColor(
            AppUtils.getColorForMode(
            this,
            collectionColor.split(",")[1],
            collectionColor.split(",")[4]
        ))
        headView.findViewById<LinearLayout>(R.id.ll_description_bg).setBackgroundColor(
            AppUtils.getColorForMode(
            this,
            collectionColor.split(",")[2],
            collectionColor.split(",")[5]
        ))

        val mLayoutManager = LinearLayoutManager(this)
        rvCourseVerticalList.layoutManager = mLayoutManager
        rvCourseVerticalList.addOnItemTouchListener(
            CourseItemClickListener(this)
        )
        val courseDao=CourseDao(this)
        // Stops at the first missing id; an empty array finds nothing missing and takes the local
        // path.
        for(i in courses.indices){
            val localCourse=courseDao.findById(courses[i])
            if(localCourse==null){
                hasMissingCourse=true
                break
            }
        }
        if (!hasMissingCourse) {
            courseVerticalListAdapter.setNewData(courses.toCollection(ArrayList()))
            // The header is added before the adapter is attached to the RecyclerView.
            courseVerticalListAdapter.addHeaderView(headView, -1, LinearLayout.VERTICAL);
            rvCourseVerticalList.adapter = courseVerticalListAdapter
        }else{
            // The dialog stays up until the presenter's result reaches the
            // CollectionDetailCallback.
            loadingDialog.loading()
            presenter = CourseListPresenter(Application.getInstance())
            // The presenter's onCreate runs before the view is set and the fetch is started.
            presenter!!.onCreate()
            presenter!!.view= CollectionDetailCallback(this)
            presenter!!.getCourseListByCollectionId(collectionId)
        }

    }

    override fun onDestroy() {
        presenter?.onDestory()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"Collection界面",null)
    }

}
