package com.ms.retro.data.holder;

/**
 * Biến đơn, bao bọc chỉ bằng cờ
 */
public class FlagHolder {

    public boolean flag;

    /**
     * Wraps one boolean. The public field can still change after construction.
     */
    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
