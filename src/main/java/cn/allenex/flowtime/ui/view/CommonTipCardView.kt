/*
 * A tip card that inflates a fixed layout and fills it from XML attributes: a background, a title
 * and content text, an optional button in one of two styles with a count badge, an optional close
 * icon and a corner icon that is a drawable or an animation. The init block reads the attributes
 * into public fields and then adds the inflated layout, which fires onViewAdded and so initView.
 * Changing a field later has no visible effect until initView or the matching init function runs
 * again. Clicking close shrinks the card's height to zero, calls the close callback, and calls the
 * end callback when the shrink finishes.
 */
package cn.allenex.flowtime.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import cn.allenex.flowtime.R

import com.airbnb.lottie.LottieAnimationView

/**
 * job: 通用型提示卡片
 */
class CommonTipCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttr: Int = 0
) :
    RelativeLayout(context, attrs, defAttr) {

    /**
     * Called when the close shrink animation finishes, not when it starts.
     */
    private var mAnimEndListener: (() -> Unit)? = null

    private var mButtonClickListener: (() -> Unit)? = null

    private var mCloseClickListener: (() -> Unit)? = null

    var mTitleText: String? = "--"
    var mTitleTextColor = Color.parseColor("#11152E")
    var mContentText: String? = "--"
    var mContentTextColor = Color.parseColor("#11152E")

    var isButtonShow = true
    var buttonBgColor = Color.parseColor("#EB6870")
    var buttonText: String? = "--"
    var buttonTextColor = Color.parseColor("#ffffff")

    var isClosable = true

    /**
     * Inflated with no parent, so the root's XML layout params are dropped; the init block sets
     * its own.
     */
    var self: View = LayoutInflater.from(context).inflate(R.layout.view_common_tip, null)

    var mBg: Drawable? = null

    var isMsgButton: Boolean = false

    var cornerIcon: Drawable? = null
    var mIsCornerIconAnim: Boolean = false
    private var mCornerIconAnimFile: String? = null
    var mCornerIconBg: Drawable? = null

    init {
        // Attributes are read by their position in the styleable array. For colors and booleans,
        // the field's starting value is the fallback. getString and getDrawable return null when
        // an attribute is absent, so the "--" placeholders are replaced by null.
        val tArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTipCardView)
        mBg =
                tArray.getDrawable(0)
        mTitleText = tArray.getString(13)
        mContentText = tArray.getString(4)
        mTitleTextColor =
                tArray.getColor(
                        14,
                        mTitleTextColor
                )
        mContentTextColor =
                tArray.getColor(
                        5,
                        mContentTextColor
                )
        buttonBgColor =
                tArray.getColor(1, buttonBgColor)
        buttonText = tArray.getString(2)
        buttonTextColor =
                tArray.getColor(3, buttonTextColor)
        isButtonShow =
                tArray.getBoolean(9, isButtonShow)
        isMsgButton =
                tArray.getBoolean(12, isMsgButton)
        isClosable = tArray.getBoolean(10, isClosable)
        cornerIcon = tArray.getDrawable(6)
        mIsCornerIconAnim = tArray.getBoolean(11, mIsCornerIconAnim)
        mCornerIconAnimFile = tArray.getString(7)
        mCornerIconBg = tArray.getDrawable(8)
        tArray.recycle()

        self.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        )
        // addView triggers onViewAdded, which runs initView; this is why every field must be read
        // before this line.
        addView(self)
    }

    /**
     * Each add function replaces the single stored callback rather than adding to a list.
     */
    fun addAnimEndListener(l: () -> Unit) {
        mAnimEndListener = l
    }

    fun addButtonClickListener(l: () -> Unit) {
        mButtonClickListener = l
    }

    fun addCloseClickListener(l: () -> Unit) {
        mCloseClickListener = l
    }

    fun initBg() {
        findViewById<RelativeLayout>(R.id.rl_bg)
                .setBackground(mBg)
    }


    fun initButton() {
        if (isButtonShow) {
            if (isMsgButton) {
                showMsgButton()
            } else {
                showCommonButton()
            }
        } else {
            // With no button, both the plain and the badge button are hidden.
            findViewById<TextView>(R.id.tv_common_btn).visibility =
                    GONE
            findViewById<RelativeLayout>(R.id.rl_btn_with_msg_tip).visibility =
                    GONE
        }
    }

    fun initCloseIcon() {
        if (isClosable) {
            findViewById<ImageView>(R.id.iv_close).visibility = VISIBLE
            findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // The close callback fires at once, while the card is still collapsing; use
                    // addAnimEndListener to act once it has gone.
                    startCloseAnimator()
                    mCloseClickListener?.invoke()
                }
            })
        } else {
            findViewById<ImageView>(R.id.iv_close).visibility = GONE
        }
    }

    fun initText() {
        findViewById<AppCompatTextView>(R.id.tv_title)
            .text = mTitleText
        findViewById<AppCompatTextView>(R.id.tv_title)
            .setTextColor(mTitleTextColor)
        findViewById<AppCompatTextView>(R.id.tv_content)
            .text = mContentText
        findViewById<AppCompatTextView>(R.id.tv_content)
            .setTextColor(mContentTextColor)
    }

    fun initTipPic() {
        findViewById<RelativeLayout>(R.id.rl_corner_icon_bg)
                .background = mCornerIconBg
        // If animation is enabled without an animation file, this throws IllegalStateException,
        // which makes construction fail because initView runs from the init block.
        if (mIsCornerIconAnim) {
            if (mCornerIconAnimFile == null) {
                throw IllegalStateException("must set animation file when the corner icon is animation")
            }
            findViewById<ImageView>(R.id.iv_corner_icon)
                    .visibility = GONE
            findViewById<LottieAnimationView>(R.id.iv_corner_icon_anim)
                    .visibility = VISIBLE
            // Lottie loads this name as a file from the app's assets.
            findViewById<LottieAnimationView>(R.id.iv_corner_icon_anim)
                    .setAnimation(mCornerIconAnimFile)
        } else {
            // With a still icon, the corner background container is hidden and the icon goes into
            // the custom icon view. With no icon, only the background set above changes.
            if (cornerIcon != null) {
                findViewById<RelativeLayout>(R.id.rl_corner_icon_bg)
                        .visibility = GONE
                findViewById<ImageView>(R.id.iv_custom_icon).setImageDrawable(cornerIcon)
            }
        }
    }

    /**
     * Order matters only in that each step looks up views in the inflated layout. The function can
     * be called again to re-apply changed fields, and each call re-attaches the click listeners.
     */
    fun initView() {
        initBg()
        initText()
        initButton()
        initCloseIcon()
        initTipPic()
    }

    /**
     * Runs for each child added, so adding more children to this card re-applies every field.
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        initView()
    }

    fun setButtonBgColor(btnView: TextView, color: Int) {

        // mutate() gives this view its own copy of the drawable, so recoloring it does not tint
        // other views that share the same background resource. The cast requires the button's
        // background to be a GradientDrawable.
        val backgroundDrawable = btnView.background.mutate() as GradientDrawable
        backgroundDrawable.setColor(color)
    }

    fun showCommonButton() {
        findViewById<TextView>(R.id.tv_common_btn)
                .visibility = VISIBLE
        findViewById<RelativeLayout>(R.id.rl_btn_with_msg_tip)
                .visibility = GONE
        findViewById<TextView>(R.id.tv_common_btn).text = buttonText
        findViewById<TextView>(R.id.tv_common_btn)
                .setTextColor(buttonTextColor)
        setButtonBgColor(
            findViewById<TextView>(R.id.tv_common_btn),
            buttonBgColor
        )
        findViewById<TextView>(R.id.tv_common_btn)
                .setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        mButtonClickListener?.invoke()
                    }
                })
    }

    fun showMsgButton() {
        findViewById<TextView>(R.id.tv_common_btn)
                .visibility = GONE
        findViewById<RelativeLayout>(R.id.rl_btn_with_msg_tip)
                .visibility = VISIBLE
        findViewById<TextView>(R.id.tv_button_with_msg).text = buttonText
        findViewById<TextView>(R.id.tv_button_with_msg)
                .setTextColor(buttonTextColor)
        setButtonBgColor(
            findViewById<TextView>(R.id.tv_button_with_msg),
            buttonBgColor
        )
        // In message style the whole container takes the click, badge included, not just the text
        // view.
        findViewById<RelativeLayout>(R.id.rl_btn_with_msg_tip)
                .setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        mButtonClickListener?.invoke()
                    }
                })
    }

    fun setMsgCount(count: Int) {
        // Only zero hides the badge; any other value is shown as its decimal text, so 5 becomes
        // "5" and -1 becomes "-1".
        if (count == 0) {
            findViewById<TextView>(R.id.tv_msg_count)
                .visibility = GONE
        } else {
            findViewById<TextView>(R.id.tv_msg_count)
                .visibility = VISIBLE
            findViewById<TextView>(R.id.tv_msg_count)
                .text = count.toString()
        }
    }

    fun startCloseAnimator() {
        // The shrink starts from the last measured height, for example 300 px, and steps down to 0
        // over 300 ms.
        val startHeight = measuredHeight
        val valueAnimator = ValueAnimator.ofInt(startHeight, 0)
        valueAnimator.addUpdateListener { animation ->
            val layoutParams = layoutParams
            // Each frame writes the height into the layout params and requests a new layout so the
            // parent reflows around the shrinking card. The height is left at 0 afterwards and is
            // not restored.
            layoutParams.height = animation.animatedValue as Int
            this@CommonTipCardView.layoutParams = layoutParams
            requestLayout()
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                mAnimEndListener?.invoke()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        valueAnimator.duration = 300
        valueAnimator.start()
    }
}
