/*
 * Manages the list of excluded IP addresses. onCreate binds an ExcludedIpsAdapter, observes
 * ExcludeIpDao with an ExcludedIpsObserver and wires the input field, the add button and the
 * editor action. addIpAddress validates the typed address against Patterns.IP_ADDRESS, rejects one
 * already present in excludedIps, clears the field, hands the address to a background
 * ServerListRunnable and records RESULT_OK. IpsDiffCallback matches rows by id and compares their
 * contents by ip.
 */
package com.normerel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.normerel.R;
import com.normerel.YFApp;

import adapters.ExcludedIpsAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.data.dao.ExcludeIpDao;

import app.handlers.ExcludeIpsClickListener;
import app.handlers.ExcludeIpsEditorActionListener;
import app.handlers.ExcludedIpsObserver;
import app.handlers.LastItemSpacerDecoration;

import entity.ExcludeIp;

import runnables.ServerListRunnable;

import app.vpn.AppUtils;
import app.vpn.Logger;

import java.util.List;
import java.util.Objects;

public class SettingsExcludeIpsActivity extends AppCompatActivity {

    public final static int DEFAULT_VALUE = 0;
    public ExcludeIpDao excludeIpDao;
    /**
     * This stays null until assigned; while it is null, addIpAddress skips the duplicate check.
     */
    public List<ExcludeIp> excludedIps;
    public TextInputLayout ipInputLayout;
    /**
     * The adapter is built with the activity instance, so it exists before onCreate attaches it
     * and sets its listener.
     */
    public final ExcludedIpsAdapter adapter = new ExcludedIpsAdapter();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_exclude_ips);

        Toolbar toolbar = findViewById(R.id.topAppBar);
        toolbar.setNavigationOnClickListener(new ExcludeIpsClickListener(this, 0));

        Logger.logMessage("SettingsExcludeIpsActivity");
        ipInputLayout = findViewById(R.id.ipTextField);

        RecyclerView recyclerView = findViewById(R.id.recyclerItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.addItemDecoration(new LastItemSpacerDecoration(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);

        excludeIpDao = YFApp.instance.database.excludeIpDao();
        excludeIpDao.observeAll().observe(this, new ExcludedIpsObserver(this));

        TextView editText = ipInputLayout.getEditText();
        // A layout without an EditText fails here at once with NullPointerException, before any
        // listener is attached.
        Objects.requireNonNull(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                String inputText = editable.toString();
                // The error is cleared as soon as the text becomes a valid address, and invalid
                // text leaves any current error in place. Example: after an error, typing "10.0.0"
                // keeps it, and adding ".1" clears it.
                if (Patterns.IP_ADDRESS.matcher(inputText).matches()) ipInputLayout.setError(null);
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }
        });
        ipInputLayout.getEditText().setOnEditorActionListener(new ExcludeIpsEditorActionListener(this));

        findViewById(R.id.addIpBtn).setOnClickListener(new ExcludeIpsClickListener(this, 1));

        adapter.listener = new ExcludedIpsObserver(this);
    }


    /**
     * Error paths keep the typed text so it can be corrected. Only a successful add clears the
     * field.
     */
    public final void addIpAddress() {
        // Add ip to list
        EditText editText = ipInputLayout.getEditText();
        Objects.requireNonNull(editText);
        String ipAddress = editText.getText().toString();
        if (!Patterns.IP_ADDRESS.matcher(ipAddress).matches()) {
            String errorText = getString(R.string.inputIpAddressErrorInvalid);
            ipInputLayout.setError(errorText);
            // Focus moves to the field that shows the error, while the keyboard is hidden so the
            // message can be seen.
            ipInputLayout.getEditText().requestFocus();
            AppUtils.hideKeyboard(this, ipInputLayout.getEditText());
        } else {
            if (excludedIps != null) {
                for (ExcludeIp excludeIp : excludedIps) {
                    // Duplicates are found by exact string equality with the typed text.
                    if (excludeIp.ip.equals(ipAddress)) {
                        String errorText = getString(R.string.excludeAlreadyExcluded);
                        ipInputLayout.setError(errorText);
                        ipInputLayout.getEditText().requestFocus();
                        AppUtils.hideKeyboard(this, ipInputLayout.getEditText());
                        return;
                    }
                }
            }
            // The error and field are reset before the background work starts, so the screen is
            // ready for the next entry.
            ipInputLayout.setError(null);
            ipInputLayout.getEditText().setText("");
            // The address is handed to ServerListRunnable on a new thread, so this method returns
            // before that work finishes.
            new Thread(new ServerListRunnable(this, 5, ipAddress)).start();
            // setResult only records the result for the caller, and the activity stays open. Every
            // successful add sets it again.
            setResult(Activity.RESULT_OK, new Intent());
        }
    }

    /**
     * Rows are matched by id and compared by ip. Example: an entry keeping id 3 whose ip changes
     * is reported as a change to that row, not as a removal and an insertion.
     */
    public static final class IpsDiffCallback extends DiffUtil.Callback {

        public IpsDiffCallback(List<ExcludeIp> oldList, List<ExcludeIp> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        public final List<ExcludeIp> newList;
        public final List<ExcludeIp> oldList;

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ExcludeIp newItem = newList.get(newItemPosition);
            ExcludeIp oldItem = oldList.get(oldItemPosition);
            // The old item's ip must not be null, because equals() is called on it.
            return oldItem.ip.equals(newItem.ip);
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ExcludeIp newItem = newList.get(newItemPosition);
            ExcludeIp oldItem = oldList.get(oldItemPosition);
            return oldItem.id == newItem.id;
        }

        @Override
        public final int getNewListSize() {
            return newList.size();
        }

        @Override
        public final int getOldListSize() {
            return oldList.size();
        }

    }

}
