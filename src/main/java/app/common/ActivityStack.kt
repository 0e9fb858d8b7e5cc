package app.common

import android.app.Activity

class ActivityStack {
    companion object {
        // Shared instance
        private val instance: ActivityStack = ActivityStack()

        fun getInstance(): ActivityStack = instance

        private val activities = mutableListOf<Activity>()

        /**
         * Finishes every activity in the stack and clears it
         */
        fun finishAll() {
            for (i in 0 until activities.size) {
                activities[i].finish()
            }
            activities.clear()
        }

        fun exitApp() = finishAll()
    }

    /**
     * Adds an activity to the stack
     * @param activity Activity to push onto the stack
     */
    fun push(activity: Activity) {
        activities.add(activity)
    }

    /**
     * Removes an activity from the stack
     * @param activity Activity to remove
     */
    fun remove(activity: Activity) {
        if (activities.contains(activity)) {
            activities.remove(activity)
        }
    }
}
