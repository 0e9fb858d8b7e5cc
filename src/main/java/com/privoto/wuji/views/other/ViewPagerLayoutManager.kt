/*
 * Makes a linear RecyclerView behave like a pager: a PagerSnapHelper snaps scrolling to one item,
 * and page events go to a PageChangeListener. scrollHorizontallyBy and scrollVerticallyBy record
 * the latest scroll delta. The child-detach callback reads its sign to tell whether the leaving
 * page was passed going forward or back. The attach callback and the idle scroll state report only
 * while exactly one child is laid out. The snap helper and the child listener are hooked up when
 * the manager is attached to a RecyclerView, and the listener is removed again on detach.
 */
package com.privoto.wuji.views.other

import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.base.view.CHLinearLayoutManager
import codec.StringDecoder

class ViewPagerLayoutManager : CHLinearLayoutManager
{
    interface PageChangeListener {
        /**
         * 当去监听的item被重新布局的时候调用
         */
        fun onPageAttached()

        /**
         * 当前监听的item被滑动掉的时候调用
         *
         * @param isNext 是否是下一条数据
         * @param position 对应到的数据的位置
         * @param child 对应到的view
         */
        fun onPageDetached(isNext: Boolean, position: Int, child: View?)

        /**
         * 当viewPager 被选中的时候调用
         *
         * @param isLast 当前选中的是否是最后一条数据
         * @param position 对应到的数据的位置
         * @param child 当前的view
         */
        fun onPageIdle(position: Int, isLast: Boolean,child: View?)
    }
    protected constructor() : super(null, null, 0, 0)


    private var snapHelper: PagerSnapHelper? = PagerSnapHelper()
    private var pageChangeListener: PageChangeListener? = null
    // Holds the last dx or dy passed to a scroll method. Zero or positive reads as moving to the
    // next item, negative as moving back.
    private var lastScrollDelta = 0

    /**
     * 通过onChildViewAttachedToWindow方法对当前的界面状态进行判断。
     * 只有在当前只存在一个view在显示的时候状态才合法
     */
    private val mChildAttachStateChangeListener: RecyclerView.OnChildAttachStateChangeListener =
        object : RecyclerView.OnChildAttachStateChangeListener {

            override fun onChildViewAttachedToWindow(view: View) {
                // childCount counts the children currently laid out, so this fires only while a
                // single page fills the view, not while two are visible mid-swipe.
                if (pageChangeListener != null && childCount == 1) {
                    pageChangeListener!!.onPageAttached()
                }
            }


            override fun onChildViewDetachedFromWindow(view: View) {
                // 判断滑动的方向。
                if (lastScrollDelta >= 0) {
                    // 下一条回调
                    if (pageChangeListener != null) {
                        // A delta of zero also takes this branch. After scrollVerticallyBy(40) the
                        // leaving view is reported with isNext true; after scrollVerticallyBy(-40)
                        // it goes to the branch below with false.
                        pageChangeListener!!.onPageDetached(true, getPosition(view), view)
                    }
                } else {
                    // 上一条回调
                    if (pageChangeListener != null) {
                        pageChangeListener!!.onPageDetached(false, getPosition(view), view)
                    }
                }
            }
        }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // The snap helper acts on the RecyclerView this manager is placed in, and the child
        // listener added next is paired with its removal in onDetachedFromWindow.
        snapHelper!!.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
    }


    public override fun onScrollStateChanged(state: Int) {
        // 获取snapView 当前的位置,
        // 作为判断是否滑动到最后一条的依据。
        when (state) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // When no snap view is found, for example with no children, this state is not
                // handled further.
                val view = snapHelper!!.findSnapView(this) ?: return
                getPosition(view)
            }

            RecyclerView.SCROLL_STATE_SETTLING -> {
                val view = snapHelper!!.findSnapView(this) ?: return
                getPosition(view)
            }

            RecyclerView.SCROLL_STATE_IDLE -> {
                val view = snapHelper!!.findSnapView(this) ?: return
                // isLast compares against itemCount - 1, so with 5 items only position 4 reports
                // true.
                val position = getPosition(view)
                if (pageChangeListener != null && childCount == 1) {
                    pageChangeListener!!.onPageIdle(position, position == itemCount - 1, view)
                }
            }

            else -> {}
        }
    }

    // 通过lastScrollDelta这个属性记录最后一次滑动的方向是向下还是向上拖动的
    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // The delta is stored before delegating, so children detached while super scrolls already
        // see this direction.
        lastScrollDelta = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        lastScrollDelta = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    companion object {
        private val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
