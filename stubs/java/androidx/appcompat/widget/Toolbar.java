// Stand-in for AndroidX Toolbar on the framework Toolbar; reads the menu from the `menu` attribute.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.normerel.R;

/**
 * Unlike AndroidX, whose Toolbar is its own ViewGroup, this stub builds on the framework Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
        int menu = a.getResourceId(R.styleable.Toolbar_menu, 0);
        a.recycle();
        if (menu != 0) {
            inflateMenu(menu);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        super.setOnMenuItemClickListener(listener::onMenuItemClick);
    }
}
