package com.ms.retro.data.holder;

/**
 * Đối tượng bao bọc cho một số nguyên
 */
public class IntBuilder {

    public int count = 0;

    /**
     * Returns this so calls can be chained. count starts at 0.
     */
    public IntBuilder setCount(int count) {
        this.count = count;
        return this;
    }
}
