/*
 * Lets the user contact support through Zendesk. onCreate wires the back button, email field,
 * no-email checkbox, contact button and tickets row to listener classes, shows an unread-message
 * badge from the "msgCount" extra and fills the email field from the saved setting.
 * openZendeskRequest sets the Zendesk identity, either with the typed email through
 * bindEmailToZendesk or anonymously with only the social user name when the checkbox is ticked. It
 * then opens a Zendesk request screen tagged with app and device details.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View

import cn.allenex.flowtime.R

import com.google.firebase.analytics.FirebaseAnalytics

import app.util.AppUtils
import app.config.SettingManager as SettingStore
import app.player.Logger
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.ContactUsCheckChangeListener
import app.ui.callbacks.ContactUsCloseListener
import app.ui.callbacks.ContactUsEmailClickListener
import app.ui.callbacks.ContactUsEmailWatcher
import app.ui.callbacks.ContactUsTicketClickListener

import kotlinx.android.synthetic.main.activity_contact_us.*

import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.request.RequestActivity

class ContactUsActivity : BaseThemedActivity() {
    var emailBound = false
    /**
     * Filled from the "msgCount" extra, which defaults to 0 when absent.
     */
    var msgCount: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        msgCount = intent.getIntExtra("msgCount",0)
        configureStatusBar()
        iv_back.setOnClickListener(ContactUsCloseListener(this))
        tv_title.text = "Contact Us"
        et_email.addTextChangedListener(ContactUsEmailWatcher(this))
        check_box_no_email.setOnCheckedChangeListener(ContactUsCheckChangeListener(this))
        btn_contact_us.setOnClickListener(ContactUsEmailClickListener(this))
        rl_tickets.setOnClickListener(ContactUsTicketClickListener(this))
        // Any non-zero count, negatives included, shows the badge; zero hides it and frees its
        // layout space.
        if(msgCount!=0){
            tv_msg_count.visibility=View.VISIBLE
            tv_msg_count.text=msgCount.toString()
        }else{
            tv_msg_count.visibility=View.GONE
        }
        // Pre-fills the field only when an email was saved by an earlier bindEmailToZendesk call.
        if (SettingStore.getInstance().contactUsEmail != "") {
            et_email.setText(SettingStore.getInstance().contactUsEmail)
        }
    }

    fun openZendeskRequest() {
        // The identity must be set before the request screen opens, so the request carries it.
        if (!check_box_no_email.isChecked) {
            bindEmailToZendesk()
        } else {
            val socialUserName = SettingStore.getInstance().socialUserName.toString()
            val anonymousIdentity = AnonymousIdentity.Builder()
                .withNameIdentifier(socialUserName)
                .build()
            Zendesk.INSTANCE.setIdentity(anonymousIdentity)
        }
        val request = RequestActivity.builder()
        // The spaces are removed from the whole model tag, so "Pixel 7" becomes "Model:Pixel7";
        // the OS tag joins the text with no space, as in "OS:Android13".
        val tags: Array<String> = arrayOf(
            "App:${getString(R.string.app_name)}",
            "Platform:Android",
            "Id:${SettingStore.getInstance().userId}",
            "Version:${AppUtils.getVersionName(this)}",
            "Build:${AppUtils.getVersionCode(this)}",
            "Model:${Build.MODEL}".replace(" ", ""),
            "OS:Android${Build.VERSION.RELEASE}"
        )
        request.withTags(*tags)
        request.show(this)
    }

    /**
     * Saves the typed email to the settings so the next visit pre-fills it. It logs the email,
     * then sets a Zendesk identity that carries both the email and the social user name.
     */
    fun bindEmailToZendesk() {
        if (et_email.text != null && et_email.text.toString() != null) {
            SettingStore.getInstance().contactUsEmail = et_email.text.toString()
            Logger.getInstance().log(
                "Zendesk bind email",
                et_email.text.toString()
            )
            val userIdentity = AnonymousIdentity.Builder()
                .withEmailIdentifier(et_email.text.toString())
                .withNameIdentifier(SettingStore.getInstance().socialUserName.toString())
                .build()
            Zendesk.INSTANCE.setIdentity(userIdentity)
        } else {
            // On this path no identity is set, and the request still opens with whatever identity
            // Zendesk already holds.
            Logger.error("Zendesk bind email failed")
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports this screen to Firebase Analytics each time the activity resumes.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"Contact us界面",null)
    }

}
