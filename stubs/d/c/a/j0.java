/*
 * Stand-in for the permission helper of a shrunk library that no registry serves: only the two
 * members that this app calls.
 */
package d.c.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public final class j0 {
   /** The request of the settings page that k opens; AdActivity answers its result. */
   public static final int REQUEST_CODE = 1001;

   private j0() {
   }

   /** Whether the permission is granted. */
   public static boolean f(Context context, String permission) {
      return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
   }

   /** Sends the user to grant it on this app's page in the system settings. */
   public static void k(Activity activity) {
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.getPackageName(), null));
      activity.startActivityForResult(intent, REQUEST_CODE);
   }
}
