package com.dradanex.zt.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanex.zt.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Binds ArticleMyCommentsActivity's list and its refresh layout, as ButterKnife's processor would.
 */
public class ArticleMyCommentsActivity_ViewBinding implements Unbinder {
  private ArticleMyCommentsActivity target;

  @UiThread
  public ArticleMyCommentsActivity_ViewBinding(ArticleMyCommentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleMyCommentsActivity_ViewBinding(ArticleMyCommentsActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleMyCommentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.list = null;
  }
}
