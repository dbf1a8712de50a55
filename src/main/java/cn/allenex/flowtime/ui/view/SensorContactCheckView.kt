/*
 * Shows a sensor-contact check panel that listens for contact states reported by the BLE device
 * manager. Each state is posted to the main thread and passed to initContactView. Five zero states
 * in a row switch the view to a "contact well" panel, play its animation and call the well
 * listener. Any nonzero state brings the check panel back and calls the bad listener. The
 * listeners come from addContactListener, and release, which runs on detach, unsubscribes and
 * clears them.
 */
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import com.airbnb.lottie.LottieAnimationView
import app.core.ble.device.BleDeviceManager

class SensorContactCheckView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * All child lookups go through this inflated root rather than through this LinearLayout.
     */
    var self: View
    /**
     * Contact reports may come from a non-UI thread, so each one is posted through this
     * main-looper handler before any view is touched.
     */
    var mMainHander: Handler
    /**
     * Filled by initElectrodeViewList in the order 3, 4, 2, 1, the same order as lottieViewList,
     * so index i of each list refers to the same electrode.
     */
    var electrodeViewList: ArrayList<TextView>
    var lottieViewList: ArrayList<LottieAnimationView>
    private var electrodeView5: TextView? = null
    /**
     * isContactWell turns true after five zero states in a row, which contactWellCount counts; any
     * nonzero state resets both.
     */
    var isContactWell = false
    var contactWellCount = 0
    var COLOR_OF_RIGHT = 0
    var COLOR_OF_ERROR = 0
    private var mContactWellListener: (() -> Unit)? = null
    private var mContactBadListener: (() -> Unit)? = null
    /**
     * The same lambda instance is registered in init and unregistered in release, so this field
     * must not be replaced in between.
     */
    var contactListener: (Int) -> Unit
    private var mBleManager: BleDeviceManager

    init {
        self =
            LayoutInflater.from(context).inflate(R.layout.view_sensor_contact_check, null)
        mMainHander = Handler(Looper.getMainLooper())
        electrodeViewList = arrayListOf()
        lottieViewList = arrayListOf()
        COLOR_OF_RIGHT = android.graphics.Color.parseColor("#7AFFC0")
        COLOR_OF_ERROR = android.graphics.Color.parseColor("#FF6682")
        contactListener = { state ->
            mMainHander.post {
                initContactView(state)
            }
        }
        initView()
        val layoutParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            AppUtils.dip2px(context, 76F)
        )
        self.layoutParams = layoutParam
        addView(self)
        mBleManager = BleDeviceManager.getInstance(Application.getInstance())
        // Registration happens only here, so after a detach has called release the view receives
        // no more contact states.
        mBleManager.registerContactListener(contactListener)
    }

    fun initView() {

    }

    // Left-pads the binary form of the state to 8 digits
    private fun getStateBinaryString(state: Int): String {
        val binaryString = Integer.toBinaryString(state)
        return if (binaryString.length < 8) {
            var prefix = ""
            (1..8 - binaryString.length).forEach {
                prefix += "0"
            }
            prefix + binaryString
        } else {
            binaryString
        }
    }

    private fun setElectrodeState(state: Int) {
        when (state) {
            0 -> {
                mContactWellListener?.invoke()
                electrodeViewList.forEachIndexed { index, _ ->
                    setViewColor(electrodeViewList[index], COLOR_OF_RIGHT)
                    lottieViewList[index].visibility = View.GONE
                    setViewColor(electrodeView5!!, COLOR_OF_RIGHT)
                    self.findViewById<LottieAnimationView>(R.id.lottie_wave_5).visibility =
                        View.GONE
                }
            }
            else -> {
                mContactBadListener?.invoke()
                getStateBinaryString(state).subSequence(1, 5).forEachIndexed { index, c ->
                    if (c == '1') {
                        setViewColor(electrodeViewList[index], COLOR_OF_ERROR)
                        lottieViewList[index].visibility = View.VISIBLE
                    } else {
                        setViewColor(electrodeViewList[index], COLOR_OF_RIGHT)
                        lottieViewList[index].visibility = View.GONE
                    }
                }
                if (state == 120) {
                    self.findViewById<LottieAnimationView>(R.id.lottie_wave_5).visibility =
                        View.VISIBLE
                    setViewColor(electrodeView5!!, COLOR_OF_ERROR)
                } else {
                    setViewColor(electrodeView5!!, COLOR_OF_RIGHT)
                    self.findViewById<LottieAnimationView>(R.id.lottie_wave_5).visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * The cast requires the background to be a GradientDrawable and throws ClassCastException
     * otherwise; setColor recolours that drawable in place.
     */
    private fun setViewColor(view: View, colorOfRight: Int) {
        var shapeDrawable = (view.background) as GradientDrawable
        shapeDrawable.setColor(colorOfRight)
        view.background = shapeDrawable
    }

    /**
     * Replaces any earlier pair; either argument may be null to skip that callback.
     */
    fun addContactListener(contactWellListener: (() -> Unit)?, contactBadListener: (() -> Unit)?) {
        mContactWellListener = contactWellListener
        mContactBadListener = contactBadListener
    }

    /**
     * Trace: states 0,0,0,0,0 raise the count to 5 and switch panels on the fifth; later zeros do
     * nothing while isContactWell stays true. A state of 3 after four zeros resets the count, so
     * five fresh zeros are needed, and every nonzero state calls the bad listener again.
     */
    fun initContactView(state: Int) {
        if (state == 0) {
            if (!isContactWell) {
                contactWellCount += 1
                if (contactWellCount == 5) {
                    isContactWell = true
                    self.findViewById<LinearLayout>(R.id.ll_contact_check).visibility = View.GONE
                    self.findViewById<LinearLayout>(R.id.ll_contact_well).visibility = View.VISIBLE
                    self.findViewById<LottieAnimationView>(R.id.lottie_contact_well).playAnimation()
                    mContactWellListener?.invoke()
                }
            }
        } else {
            isContactWell = false
            contactWellCount = 0
            self.findViewById<LinearLayout>(R.id.ll_contact_check).visibility = View.VISIBLE
            self.findViewById<LinearLayout>(R.id.ll_contact_well).visibility = View.GONE
            mContactBadListener?.invoke()
        }
    }

    fun initElectrodeViewList() {
        var electrodeView1 = self.findViewById<TextView>(R.id.tv_electrode_1)
        var electrodeView2 = self.findViewById<TextView>(R.id.tv_electrode_2)
        var electrodeView3 = self.findViewById<TextView>(R.id.tv_electrode_3)
        var electrodeView4 = self.findViewById<TextView>(R.id.tv_electrode_4)
        electrodeView5 = self.findViewById<TextView>(R.id.tv_electrode_5)

        // Views are added in electrode order 3, 4, 2, 1; electrode 5 is kept separately rather
        // than in the lists.
        electrodeViewList.add(electrodeView3)
        electrodeViewList.add(electrodeView4)
        electrodeViewList.add(electrodeView2)
        electrodeViewList.add(electrodeView1)

        lottieViewList.add(self.findViewById(R.id.lottie_wave_3))
        lottieViewList.add(self.findViewById(R.id.lottie_wave_4))
        lottieViewList.add(self.findViewById(R.id.lottie_wave_2))
        lottieViewList.add(self.findViewById(R.id.lottie_wave_1))
    }

    fun release() {
        mBleManager.unregisterContactListener(contactListener)
        mContactWellListener = null
        mContactBadListener = null
    }

    override fun onDetachedFromWindow() {
        // Called before super so the BLE subscription and both callbacks are dropped as the view
        // leaves the window.
        release()
        super.onDetachedFromWindow()
    }
}
