/*
 * Callbacks that let a view show a toast message and redraw itself.
 */
package com.ms.retro.mvvm.contract;

public interface MessageView {

    void showToast(String message);

    void refresh();
}
