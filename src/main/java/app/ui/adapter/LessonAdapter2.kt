/*
 * Binds lesson ids to grid cells that are each half of the screen width minus 48dp. For each id it
 * loads the lesson from NewLessonDao. The user's goal record sets the favourite mark, and the
 * first statistics record sets the completed mark. It also resolves the first teacher's name,
 * formats the duration and loads a cover with a blur-hash placeholder. A background picture cycles
 * through four resources by position, and recycled cells have their Glide request cleared.
 */
package app.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.config.SettingManager
import app.player.BlurHash
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.database.StatisticsDao
import cn.allenex.flowtime.database.TeacherDao
import cn.allenex.flowtime.database.UserGoalDao
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.orhanobut.logger.Logger

class LessonAdapter2(data: List<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.view_lesson_item, data) {
    /**
     * All four DAOs are created once per adapter from the application instance and shared by every
     * cell.
     */
    private val userGoalDao = UserGoalDao(Application.getInstance())
    private val statisticsDao = StatisticsDao(Application.getInstance())
    private val newLessonDao = NewLessonDao(Application.getInstance())
    private val teacherDao = TeacherDao(Application.getInstance())
    /**
     * Asks Glide to prefer RGB_565 decoding, two bytes per pixel rather than four, for every
     * cover.
     */
    private val requestOptions: RequestOptions = RequestOptions().format(DecodeFormat.PREFER_RGB_565)

    override fun convert(holder: BaseViewHolder, id: Int?) {
        // A null id skips all binding for the cell.
        id?.let {
            val itemView = holder.itemView
            val params = itemView.layoutParams
            // Example: a 1080px-wide screen where 48dp is 144px gives (1080 - 144) / 2 = 468px per
            // cell; integer division drops an odd pixel.
            params.width = (AppUtils.getScreenWidth(mContext) - AppUtils.dpToPixels(48f).toInt()) / 2
            itemView.layoutParams = params
            val model = newLessonDao.findById(id.toInt())
            if (model != null) {
                // With no goal record the like icon keeps its current visibility. Otherwise it
                // shows only when the lesson id is in the list split from favoriteLessonsString,
                // and every entry must parse as an Int or toInt throws.
                val userSetting = userGoalDao.findByUser(SettingManager.getInstance().userId)
                if(userSetting != null){
                    val favoriteLessons = AppUtils.splitToList(userSetting.favoriteLessonsString)
                    val favoriteLessonIds = favoriteLessons.map { it.toInt() }
                    if (favoriteLessonIds.contains(model.id)) {
                        holder.getView<ImageView>(R.id.iv_lesson_like).visibility = View.VISIBLE
                    } else {
                        holder.getView<ImageView>(R.id.iv_lesson_like).visibility = View.GONE
                    }
                }

                val data = statisticsDao.findByUser(SettingManager.getInstance().userId)
                // Only the first statistics record is consulted, and its lessons list decides the
                // completed mark. With a null or empty result the mark is hidden.
                if (null != data && data.size > 0) {
                    val statistics = data[0]
                    var favoriteLessonIds = AppUtils.splitToList(statistics.lessons).map { it.toInt() }
                    if (favoriteLessonIds.contains(model.id)) {
                        holder.getView<ImageView>(R.id.iv_lesson_complete).visibility = View.VISIBLE

                    } else {
                        holder.getView<ImageView>(R.id.iv_lesson_complete).visibility = View.GONE

                    }
                } else {
                    holder.getView<ImageView>(R.id.iv_lesson_complete).visibility = View.GONE
                }
                holder.setText(R.id.tv_lesson_name, model.name)
                // The author is the first id in teacherIds split on commas; "--" is shown if the
                // string is empty or no teacher is found for that id, and a non-numeric first id
                // throws in toInt.
                if (model.teacherIds != "") {
                    val teacherIds = model.teacherIds
                    val arr = teacherIds.split(",")
                    if (arr.isNotEmpty()) {
                        val first = teacherDao.findById(arr[0].toInt())
                        holder.setText(R.id.tv_author, first?.name ?: "--")
                    } else {
                        holder.setText(R.id.tv_author, "--")
                    }
                } else {
                    holder.setText(R.id.tv_author, "--")
                }
                holder.setText(R.id.tv_duration, "${AppUtils.secondsToMinutes(model.duration)}min")
                // setGone takes the flag as visibility, so the new tag is visible exactly when
                // model.new is true.
                holder.setGone(R.id.tv_new, model.new)
                if (model.coverImage != null && model.coverImage != "") {
                    val encodedImage = model.coverImage
                    // coverImage is split on a double underscore, so "a__b" gives ["a", "b"]. The
                    // second piece is Base64-decoded (URL-safe) and then blur-hash-decoded into a
                    // bitmap that serves as the placeholder. With fewer than two pieces the value
                    // is only logged and no image request is made.
                    val blurPot = encodedImage.split("__")
                    if (blurPot.size < 2) {
                        Logger.d("lesson cover image is " + model.coverImage)
                    } else {
                        val blurHash = AppUtils.decodeBase64UrlSafe(blurPot[1])
                        val bitmap1 = BlurHash.decode(blurHash, 20, 12)
                        val d: Drawable = BitmapDrawable(mContext.resources, bitmap1)
                        // The full cover is requested with the whole coverImage value appended to
                        // the asset host, including the blur-hash part.
                        Glide.with(mContext)
                                .load("https://assets.example/" + model.coverImage)
                                .apply(requestOptions)
                                .placeholder(d)
                                .into(holder.getView<ImageView>(R.id.iv_image)!!)
                    }
                } else {
                    Glide.with(mContext).load("https://assets.example/" + model.coverImage).apply(requestOptions).placeholder(R.color.colorDefaultBg)
                            .into(holder.getView<ImageView>(R.id.iv_image)!!)
                }
            } else {
                // With no stored lesson, the image gets an empty load that shows only the default
                // colour. The author field shows dashes standing in for both author and duration.
                Glide.with(mContext).load("").apply(requestOptions).placeholder(R.color.colorDefaultBg)
                        .into(holder.getView<ImageView>(R.id.iv_image)!!)
                holder.setText(R.id.tv_author, "--·--min")
            }
            // The lock icon is hidden for every bound cell.
            holder.setGone(R.id.iv_lock, false)


            // Position plus one modulo four picks the background: positions 0, 1, 2 and 3 give
            // remainders 1, 2, 3 and 0, and so pictures 3, 2, 1 and 4, repeating every four cells.
            if ((holder.layoutPosition + 1) % 4 == 3) {
                holder.setImageResource(R.id.iv_blur_bg, R.mipmap.pic_lesson_blur_bg_1)
            } else if ((holder.layoutPosition + 1) % 4 == 2) {
                holder.setImageResource(R.id.iv_blur_bg, R.mipmap.pic_lesson_blur_bg_2)
            } else if ((holder.layoutPosition + 1) % 4 == 1) {
                holder.setImageResource(R.id.iv_blur_bg, R.mipmap.pic_lesson_blur_bg_3)
            } else {
                holder.setImageResource(R.id.iv_blur_bg, R.mipmap.pic_lesson_blur_bg_4)
            }
        }
    }

    /**
     * Clearing the request on recycle cancels any pending load for the reused view and lets Glide
     * release its bitmap.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        if (ivImage != null) {
            Glide.with(mContext).clear(ivImage)
        }
    }
}
