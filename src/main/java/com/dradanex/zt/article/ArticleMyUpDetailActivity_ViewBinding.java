/*
 * Binds the activity's views and header click to the layout, and releases them again. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each
 * required view by id, throwing with the field or method name in the message if a view is missing
 * or has the wrong type. It wires the top layout to onTopLayoutClick through a debouncing
 * listener. unbind undoes all of this once; a second call throws.
 */
package com.dradanex.zt.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class ArticleMyUpDetailActivity_ViewBinding implements Unbinder {
  private ArticleMyUpDetailActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View topLayoutView;

  @UiThread
  public ArticleMyUpDetailActivity_ViewBinding(ArticleMyUpDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleMyUpDetailActivity_ViewBinding(final ArticleMyUpDetailActivity target, View source) {
    this.target = target;

    View view;
    target.articleImage = Utils.findRequiredViewAsType(source, R.id.article_image, "field 'articleImage'", ImageView.class);
    target.articleContent = Utils.findRequiredViewAsType(source, R.id.article_content, "field 'articleContent'", TextView.class);
    target.upNum = Utils.findRequiredViewAsType(source, R.id.up_num, "field 'upNum'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_layout, "method 'onTopLayoutClick'");
    topLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleMyUpDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any later unbind hits the check above and throws.
    this.target = null;

    target.articleImage = null;
    target.articleContent = null;
    target.upNum = null;
    target.list = null;

    topLayoutView.setOnClickListener(null);
    topLayoutView = null;
  }
}
