/*
 * Shows one group of up records on a single article, received as a serialized MyUp in the
 * launching intent. start packs the group under the "myUp" extra, and initView reads it back and
 * hands the ups to the list adapter. initView also fills the header from the first up's article:
 * its first picture or its video cover, and its title, its content or a placeholder tag. Tapping
 * the header opens that article's detail screen.
 */
package com.dradanex.zt.article;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dradanex.zt.R;
import com.dradanex.zt.adapters.ArticleMyUpDetailAdapter;
import com.dradanex.zt.model.MyUp;
import com.dradanex.zt.model.Up;
import com.dradanex.zt.widget.BaseActivity;

public class ArticleMyUpDetailActivity extends BaseActivity {

    @BindView(R.id.article_image)
    ImageView articleImage;
    @BindView(R.id.article_content)
    TextView articleContent;
    @BindView(R.id.up_num)
    TextView upNum;
    @BindView(R.id.list)
    RecyclerView list;

    private ArticleMyUpDetailAdapter adapter;

    private MyUp myUp;

    /**
     * The extra key must match the one read in initView, and MyUp has to be Serializable for
     * getSerializableExtra and the cast there to work.
     */
    public static void start(Context context, MyUp myUp){
        Intent intent = new Intent(context, ArticleMyUpDetailActivity.class);
        intent.putExtra("myUp", myUp);
        context.startActivity(intent);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_article_my_up_detail);
    }

    @Override
    protected void initView() {
        super.initView();

        adapter = new ArticleMyUpDetailAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        list.setAdapter(adapter);

        // Precondition: the activity was launched through start, so this extra holds a MyUp with
        // at least one up.
        myUp = (MyUp) getIntent().getSerializableExtra("myUp");

        adapter.setData(myUp.getUps());
        upNum.setText("新增的赞（" + myUp.getUps().size() + "）");

        // Groups built in ArticleMyUpsActivity share one article id, so the first up stands for
        // the whole group.
        Up up = myUp.getUps().get(0);

        if (up.getArticle().getPic_urls() != null){
            // pic_urls is comma-separated and only the first URL is loaded: "a.jpg,b.jpg" loads
            // "a.jpg". Pictures win over a video cover, and the default image is used when neither
            // is set.
            Glide.with(this).load(up.getArticle().getPic_urls().split(",")[0]).into(articleImage);
        }else if (up.getArticle().getVideo_cover_url() != null){
            Glide.with(this).load(up.getArticle().getVideo_cover_url()).into(articleImage);
        }else{
            articleImage.setImageResource(R.mipmap.article_default_img);
        }

        // Text falls back in order: title, content, then a tag for picture-only or video-only
        // articles. If none applies, the layout's own text stays.
        if (up.getArticle().getTitle() != null){
            articleContent.setText(up.getArticle().getTitle());
        }else if (up.getArticle().getContent() != null){
            articleContent.setText(up.getArticle().getContent());
        }else if (up.getArticle().getPic_urls() != null){
            articleContent.setText("#纯图#");
        }else if (up.getArticle().getVideo_cover_url() != null){
            articleContent.setText("#纯视频#");
        }
    }

    @OnClick(R.id.top_layout)
    public void onTopLayoutClick(){
        // Uses the same first up as the header, so the detail opened is the article shown.
        ArticleDetailActivity.start(this, myUp.getUps().get(0).getArticle_id());
    }
}
