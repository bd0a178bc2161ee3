// Stand-in for AutoLayout's AutoUtils (library not served). The library scales px sizes from a
// design width to the screen; the layouts here are in dp, so there is nothing to scale.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
