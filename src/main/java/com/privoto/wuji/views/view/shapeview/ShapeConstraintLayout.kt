/*
 * A ConstraintLayout that, while it is being constructed, reads its ShapeConstraintLayout
 * styleable attributes through DefaultIndexTable indices and applies them as a background shape
 * via ShapeBuilder.
 */
package com.privoto.wuji.views.view.shapeview

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import app.index.DefaultIndexTable
import app.shape.ShapeBuilder
import com.privoto.wuji.R

@StabilityInferred(parameters = 0)
class ShapeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var shapeBuilder: ShapeBuilder? = null
    private val shapeAttrs = DefaultIndexTable()

    init {
        initShape(context, attrs, defStyleAttr)
    }

    private fun initShape(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        if (context == null) return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeConstraintLayout)
        shapeBuilder = ShapeBuilder(this, typedArray, shapeAttrs)
        // Recycling before apply works because ShapeBuilder copies every attribute value while it
        // is constructed.
        typedArray.recycle()
        shapeBuilder?.apply()
    }

    /**
     * Throws if initShape returned early, because in that case no builder exists.
     */
    fun getShapeBuilder(): ShapeBuilder {
        return shapeBuilder!!
    }
}
