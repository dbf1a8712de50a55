package app.mvp.view

import cn.allenex.flowtime.mvp.model.DataFileEntity

/**
 * Implementations cannot redeclare the todel default of 0L; Kotlin forbids defaults on overrides.
 */
interface DataFileView : BaseView{
    fun showDataFileUploaded(dataFile:DataFileEntity,uploadTimes:Long?,videoPath:String)
    fun showError(message:String)
    fun showMessage(message: String)
    fun showDataFile(dataFile:DataFileEntity,todel:Long? = 0L)
}
