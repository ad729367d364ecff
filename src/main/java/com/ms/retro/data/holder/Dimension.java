package com.ms.retro.data.holder;

/**
 * Một giá trị bất kỳ
 */
public class Dimension {

    private final int value;

    /**
     * The value is fixed at construction. Each factory call builds a new instance.
     */
    public Dimension(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Dimension createFirst() {
        return new Dimension(0x1707);
    }

    public static Dimension createSecond() {
        return new Dimension(0x600);
    }
}
