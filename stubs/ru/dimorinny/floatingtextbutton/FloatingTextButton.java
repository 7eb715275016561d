// Stand-in for ru.dimorinny.floatingtextbutton.FloatingTextButton (floating-text-button library, not served here).
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A plain button with text; the app only sets its text, visibility and click listener.
 */
public class FloatingTextButton extends AppCompatButton {

    public FloatingTextButton(Context context) {
        super(context);
    }

    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
