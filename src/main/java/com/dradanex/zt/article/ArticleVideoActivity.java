/*
 * Plays an article's video without full-screen support. It reads the article from the intent,
 * passes the video URL, cover and numeric details to an `ArticleVideoFragment` inside
 * `video_layout`, and listens to that fragment as its `VideoFragmentListener`. Numeric details
 * that are null are sent as 0. When the screen is destroyed, the fragment is told through
 * `destroyFromActivity`.
 */
package com.dradanex.zt.article;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.dradanex.zt.R;
import com.dradanex.zt.model.Article;
import com.dradanex.zt.widget.BaseActivity;

public class ArticleVideoActivity extends BaseActivity implements VideoFragmentListener {

    /**
     * Bound by ButterKnife through the generated `ArticleVideoActivity_ViewBinding`. The code here
     * only uses the id to find the fragment.
     */
    @BindView(R.id.video_layout)
    FrameLayout videoLayout;

    private Article article;
    ArticleVideoFragment articleVideoFragment;


    /**
     * The article is read back in `initView` from the "article" extra. No launch flags are set.
     */
    public static void start(Context context, Article article){
        Intent intent = new Intent(context, ArticleVideoActivity.class);
        intent.putExtra("article", article);
        context.startActivity(intent);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_article_video);
    }

    @Override
    protected void initView() {
        super.initView();

        article = (Article) getIntent().getSerializableExtra("article");

        // A recreated screen gets its fragment back from the saved state: that one is given the
        // video again instead of a second fragment being added over it.
        articleVideoFragment = (ArticleVideoFragment) getSupportFragmentManager().findFragmentById(R.id.video_layout);
        boolean restored = articleVideoFragment != null;
        if (!restored)
            articleVideoFragment = new ArticleVideoFragment();
        // Null-safe unboxing: a null cover width, for example, is passed on as 0.
        int coverWidth = 0;
        if (article.getCover_width() != null)
            coverWidth = article.getCover_width().intValue();
        int coverHeight = 0;
        if (article.getCover_height() != null)
            coverHeight = article.getCover_height().intValue();
        int duration = 0;
        if (article.getVideo_duration() != null)
            duration = article.getVideo_duration().intValue();
        int videoSize = 0;
        if (article.getVideo_size() != null)
            videoSize = article.getVideo_size().intValue();

        // Called for both new and restored fragments, before any add is committed, so every
        // fragment gets the current video details and this activity as its listener.
        articleVideoFragment.setVideoInfoAndListener(article.getVideo_url(), article.getVideo_cover_url(),
                coverWidth, coverHeight, duration, videoSize, this);

        //不显示全屏按钮
        articleVideoFragment.showFullScreenBtn(false);

        if (!restored)
            getSupportFragmentManager().beginTransaction().add(R.id.video_layout, articleVideoFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //通知视频Fragment随Activity一起销毁
        articleVideoFragment.destroyFromActivity();
    }

    /**
     * Intentionally does nothing, because the full-screen button is hidden in `initView`.
     */
    @Override
    public void toggleVideoFullScreen() {

    }
}
