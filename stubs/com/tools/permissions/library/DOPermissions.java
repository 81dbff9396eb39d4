// Stand-in for the runtime-permission library: asks Android for the missing permissions and sorts the answers.
package com.tools.permissions.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DOPermissions {

    private static final DOPermissions INSTANCE = new DOPermissions();

    public interface DOPermissionsCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static DOPermissions getInstance() {
        return INSTANCE;
    }

    /**
     * Reports all perms granted at once when they are held, else requests the missing ones; the
     * answer comes back through the activity's onRequestPermissionsResult.
     */
    public void getPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (!hasPermission(activity, perm)) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            if (activity instanceof DOPermissionsCallbacks) {
                ((DOPermissionsCallbacks) activity).onPermissionsGranted(requestCode, Arrays.asList(perms));
            }
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /** Sorts a request's results and reports the granted and the denied ones to the activity. */
    public void setRequestPermission(Activity activity, int requestCode, String[] perms, int[] grants) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            if (grants[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perms[i]);
            } else {
                denied.add(perms[i]);
            }
        }
        if (!(activity instanceof DOPermissionsCallbacks)) {
            return;
        }
        DOPermissionsCallbacks callbacks = (DOPermissionsCallbacks) activity;
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    public boolean hasPermission(Context ctx, String... perms) {
        for (String perm : perms) {
            if (ctx.checkPermission(perm, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
