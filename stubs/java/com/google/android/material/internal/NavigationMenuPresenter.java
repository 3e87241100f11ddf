// Stand-in for Material's NavigationMenuPresenter: the inflater, header and menu views of a
// NavigationView.
package com.google.android.material.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class NavigationMenuPresenter {
    public LayoutInflater layoutInflater;
    public LinearLayout headerLayout;
    public View menuView;
}
