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
        val f = Keyframe.ofFloat(0f, 1f)
        val f2 = Keyframe.ofFloat(.5f, 1.1f)
        val f3 = Keyframe.ofFloat(1f, 1f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            target,
            PropertyValuesHolder.ofKeyframe(StringDecoder.decode(byteArrayOf(), byteArrayOf()), f, f2, f3),
            PropertyValuesHolder.ofKeyframe(StringDecoder.decode(byteArrayOf(), byteArrayOf()), f, f2, f3)
        )
        animator.duration = 150
        animator.interpolator = LinearInterpolator()
        animator.repeatMode = ValueAnimator.RESTART
        animator.start()
    }
}
