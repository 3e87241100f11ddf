// Stand-in for AndroidX MergedDataBinderMapper: asks each added mapper (and its dependencies) in turn.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MergedDataBinderMapper extends DataBinderMapper {
    private final HashSet<Class<?>> added = new HashSet<>();
    private final List<DataBinderMapper> mappers = new ArrayList<>();

    public void addMapper(DataBinderMapper mapper) {
        if (added.add(mapper.getClass())) {
            mappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    @Override
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        // A miss is final here; the library then loads mappers registered by class name and asks
        // again.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(View[] views) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(views);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }
}
