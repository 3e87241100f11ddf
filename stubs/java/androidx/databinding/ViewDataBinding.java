// Stand-in for AndroidX ViewDataBinding: the base of the generated bindings.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    // Sets a binding variable by its BR id; false when this binding has no such variable.
    public abstract boolean setVariable(int variableId, Object value);
}
