/*
 * Wraps a list of TaggedException items in a public field, storing the given reference as is.
 */
package com.ms.retro.data.holder;

import com.ms.retro.data.exception.TaggedException;

import java.util.List;

/**
 * Mảng item
 */
public class ItemList {

    public List<TaggedException> items;

    public ItemList(List<TaggedException> items) {
        this.items = items;
    }
}
