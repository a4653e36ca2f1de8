/*
 * Entry point for update checks: checkVersion reads the installed version code and hands a
 * VersionCheckTask to LoadingDialogHelper. The task's results come back through the stored handler
 * to showUpdateDialog or to toasts, and confirming the dialog calls openUrl. The context and
 * handler fields are package-visible, and the helper classes read them directly.
 */
package com.mb.cl.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.mb.cl.bizmodel.VersionEntity;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.dialog.UpdateDialog;

public class VersionChecker {
    Context context;
    Handler handler;

    public VersionChecker(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }

    public void showUpdateDialog(VersionEntity versionEntity) { // 显示更新dialog
        // Only an is_force value of 1 makes the update mandatory; 0 or any other value shows an
        // optional dialog.
        boolean isForce = versionEntity.getIs_force() == 1;
        new UpdateDialog(context, versionEntity.getRelease_note(),
                isForce, new UpdateConfirmListener(this,
                        versionEntity)).show();
    }

    public void checkVersion(boolean showTip) {
        int code = Analytics.getVersionCode(context);
        LoadingDialogHelper.showLoading(context, new VersionCheckTask(this, code, showTip));
    }
}
