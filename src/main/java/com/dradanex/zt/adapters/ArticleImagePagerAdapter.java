/*
 * Supplies the pages of a ViewPager for full-screen images, inflating a zoomable image layout per
 * page without loading its image here. It tells the hosting ArticleImagesActivity which page is
 * current.
 */
package com.dradanex.zt.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradanex.zt.R;
import com.dradanex.zt.article.ArticleImagesActivity;
import com.netease.nim.uikit.common.ui.imageview.BaseZoomableImageView;

public class ArticleImagePagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private String[] mList;

    public ArticleImagePagerAdapter(Context context, String[] list, LayoutInflater inflater) {
        mContext = context;
        mList = list;
        mInflater = inflater;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page's zoomable view is cleared before the page is removed from the container.
        View view = (View) object;
        ((BaseZoomableImageView) view.findViewById(R.id.imageView)).clear();
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.nim_preview_image_layout_multi_touch, null);

        container.addView(view);
        // The tag records the page's position on its view, and the view itself is returned as the
        // key that isViewFromObject compares against.
        view.setTag(position);

        return view;
    }

    /**
     * mContext must be an ArticleImagesActivity; the pager may call this repeatedly for the same
     * position.
     */
    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        ((ArticleImagesActivity) mContext).updateCurrentImageView(position);
    }

    private void finishUpdate() {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged
        // instead of keeping the existing ones.
        return POSITION_NONE;
    }
}
