/*
 * Computes per-item offsets for a RecyclerView that uses a grid or staggered grid manager. It
 * shares a horizontal spacing between the columns and adds a bottom spacing under each item.
 * getItemOffsets asks getSpanCount for the column count, derives the column from the layout
 * position, and asks isLastRow whether the bottom gap is dropped. The three fields start at zero
 * or false and are read on every offset pass.
 */
package com.privoto.wuji.views.other

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridItemDecoration : RecyclerView.ItemDecoration {
    private var spacing: Int = 0
    private var bottomSpacing: Int = 0
    private var includeEdge: Boolean = false

    constructor()
    {

    }

    /**
     * Returns -1 when the layout manager is neither grid type.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        var spanCount:Int = -1
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }



    private fun isLastRow(
        parent: RecyclerView,
        pos: Int,
        spanCount: Int,
        childCount: Int
    ): Boolean {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            // The last row holds (childCount - 1) % spanCount + 1 items. With 10 items and 3 spans
            // that is 1, so only position 9 counts; with 9 items it is 3, so positions 6 to 8
            // count.
            return pos >= childCount - ((childCount - 1) % spanCount + 1)
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation =
                layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return pos >= childCount - ((childCount - 1) % spanCount + 1)
            } else {
                // Horizontal staggered grids treat a position as last when it ends a group of
                // spanCount, e.g. positions 2, 5 and 8 for 3 spans.
                return (pos + 1) % spanCount == 0
            }
        }
        return false
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val spanCount = getSpanCount(parent)
        // The !! throws if the RecyclerView has no adapter set.
        val childCount: Int = parent.adapter!!.getItemCount()
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val pos: Int = lp.getViewLayoutPosition()
        // A view with no layout position gets no offsets, and outRect is left as it was passed in.
        if (pos < 0) {
            return
        }
        // Left and right split the spacing so every column gets the same total. With spacing 30
        // and 3 spans, column 0 gets 0 and 20, column 1 gets 10 and 10, and column 2 gets 20 and
        // 0, so each gap between neighbours is 30.
        val column = pos % spanCount // 计算这个child 处于第几列
        outRect.set(
            column * spacing / spanCount,
            0,
            spacing - (column + 1) * spacing / spanCount, //中间间隔
            if (isLastRow(
                    parent,
                    pos,
                    spanCount,
                    childCount
                ) && !includeEdge
            ) 0 else bottomSpacing
        )
    }
}
