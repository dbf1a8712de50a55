/*
 * Row data for the statistics edit list; rows default to shown.
 */
package app.ui.adapter

data class StatisticsEditEntity(var name:String?=null ,var isShow:Boolean=true)
