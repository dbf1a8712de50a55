/*
 * A compound view that shows how well each of five electrodes touches the skin, turning each
 * label's background to a good or error colour and showing a Lottie wave beside any flagged
 * electrode. Construction inflates the layout, collects the electrode labels and waves, and
 * registers contactListener with the shared BleDeviceManager. Each reported state is posted to the
 * main looper and decoded by setElectrodeState, which also fires the optional good or bad
 * callbacks. Detaching from the window unregisters the listener.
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
import android.widget.LinearLayout
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import com.airbnb.lottie.LottieAnimationView
import app.core.ble.device.BleDeviceManager

class DeviceContactIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Root of the inflated layout; every findViewById here searches it, not this.
     */
    var self: View
    var mMainHander: Handler = Handler(Looper.getMainLooper())
    /**
     * Parallel to lottieViewList: index i in both lists is the same electrode, filled in the order
     * 3, 4, 2, 1 by initElectrodeViewList.
     */
    var electrodeViewList: ArrayList<TextView>
    var lottieViewList: ArrayList<LottieAnimationView>
    private var mBleManager: BleDeviceManager
    /**
     * Held outside the lists and dereferenced with !!, so setElectrodeState must not run before
     * initElectrodeViewList has set it.
     */
    private var electrodeView5: TextView? = null
    var COLOR_OF_RIGHT: Int = Color.parseColor("#7AFFC0")
    var COLOR_OF_ERROR: Int = Color.parseColor("#FF6682")
    private var mContactWellListener: (() -> Unit?)? = null
    private var mContactBadListener: (() -> Unit?)? = null

    /**
     * Pads with leading zeros to eight characters, so index 0 is bit 7; for example 8 gives
     * "1000", then "00001000".
     */
    private fun getStateBinaryString(electrodeState: Int): String {
        var electordeState = Integer.toBinaryString(electrodeState)
        if (electordeState.length < 8) {
            for (i in 1..(8 - electordeState.length)) {
                electordeState = "0$electordeState"
            }
        }
        return electordeState
    }

    /**
     * Posting moves the view update onto the main thread, whatever thread calls the listener.
     * Removal in onDetachedFromWindow passes this same property value as the registration in init.
     */
    var contactListener: (Int) -> Unit = { it ->
        mMainHander.post {
            setElectrodeState(it)
        }
    }


    //0: all electrodes are in good contact; otherwise bits 6 to 3 each flag one electrode,
    //and 120 also flags the fifth electrode
    internal fun setElectrodeState(electrodeState: Int) {
        lateinit var view: View
        if (electrodeState != 0) {
            mContactBadListener?.invoke()
            // Characters 1 to 4 are bits 6 to 3. For 40 ("00101000") this yields "0101", so
            // indices 1 and 3 (electrodes 4 and 1) show the error colour and a wave, while
            // electrodes 3 and 2 show the good colour.
            val moretuple = getStateBinaryString(electrodeState)
                .subSequence(1, 5)
            for (i in 0 until moretuple.length) {
                if (moretuple[i] == '1') {
                    view = electrodeViewList[i]
                    setViewColor(view, COLOR_OF_ERROR)
                    val lottie = lottieViewList[i]
                    lottie.visibility = View.VISIBLE
                } else {
                    view = electrodeViewList[i]
                    setViewColor(view, COLOR_OF_RIGHT)
                    val lottie = lottieViewList[i]
                    lottie.visibility = View.GONE
                }
            }
            // Electrode 5 is flagged only when the state is exactly 120 ("01111000", bits 6 to 3
            // all set). Any other nonzero value marks it good even if all four others are flagged.
            var wave_5 = self.findViewById<LottieAnimationView>(R.id.lottie_wave_5)
            if (electrodeState == 120) {
                wave_5.visibility = View.VISIBLE
                setViewColor(electrodeView5!!, COLOR_OF_ERROR)
            } else {
                setViewColor(electrodeView5!!, COLOR_OF_RIGHT)
                wave_5.visibility = View.GONE
            }
        } else {
            // Zero means every electrode is fine, so all labels, including the fifth, get the good
            // colour and all waves are hidden.
            mContactWellListener?.invoke()
            for (i in 0 until electrodeViewList.size) {
                view = electrodeViewList[i]
                setViewColor(view, COLOR_OF_RIGHT)
                val lottie = lottieViewList[i]
                lottie.visibility = View.GONE
                setViewColor(electrodeView5!!, COLOR_OF_RIGHT)
                val wave_5 = self.findViewById<LottieAnimationView>(R.id.lottie_wave_5)
                wave_5.visibility = View.GONE
            }
        }
    }

    private fun setViewColor(view: View, color: Int) {
        // The electrode background must be a GradientDrawable, or this cast throws.
        // mutate(): the electrodes' backgrounds come from one shape resource and would otherwise
        // share its colour.
        val drawable = view.background.mutate() as GradientDrawable
        drawable.setColor(color)
        view.background = drawable
    }

    /**
     * Calling this with no arguments clears both callbacks, since each defaults to null and
     * replaces the stored one.
     */
    fun addContactListener(
        contactWellListener: (() -> Unit?)? = null,
        contactBadListener: (() -> Unit?)? = null
    ) {
        mContactWellListener = contactWellListener
        mContactBadListener = contactBadListener
    }

    fun initElectrodeViewList() {
        var electrode_1 = self.findViewById<TextView>(R.id.tv_electrode_1)
        val electrode_2 = self.findViewById<TextView>(R.id.tv_electrode_2)
        val electrode_3 = self.findViewById<TextView>(R.id.tv_electrode_3)
        val electrode_4 = self.findViewById<TextView>(R.id.tv_electrode_4)
        electrodeView5 = self.findViewById<TextView>(R.id.tv_electrode_5)
        electrodeViewList.add(electrode_3)
        electrodeViewList.add(electrode_4)
        electrodeViewList.add(electrode_2)
        electrodeViewList.add(electrode_1)


        val wave_3 = self.findViewById<LottieAnimationView>(R.id.lottie_wave_3)
        val wave_4 = self.findViewById<LottieAnimationView>(R.id.lottie_wave_4)
        val wave_2 = self.findViewById<LottieAnimationView>(R.id.lottie_wave_2)
        val wave_1 = self.findViewById<LottieAnimationView>(R.id.lottie_wave_1)

        lottieViewList.add(wave_3)
        lottieViewList.add(wave_4)
        lottieViewList.add(wave_2)
        lottieViewList.add(wave_1)
    }

    fun initView() {
        initElectrodeViewList()
    }

    override fun onDetachedFromWindow() {
        // Unregisters before the view is torn down, so the manager stops posting updates to this
        // view.
        mBleManager.removeContactListener(contactListener)
        super.onDetachedFromWindow()
    }

    init {
        // With a null parent the XML root's layout parameters are not applied, which is why
        // MATCH_PARENT params are set on self below.
        self = LayoutInflater.from(context)
            .inflate(R.layout.view_device_contact_indicator, null)
        mMainHander = Handler(Looper.getMainLooper())
        electrodeViewList = ArrayList()
        lottieViewList = ArrayList()
        initView()
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        self.layoutParams = layoutParams
        addView(self)
        // The listener is registered last, after the views it updates have been looked up.
        mBleManager = BleDeviceManager.getInstance(Application.getInstance())
        mBleManager.addContactListener(contactListener)
    }
}
