// Stand-in for AndroidX ViewDataBinding: the base of the generated bindings.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    // The root view.
    public final View e;
    // The lifecycle owner.
    public Object j;

    protected ViewDataBinding(View root) {
        e = root;
    }

    public void l(Object owner) {
        j = owner;
    }

    // Sets a binding variable by its BR id; false when this binding has no such variable.
    public abstract boolean m(int variableId, Object value);
}
