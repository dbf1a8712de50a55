/*
 * Lets the user choose personal tags from a server-fetched list shown in a wrapping flexbox grid,
 * then submit them. The tags list is the single instance shared with MedTagsAdapter, so its
 * contents drive both the grid and updateDoneButton. Loading goes through UserTagsPresenter and
 * UserTagsObserver; saving goes through UserAttributePresenter, reached from the done button's
 * listener. Both presenters hold composite disposables that onDestroy disposes.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.UserTagEntity
import cn.allenex.flowtime.mvp.presenter.UserAttributePresenter
import cn.allenex.flowtime.mvp.presenter.UserTagsPresenter
import cn.allenex.flowtime.ui.view.LoadingDialog

import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics

import eightbitlab.com.blurview.RenderScriptBlur

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import app.ui.adapter.MedTagsAdapter
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.MeditationTagsItemClickListener
import app.ui.callbacks.MeditationTagsSaveClickListener
import app.ui.callbacks.MeditationTagsSubmitCallback
import app.ui.callbacks.MeditationTagsViewCallback
import app.config.SettingManager
import app.mvp.observer.UserTagsObserver

import kotlinx.android.synthetic.main.activity_meditation_tags.*

class MeditationTagsActivity : BaseThemedActivity() {
    var loadingDialog: LoadingDialog? = null
    var attributePresenter: UserAttributePresenter? = null
    var tagsPresenter: UserTagsPresenter? = null
    // The adapter keeps this exact list, so code must change its contents rather than assign a new
    // list, or the grid keeps showing the old one.
    var tags = ArrayList<UserTagEntity>()
    // Built when the activity object is constructed, before onCreate, when the list is still
    // empty.
    val tagAdapter = MedTagsAdapter(tags)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meditation_tags)
        configureStatusBar()
        rv_tags.adapter = tagAdapter
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
        rv_tags.layoutManager = flexboxLayoutManager
        // Item taps are caught by a touch listener on the RecyclerView, not by the adapter.
        rv_tags.addOnItemTouchListener(MeditationTagsItemClickListener(this))
        blur_View.setOverlayColor(
            resolveColor(
                R.color.common_blur_bg_light,
                R.color.common_blur_bg_dark
            )
        )
        val windowBackground = window.decorView.background
        blur_View.setupWith(rl_bg).setFrameClearDrawable(windowBackground)
            .setBlurRadius(25f).setBlurAlgorithm(RenderScriptBlur(this))
            .setHasFixedTransformationMatrix(true)
        btn_done.setOnClickListener(MeditationTagsSaveClickListener(this))
        // The list is still empty at this point, so the done button starts disabled and greyed
        // out.
        updateDoneButton(tags)
        loadingDialog = LoadingDialog(this)

        val meditationTagsViewCallback = MeditationTagsViewCallback(this)
        tagsPresenter = UserTagsPresenter(Application.getInstance())
        // The presenter gets its disposable and view before the request below is subscribed, so
        // the observer built from it has both when results arrive.
        tagsPresenter!!.createCompositeDisposable()
        tagsPresenter!!.attachView(meditationTagsViewCallback)
        val service =
            RetrofitHelper.getInstance(tagsPresenter!!.context).createRetrofitService()
        val token = SettingManager.getInstance().token
        // The request runs on the io scheduler and delivers on the main thread, so the observer's
        // path back to the view can update widgets directly.
        service.getUserTags(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UserTagsObserver(
                    tagsPresenter!!
                )
            )
        val meditationTagsSubmitCallback = MeditationTagsSubmitCallback(this)
        attributePresenter = UserAttributePresenter(Application.getInstance())
        attributePresenter!!.attachView(meditationTagsSubmitCallback)
        attributePresenter!!.initCompositeDisposable()

    }

    override fun onDestroy() {
        // Both presenters are disposed so pending tag loads or saves stop calling back into this
        // activity once it is gone.
        if (attributePresenter != null) {
            attributePresenter!!.disposeCompositeDisposable()
        }
        if (tagsPresenter != null) {
            tagsPresenter!!.mCompositeDisposable.dispose()
        }
        super.onDestroy()
    }

    // Stops at the first selected tag. For example, [unselected, selected] enables the button on
    // the second element, while an empty list keeps it disabled.
    fun updateDoneButton(tags: List<UserTagEntity>) {
        var hasTagSelected = false
        for (tag in tags) {
            if (tag.isSelected) {
                hasTagSelected = true
                break
            }
        }
        if (hasTagSelected) {
            btn_done.setTextColor(resolveColor(R.color.common_blue_primary_color_light, R.color.common_blue_primary_color_dark))
            btn_done.setBackgroundResource(R.drawable.shape_stroke_btn_bg_select)
            btn_done.isEnabled = true
        } else {
            btn_done.setTextColor(resolveColor(R.color.common_btn_disable_light, R.color.common_btn_disable_dark))
            btn_done.setBackgroundResource(R.drawable.shape_stroke_btn_bg_unselect)
            btn_done.isEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on each resume, so returning to tag selection counts as another view.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(
            this, "标签选择页面", null
        )
    }

}
