/*
 * Declares the show and dismiss calls for a loading dialog that a view implements.
 */
package com.belrovio.base.mvp.view;

public interface BaseView {
    void showLodingDialog();

    void dismissLodingDialog();
}
