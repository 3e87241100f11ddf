// Stand-in for Material's NavigationMenuPresenter: the inflater, header and menu views of a
// NavigationView.
package navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class NavMenuPresenter {
    public LayoutInflater layoutInflater;
    public LinearLayout headerLayout;
    public View menuView;
}
