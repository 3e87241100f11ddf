/*
 * Builds the log screen in onCreate alone. It inflates the layout and attaches data binding to the
 * content views. It wires toolbar navigation and a switch that starts from the log-enabled
 * preference and reports changes to a SwitchChangeListener that holds the same PrefsStore. It
 * feeds the log DAO's observed rows into a new LogViewModel that is bound to the layout.
 */
package com.normerel.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.normerel.R;
import com.normerel.YFApp;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConstants;

import handlers.SwitchChangeListener;

import navigation.NavigationClickListener;

import observers.ActivityObserver;

import app.vpn.Logger;
import app.vpn.PrefsStore;

import viewmodel.LogViewModel;

public class LogActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        // Bind the inflated content views to the generated data binding
        ViewGroup content = getWindow().getDecorView().findViewById(android.R.id.content);
        // The content frame's children are the roots that setContentView inflated.
        int childCount = content.getChildCount();
        MergedDataBinderMapper mergedMapper = DataBindingUtil.sMapper;
        ViewDataBinding binding;
        // A layout with one root binds that view with the layout id. Several roots are bound
        // together through the array form.
        if (childCount == 1) {
            binding = mergedMapper.getDataBinder(content.getChildAt(childCount - 1), R.layout.activity_log);
        } else {
            View[] views = new View[childCount];
            for (int i = 0; i < childCount; i++) {
                views[i] = content.getChildAt(i);
            }
            binding = mergedMapper.getDataBinder(views);
        }

        Toolbar toolbar = findViewById(R.id.topAppBar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(1, this));

        Logger.logMessage("LogActivity");
        PrefsStore prefs = new PrefsStore(this);

        SwitchMaterial logSwitchCompat = toolbar.findViewById(R.id.log_switch).findViewById(R.id.logSwitchToolbar);
        // The switch starts unchecked when the log-enabled key has never been written.
        logSwitchCompat.setChecked(prefs.prefs.getBoolean(AppConstants.LOG_ENABLED_KEY, false));
        // The listener gets the same PrefsStore that supplied the starting state.
        logSwitchCompat.setOnCheckedChangeListener(new SwitchChangeListener(this, prefs));

        // Each onCreate builds a fresh view model and subscribes it again, so a recreated activity
        // starts from the DAO's current rows.
        LogViewModel viewModel = new LogViewModel(getApplication());
        // The observation is tied to this activity's lifecycle, with the activity as owner.
        YFApp.instance.database.logDao().observeAll().observe(this, new ActivityObserver(11, viewModel));
        binding.setVariable(8, viewModel);
    }
}
