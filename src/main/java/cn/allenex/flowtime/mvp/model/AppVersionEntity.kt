/*
 * Describes an app release record that Gson fills from capitalized JSON keys through
 * SerializedName, so the property names can differ from the names on the wire.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * Two keys are renamed beyond case: MinVersion becomes min_version and ReleaseNotes becomes
 * update_notes. Changing a SerializedName string stops that field from being read.
 */
data class AppVersionEntity(@SerializedName("ID")
                            val id: Int,
                            @SerializedName("Enable")
                            val enable: Boolean,
                            @SerializedName("Level")
                            val level: Int,
                            @SerializedName("MinVersion")
                            val min_version: String,
                            @SerializedName("Platform")
                            val platform: Int,
                            @SerializedName("ReleaseNotes")
                            val update_notes: String,
                            @SerializedName("Version")
                            val version: String)
