/* Stand-in for EasyFloat 1.x (princekin-f, not served): when a floating window is shown. */
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /** Shown only in the activity that created it. */
    CURRENT_ACTIVITY,
    /** App-wide float, shown while the app is in the foreground. */
    FOREGROUND
}
