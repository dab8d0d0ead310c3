/*
 * Writes a Bitmap as a PNG into a fixed folder under the external storage root, then asks the
 * media scanner to index it so gallery apps can list it. The file name comes from the current time
 * and is also published in the static lastFileName, so callers can find the saved file after
 * saveToGallery returns. A failed save resets that field and posts a toast to the main thread.
 */
package com.cc.diwaligreetingsmaker.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImageSaver{

    /**
     * Set by each saveToGallery call and used afterwards by the scan and the error toast.
     */
    private Context context;

    private String folderPath = "/CC Diwali Greetings Maker";

    /**
     * Static and set before the write starts; it is null again when the write fails.
     */
    public static String lastFileName = null;

    public void saveToGallery(Context context, Bitmap bitmapImage){
        this.context = context;
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + folderPath;

        String timestamp = currentTimestamp();

        File dir = new File(fullPath);

        // The timestamp has second precision, so two saves within the same second share one name,
        // and the delete below makes the second replace the first.
        lastFileName = "/CC Diwali Card"+timestamp+".png";

        if (!dir.exists()) {
            // If mkdirs fails, opening the stream throws FileNotFoundException and the save is
            // reported as failed.
            dir.mkdirs();
        }

        File fileImage = new File(dir, lastFileName);

        if (fileImage.exists()) {
            fileImage.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileImage);
            // PNG is lossless, so the quality value 85 does not change the output.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();

            scanFile(fileImage);

        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it is caught here first.
            Log.d("Errer : ", e.getMessage());
            lastFileName = null;
            showSaveError();
        } catch (IOException e) {
            lastFileName = null;
            showSaveError();
        } finally {
            // Closes the stream on the error path too; closing it twice does nothing.
            if (out != null) try { out.close(); } catch (IOException ignored) { }
        }
    }

    private void scanFile(File f) {
        // The scan registers the new file with the media store; the completion callback does
        // nothing.
        MediaScannerConnection.scanFile(context, new String[]{f.toString()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }

    @SuppressLint("SimpleDateFormat")
    private String currentTimestamp(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Posted to the main thread, because the save runs in a background task.
     */
    private void showSaveError(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context,"Picture cannot save to gallery",Toast.LENGTH_SHORT).show();
            }
        });
    }


}
