package app.player

import app.ui.adapter.StatisticsEditEntity

/**
 * The subclass fixes ArrayList<StatisticsEditEntity> as its supertype's type argument, where it
 * stays readable at runtime.
 */
internal class ModelListTypeToken : h1.j.c.c.a<ArrayList<StatisticsEditEntity>>()
