/*
 * Lets the user rearrange the statistics views: onCreate parses the JSON order kept by
 * SettingManager into entities, shows them in a RecyclerView through StatisticsEditAdapter and
 * lets them be dragged by a handle via ItemTouchHelper. onEditDone posts a MessageEvent with code
 * 6 on the default EventBus and closes the activity.
 */
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.MessageEvent

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus

import app.config.SettingManager
import app.ui.adapter.StatisticsEditAdapter
import app.ui.adapter.StatisticsEditEntity as StatisticsListEntity
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.StatisticsEditItemListener
import app.ui.callbacks.StatisticsSwitchListener
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback

class StatisticsEditActivity : BaseThemedActivity() {
    var adapter: StatisticsEditAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureStatusBar()
        setLightStatusBar()
        setContentView(R.layout.activity_statistics_edit)
        val statisticsViewOrder = SettingManager.getInstance().statisticsViewOrder
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds StatisticsListEntity objects rather than untyped maps.
        val type = object : TypeToken<ArrayList<StatisticsListEntity>>() {}.type
        val list =
            Gson().fromJson<ArrayList<StatisticsListEntity>>(statisticsViewOrder, type)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_list)
        val editAdapter = StatisticsEditAdapter(list)
        adapter = editAdapter
        val callback = ItemDragAndSwipeCallback(
            editAdapter
        )
        val itemTouchHelper = ItemTouchHelper(callback)
        // Attaching the helper lets the callback drive drag gestures on this list, passing each
        // move on to the adapter.
        itemTouchHelper.attachToRecyclerView(recyclerView)
        adapter?.setOnItemChildClickListener(StatisticsSwitchListener)
        // Drags start from the iv_drag child view, and true lets a long press on it begin the
        // drag.
        adapter?.enableDragItem(itemTouchHelper, R.id.iv_drag, true)
        adapter?.setOnItemDragListener(StatisticsEditItemListener(this))
        recyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
    }

    fun onEditDone(view: View) {
        val messageEvent = MessageEvent()
        // Subscribers match code 6 to recognise that editing has ended.
        messageEvent.messageCode = 6
        messageEvent.message = "statistics edit done"
        EventBus.getDefault().post(messageEvent)
        finish()
    }
}
