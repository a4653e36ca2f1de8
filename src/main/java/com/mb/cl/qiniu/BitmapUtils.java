/*
 * Bitmap helpers for the upload flow. scaleBitmap shrinks an image to fit a box while keeping its
 * aspect ratio. The saveBitmap overloads scale and compress a bitmap into a file, with a 720x1080
 * box and quality 85 by default. saveBitmapToCache decodes a photo file and writes it as a JPEG
 * under the upload temp directory. The two intent helpers start the camera or the system album
 * with fixed request codes that the calling activity must match in its result handler.
 */
package com.mb.cl.qiniu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mb.cl.common.MBApplication;
import com.mb.cl.util.Analytics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Only scales down: a bitmap already inside the box comes back unchanged. Whenever a scaled
     * copy is made, the input is recycled, so callers must use only the returned bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The width-limited case is chosen only if the resulting height still fits; e.g. 1440x1080
        // into 720x1080 becomes 720 wide by 720*1080/1440 = 540 high.
        if (width > maxWidth && maxWidth * height / width <= maxHeight) {
            int newHeight = maxWidth * height / width;
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth,
                    newHeight, false);
            bitmap.recycle();
            bitmap = newBitmap;
        } else if (height > maxHeight) {
            int newWidth = maxHeight * width / height;
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
                    maxHeight, false);
            bitmap.recycle();
            bitmap = newBitmap;

        }
        return bitmap;

    }
    /**
     * Decodes photoPath without any scaling step here and writes it as JPEG at quality 85; returns
     * the new path, or null when decoding fails or writing throws.
     */
    public static String saveBitmapToCache(Context context, String photoPath){
    	 String pathname = null;
    	 // RGB_565 stores two bytes per pixel with no alpha; considerExifParams applies the
    	 // photo's EXIF orientation; both caches are off, so the decoded copy isn't kept by the
    	 // loader.
    	 DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(false).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
			Bitmap bitmap =  ImageLoader.getInstance().loadImageSync("file://" + photoPath, options);
			if (bitmap == null) return null;
			long time = System.currentTimeMillis();
	        // The temp file name is Analytics.hash of the current time in milliseconds.
	        String filename = time + "";
	        filename = Analytics.hash(filename);
	        String dir = MBApplication.getUploadTempDir(context);
	        pathname = dir + "/" + filename;
	        FileOutputStream fos = null;
	        try {
	            fos = new FileOutputStream(pathname);
	            BufferedOutputStream bos = new BufferedOutputStream(fos);
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
	            // Closing the buffered stream also closes fos; the close in finally covers the
	            // path where compress or flush throws first.
	            bos.flush();
	            bos.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	            pathname = null;
	        } finally {
	            if (fos != null) {
	                try { fos.close(); } catch (IOException ignored) { }
	            }
	        }
	        return pathname;
    }
    /**
     * Returns false on any exception instead of throwing; a null bitmap also ends as false,
     * because scaleBitmap returns null and compress then fails inside the try. The file is opened
     * before scaling, so a failure can leave an empty or partial file behind.
     */
    public static boolean saveBitmap(Bitmap bitmap, String pathname, int quality, int maxWidth, int maxHeight,
                                     Bitmap.CompressFormat format) {
        boolean success = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pathname);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            Bitmap scaledBitmap = scaleBitmap(bitmap, maxWidth, maxHeight);

            scaledBitmap.compress(format, quality, bos);
            bos.flush();
            bos.close();
            success = true;
        } catch (Exception e) {

        } finally {
            if (fos != null) {
                try { fos.close(); } catch (IOException ignored) { }
            }
        }
        return success;
    }

    public static boolean saveBitmap(Bitmap b, String pathname,
                                     int quality, Bitmap.CompressFormat format) {
        // The default box is 720 wide by 1080 high.
        return saveBitmap(b, pathname, quality, 720, 1080, format);
    }
    
    public static boolean saveBitmap(Bitmap b, String pathname,
            Bitmap.CompressFormat format){
    	
    	// The default quality is 85.
    	return saveBitmap(b, pathname, 85, format);
    }

    /**
     * Camera into photoPath; the result comes back as request 70.
     */
    public static void doTakePhoto(Activity activity, String photoPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        activity.startActivityForResult(intent, 70);
    }

    /**
     * System album; the chosen image's content uri comes back as request 71.
     */
    public static void doPickPhotoFromSystem(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 71);
    }

    
  
}
