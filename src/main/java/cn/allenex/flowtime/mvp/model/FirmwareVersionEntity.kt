/*
 * Gson fills these by JSON key; each starts as an empty string.
 */
package cn.allenex.flowtime.mvp.model

/**
 * A headband firmware release (hardware/version/): its version, file and notes.
 */
class FirmwareVersionEntity {
    var version: String = ""
    var url: String = ""
    var update_notes: String = ""
}
