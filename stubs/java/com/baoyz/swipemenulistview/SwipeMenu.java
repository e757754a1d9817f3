/* Stand-in for SwipeMenuListView's menu (com.baoyz.swipemenulistview): the items of one row's menu. See SwipeMenuListView.java. */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
