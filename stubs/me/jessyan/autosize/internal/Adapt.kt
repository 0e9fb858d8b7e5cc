// Stands in for AndroidAutoSize (me.jessyan.autosize, not served): the adapt markers.
package me.jessyan.autosize.internal

/** An activity that keeps the system density. */
interface CancelAdapt

/** An activity that gives its own design size. */
interface CustomAdapt {
    fun isBaseOnWidth(): Boolean

    /** Design size in dp along the chosen side; 0 or less takes the configured design size. */
    fun getSizeInDp(): Float
}
