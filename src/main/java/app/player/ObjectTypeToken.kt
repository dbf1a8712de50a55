/*
 * A Gson type token for Any, which yields Gson's default maps, lists and primitives.
 */
package app.player

internal class ObjectTypeToken : com.google.gson.reflect.TypeToken<Any>()
