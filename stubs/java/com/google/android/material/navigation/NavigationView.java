// Stand-in for Material's NavigationView: a vertical LinearLayout with a header and one text row
// per item of the menu resource named by the `menu` attribute (`headerLayout` inflates a header).
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.normerel.R;

import com.google.android.material.internal.NavigationMenuPresenter;

/**
 * Items are plain TextViews with no checked highlight, unlike Material's RecyclerView menu.
 */
public class NavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public final NavigationMenuPresenter presenter = new NavigationMenuPresenter();
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        presenter.layoutInflater = LayoutInflater.from(context);
        presenter.headerLayout = new LinearLayout(context);
        presenter.headerLayout.setOrientation(VERTICAL);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        presenter.menuView = rows;
        addView(presenter.headerLayout);
        addView(rows);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int header = a.getResourceId(R.styleable.NavigationView_headerLayout, 0);
        int menuRes = a.getResourceId(R.styleable.NavigationView_menu, 0);
        a.recycle();
        if (header != 0) {
            presenter.layoutInflater.inflate(header, presenter.headerLayout);
        }
        if (menuRes == 0) {
            return;
        }
        // PopupMenu is the public way to get an empty Menu to inflate into.
        Menu menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(menuRes, menu);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // Only top-level items become rows, so a submenu's items are dropped, where Material lists
        // them under a subheader.
        for (int k = 0; k < menu.size(); k++) {
            MenuItem item = menu.getItem(k);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding(pad * 2);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setOnClickListener(v -> {
                if (listener != null) {
                    // The returned boolean is ignored, while Material checks the item when it is
                    // true.
                    listener.onNavigationItemSelected(item);
                }
            });
            rows.addView(row);
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }
}
