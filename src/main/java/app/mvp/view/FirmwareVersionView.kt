package app.mvp.view

import cn.allenex.flowtime.mvp.model.FirmwareVersionEntity

/**
 * Receives firmware version entities as a list, or an error message.
 */
interface FirmwareVersionView : BaseView{
    fun showError(message:String)
    fun showFirmwareVersions(firmwareVersions:List<FirmwareVersionEntity>)
}
