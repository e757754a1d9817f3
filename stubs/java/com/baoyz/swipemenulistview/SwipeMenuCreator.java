/* Stand-in for SwipeMenuListView's menu factory (com.baoyz.swipemenulistview): see SwipeMenuListView.java. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
