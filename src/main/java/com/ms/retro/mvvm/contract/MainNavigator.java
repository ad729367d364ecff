/*
 * Navigation actions a bound view can request; MainFragment implements all three.
 */
package com.ms.retro.mvvm.contract;

public interface MainNavigator {

    void openSocialPage();

    void openDrawer();

    void showLoginDialog();
}
