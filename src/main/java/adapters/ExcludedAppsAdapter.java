package adapters;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normerel.R;

import java.util.ArrayList;
import java.util.Collections;

import model.ExcludeApp;

/**
 * The installed apps sorted by label, between a header row (type 0) and an empty closing row
 * (type 2); each app row (type 1) has a check box that reports to listener.
 */
public final class ExcludedAppsAdapter extends RecyclerView.Adapter<BindingHolder> {

    public interface Listener {
        void onAppChecked(ExcludeApp app, boolean checked);
    }

    public final ArrayList<ExcludeApp> apps = new ArrayList<>();
    public Listener listener;

    public ExcludedAppsAdapter(Application application) {
        PackageManager packageManager = application.getPackageManager();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            ApplicationInfo appInfo = info.applicationInfo;
            // The app itself is left out: its own traffic never goes through its tunnel.
            if (appInfo == null || info.packageName.equals(application.getPackageName())) continue;
            apps.add(new ExcludeApp(info.packageName, appInfo.uid, appInfo.flags, info.getLongVersionCode(),
                    appInfo.loadLabel(packageManager), appInfo.loadIcon(packageManager)));
        }
        Collections.sort(apps);
    }

    @Override
    public final int getItemCount() {
        return apps.size() + 2;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) return 0;
        return position == apps.size() + 1 ? 2 : 1;
    }

    @Override
    public final BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == 0 ? R.layout.item_holder_apps_header
                : viewType == 1 ? R.layout.item_holder_apps : R.layout.item_holder_apps_empty;
        return BindingHolder.create(parent, layoutId);
    }

    @Override
    public final void onBindViewHolder(BindingHolder holder, int position) {
        if (getItemViewType(position) != 1) return;
        holder.binding.setVariable(1, apps.get(position - 1));
        holder.binding.setVariable(2, listener);
    }
}
