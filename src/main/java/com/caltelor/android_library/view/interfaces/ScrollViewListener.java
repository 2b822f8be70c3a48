/*
 * Callback given an ObservableScrollView with its new and old x and y scroll offsets.
 */
package com.caltelor.android_library.view.interfaces;

import com.caltelor.android_library.view.ObservableScrollView;

public interface ScrollViewListener
{
    void onScrollChanged(ObservableScrollView scrollView,
            int x, int y, int oldx, int oldy);
}
