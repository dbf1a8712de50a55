/*
 * A Gson type token capturing ArrayList<StatisticsEditEntity>, keeping the element type at
 * runtime.
 */
package app.player

import app.ui.adapter.StatisticsEditEntity

internal class ModelListTypeToken : com.google.gson.reflect.TypeToken<ArrayList<StatisticsEditEntity>>()
