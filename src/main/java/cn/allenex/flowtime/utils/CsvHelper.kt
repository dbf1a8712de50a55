/*
 * Builds a CSV report of meditation sessions and writes it either to the shared Downloads
 * collection or to a plain file exposed through a FileProvider URI. A CsvHelper instance holds the
 * context and the three DAOs. The companion's buildCsvContent takes that instance and a list of
 * lesson entities, looks up each entity's stored record and per-sample data through the DAOs, and
 * returns the whole report as one string. That string is then handed to saveToDownloads or
 * saveFileAndGetUri, which both replace any earlier file of the same name.
 */
package cn.allenex.flowtime.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.core.content.FileProvider

import cn.allenex.flowtime.database.MeditationDao
import cn.allenex.flowtime.database.MeditationTagsDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.database.model.MeditationTagsModel
import cn.allenex.flowtime.mvp.model.UserLessonEntity

import app.util.AppUtils

import app.meditation.upload.ByteUtils
import app.config.SettingManager

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CsvHelper {
    var exportPath: String? = null
    private val context: Context
    var executor: ExecutorService? = null
    private var meditationDao: MeditationDao? = null
    private var userLessonRecordDao: UserLessonRecordDao? = null
    private var meditationTagsDao: MeditationTagsDao? = null
    var mainHandler: Handler

    /**
     * Creates the DAOs and a single-thread executor, so any tasks submitted to it run one at a
     * time in order. Also creates a Handler on the main looper, which callers can use to post
     * results back to the UI thread.
     */
    constructor(context: Context) {
        this.context = context
        executor = Executors.newSingleThreadExecutor()
        meditationDao = MeditationDao(context)
        userLessonRecordDao = UserLessonRecordDao(context)
        meditationTagsDao = MeditationTagsDao(context)
        mainHandler = Handler(Looper.getMainLooper())
    }

    // Truncates to one decimal place
    fun roundToOneDecimal(number: Float): Float {
        // Truncates toward zero rather than rounding. For example, 72.68 becomes 726.8, then 726,
        // then 72.6; and -1.25 becomes -12.5, then -12, then -1.2. NaN yields 0, and values beyond
        // the Int range clamp at the Int limits before the division.
        return (number * 10).toInt() / 10.0f
    }

    /**
     * Decodes the hex bytes as UTF-8 into a String and prefixes them to the content, leaving the
     * content itself unchanged.
     */
    fun addUtf8Bom(csvContent: String): String {
        val bomBytes = ByteUtils.hexToBytes("EFBBBF") // UTF-8 BOM的十六进制表示
        return String(bomBytes, Charsets.UTF_8) + csvContent
    }

    /**
     * 根据 file_name 删除 Download 表中的文件（分区存储）
     */
    fun deleteDownloadByName(context: Context, fileName: String): Boolean {
        // Only the column name is taken from this array; the query itself passes null and so
        // returns all columns.
        val projection = arrayOf(MediaStore.Downloads._ID)
        var downloadUri: Uri? = null
        // The `!!` turns a null cursor into a NullPointerException, which this method does not
        // catch.
        context.contentResolver
            .query(
                MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Downloads.DISPLAY_NAME + "=?",
                arrayOf(fileName),
                null
            )!!
            .apply {
                moveToFirst()
                if (count > 0) {
                    // Only the first matching row is used, so with duplicate display names a
                    // single entry is targeted per call.
                    val id = getLong(getColumnIndex(projection[0]))
                    close()
                    // Builds the item URI by appending the row id to the collection URI.
                    downloadUri = Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI.toString() + "/" + id)
                }
            }
        downloadUri?.let {
            return try {
                // Returns true whenever delete does not throw, whatever number of rows it reports
                // removed.
                context.contentResolver.delete(it, MediaStore.Downloads.DISPLAY_NAME + "=?", arrayOf(fileName))
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        // Reached when no row matched the display name, so nothing was deleted.
        return false
    }

    /**
     * 保存csv文件至 Download 下
     */
    fun saveToDownloads(fileName: String, content: String): Uri? {
        try {
            // Removes an existing entry with the same display name first, so the new insert does
            // not sit alongside the old file.
            deleteDownloadByName(context, "$fileName.csv")

            // Places the item under the public Downloads directory, with the ".csv" extension
            // added to the given name.
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, "$fileName.csv")
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
            // insert can return null. In that case nothing is written and null is returned.
            val uri: Uri? = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            uri?.let {
                // Writes the bytes of toByteArray(), which Kotlin encodes as UTF-8. If
                // openOutputStream returns null, the URI is still returned but with empty content.
                context.contentResolver.openOutputStream(it)?.let { outputStream ->
                    BufferedOutputStream(outputStream).apply {
                        write(content.toByteArray())
                        close()
                    }
                }
            }
            return uri
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


    // Truncates to one decimal place
    fun roundDoubleToOneDecimal(number: Double): Float {
        // Same truncation as roundToOneDecimal but for Double input. For example, 3.99 becomes
        // 39.9, then 39, then 3.9 as a Float.
        return (number * 10).toInt() / 10.0f
    }

    companion object {
        var instance: CsvHelper? = null
        /**
         * Built from the legacy external storage root plus "Download". saveFileAndGetUri creates
         * this directory.
         */
        val downloadDir = Environment.getExternalStorageDirectory().absolutePath + File.separator + "Download"
        /**
         * Evaluated once, when the companion is first initialised, so it keeps the user id current
         * at that moment.
         */
        var reportFileName = "report_${SettingManager.getInstance().userId}"

        fun buildCsvContent(csvHelper: CsvHelper, list: List<UserLessonEntity>?): String {
            // The report starts with four header rows, each labelled in its first cell: field
            // names, types, ranges and descriptions. Data rows leave that first cell empty, so
            // their columns line up under the field names.
            var csvContent =
                "Field Name,serial_number,session_id,meditation_start_time,meditation_finish_time,hr_avg,hr_max,hr_min,hr_raw_data,hrv_avg,hrv_max,hrv_min,hrv_raw_data,attention_avg,attention_max,attention_min,attention_raw_data,relaxation_avg,relaxation_max,relaxation_min,relaxation_raw_data,pressure_avg,pressure_max,pressure_min,pressure_raw_data,coherence_duration(s),coherence_flag_raw_data,α_wave_raw_data,β_wave_raw_data,δ_wave_raw_data,θ_wave_raw_data,γ_wave_raw_data,coherence_goal,coherence_time,meditation_goal,meditation_time,feeling,diary,app_version\n"
            csvContent += "Data Type,long,string,date,date,float,float,float,list[float],float,float,float,list[float],float,float,float,list[float],float,float,float,list[float],float,float,float,list[float],float,list[float],list[float],list[float],list[float],list[float],list[float],float,float,float,float,string,string,string\n"
            csvContent += "Data Range,\"[0, ∞)\",\\,\\,\\,\"[0, 255]\",\"[0, 255]\",\"[0, 255]\",\"[0, 255]\",\"[0, 255]\",\"[0, 255]\",\"[0, 255]\",\"[0, 255]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"[0, 100]\",\"{0,1}\",\"[0, ∞)\",\"[0, ∞)\",\"[0, ∞)\",\"[0, ∞)\",\"[0, ∞)\",\"[0, ∞)\",\"[0, ∞)\",\"[0, ∞)\",\"[0, ∞)\",\\,\\,\\\n"
            // Cells containing commas are wrapped in double quotes so the commas are not read as
            // separators.
            csvContent += "Data Description,Serial number,Session ID,\"Meditation start time,Format: yyyy-MM-dd HH:mm:ss\",\"Meditation finish time,Format: yyyy-MM-dd HH:mm:ss\",The average heart rate of meditation,Maximum heart rate for meditation,Minimum heart rate for meditation,\"Heart rate throughout meditation,each data point is separated by 0.6 seconds\",The average heart rate variability of meditation,Maximum heart rate variability in meditation,Minimum heart rate variability in meditation,\"Heart rate variability throughout meditation,each data point is separated by 0.6 seconds\",The average attention value of meditation,Maximum attention value in meditation,Minimum attention value in meditation,\"Attention value throughout meditation,each data point is separated by 0.6 seconds\",The average relaxation value of meditation,Maximum relaxation value in meditation,Minimum relaxation value in meditation,\"Relaxation value throughout meditation,each data point is separated by 0.6 seconds\",The average pressure value of meditation,Maximum pressure value in meditation,Minimum pressure value in meditation,\"Pressure value throughout meditation,each data point is separated by 0.6 seconds\",Coherence time. Unit: second,\"Coherence flag value throughout meditation, each data point is separated by 0.6 seconds.\"0：not coherent;1：coherent\",\"α wave value throughout meditation, each data point is separated by 0.6 seconds.\",\"β wave value throughout meditation, each data point is separated by 0.6 seconds.\",\"δ wave value throughout meditation, each data point is separated by 0.6 seconds.\",\"θ wave value throughout meditation, each data point is separated by 0.6 seconds.\",\"γ wave value throughout meditation, each data point is separated by 0.6 seconds.\",\"Coherence daily goal, unit: second\",\"Coherence time, unit: second\",\"Meditation time daily goal, unit: second\",\"meditation time, unit: second\",The feeling of this meditation,The diary of this meditation,App version\n"
            // A null or empty list produces only the four header rows. Otherwise each entity adds
            // one row, and the serial number is index + 1, so the first entity is 1.
            list
                ?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, it ->
                    val meditationRecord = csvHelper.meditationDao?.findById(it.userBioDataRecord)
                    // Per-sample curves come from the lesson-record DAO, while averages and most
                    // max/min values come from the meditation record found by userBioDataRecord.
                    // Either lookup may be null, which leaves the matching cells empty.
                    val outPutDataModel = csvHelper.userLessonRecordDao?.getRecordLesson(it)
                    val startTime = it.localStartTime
                    // Turns an ISO-style timestamp into the report's format by replacing "T" with
                    // a space and dropping "Z". The result is then passed through reformatDate
                    // with the same input and output pattern.
                    val endTime = it.endTime.takeIf { it != null }?.replace("T", " ")?.replace("Z", "")
                        ?.let { AppUtils.reformatDate(it, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss") }
                            ?: ""
                    // Each scalar falls back to an empty string, so a missing record still keeps
                    // the column count intact.
                    val avgHr = meditationRecord?.heartRateAvg?.let { csvHelper.roundToOneDecimal(it) } ?: ""
                    val maxHr = meditationRecord?.heartRateMax?.let { csvHelper.roundToOneDecimal(it) } ?: ""
                    val minHr = meditationRecord?.heartRateMin?.let { csvHelper.roundToOneDecimal(it) } ?: ""
                    // The mapped list is interpolated through its toString. For example, samples
                    // 72.68 and 73.04 become [72.6, 73.0], and the surrounding quotes in the row
                    // keep the inner commas inside one cell.
                    val hrRec = outPutDataModel?.hrRec
                        ?.map { it?.formatValue(csvHelper) } ?: ""
                    val avgHrv = meditationRecord?.heartRateVariabilityAvg?.let { csvHelper.roundToOneDecimal(it) }
                        ?: ""
                    // HRV max and min are computed from the per-sample list, unlike heart rate,
                    // attention and relaxation, which read stored max and min from the meditation
                    // record.
                    val maxHrv = outPutDataModel?.hrvRec?.max()?.formatValue(csvHelper) ?: ""
                    val minHrv = outPutDataModel?.hrvRec?.min()?.formatValue(csvHelper) ?: ""
                    val hrvRec = outPutDataModel?.hrvRec
                        ?.map { it?.formatValue(csvHelper) } ?: ""
                    val avgAttention = meditationRecord?.attentionAvg?.let { csvHelper.roundToOneDecimal(it) } ?: ""
                    val maxAttention = meditationRecord?.attentionMax?.let { csvHelper.roundToOneDecimal(it) } ?: ""
                    val minAttention = meditationRecord?.attentionMin?.let { csvHelper.roundToOneDecimal(it) } ?: ""
                    val attentionRec = outPutDataModel?.attentionRec?.map { it?.formatValue(csvHelper) } ?: ""
                    val avgRelaxation = meditationRecord?.relaxationAvg?.let { csvHelper.roundToOneDecimal(it) } ?: ""
                    val maxRelaxation = meditationRecord?.relaxationMax?.let { csvHelper.roundToOneDecimal(it) } ?: ""
                    val minRelaxation = meditationRecord?.relaxationMin?.let { csvHelper.roundToOneDecimal(it) } ?: ""
                    val relaxationRec = outPutDataModel?.relaxationRec?.map { it?.formatValue(csvHelper) } ?: ""
                    val avgPressure = meditationRecord?.pressureAvg?.let { csvHelper.roundToOneDecimal(it) } ?: ""
                    // Pressure max and min are likewise derived from the per-sample list.
                    val maxPressure = outPutDataModel?.pressureRec?.max()?.formatValue(csvHelper) ?: ""
                    val minPressure = outPutDataModel?.pressureRec?.min()?.formatValue(csvHelper) ?: ""
                    val pressureRec = outPutDataModel?.pressureRec?.map { it?.formatValue(csvHelper) } ?: ""
                    val coherenceDuration = outPutDataModel?.coherenceDuration ?: ""
                    val coherenceFlagRaw = outPutDataModel?.coherenceFlag ?: ""
                    val αWaveRec = outPutDataModel?.alphaCurve?.map { it?.formatValue(csvHelper) } ?: ""
                    val βWaveRec = outPutDataModel?.betaCurve?.map { it?.formatValue(csvHelper) } ?: ""
                    val δWaveRec = outPutDataModel?.deltaCurve?.map { it?.formatValue(csvHelper) } ?: ""
                    val θWaveRec = outPutDataModel?.thetaCurve?.map { it?.formatValue(csvHelper) } ?: ""
                    val γWaveRec = outPutDataModel?.gammaCurve?.map { it?.formatValue(csvHelper) } ?: ""
                    val coherenceGoal = meditationRecord?.coherenceGoal ?: ""
                    val coherenceTime = meditationRecord?.coherenceTime ?: ""
                    // Goal and time are always filled from the entity itself, never left empty.
                    val meditationGoal = it.meditationGoal.toString()
                    val meditationTime = it.meditationTime.toString()
                    // The tag cell holds an emotion prefix followed by the tag name, and is empty
                    // when no tag is stored.
                    val tag = if (it.tagsInDB.isNullOrEmpty())
                        ""
                    else {
                        // A non-empty value that is not numeric makes toInt throw, which aborts
                        // the whole build.
                        val tagId = it.tagsInDB?.toInt()
                        // Only ids 1 to 5 are accepted, mapped to tagEmotions indices 0 to 4; for
                        // example, id 3 reads index 2. Any other id gives an empty tag.
                        if (tagId != null && tagId in 1..5) {
                            val meditationTagsModel = csvHelper.meditationTagsDao?.findById(tagId)
                            "${MeditationTagsModel.tagEmotions[tagId - 1]}" +
                                    "${meditationTagsModel?.name}"
                        } else {
                            ""
                        }

                    }
                    val diary = it.diary ?: ""
                    val appVersion = it.appVersion ?: ""
                    // Column order here must match the field-name header row. List cells, HRV
                    // max/min, diary and version are quoted, while the tag is written unquoted.
                    csvContent += ",${index + 1},${meditationRecord?.sessionId
                        ?: ""},$startTime,$endTime,$avgHr,$maxHr,$minHr,\"${hrRec}\",$avgHrv,\"${maxHrv}\",\"${minHrv}\",\"${hrvRec}\",$avgAttention,$maxAttention,$minAttention,\"${attentionRec}\",$avgRelaxation,$maxRelaxation,$minRelaxation,\"${relaxationRec}\",$avgPressure,$maxPressure,$minPressure,\"${pressureRec}\",$coherenceDuration,\"${coherenceFlagRaw}\",\"${αWaveRec}\",\"${βWaveRec}\",\"${δWaveRec}\",\"${θWaveRec}\",\"${γWaveRec}\",$coherenceGoal,$coherenceTime,$meditationGoal,$meditationTime,$tag,\"${diary}\",\"$appVersion\"\n"
                }
            return csvContent
        }

        /**
         * Rounds through roundDoubleToOneDecimal and prints the resulting Float, so 2.0 appears as
         * "2.0".
         */
        private fun Double.formatValue(csvHelper: CsvHelper): String = csvHelper.roundDoubleToOneDecimal(this).toString()

        /**
         * Returns a content URI for filePath. filePath must sit in a location covered by the
         * FileProvider's configured paths, or getUriForFile throws.
         */
        fun saveFileAndGetUri(csvHelper: CsvHelper, filePath: String, csvContent: String): Uri {
            // This creates downloadDir, not necessarily the parent of filePath.
            val directory = File(downloadDir)
            if (!directory.exists()) {
                directory.mkdirs()
            }
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
            // Outside the try, so an IOException here, such as a missing parent directory,
            // propagates to the caller.
            file.createNewFile()
            val file2 = File(filePath)
            try {
                // Append mode writes into the freshly created empty file, so the result is exactly
                // csvContent.
                val fileOutputStream = FileOutputStream(file2, true)
                fileOutputStream.write(csvContent.toByteArray())
                fileOutputStream.close()
            } catch (e: IOException) {
                // A write failure is only printed; the URI is still built and returned.
                e.printStackTrace()
            }
            // The authority is the package name plus ".provider". It must match a FileProvider
            // declared by the app, otherwise an IllegalArgumentException is thrown.
            val uri = FileProvider.getUriForFile(
                csvHelper.context,
                csvHelper.context.applicationContext.packageName + ".provider",
                File(filePath)
            )
            return uri
        }
    }
}
