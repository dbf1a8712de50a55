/*
 * Builds a fixed-size lesson card, 163 by 194 dp, by inflating a single item layout into a
 * CardView. The card then exposes setters for the image, the blurred background, the name, the
 * author and the recommend-source text. The init block inflates the layout and stores it in self
 * before any setter can run, and every setter looks up its child view inside self again on each
 * call. setCardType picks one of four layouts, changing the name's line limit, the visibility of
 * the source text and the height of the text container.
 */
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.util.AppUtils
import cn.allenex.flowtime.R

/**
 * The init block runs after the super call in whichever constructor is used, so context is already
 * set when the layout is inflated.
 */
class LessonCardView : CardView {
    init {
        // The view is inflated with a null parent, so explicit LayoutParams are attached below to
        // give the card its dp size.
        val view = LayoutInflater.from(context).inflate(R.layout.view_lesson_item, null)
        val params = RelativeLayout.LayoutParams(
            AppUtils.dpToPixels(163f).toInt(),
            AppUtils.dpToPixels(194f).toInt()
        )
        view.layoutParams = params
        // Assigned here, so the lateinit property is ready before any setter or setCardType call.
        self = view
        addView(view)
    }

    /**
     * The values are 0, 1, 3 and 4, with no 2; setCardType ignores any other value and leaves the
     * layout unchanged.
     */
    companion object {
        const val CARD_TYPE_BIG_IMAGE_NORMAL = 0
        const val CARD_TYPE_SMALL_IMAGE_NORMAL = 1
        const val CARD_TYPE_BIG_IMAGE_RECOMMEND = 3
        const val CARD_TYPE_SMALL_IMAGE_RECOMMEND = 4
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Holds the inflated item layout, and every lookup in this class goes through it.
     */
    lateinit var self: View
    fun setImage(imageResId: Int) {
        self.findViewById<ImageView>(R.id.iv_image)
            .setImageResource(imageResId)
    }


    fun setBlurImage(imageResId: Int) {
        self.findViewById<ImageView>(R.id.iv_blur_bg)
            .setImageResource(imageResId)
    }

    fun setLessonName(name: String) {
        self.findViewById<TextView>(R.id.tv_lesson_name).text = name
    }

    fun setAuthor(author: String) {
        self.findViewById<TextView>(R.id.tv_author).text = author
    }

    /**
     * Only visible after setCardType is called with one of the two recommend types; the normal
     * types set it to GONE.
     */
    fun setRecommendSourceText(test: String) {
        self.findViewById<TextView>(R.id.tv_recommend_source).text = test
    }

    /**
     * Text container heights are 58 dp for big-normal, 78 dp for small-normal, 76 dp for
     * big-recommend and 98 dp for small-recommend. A second name line adds 20 to 22 dp, and the
     * source line adds 18 to 20 dp.
     */
    fun setCardType(type: Int) {
        when (type) {
            CARD_TYPE_BIG_IMAGE_NORMAL -> {
                self.findViewById<TextView>(R.id.tv_recommend_source).visibility = View.GONE
                val lessonNameView = self.findViewById<TextView>(R.id.tv_lesson_name)
                lessonNameView.maxLines = 1
                val rlTextContainer = self.findViewById<RelativeLayout>(R.id.rl_text_container)
                rlTextContainer.apply {
                    // The existing params object is edited and then assigned back, because
                    // assigning layoutParams is what makes the container request a new layout.
                    val params = layoutParams
                    params.height = AppUtils.dpToPixels(58f).toInt()
                    layoutParams = params
                }
            }
            CARD_TYPE_SMALL_IMAGE_NORMAL -> {
                self.findViewById<TextView>(R.id.tv_recommend_source).visibility = View.GONE
                self.findViewById<TextView>(R.id.tv_lesson_name).maxLines = 2
                val rlTextContainer = self.findViewById<RelativeLayout>(R.id.rl_text_container)
                rlTextContainer.apply {
                    val params = layoutParams
                    params.height = AppUtils.dpToPixels(78f).toInt()
                    layoutParams = params
                }
            }
            CARD_TYPE_BIG_IMAGE_RECOMMEND -> {
                self.findViewById<TextView>(R.id.tv_recommend_source).visibility = View.VISIBLE
                self.findViewById<TextView>(R.id.tv_lesson_name).maxLines = 1
                val rlTextContainer = self.findViewById<RelativeLayout>(R.id.rl_text_container)
                rlTextContainer.apply {
                    val params = layoutParams
                    params.height = AppUtils.dpToPixels(76f).toInt()
                    layoutParams = params
                }
            }
            CARD_TYPE_SMALL_IMAGE_RECOMMEND -> {
                self.findViewById<TextView>(R.id.tv_recommend_source).visibility = View.VISIBLE
                self.findViewById<TextView>(R.id.tv_lesson_name).maxLines = 2
                val rlTextContainer = self.findViewById<RelativeLayout>(R.id.rl_text_container)
                rlTextContainer.apply {
                    val params = layoutParams
                    params.height = AppUtils.dpToPixels(98f).toInt()
                    layoutParams = params
                }

            }
        }
    }
}
