/*
 * Hosts a two-page ViewPager holding the journey list and a second statistics page, and gives each
 * header control its own click listener. It also drives a share tip for the newest lesson record.
 * onViewCreated takes recordId from the newest stored record; when there is none, it calls
 * AppUtils.insertSampleLessons and uses -2. onMessageEvent compares incoming messages with that
 * id. An event with code 10 for this record sets a flag, swaps the menu icon for a Lottie
 * animation and shows a popup through helper runnables; every other event hides the tip again.
 */
package app.category

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.config.SettingManager
import app.resources.ResourceIds
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.MessageEvent
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ItemClickListener as StatisticsClickListener

class StatisticsFragment : Fragment() {
    var rootView: View? = null
    /**
     * Set in onCreateView; getPageTitle indexes it by page position, so it needs one title per
     * entry in fragments.
     */
    var titles:Array<String>?=null
    /**
     * Cleared and refilled in onViewCreated, so a recreated view does not add duplicate pages; the
     * order sets pages 0 and 1.
     */
    var fragments = ArrayList<Fragment>()
    var journalFragment:JourneyListFragment?=null
    /**
     * Stays -1 until onViewCreated picks a record.
     */
    var recordId=-1L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        titles = arrayOf(getString(R.string.journal),getString(R.string.statistics))
        rootView = inflater.inflate(R.layout.fragment_statistics, container, false)
        return rootView
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onResume() {
        super.onResume()
        var firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        firebaseAnalytics.setCurrentScreen(activity!!,
            "Statistics界面", null /* class override */)

    }
    /**
     * Brings back the menu icon, hides the Lottie view and dismisses the popup if one exists.
     */
    fun hideShareTip() {
        rootView?.findViewById<ImageView>(R.id.iv_menu_icon)?.visibility= View.VISIBLE
        var lottid=rootView?.findViewById<LottieAnimationView>(R.id.lottie_view)
        lottid?.visibility=View.GONE
        pop?.dismiss()
    }
    var pop: PopupWindow? =null
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // The message must equal recordId as text, for example "42" for record 42, so an event
        // naming any other record goes to the else branch and hides the tip.
        if (event.messageCode ==10&&event.message==recordId.toString()){
            // Data "report" sets the flag "<id>_0" and anything else sets "<id>_1"; record 42 with
            // "report" gives "42_0".
            if (event.data=="report"){
                SettingManager.getInstance().setFlag(recordId.toString()+"_0",true)
            } else {
                SettingManager.getInstance().setFlag(recordId.toString()+"_1",true)
            }
            rootView?.findViewById<ImageView>(R.id.iv_menu_icon)?.visibility= View.GONE
            var lottid=rootView?.findViewById<LottieAnimationView>(R.id.lottie_view)
            lottid?.visibility=View.VISIBLE
            lottid?.setOnClickListener(ShareClickListener(this))
            var view = LayoutInflater.from(activity).inflate(R
                .layout.pop_share_tip, null)
            // The popup is created here but shown later by ShowLottiePopupRunnable, which is
            // posted to the Lottie view's message queue.
            pop = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT)
            lottid?.post(ShowLottiePopupRunnable(this))
            rootView?.findViewById<LottieAnimationView>(R.id.lottie_view)?.addAnimatorListener(MenuIconAnimatorListener(this))
            // PopupDismissRunnable runs 5000 ms later on the handler of the current (main) thread,
            // since the subscriber uses ThreadMode.MAIN.
            Handler().postDelayed(PopupDismissRunnable(this),5000)
        } else {
            hideShareTip()
        }
    }
    /**
     * Serves pages straight from fragments and titles, so the two must hold matching counts.
     */
    inner class StatisticsPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles!![position]
        }

    }
    /**
     * The caller passes the flag, and the view must already exist, because requireView throws when
     * it is absent.
     */
    var isShowDeleteBtnListener:(Boolean)->Unit= {isLeft ->
        if (isLeft){
            requireView().findViewById<TextView>(ResourceIds.tv_left_text).isEnabled=true
            requireView().findViewById<TextView>(ResourceIds.tv_left_text).setTextColor(ContextCompat.getColor(activity!!,R.color.white))
        }else {
            requireView().findViewById<TextView>(ResourceIds.tv_left_text).isEnabled=false
            requireView().findViewById<TextView>(ResourceIds.tv_left_text).setTextColor(ContextCompat.getColor(activity!!,R.color.colorUnselectedText))
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var ll_bg=requireView().findViewById<LinearLayout>(ResourceIds.ll_bg)
        ll_bg.setBackgroundColor(activity!!.getColor(R.color.statisticsBg))
        var  recordDao= UserLessonRecordDao(activity!!)
        // Reset each time a view is created, so a new view reads the newest record again.
        recordId=-1
        val localRecords = recordDao.getUserRecords(SettingManager.getInstance().userId)

        if (localRecords != null&&localRecords.isNotEmpty()) {
            val currentRecord = localRecords.get(0)
            recordId=currentRecord.id
        } else {
            AppUtils.insertSampleLessons(activity!!)
            recordId=-2L
        }
        journalFragment=JourneyListFragment()
        fragments.clear()
        fragments.add(journalFragment!!)
        fragments.add(StatisticsFragment2())
        var viewPager=requireView().findViewById<ViewPager>(ResourceIds.view_pager)
        viewPager.adapter = StatisticsPagerAdapter(childFragmentManager!!)
        viewPager.addOnPageChangeListener(TitleTabPageChangeListener(this))
        // Each header control gets its own StatisticsClickListener instance, and the instances
        // differ only by the integer passed first.
        requireView().findViewById<RelativeLayout>(ResourceIds.iv_calendar).setOnClickListener(StatisticsClickListener(0,this))
        requireView().findViewById<TextView>(ResourceIds.tv_title_journey).setOnClickListener(StatisticsClickListener(1,this))
        requireView().findViewById<TextView>(ResourceIds.tv_title_statistics).setOnClickListener(StatisticsClickListener(2,this))
        requireView().findViewById<TextView>(ResourceIds.tv_edit).text= getString(R.string.fragment_data_edit)
        requireView().findViewById<TextView>(ResourceIds.tv_edit).setOnClickListener(StatisticsClickListener(3,this))
        requireView().findViewById<TextView>(ResourceIds.tv_left_text).setOnClickListener(StatisticsClickListener(4,this))
        requireView().findViewById<ImageView>(R.id.iv_menu_icon).setOnClickListener(ShareClickListener(this))
    }



}
