/*
 * Holds one immutable String under the property name File.
 */
package cn.allenex.flowtime.mvp.model

data class BioDataRecordPutEntity(val File:String)
