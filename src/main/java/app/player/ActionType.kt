/*
 * Three user action kinds, each with a mutable display string.
 */
package app.player

enum class ActionType(var value: String) {
    CLICK("Click"),
    LIKE("Like"),
    COMPLETE("Complete")
}
