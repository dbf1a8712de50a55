/*
 * Immutable pair of an integer id and a name, with data-class equality.
 */
package cn.allenex.flowtime.mvp.model

data class Course(val id:Int,val name:String)
