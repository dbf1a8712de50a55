/*
 * Lets the user reorder their category preferences by dragging, then uploads the training goal
 * when they go back. onCreate reads the user's goal from the local database and parses its
 * comma-separated categoryPreference into ints for a draggable adapter. It then wires a drag
 * listener that receives the adapter and a DAO. A UserGoalPresenter is attached to a
 * GoalCategoryCallback view; its disposables are set up in onCreate and released in onDestroy.
 * submitGoal sends the goal record read at the end of onCreate and does not read it again.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.SettingManager as SettingStore
import app.ui.adapter.CategoryEditAdapter
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.CategoryReorderClickListener
import app.ui.callbacks.CategoryReorderTouchCallback
import app.ui.callbacks.GoalCategoryCallback
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.model.UserGoalPutEntity
import cn.allenex.flowtime.mvp.presenter.UserGoalPresenter
import cn.allenex.flowtime.ui.view.LoadingDialog
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_category_reorder.*

class CategoryReorderActivity : BaseThemedActivity() {
    // This DAO is separate from the local userGoalDao in onCreate and is used only to load goal.
    var goalDao = UserGoalDao(Application.getInstance())
    var loadingDialog: LoadingDialog? = null
    var goal: UserGoalEntity? = null
    var presenter: UserGoalPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_reorder)
        configureStatusBar()
        tv_title.text = "Reorder Category"
        iv_back.setOnClickListener(CategoryReorderClickListener(this))
        val userGoalDao = UserGoalDao(Application.getInstance())
        val userGoalEntity = userGoalDao.findByUser(
            SettingStore.getInstance().userId
        )
        // A null or empty preference gives an empty list, and empty pieces are dropped, e.g.
        // "3,,1" becomes [3, 1]. Any non-numeric piece makes toInt throw NumberFormatException.
        val categoryPreference = (userGoalEntity?.categoryPreference ?: "").split(",").filter { !it.isNullOrEmpty() }.map {
            it.toInt()
        }
        val categoryEditAdapter = CategoryEditAdapter(categoryPreference)
        val callback = ItemDragAndSwipeCallback(categoryEditAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(rv_list)
        categoryEditAdapter.enableDragItem(touchHelper, R.id.iv_drag, true)
        categoryEditAdapter.setOnItemDragListener(CategoryReorderTouchCallback(this,categoryEditAdapter,userGoalDao))
        rv_list.adapter = categoryEditAdapter
        rv_list.layoutManager = LinearLayoutManager(this)
        val tempGoalView = GoalCategoryCallback(this)
        presenter = UserGoalPresenter(Application.getInstance())
        (presenter as UserGoalPresenter).attachView(tempGoalView)
        // Paired with disposeCompositeDisposable in onDestroy.
        presenter?.initCompositeDisposable()
        loadingDialog = LoadingDialog(this)
        // This is a snapshot taken once. submitGoal uploads this object, not a fresh read.
        goal = goalDao.findByUser(SettingStore.getInstance().userId)
    }

    fun submitGoal() {
        if (goal != null) {
            // The favoriteLessons list is preferred. Otherwise favoriteLessonsString is split and
            // parsed, e.g. "5,2" becomes [5, 2], and a null or empty string gives an empty list.
            val categories = if (goal!!.favoriteLessons != null) {
                goal!!.favoriteLessons
            } else {
                if (goal!!.favoriteLessonsString != null && goal!!.favoriteLessonsString != ""){
                    goal!!.favoriteLessonsString?.let { it.split(",") }?.filter{
                        it != ""
                    }?.map {
                        it.toInt()
                    } ?: emptyList()
                }else{
                    emptyList()
                }
            }
            val userGoalPutEntity = UserGoalPutEntity()
            userGoalPutEntity.CategoryPreference = goal!!.categoryPreference
            userGoalPutEntity.FavoriteLessons = categories
            userGoalPutEntity.CoherenceGoal = goal!!.coherenceGoal
            userGoalPutEntity.MeditationGoal = goal!!.meditationGoal
            // Shows the loading dialog, then sends the update keyed by the goal's id. Nothing here
            // closes the dialog or finishes the activity.
            loadingDialog?.loading()
            presenter?.updateUserTrainingGoal(goal!!.id, userGoalPutEntity)
        }else{
            // With no local goal there is nothing to upload, so the screen closes directly.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"Catagory排序界面", null)
    }

    override fun onDestroy() {
        // Releases the presenter's subscriptions before the activity is torn down.
        presenter?.disposeCompositeDisposable()
        super.onDestroy()
    }

    // Back press uploads the current goal instead of leaving directly
    override fun onBackPressed() {
        // When a goal exists, this method leaves the activity open while the update is sent.
        submitGoal()
    }
}
