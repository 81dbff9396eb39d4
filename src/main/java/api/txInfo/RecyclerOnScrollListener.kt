/*
 * Calls onLoadMore when scrolling comes to rest with the last item fully visible and the most
 * recent scroll moving toward the end of the list. The layout manager must be a
 * LinearLayoutManager or a subclass such as GridLayoutManager. A missing manager throws at the !!
 * below.
 */
package api.txInfo

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * 主要用来实现上拉滚动到底部时的监听
 */

abstract class RecyclerOnScrollListener : RecyclerView.OnScrollListener() {
    private var isSlidingUpward = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val manager = recyclerView.layoutManager as LinearLayoutManager?
        // 当不滚动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //获取最后一个完全显示的itemposition

            val lastItemPosition = manager!!.findLastCompletelyVisibleItemPosition()
            val itemCount = manager.itemCount
            // 判断是否滚动到底部，并且是向上滑动
            if (lastItemPosition == itemCount - 1 && isSlidingUpward) {

                //加载更多功能的代码
                onLoadMore()
            }
        }
    }


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only the latest onScrolled call counts, and a dy of 0 also clears the flag.
        isSlidingUpward = dy > 0

    }

    abstract fun onLoadMore()
}
