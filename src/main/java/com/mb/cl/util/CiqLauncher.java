/*
 * Opens a separate companion app if it is installed, otherwise opens a download page through a
 * view intent. isCiqInstalled scans the installed packages for a fixed package name, and launchCiq
 * uses that check to choose between the two intents.
 */
package com.mb.cl.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

public class CiqLauncher {

    public static boolean isCiqInstalled(Context context) {
        List<PackageInfo> packageInfoList = context.getPackageManager()
                .getInstalledPackages(0);
        boolean installed = false;
        for (int i = 0; i < packageInfoList.size(); i++) {
            // The match ignores case and stops at the first hit; an empty package list yields
            // false.
            if (packageInfoList.get(i).packageName.equalsIgnoreCase("com.kofsoft.ciq")) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    public static void launchCiq(Context context) {
        if (isCiqInstalled(context)) {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the launch start from a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // This is an explicit component, so startActivity throws ActivityNotFoundException if
            // that class is absent from the package.
            intent.setComponent(new ComponentName("com.kofsoft.ciq",
                    "com.mb.ciq.SplashActivity"));
            context.startActivity(intent);
        } else {
            String url = "http://download.example/android";
            Uri uri = Uri.parse(url);
            // ACTION_VIEW on an http URI lets the system choose an app, such as a browser, to open
            // the page.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }
    }
}
