/*
 * Wraps one immutable int. The two factories each build a new instance holding a fixed preset
 * value, and no instance is cached.
 */
package com.ms.retro.data.holder;

/**
 * Một giá trị bất kỳ
 */
public class SystemUiFlags {

    private final int value;

    public SystemUiFlags(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SystemUiFlags createFirst() {
        return new SystemUiFlags(0x1707);
    }

    public static SystemUiFlags createSecond() {
        return new SystemUiFlags(0x600);
    }
}
