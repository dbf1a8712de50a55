/*
 * Mutable holder for one time choice: a nullable minute value (default 0) and a selected flag,
 * both read by MeditationTimeAdapter.
 */
package app.ui.adapter

class TimeSetting {
    var value:Int?=0
    var selected=false
}
