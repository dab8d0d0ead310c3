/*
 * Shows two modal alert dialogs for an Activity. Both use setCancelable(false), so back presses
 * and outside taps cannot dismiss them and the single positive button is the only way out.
 */
package com.cc.diwaligreetingsmaker.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.cc.diwaligreetingsmaker.R;

public class Dialogs {

    public static void showExternalStorageWarning(final Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(activity.getString(R.string.dialog_title_external_storage_warning))
                .setMessage(activity.getString(R.string.dialog_desc_external_storage_warning))
                .setPositiveButton(activity.getString(R.string.settings),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system details screen, addressed by a package: Uri,
                        // where its permissions can be changed; NEW_TASK starts that screen as its
                        // own task.
                        final Intent appSettingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",activity.getPackageName(),null));
                        appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(appSettingsIntent);
                    }
                }).setCancelable(false);

        builder.create().show();
    }

    public static void showNoFileWarning(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.dialog_title_no_file_warning))
                .setMessage(activity.getString(R.string.dialog_desc_no_file_warning))
                .setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK closes the calling activity, not only the dialog.
                        activity.finish();
                    }
                }).setCancelable(false);

        builder.create().show();

    }

}
