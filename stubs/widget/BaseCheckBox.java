/*
 * Only the two-argument constructor exists.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** Stand-in for a support library's check box: the framework's CheckBox. */
public class BaseCheckBox extends CheckBox {
    public BaseCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
