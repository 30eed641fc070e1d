/*
 * Base activity that gives subclasses a logging TAG, a Handler, a getActivity() returning the
 * activity itself, and a check for external-storage permissions.
 */
package dollar.playto.earn.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class LocalActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    /**
     * getClass() yields the runtime subclass, so Home logs under its own class name.
     */
    public String TAG = getClass().getName();
    public Handler handler = new Handler();

    public FragmentActivity getActivity() {
        return this;
    }

    public boolean canReadWritePermission() {
        // Below API 23 permissions are granted at install. From 23 on, both write and read
        // external storage must be granted.
        if (Build.VERSION.SDK_INT < 23)
            return true;
        else {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        }
    }
}
