package com.mb.cl.qiniu;

import android.content.Context;
import android.graphics.Bitmap;

import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.mb.cl.common.MBApplication;
import com.mb.cl.util.Analytics;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (width > maxWidth) {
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
    public static String saveBitmapToCache(Context context, String photoPath){
    	 String pathname = null;
    	 d_2 options = new f_2().a(true).d(false).b(false).a(com.c.a.b.a.e.EXACTLY).a(Bitmap.Config.RGB_565).e(true).c();
			Bitmap bitmap =  g_2.a().a("file://" + photoPath, options);
			long time = System.currentTimeMillis();
	        String filename = time + "";
	        filename = Analytics.hash(filename);
	        String dir = MBApplication.getUploadTempDir(context);
	        pathname = dir + "/" + filename;
	        try {
	            FileOutputStream fos = new FileOutputStream(pathname);
	            BufferedOutputStream bos = new BufferedOutputStream(fos);
	            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
	            bos.flush();
	            bos.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	            pathname = null;
	        }
	        return pathname;
    }
    public static boolean saveBitmap(Bitmap bitmap, String pathname, int quality, int maxWidth, int maxHeight,
                                     Bitmap.CompressFormat format) {
        boolean success = false;
        try {
            FileOutputStream fos = new FileOutputStream(pathname);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            Bitmap scaledBitmap = scaleBitmap(bitmap, maxWidth, maxHeight);

            scaledBitmap.compress(format, quality, bos);
            bos.flush();
            bos.close();
            success = true;
        } catch (Exception e) {

        }
        return success;
    }

    public static boolean saveBitmap(Bitmap b, String pathname,
                                     int quality, Bitmap.CompressFormat format) {
        return saveBitmap(b, pathname, quality, 720, 1080, format);
    }
    
    public static boolean saveBitmap(Bitmap b, String pathname,
            Bitmap.CompressFormat format){
    	
    	return saveBitmap(b, pathname, 85, format);
    }
    
  
}
