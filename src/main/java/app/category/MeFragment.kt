/*
 * Builds the Me screen: it fills the avatar, login logo, version, user and premium rows from
 * SettingManager and the local DAOs, and gives each row a click handler. The premium and user rows
 * are redrawn from several places: onViewCreated, onResume for premium, and bus events. The
 * EventBus registration runs from onCreateView to onDestroyView, so the handlers that dereference
 * rootView only run while the view exists. ClickListener chooses between the two premium screens.
 */
package app.category

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.config.SettingManager
import app.resources.ResourceIds
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.PurchaseDao
import cn.allenex.flowtime.database.SubscriptionDao
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.database.model.SubscriptionModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.ui.activity.PremiumDoneActivity
import cn.allenex.flowtime.ui.activity.PremiumGoActivity
import cn.allenex.flowtime.ui.activity.UserProfileActivity
import cn.allenex.flowtime.ui.activity.WebActivity
import cn.allenex.flowtime.ui.view.CommonTipCardView
import cn.allenex.flowtime.ui.view.MeItemView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.MeClickListener

class MeFragment : Fragment() {
    var rootView: View? = null
    /**
     * Unread support message count shown on the support card. Bus code 12 sets it and code 13
     * resets it to zero.
     */
    var messageCount = 0
    @JvmField var pendingCount = 0
    @JvmField var lastSyncTime = 0L
    @JvmField var lastUpdateTime = 0L
    /**
     * Both DAOs are created once per fragment instance from the application context, and
     * refreshPremiumStatus reads them.
     */
    var purchaseDao = PurchaseDao(Application.getInstance())
    var subscriptionDao = SubscriptionDao(Application.getInstance())


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is kept in rootView because every later method looks up its views through it,
        // not through the view parameter.
        rootView = inflater.inflate(R.layout.fragment_me, container, false)
        // Registered here and unregistered in onDestroyView, so events only arrive while rootView
        // is inflated. EventBus throws if the same subscriber is registered twice without an
        // unregister in between.
        EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }




    /**
     * Runs on the main thread because every branch touches views. Code 7 redraws the premium row,
     * 12 shows the count carried in data, 13 clears the count and 15 reloads the user row. Any
     * other code does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.messageCode == 7) {
            refreshPremiumStatus()
        }
        if (event.messageCode == 12) {
            // data must be a boxed Int; any other type makes this cast throw ClassCastException.
            messageCount = event.data as Int
            rootView!!.findViewById<CommonTipCardView>(ResourceIds.common_card_support)
                .setMsgCount(messageCount)
        }
        if (event.messageCode == 13) {
            messageCount = 0
            rootView!!.findViewById<CommonTipCardView>(ResourceIds.common_card_support).setMsgCount(0)
        }
        if (event.messageCode == 15) {
            refreshUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen name to Analytics on every resume. It also redraws the premium row,
        // so a status change made while another screen was on top shows here.
        FirebaseAnalytics.getInstance(activity!!).setCurrentScreen(activity!!, "Me界面", null)
        refreshPremiumStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored social image is loaded first. Types 1 and 4 below load a different avatar
        // into the same view, and that later request takes the place of this one.
        Glide.with(activity!!).load(SettingManager.getInstance().socialImage)
            .into(rootView!!.findViewById<CircleImageView>(ResourceIds.tv_user_profile))
        // login types: 0 WeChat, 1 Apple, 2 Google, 3 Twitter, 4 Facebook
        when (SettingManager.getInstance().socialType) {
            0 -> {
                rootView!!.findViewById<ImageView>(ResourceIds.iv_social_logo)
                    .setImageResource(R.drawable.vector_drawable_login_wx)
            }
            1 -> {
                Glide.with(activity!!).load(R.mipmap.ic_apple_login_photo)
                    .into(rootView!!.findViewById<CircleImageView>(ResourceIds.tv_user_profile))
                rootView!!.findViewById<ImageView>(ResourceIds.iv_social_logo)
                    .setImageResource(R.drawable.vector_drawable_login_apple)
            }
            2 -> {
                rootView!!.findViewById<ImageView>(ResourceIds.iv_social_logo)
                    .setImageResource(R.drawable.vector_drawable_login_google)
            }
            4 -> {
                // The avatar is built from the public Graph picture endpoint for socialUserId, in
                // the large size.
                Glide.with(activity!!)
                    .load("https://graph.facebook.com/${SettingManager.getInstance().socialUserId}/picture?type=large")
                    .into(rootView!!.findViewById<CircleImageView>(ResourceIds.tv_user_profile))
                rootView!!.findViewById<ImageView>(ResourceIds.iv_social_logo)
                    .setImageResource(R.mipmap.ic_me_facebook_icon)
            }
            3 -> {
                rootView!!.findViewById<ImageView>(ResourceIds.iv_social_logo)
                    .setImageResource(R.drawable.vector_drawable_login_twitter)
            }
            else -> {
            }
        }
        // Each row gets a MeClickListener with its own index and this fragment.
        rootView!!.findViewById<MeItemView>(ResourceIds.item_flowtime_headhand).setOnClickListener(MeClickListener(2, this))
        rootView!!.findViewById<MeItemView>(ResourceIds.item_feedback)
            .setOnClickListener(MeClickListener(6, this))
        rootView!!.findViewById<MeItemView>(ResourceIds.item_help)
            .setOnClickListener(MeClickListener(7, this))
        rootView!!.findViewById<MeItemView>(ResourceIds.item_terms_of_service)
            .setOnClickListener(MeClickListener(8, this))
        rootView!!.findViewById<MeItemView>(ResourceIds.item_privacy).setOnClickListener(MeClickListener(9, this))
        rootView!!.findViewById<MeItemView>(ResourceIds.item_redeem)
            .setOnClickListener(MeClickListener(10, this))
        rootView!!.findViewById<MeItemView>(ResourceIds.item_rate_app).setOnClickListener(MeClickListener(11, this))
        rootView!!.findViewById<MeItemView>(ResourceIds.item_reminder).setOnClickListener(MeClickListener(12, this))
        rootView!!.findViewById<MeItemView>(ResourceIds.item_end_sound)
            .setOnClickListener(MeClickListener(13, this))
        rootView!!.findViewById<TextView>(ResourceIds.tv_sign_out).setOnClickListener(MeClickListener(0, this))

        // Five quick taps on the version row reveal the user id.
        rootView!!.findViewById<LinearLayout>(ResourceIds.ll_version_info).setOnClickListener(MeClickListener(1, this))


        rootView!!.findViewById<RelativeLayout>(ResourceIds.card_device_status)
            .setOnClickListener(MeClickListener(5, this))
        rootView!!.findViewById<MeItemView>(ResourceIds.item_data_manager)
            .setOnClickListener(MeClickListener(3, this))
        rootView!!.findViewById<MeItemView>(ResourceIds.item_follow_us).setOnClickListener(MeClickListener(4, this))
        // The support card's button uses ContactUsAction instead of the index-based listener.
        rootView!!.findViewById<CommonTipCardView>(ResourceIds.common_card_support)
            .addButtonClickListener(ContactUsAction(this))


        // Filled here before the first onResume runs, which redraws the row again.
        refreshPremiumStatus()
        // Shows the version name and code together. For example, name 2.1 with code 45 gives
        // 2.1(45).
        rootView!!.findViewById<TextView>(ResourceIds.tv_version_info).setText(
            StringBuilder().append(AppUtils.getVersionName(activity!!)).append('(')
                .append(AppUtils.getVersionCode(activity!!)).append(')').toString()
        )
        rootView!!.findViewById<TextView>(ResourceIds.tv_user_id)
            .setText("ID:" + SettingManager.getInstance().userId)
        // The year is the current clock formatted with yyyy, so it follows the device date.
        rootView!!.findViewById<TextView>(ResourceIds.tv_copy_right)
            .setText("@${AppUtils.formatTimestamp(System.currentTimeMillis(), "yyyy")} Northwind Labs")
        // Hidden by default. refreshUserInfo still rewrites its text, so the id is current
        // whenever the view is made visible.
        rootView!!.findViewById<TextView>(ResourceIds.tv_user_id).visibility = View.GONE
        refreshUserInfo()
    }

    var userDao: UserDao? = null
    /**
     * Reads the current user again through a new UserDao on each call. The gender icon, the arrow
     * and the profile link appear only when the record exists and its birth value is non-empty;
     * otherwise both icons are hidden. The name falls back to an empty string when the record or
     * its name is null.
     */
    fun refreshUserInfo() {
        rootView!!.findViewById<TextView>(ResourceIds.tv_user_id)
            .setText("ID:" + SettingManager.getInstance().userId)
        userDao = UserDao(Application.getInstance())
        var user = userDao?.findById(SettingManager.getInstance().userId)
        if (user != null && !user.birth.isNullOrEmpty()) {
            rootView!!.findViewById<ImageView>(ResourceIds.iv_gender).visibility = View.VISIBLE
            rootView!!.findViewById<ImageView>(ResourceIds.iv_arrow).visibility = View.VISIBLE
            rootView!!.findViewById<LinearLayout>(ResourceIds.ll_user_profile).setOnClickListener {
                // The click is logged as a content selection before the profile screen opens.
                AppUtils.logSelectContentEvent(activity!!, "512", "Me Profile")
                startActivity(Intent(activity!!, UserProfileActivity::class.java))
            }
            // Only an exact m or f picks a gendered icon. Null, empty or any other value shows the
            // other icon.
            when (user.gender) {
                "m" -> {
                    rootView!!.findViewById<ImageView>(ResourceIds.iv_gender)
                        .setImageResource(R.drawable.vector_drawable_profile_gender_male)
                }
                "f" -> {
                    rootView!!.findViewById<ImageView>(ResourceIds.iv_gender)
                        .setImageResource(R.drawable.vector_drawable_profile_gender_female)
                }
                else -> {
                    rootView!!.findViewById<ImageView>(ResourceIds.iv_gender)
                        .setImageResource(R.drawable.vector_drawable_profile_gender_other)
                }
            }
        } else {
            rootView!!.findViewById<ImageView>(ResourceIds.iv_gender).visibility = View.GONE
            rootView!!.findViewById<ImageView>(ResourceIds.iv_arrow).visibility = View.GONE
        }
        rootView!!.findViewById<TextView>(ResourceIds.tv_user_name).text = user?.userName ?: ""
    }

    /**
     * Opens followUsPageId through an fb scheme URI. A non-null packageName limits resolution to
     * that app, and startActivity throws ActivityNotFoundException when no activity can handle the
     * intent.
     */
    fun openFacebookPage(packageName: String?) {
        val uri = Uri.parse("fb://page/${SettingManager.getInstance().followUsPageId}")
        var fbIntent = Intent(Intent.ACTION_VIEW, uri)
        fbIntent.addCategory(Intent.CATEGORY_DEFAULT)
        fbIntent.setPackage(packageName)
        startActivity(fbIntent)
    }

    /**
     * Shows the followUsWeb address inside WebActivity, with a fixed title passed in the extras.
     */
    fun openFacebookWeb() {
        var flowtimeFacebookPage = Intent(activity, WebActivity::class.java)
            .putExtra("webTitle", "Facebook")
            .putExtra("url", SettingManager.getInstance().followUsWeb)
        startActivity(flowtimeFacebookPage)
    }

    /**
     * With premium access the row shows Premium and the arrow. Without it, the row shows the offer
     * text and the Go Premium label and opens PremiumGoActivity. In the premium branch the content
     * text and click target are set only when the user has a purchase record; otherwise they keep
     * their previous values.
     */
    fun refreshPremiumStatus() {
        if (SettingManager.getInstance().canAccessPremium()) {
            rootView!!.findViewById<TextView>(ResourceIds.tv_go_premium).visibility = View.GONE
            rootView!!.findViewById<ImageView>(ResourceIds.iv_premium_arrow).visibility = View.VISIBLE
            rootView!!.findViewById<TextView>(ResourceIds.tv_premium_title).text = "Premium"
            val purchaseModel =
                purchaseDao.getUserPurchase(SettingManager.getInstance().userId)
            if (purchaseModel != null) {
                var subscriptionModel: SubscriptionModel? =
                    subscriptionDao.findById(purchaseModel.subscription)
                AppUtils.logDebug("cur sub is $subscriptionModel")
                // A subscription whose name contains lifetime (case-sensitive) shows Lifetime
                // Membership. A missing subscription or a null name falls through to the expiry
                // date.
                var premiumContent =
                    if (subscriptionModel != null && subscriptionModel!!.name != null && subscriptionModel!!.name!!.contains(
                            "lifetime"
                        )
                    ) {
                        "Lifetime Membership"
                    } else {
                        // Uses the default locale and gives a short weekday, the full month name,
                        // the day and the year, with no space after the comma.
                        val sdf = SimpleDateFormat("EE MMMM dd,yyy")
                        sdf.format(SettingManager.getInstance().premiumExpireTime)
                    }
                rootView!!.findViewById<TextView>(ResourceIds.tv_premium_content).text = premiumContent
                rootView!!.findViewById<RelativeLayout>(ResourceIds.rl_me_premium)
                    .setOnClickListener(ClickListener(0, this))
            }
        } else {
            rootView!!.findViewById<TextView>(ResourceIds.tv_premium_title).text = "Go Premium"
            rootView!!.findViewById<TextView>(ResourceIds.tv_premium_content).text =
                "Unlock all premium content"
            rootView!!.findViewById<TextView>(ResourceIds.tv_go_premium).visibility = View.VISIBLE
            rootView!!.findViewById<ImageView>(ResourceIds.iv_premium_arrow).visibility = View.GONE
            rootView!!.findViewById<RelativeLayout>(ResourceIds.rl_me_premium)
                .setOnClickListener(ClickListener(1, this))
        }
    }

    /**
     * Index 0 opens PremiumDoneActivity and 1 opens PremiumGoActivity; any other index does
     * nothing. fragment.activity is read at click time.
     */
    class ClickListener(val index: Int, val fragment: Fragment) :
        View.OnClickListener {

        override fun onClick(view: View?) {
            when (index) {
                0 -> {
                    fragment.startActivity(
                        Intent(
                            fragment.activity,
                            PremiumDoneActivity::class.java
                        )
                    )
                }
                1 -> {
                    fragment.startActivity(
                        Intent(
                            fragment.activity,
                            PremiumGoActivity::class.java
                        )
                    )
                }
            }
        }
    }
}
