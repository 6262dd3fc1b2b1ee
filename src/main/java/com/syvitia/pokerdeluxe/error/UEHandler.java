/*
 * Reads the app's version name from the package manager, throwing NameNotFoundException when the
 * package lookup fails.
 */
package com.syvitia.pokerdeluxe.error;

import android.content.Context;
import android.content.pm.PackageManager;

public class UEHandler
{
    public static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException
    {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
