/*
 * Builds a tabbed pager for one channel. The constructor parses the channel's extra JSON into
 * category titles once, and getItem then lazily creates one NewsListFragment per tab position and
 * stores it in a fixed-size array. Position 0 acts as an "all" tab and passes an empty category.
 * instantiateItem records whatever fragment the FragmentManager actually attaches in a
 * position-keyed cache, which getCachedFragment and getFragmentCache read.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.kofsoft.mobile.R;
import com.mb.cl.news.NewsListFragment;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.util.JsonHelper;
import com.rallano.sdk.chat.util.ChatUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPagerAdapter extends FragmentPagerAdapter {
    
    /**
     * Fragments created by getItem, indexed by position; the constructor resizes it from
     * getCount() after the categories are parsed.
     */
    Fragment[] fragments = new Fragment[0];
    
    /**
     * Tab titles; it stays empty unless the extra JSON holds a non-empty "category" array, in
     * which case index 0 holds the localized "all" label.
     */
    private String[] categories = new String[0];
    
    /**
     * Fragments as returned by the FragmentManager in instantiateItem, keyed by tab position.
     */
    SparseArray<Fragment> fragmentsByPosition = new SparseArray<Fragment>();
    
    Context context;
    
    ChatContact channel;
    
    String channelId;
    
    public ChannelPagerAdapter(Context ctx, String channelId, ChatContact channel, FragmentManager fm) {
        super(fm);
        this.context = ctx;
        this.channel = channel;
        this.channelId = channelId;
        // Must run before the fragment array is sized, because getCount() depends on categories;
        // with no categories the count is 1, giving one tab.
        parseCategories();
        fragments = new Fragment[getCount()];
    }

    /**
     * Example: extra {"category":["a","b"]} yields three titles, the "all" label, "a" and "b"; an
     * empty extra, an empty array or malformed JSON (printed and ignored) leaves categories empty.
     */
    private void parseCategories() {
        String extraInfo = channel.getExtra();
        if(!ChatUtils.isEmpty(extraInfo)){
           try {
               JSONObject infoJson = new JSONObject(extraInfo);
               JSONArray categoriesArr = JsonHelper.optJSONArray(infoJson, "category");
               if(categoriesArr.length() > 0){
                   categories = new String[categoriesArr.length() + 1];
                   categories[0] = context.getString(R.string.all);
                   for(int i=0; i < categoriesArr.length(); i++){
                       categories[i+1] = categoriesArr.get(i).toString();
                   }
               }
               
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    
    public Fragment getCachedFragment(int position){
        return this.fragmentsByPosition.get(position);
    }
    
    public String[] getCategories(){
        return this.categories;
    }
    
    public SparseArray<Fragment> getFragmentCache() {
        return this.fragmentsByPosition;
    }
    

    @Override
    public int getCount() {
        // Never less than 1, so the pager shows a single tab even without categories.
        return (categories == null || categories.length == 0) ? 1 : categories.length;
    }
    
    @Override
    public Fragment getItem(int position) {
        
        if (fragments[position] == null) {
            // Position 0 always gets the empty category so the first tab lists everything; a
            // position past the titles also gets an empty category, as the lone tab does when
            // categories is empty.
            String cat = categories.length <= position ? "" : categories[position];
            cat = (position == 0) ? "" : cat;
            fragments[position] = NewsListFragment.newInstance(channel, cat, position, channelId);
        }
        
        return fragments[position];
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // With no categories the lone default tab has an empty title.
        if(categories == null || categories.length <= position){
            return "";
        }else{
            return categories[position % categories.length ].toUpperCase();
        }
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager already holds (for example
        // after state restore) instead of calling getItem, so caching here keeps references to the
        // fragments actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        this.fragmentsByPosition.put(position, fragment);

        return fragment;
    }

}
