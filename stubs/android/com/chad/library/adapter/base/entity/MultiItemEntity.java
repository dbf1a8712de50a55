package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (that API is not served here): an item that
 * tells a multi-type adapter which layout it takes.
 */
public interface MultiItemEntity {
    int getItemType();
}
