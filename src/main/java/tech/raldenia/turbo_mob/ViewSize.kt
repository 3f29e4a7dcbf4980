package tech.raldenia.turbo_mob

/** A view's size in dp, as PluginContext.measureView gives it. */
data class ViewSize(val width: Float, val height: Float)
