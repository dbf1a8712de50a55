/*
 * Shows an author's name, description and picture, all taken from intent extras. The back arrow
 * closes the screen through AuthorCloseListener, and onResume reports the screen to analytics.
 * Glide loads the picture with DiskCacheStrategy.DATA, so the downloaded source data is kept on
 * disk for later loads.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View
import app.ui.callbacks.AuthorCloseListener
import app.ui.callbacks.BaseThemedActivity
import cn.allenex.flowtime.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.activity_author.*

class AuthorActivity : BaseThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_author)
        configureStatusBar()
        tv_title.visibility = View.GONE
        iv_back.setOnClickListener(AuthorCloseListener(this))
        // Missing extras give null text, which leaves these fields empty.
        tv_author_name.text = intent.getStringExtra("authorName")
        tv_author_detail.text = intent.getStringExtra("authorDescription")
        Glide.with(this).load(intent.getStringExtra("authorImage"))
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(civ_author_pic)
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"作者界面", null)
    }

}
