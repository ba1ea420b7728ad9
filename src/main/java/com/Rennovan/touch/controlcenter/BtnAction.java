package com.Rennovan.touch.controlcenter;

/**
 * The bar's three buttons. Color_SublimeNavBarService implements them as global actions.
 */
public interface BtnAction {
    void backPressed();

    void homePressed();

    void recentPressed();
}
