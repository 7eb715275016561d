// Stand-in for com.github.whilu.library.CustomButton (whilu CustomButton library, not served here).
package com.github.whilu.library;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A plain button with text; the app only sets its text, visibility and click listener.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
