/*
 * Shows a category page with two lists: a horizontal, snapping row of recommended lessons and a
 * two-column grid of the category's lessons. onViewCreated puts the screen into a loading state,
 * wires both RecyclerViews and calls loadData, which starts both presenter loads with the
 * fragment's categoryId. Each load reports back through its callback object into onResultReceived.
 * That method waits until both results are in, then either reveals the lists or shows the error
 * view with a retry button. An EventBus subscription refreshes both adapters while the fragment is
 * registered.
 */
package app.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.CategoryDao
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.database.model.NewLessonModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.RecommendLessonsEntity
import cn.allenex.flowtime.mvp.model.UserActionPostEntity
import cn.allenex.flowtime.mvp.presenter.NewLessonPresenter
import cn.allenex.flowtime.mvp.presenter.RecommendLessonsPresenter
import com.airbnb.lottie.LottieAnimationView
import app.category.ForYouFragment.LoadResult
import io.reactivex.disposables.CompositeDisposable
import app.config.SettingManager
import app.player.RecyclerHelper
import app.ui.adapter.CategoryLessonAdapter
import app.ui.adapter.RecommendLessonAdapter
import app.useraction.UserActionManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppUtils

class CategoryFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration happens here but is undone only in onDestroy, so a view recreated on the
        // same instance would otherwise register twice; the isRegistered check prevents that.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onDestroy() {
        // Disposing each presenter's CompositeDisposable after unregistering drops pending load
        // subscriptions, so their callbacks should not reach a fragment being destroyed.
        EventBus.getDefault().unregister(this)
        if (lessonPresenter != null) {
            lessonPresenter?.mCompositeDisposable?.dispose()
        }
        if (recommendPresenter != null) {
            recommendPresenter?.mCompositeDisposable?.dispose()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only events carrying messageCode 7 trigger a redraw; every other code is ignored.
        if (event.messageCode == 7) {
            recommendAdapter.notifyDataSetChanged()
            lessonAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView works here because onViewCreated runs after onCreateView has returned the
        // inflated layout. The loading state is set before loadData starts the requests.
        showLoading()
        requireView().apply {
            val recommendLessonList: RecyclerView = findViewById(R.id.rv_category_recommend_list)
            recommendLessonList.adapter = recommendAdapter
            val linearLayoutManager = LinearLayoutManager(activity)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recommendLessonList.layoutManager = linearLayoutManager
            // Taps on the row are handled by RecommendLessonItemClickListener, which is given this
            // fragment rather than the view.
            recommendLessonList.addOnItemTouchListener(RecommendLessonItemClickListener(this@CategoryFragment))
            val recyclerHelper = RecyclerHelper()
            recyclerHelper.attachToRecyclerView(recommendLessonList)

            val categoryLessonsList: RecyclerView = findViewById(R.id.rv_category_lesson_list)
            categoryLessonsList.adapter = lessonAdapter
            val gridLayoutManager = GridLayoutManager(activity, 2)
            categoryLessonsList.layoutManager = gridLayoutManager
            categoryLessonsList.addOnItemTouchListener(CategoryLessonClickListener(this@CategoryFragment))

            loadData()

        }
    }

    var categoryName: String? = null
    var recommendPresenter: RecommendLessonsPresenter? = null
    var lessonPresenter: NewLessonPresenter? = null
    var categoryDao:CategoryDao?=null
    var uriCategory: String? = null
    /**
     * Starts at -1 and is passed unchanged to both presenters in loadData, so it must be set
     * before the view is created to load a real category.
     */
    var categoryId = -1
    var recommendLessons = ArrayList<RecommendLessonsEntity>()
    /**
     * The adapter is constructed over recommendLessons, and onMessageEvent refreshes it through
     * notifyDataSetChanged.
     */
    var recommendAdapter = RecommendLessonAdapter(recommendLessons)
    var lessonDao = NewLessonDao(Application.getInstance())
    var lessons = ArrayList<NewLessonModel>()
    /**
     * Built over lessons for the two-column grid.
     */
    var lessonAdapter = CategoryLessonAdapter(lessons)
    // Results of the two loads (recommended lessons and category lessons)
    var loadResults = ArrayList<LoadResult>()
    fun loadData() {
        // Clearing first restarts the count that onResultReceived compares with 2. Without it,
        // results from an earlier round would fill the list, and a retry would never reach exactly
        // 2.
        loadResults.clear()
        var recommendLessonsCallback = RecommendLessonsCallback(this)
        // A new presenter and a new CompositeDisposable are created on every call, so onDestroy
        // disposes only the most recent pair.
        recommendPresenter = RecommendLessonsPresenter(Application.getInstance()).apply {

            mCompositeDisposable = CompositeDisposable()
        }
        recommendPresenter?.view = recommendLessonsCallback
        recommendPresenter?.loadRecommendLessons(categoryId)

        var lessonLoadListener = LessonLoadListener(this)
        lessonPresenter = NewLessonPresenter(Application.getInstance()).apply {
            mCompositeDisposable = CompositeDisposable()
        }
        lessonPresenter?.view = lessonLoadListener
        // The two loads run independently, so their results may reach onResultReceived in either
        // order.
        lessonPresenter?.loadLessons(categoryId)


    }

    fun postUserAction(
        lessonId: Int,
        interaction: String,
        uriList: String?,
        uriListLessonPosition: Int
    ) {
        var postEntity = UserActionPostEntity()
        postEntity.Interaction = interaction
        postEntity.LessonID = lessonId
        // The trigger time is the current wall-clock time, passed through AppUtils.formatIsoTime.
        postEntity.TriggerTime = AppUtils.formatIsoTime(System.currentTimeMillis())
        // uriCategory is a plain field that is never assigned in this class, so it is sent as
        // whatever a caller has set, possibly null.
        postEntity.URICategory = uriCategory
        postEntity.URIList = uriList
        postEntity.URIListOrder = uriListLessonPosition
        postEntity.UserID = SettingManager.getInstance().userId
        postEntity.Platform = 2
        UserActionManager.postUserAction(postEntity)
    }

    // Once both loads have reported, show the lists if both succeeded, otherwise the error view
    fun onResultReceived(loadResult: LoadResult) {
        loadResults.add(loadResult)
        // The check runs only when the size is exactly 2. For example, a first success leaves the
        // size at 1 and nothing changes; a second result that fails then selects the error branch.
        // Any further result without a clear makes the size 3 and is ignored.
        if (loadResults.size == 2) {
            var isAllSuccess = true
            for (load in loadResults) {
                // A null success counts as a failure, the same as false.
                if (load.success == null || !load.success!!) {
                    isAllSuccess = false
                    break
                }
            }
            if (isAllSuccess) {
                requireView().apply {
                    var recommendLessonList: RecyclerView = findViewById(R.id.rv_category_recommend_list)
                    recommendLessonList.visibility = View.VISIBLE
                    var categoryLessonList: RecyclerView = findViewById(R.id.rv_category_lesson_list)
                    categoryLessonList.visibility = View.VISIBLE
                    var emptyLayout: RelativeLayout = findViewById(R.id.rl_empty_view)
                    // Hiding rl_empty_view is the only step that removes the loading state set by
                    // showLoading. The lav_loading view is not touched in this branch.
                    emptyLayout.visibility = View.GONE

                }

            } else {
                requireView().apply {
                    var recommendLessonList: RecyclerView = findViewById(R.id.rv_category_recommend_list)
                    recommendLessonList.visibility = View.GONE
                    var categoryLessonList: RecyclerView = findViewById(R.id.rv_category_lesson_list)
                    categoryLessonList.visibility = View.GONE
                    var emptyLayout: RelativeLayout = findViewById(R.id.rl_empty_view)
                    emptyLayout.visibility = View.VISIBLE
                    var errorTip: TextView = findViewById(R.id.tv_error_tip)
                    errorTip.visibility = View.VISIBLE
                    var restoreBtn: TextView = findViewById(R.id.tv_restore)
                    restoreBtn.visibility = View.VISIBLE
                    // The retry handler is attached only on failure. ControlClickListener receives
                    // this fragment.
                    requireView().findViewById<TextView>(R.id.tv_restore)
                        .setOnClickListener(ControlClickListener(this@CategoryFragment))
                    var lavLoading: LottieAnimationView = findViewById(R.id.lav_loading)
                    // In the error state, the loading animation is hidden while the error tip and
                    // restore button show inside rl_empty_view.
                    lavLoading.visibility= View.GONE
                }
            }
        }
    }

    fun showLoading() {
        // This is the reverse of the success branch in onResultReceived: the lists are hidden, and
        // rl_empty_view shows only the loading animation, with the error tip and restore button
        // hidden.
        requireView().apply {
            var recommendLessonList: RecyclerView = findViewById(R.id.rv_category_recommend_list)
            recommendLessonList.visibility = View.GONE
            var categoryLessonList: RecyclerView = findViewById(R.id.rv_category_lesson_list)
            categoryLessonList.visibility = View.GONE
            var emptyLayout: RelativeLayout = findViewById(R.id.rl_empty_view)
            emptyLayout.visibility = View.VISIBLE
            var errorTip: TextView = findViewById(R.id.tv_error_tip)
            errorTip.visibility = View.GONE
            var restoreBtn: TextView = findViewById(R.id.tv_restore)
            restoreBtn.visibility = View.GONE
            var lavLoading:LottieAnimationView = findViewById(R.id.lav_loading)
            lavLoading.visibility = View.VISIBLE
        }
    }

}
