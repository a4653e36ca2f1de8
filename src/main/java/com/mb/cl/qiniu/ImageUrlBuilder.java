/*
 * Builds thumbnail URLs by appending an imageView2 processing suffix to an image URL. It uses that
 * suffix to give an ImageInfo a display URL and a display size whose short edge is maxEdge.
 */
package com.mb.cl.qiniu;

import android.text.TextUtils;

public class ImageUrlBuilder {

    /**
     * The shorter edge is fixed at maxEdge and the longer one scaled by the aspect ratio; width
     * and height must be positive, since one divides the other. E.g. 1200x800 with maxEdge 200
     * gives a 300x200 display and a URL ending "?imageView2/0/h/200". A square takes the else
     * branch and becomes maxEdge by maxEdge.
     */
    public static ImageInfo scaleImageInfo(ImageInfo info, int maxEdge) {


        int width = info.getWidth();
        int height = info.getHeight();
        if (width > height) {
            info.setDisplayUrl(buildThumbnailUrl(info.getUrl(), 0, 0, maxEdge));
            info.setDisplayWidth(maxEdge * width / height);
            info.setDisplayHeight(maxEdge);
        } else {
            info.setDisplayUrl(buildThumbnailUrl(info.getUrl(), 0, maxEdge, 0));
            info.setDisplayWidth(maxEdge);
            info.setDisplayHeight(maxEdge * height / width);
        }
        return info;

    }


    public static String buildThumbnailUrl(String imageUrl, int mode, int width, int height) {
        return buildThumbnailUrl(imageUrl, mode, width, height, null, null);
    }

    public static String buildThumbnailUrl(String imageUrl, int mode, int width, int height
            , String format, String interlance) {

        // Sizes of zero or less are left out, and null or empty format and interlance strings are
        // skipped, so only the mode segment is always present.
        String uri = imageUrl + "?imageView2/" + mode;

        if (width > 0) {
            uri += "/w/" + width;
        }

        if (height > 0) {
            uri += "/h/" + height;
        }

        if (!TextUtils.isEmpty(format)) {
            uri += "/format/" + format;
        }

        if (!TextUtils.isEmpty(interlance)) {
            uri += "/interlace/" + interlance;
        }
        return uri;
    }
}
