/*
 * Plays a single 150 ms pulse on a view, animating two properties together with the same linear
 * keyframes.
 */
package ui.animation

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import codec.StringDecoder

/** Short pulse animation on a view. */
object ViewPulse {
    fun pulse(target: View) {
        // Each property starts at 1, reaches 1.1 at the halfway point (75 ms) and is back to 1 at
        // the end.
        val start = Keyframe.ofFloat(0f, 1f)
        val peak = Keyframe.ofFloat(.5f, 1.1f)
        val end = Keyframe.ofFloat(1f, 1f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            target,
            PropertyValuesHolder.ofKeyframe(StringDecoder.decode(byteArrayOf(), byteArrayOf()), start, peak, end),
            PropertyValuesHolder.ofKeyframe(StringDecoder.decode(byteArrayOf(), byteArrayOf()), start, peak, end)
        )
        animator.duration = 150
        animator.interpolator = LinearInterpolator()
        animator.repeatMode = ValueAnimator.RESTART
        animator.start()
    }
}
