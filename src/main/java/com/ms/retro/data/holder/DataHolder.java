/*
 * Holds one Result in a public, mutable field.
 */
package com.ms.retro.data.holder;

import com.ms.retro.data.remote.model.Result;

/**
 * Bao bọc dữ liệu
 */
public class DataHolder {

    public Result data;

    public DataHolder(Result data) {
        this.data = data;
    }
}
