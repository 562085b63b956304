package a.a.a.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for a runtime-permission library's activity base, under its obfuscated name: asks the
 * platform for the permissions and answers through b_2.
 */
public class a_2 extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 1;
    private b_2 callback;

    /** Whether all the permissions are granted. */
    public boolean a(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions; the answer goes to the callback. */
    public void a(String[] permissions, b_2 callback) {
        this.callback = callback;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        b_2 answer = callback;
        if (requestCode != REQUEST_PERMISSIONS || answer == null) {
            return;
        }
        callback = null;
        if (grantResults.length == 0) {
            // An interrupted or cancelled request grants nothing.
            answer.b();
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    answer.b();
                } else {
                    answer.c();
                }
                return;
            }
        }
        answer.a();
    }
}
