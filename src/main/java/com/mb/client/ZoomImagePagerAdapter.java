/*
 * Pager adapter for the full-screen image viewer: it writes the URL list into the activity,
 * creates one PhotoView per page loaded through Universal Image Loader, and cancels and removes it
 * when the pager destroys the page. picUrls and currentPicUrl live on the activity and are shared
 * with ZoomPageListener, which updates currentPicUrl on page changes, and each photo gets a
 * ZoomPhotoTapListener that toggles the activity's buttons.
 */
package com.mb.client;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoView;

import com.kofsoft.mobile.R;

import java.util.ArrayList;

class ZoomImagePagerAdapter extends PagerAdapter {

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * One placeholder drawable serves while loading, for an empty URI and on failure; loaded
     * images are also cached on disk.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showStubImage(R.drawable.icon_no_newspic)
                .showImageForEmptyUri(R.drawable.icon_no_newspic).showImageOnFail(R.drawable.icon_no_newspic).cacheOnDisc().build();
    final ZoomImageShowActivity activity;

    public ZoomImagePagerAdapter(ZoomImageShowActivity zoomImageShowActivity, ArrayList picUrls) {
        activity = zoomImageShowActivity;
        activity.picUrls = picUrls;
        // An empty or null list throws here; the exception is printed and currentPicUrl keeps its
        // previous value.
        try {
            if (activity.picUrls.size() >= 0) {
                activity.currentPicUrl = activity.picUrls.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public View createPhotoView(ViewGroup container, int position) {
        View v = null;
        // A position outside the list, or an exception while building the view, returns null to
        // the pager.
        if (position >= 0 && position < activity.picUrls.size()) {
            try {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnPhotoTapListener(new ZoomPhotoTapListener(this));
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageLoader.displayImage(activity.picUrls.get(position), photoView, displayOptions, null);
                v = photoView;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return v;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Cancels any pending load for this page before the view leaves the container.
        imageLoader.cancelDisplayTask((ImageView) object);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return activity.picUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPhotoView(container, position);
    }

}
