// Stand-in for AndPermission (com.yanzhenjie.permission), which no registry serves.
// Hears whether runtime permissions were granted; the app implements it but asks for nothing
// through it, so only the interface is here.
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
