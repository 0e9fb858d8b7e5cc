// Stands in for the Cocos game engine's AppActivity (org.cocos2dx.javascript), which can't be had:
// a plain screen that says it stands for the game.
package org.cocos2dx.javascript

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

class AppActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mode = if (intent.getBooleanExtra(EXTRA_LOCKED, false)) " (locked mode)" else ""
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "Game screen$mode\n(stand-in for the Cocos game engine)"
        })
    }

    companion object {
        const val EXTRA_LOCKED = "locked"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, locked: Boolean = false) {
            val intent = Intent(context, AppActivity::class.java).putExtra(EXTRA_LOCKED, locked)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
