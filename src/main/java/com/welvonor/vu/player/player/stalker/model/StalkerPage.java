/*
 * Generic over the item type, so each response class fixes T through its field's declared type.
 * total_items is an int and reads 0 when absent, while data may be null.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;
import java.util.List;

/**
 * The "js" object of the portal's paged lists (get_all_channels, get_ordered_list,
 * get_simple_data_table): one page of items and the total over all pages.
 */
public class StalkerPage<T> implements Serializable {
    private int total_items;
    private List<T> data;

    public int getTotal_items() {
        return total_items;
    }

    public List<T> getData() {
        return data;
    }
}
