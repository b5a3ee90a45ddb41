/*
 * Loads a URL into this view with Glide. doLoadImage builds request options with the default
 * avatar as both placeholder and error image, then applies either a circle crop or a center crop.
 */
package com.dradanex.zt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dradanex.zt.R;

/**
 * An image view that loads its picture from a URL with Glide, cut to a circle when asked. The
 * default avatar shows while loading and when the load fails.
 */
public class NetWokImageView extends ImageView {

    public NetWokImageView(Context context) {
        super(context);
    }

    public NetWokImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetWokImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void doLoadImage(String url, boolean circle) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nim_avatar_default)
                .error(R.drawable.nim_avatar_default);
        // The two crops replace each other, and circle crop also scales the picture to fill the
        // view before cutting the circle.
        options = circle ? options.circleCrop() : options.centerCrop();
        // The application context ties the request to the app's lifecycle rather than the hosting
        // screen, so Glide does not pause or clear it with that screen.
        Glide.with(getContext().getApplicationContext()).load(url).apply(options).into(this);
    }
}
