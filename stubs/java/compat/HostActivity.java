// Stand-in for AndroidX AppCompatActivity: an Activity with activity-result registration and the
// night-mode delegate.
package compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;

import appcompat.ThemeDelegate;
import contracts.StartForResultContract;

import java.util.ArrayList;
import androidx.activity.result.ActivityResultLauncher;

public class HostActivity extends Activity {
    // Request codes of registered launchers start here, one per registration.
    private static final int FIRST_REQUEST_CODE = 0xA000;
    private final ArrayList<ActivityResultCallback> resultCallbacks = new ArrayList<>();
    private final ArrayList<StartForResultContract> resultContracts = new ArrayList<>();
    private ThemeDelegate delegate;

    public final ActivityResultLauncher registerForActivityResult(StartForResultContract contract, ActivityResultCallback callback) {
        int requestCode = FIRST_REQUEST_CODE + resultCallbacks.size();
        resultCallbacks.add(callback);
        resultContracts.add(contract);
        return new ActivityResultLauncher() {
            @Override
            public void launch(Intent input) {
                startActivityForResult(contract.createIntent(HostActivity.this, input), requestCode);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        delegate = new ThemeDelegate(this);
        delegate.applyNightMode();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.remove();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode - FIRST_REQUEST_CODE;
        if (index >= 0 && index < resultCallbacks.size()) {
            resultCallbacks.get(index).onActivityResult(resultContracts.get(index).parseResult(resultCode, data));
        }
    }
}
