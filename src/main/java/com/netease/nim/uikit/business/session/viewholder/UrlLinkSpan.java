/*
 * Link span storing a URL whose click handler is empty, so taps do nothing.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.text.style.URLSpan;
import android.view.View;

public class UrlLinkSpan extends URLSpan{
    // 构造方法
    public UrlLinkSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
    }

}
