// Stand-in for AndroidX AppCompatActivity: an Activity with activity-result registration and the
// night-mode delegate.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;

public class AppCompatActivity extends Activity {
    // Request codes of registered launchers start here, one per registration.
    private static final int FIRST_REQUEST_CODE = 0xA000;
    private final ArrayList<ActivityResultCallback> resultCallbacks = new ArrayList<>();
    private final ArrayList<ActivityResultContracts.StartActivityForResult> resultContracts = new ArrayList<>();
    private AppCompatDelegate delegate;

    public final ActivityResultLauncher registerForActivityResult(ActivityResultContracts.StartActivityForResult contract, ActivityResultCallback callback) {
        // Codes follow registration order from 0xA000 and registering works at any time; the
        // library picks random codes and throws once the activity is started.
        int requestCode = FIRST_REQUEST_CODE + resultCallbacks.size();
        resultCallbacks.add(callback);
        resultContracts.add(contract);
        return new ActivityResultLauncher() {
            @Override
            public void launch(Intent input) {
                startActivityForResult(contract.createIntent(AppCompatActivity.this, input), requestCode);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        delegate = new AppCompatDelegate(this);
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
