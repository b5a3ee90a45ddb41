/*
 * Builds a shareable picture card for an article. The card shows either a pager of the article's
 * images or its video cover with the title and content, or a single text block when the article
 * has no pictures and no video, along with the author's details and a QR code with the launcher
 * icon laid over it. After 800 ms the info layout is rendered into `mBitmap` and the share panel
 * slides up from below. The two share buttons hand that bitmap to the application's share method,
 * and the save button renders the card again and writes it as a JPEG. The bitmap is also
 * re-rendered each time the pager comes to rest, so the card matches the visible page. `isDestroy`
 * stops the delayed work once the screen is torn down, and `onDestroy` recycles the bitmap held at
 * that point.
 */
package com.dradanex.zt.article;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.zt.NimApplication;
import com.dradanex.zt.R;
import com.dradanex.zt.common.DisplayUtils;
import com.dradanex.zt.common.QRCodeUtil;
import com.dradanex.zt.model.Article;
import com.dradanex.zt.widget.BaseActivity;
import com.dradanex.zt.widget.glide.MyGlideImageLoader;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * APP帖子分享界面
 */

public class ArticleShareActivity extends BaseActivity {
    private static final String TAG = "ArticleShareActivity";

    private Article article;
    /**
     * The latest rendering of `infoLayout`. It is first assigned by the delayed runnable in
     * `initData`, and replaced after each pager settle and before each save.
     */
    private Bitmap mBitmap;
    private RelativeLayout infoLayout, mediaLayout;
    private LinearLayout imagesPointLayout, bottomLayout;
    private TextView title, content;
    private LinearLayout noMediaTextLayout;
    private TextView noMediaText;
    private ImageView avatar;
    private TextView name, jobTitle;
    private ImageView qrcode;
    private ImageView mediaPlayIcon;

    private ViewPager imagesVp;

    private View emptyView;
    private ScrollView mScrollView;
    private LinearLayout shareLayout;
    private FrameLayout shareWechatBtn, shareFriendBtn, savePictureBtn;
    private TextView cancelBtn;

    /**
     * Supplies the pager pages and decides how many indicator dots `initImagesPoints` creates.
     */
    ImageAdapter adapter;
    /**
     * One dot per pager page, in page order. It is only created when there is more than one
     * picture.
     */
    List<ImageView> imagesPointList;

    /**
     * Set in `onDestroy` and checked by the delayed runnable, so a screen that has already
     * finished is never measured or rendered.
     */
    private boolean isDestroy = false;


    /**
     * The article travels as the serializable extra "article", which `initView` reads back.
     * `NEW_TASK` lets a non-activity context start this screen, and `SINGLE_TOP` reuses an
     * instance already at the top instead of stacking a new one.
     */
    public static void start(Context context, Article article) {
        Intent intent = new Intent();
        intent.setClass(context, ArticleShareActivity.class);
        intent.putExtra("article", article);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_article_share);
    }

    @Override
    protected void initView() {
        super.initView();

        // `initData` dereferences `article` without a null check, so the extra must be present, as
        // `start` provides.
        article = (Article) getIntent().getSerializableExtra("article");
        // Views must be looked up before `initData`, because `initData` writes to every one of
        // these fields.
        findViews();
        initData();
    }

    private void initData() {
        adapter = new ImageAdapter();
        imagesVp.setAdapter(adapter);

        //有视频时显示播放按钮，并以视频封面作为图片
        if (article.getVideo_url() != null) {
            // The cover URL becomes the pager's only page.
            mediaPlayIcon.setVisibility(View.VISIBLE);
            adapter.setData(article.getVideo_cover_url());
            adapter.notifyDataSetChanged();
        } else
            mediaPlayIcon.setVisibility(View.GONE);

        // Pictures replace the video cover as pager data, because `setData` swaps in the whole
        // list. For example, "a.jpg,b.jpg" gives two pages.
        if (article.getPic_urls() != null) {
            String[] imgs = article.getPic_urls().split(",");
            adapter.setData(Arrays.asList(imgs));
            adapter.notifyDataSetChanged();

            // Dots and the page listener are only set up when there is more than one picture, so a
            // single page shows no indicator.
            if (imgs.length > 1) {
                initImagesPoints();
                imagesVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only the dot whose index equals the selected page is shown as selected;
                        // all others are reset. This works because the dot list is built in page
                        // order.
                        for (int i = 0; i < imagesPointList.size(); i++) {
                            ImageView imageView = imagesPointList.get(i);
                            if (i == position)
                                imageView.setImageResource(R.drawable.article_share_vp_point_selected);
                            else
                                imageView.setImageResource(R.drawable.article_share_vp_point_unselected);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Rendering only once scrolling is idle means the capture never catches
                        // two half-visible pages.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            //停止滑动后重新生成分享图片
                            mBitmap = createBitmap();
                        }
                    }
                });
            }
        }

        // With no media, title and content are joined into one text, with a newline only when both
        // exist. For example, title "Hi" and content "There" give "Hi\nThere", while content alone
        // gives "There".
        if (article.getPic_urls() == null && article.getVideo_url() == null) {
            infoLayout.setBackgroundResource(R.drawable.article_share_content_bg_no_media);
            mediaLayout.setVisibility(View.GONE);
            noMediaTextLayout.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            StringBuilder sb = new StringBuilder();
            if (article.getTitle() != null)
                sb.append(article.getTitle());
            if (article.getContent() != null){
                if (sb.length() > 0) sb.append("\n");
                sb.append(article.getContent());
            }
            noMediaText.setText(sb.toString());
        } else {
            infoLayout.setBackgroundResource(R.drawable.article_share_content_bg);
            mediaLayout.setVisibility(View.VISIBLE);
            noMediaTextLayout.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);

            //有图片或视频时，底部布局的上边距设为225dp
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            // `dip2px` converts the dp value to pixels for this screen's density before it is set
            // as a margin.
            bottomParams.topMargin = DisplayUtils.dip2px(ArticleShareActivity.this, 225);
            bottomLayout.setLayoutParams(bottomParams);
        }

        // These checks run after the branch above, so in the media case a missing title or content
        // is hidden again.
        if (article.getTitle() != null)
            title.setText(article.getTitle());
        else
            title.setVisibility(View.GONE);
        if (article.getContent() != null)
            content.setText(article.getContent());
        else
            content.setVisibility(View.GONE);

        MyGlideImageLoader.loadImgWithRoundCornerAndCenterCrop(ArticleShareActivity.this, avatar, article.getAvatar(), 8);
        name.setText(article.getNickName());
        jobTitle.setText(article.getJob_title());

        // The 400×400 code, with the launcher icon added by `QRCodeUtil.addLogo`, sits inside
        // `infoLayout` and so ends up in every rendered card.
        Bitmap qrBitmap = QRCodeUtil.createQRCodeBitmap("https://download.example/api/v1/static/download", 400, 400);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        qrcode.setImageBitmap(QRCodeUtil.addLogo(qrBitmap, logo));

        // The 800 ms delay lets `infoLayout` and `shareLayout` be laid out first: both
        // `createBitmap` and the slide distance need measured sizes.
        shareLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) return;
                // The panel's measured height is both the slide distance and, later, the height of
                // the spacer.
                final int height = shareLayout.getHeight();

                mBitmap = createBitmap();
                // The panel starts one full height below its final position and moves up over 300
                // ms.
                animation = new TranslateAnimation(0f, 0f, height, 0f);
                animation.setDuration(300);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Once the slide finishes, the panel is made visible and `emptyView` is
                        // grown to the panel's height, so the spacer takes up the same room as the
                        // panel.
                        shareLayout.setVisibility(View.VISIBLE);

                        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
                        params.height = height;
                        emptyView.setLayoutParams(params);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                shareLayout.startAnimation(animation);

            }
        }, 800);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        infoLayout = findViewById(R.id.info_layout);
        mediaLayout = findViewById(R.id.media_layout);
        imagesVp = findViewById(R.id.images_vp);
        mediaPlayIcon = findViewById(R.id.media_play_icon);
        imagesPointLayout = findViewById(R.id.images_point_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        noMediaTextLayout = findViewById(R.id.no_media_text_layout);
        noMediaText = findViewById(R.id.no_media_text);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        jobTitle = findViewById(R.id.job_title);
        qrcode = findViewById(R.id.qrcode);

        emptyView = findViewById(R.id.empty_view);
        mScrollView = findViewById(R.id.scroll_view);
        shareLayout = findViewById(R.id.share_layout);
        shareWechatBtn = findViewById(R.id.share_wechat_btn);
        shareFriendBtn = findViewById(R.id.share_friend_btn);
        savePictureBtn = findViewById(R.id.save_picture_btn);
        cancelBtn = findViewById(R.id.cancel_btn);

        // Both share buttons pass whatever `mBitmap` holds at click time. The second argument, 0
        // here and 1 for the other button, is what tells the two targets apart.
        shareWechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimApplication.getInstance().sharePictureToWx(mBitmap, 0);
            }
        });

        shareFriendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NimApplication.getInstance().sharePictureToWx(mBitmap, 1);
            }
        });

        // Saving renders the card again itself, so it does not rely on an earlier capture.
        savePictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePicture();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 添加图片轮播点
     */
    private void initImagesPoints() {
        // For example, 3 images give 3 dots of 6 dp, with a 4 dp left gap before every dot except
        // the first: 3·6 + 2·4 = 26 dp wide. The first dot starts selected to match the pager's
        // initial page 0.
        int pointSize = DisplayUtils.dip2px(this, 6);
        int pointMargin = DisplayUtils.dip2px(this, 4);
        imagesPointList = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
            if (i != 0) {
                params.leftMargin = pointMargin;
                point.setImageResource(R.drawable.article_share_vp_point_unselected);
            } else
                point.setImageResource(R.drawable.article_share_vp_point_selected);

            imagesPointList.add(point);
            imagesPointLayout.addView(point, params);
        }
    }

    private Bitmap createBitmap() {
        // RGB_565 uses 2 bytes per pixel and has no alpha. A 1080×1600 layout therefore needs
        // 3,456,000 bytes. The bitmap takes the layout's current measured size.
        final Bitmap bitmap = Bitmap.createBitmap(infoLayout.getWidth(), infoLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        infoLayout.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到手机
     */
    private void savePicture() {
        // The millisecond timestamp in the name makes each save a new file rather than overwriting
        // the previous one.
        String picturePath = StorageUtil.getSystemImagePath() + "share-" + System.currentTimeMillis() + ".jpg";
        AttachmentStore.create(picturePath);

        mBitmap = createBitmap();
        // Success is reported as soon as the file is written.
        if (AttachmentStore.saveBitmap(mBitmap, picturePath, false)) {
            Toast.makeText(ArticleShareActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            try {
                // Registering the path with the media store lets gallery apps list the image. A
                // failure here is only logged, since the file is already saved.
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATA, picturePath);
                ArticleShareActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(ArticleShareActivity.this, "保存失败", Toast.LENGTH_SHORT).show();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // The `isRecycled` check prevents recycling the same bitmap twice.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    /**
     * Assigned inside the delayed runnable in `initData`.
     */
    private TranslateAnimation animation;

    /**
     * Each page is an `ImageView`. Pages removed by `destroyItem` are pooled in `mViews` and
     * handed out again by `instantiateItem`, so scrolling reuses views instead of creating new
     * ones.
     */
    public class ImageAdapter extends PagerAdapter {
        private List<String> imgs;
        private List<ImageView> mViews = new ArrayList<>();

        public void setData(List<String> imgs) {
            this.imgs = imgs;
        }

        /**
         * Wraps a single URL, such as the video cover, in a new one-element list.
         */
        public void setData(String img) {
            this.imgs = new ArrayList<>();
            this.imgs.add(img);
        }

        @Override
        public int getCount() {
            // Returns 0 before any data is set, so the pager shows nothing.
            return imgs != null ? imgs.size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView view = null;
            if (mViews.size() > 0) {
                // Takes the most recently pooled view. The image load below replaces whatever
                // picture it held before.
                view = mViews.remove(mViews.size() - 1);
                view.setEnabled(true);
            } else {
                view = new ImageView(ArticleShareActivity.this);
            }
            String imgURL = imgs.get(position);

            MyGlideImageLoader.loadImgWithRoundCornerAndCenterCrop(ArticleShareActivity.this, view, imgURL, 8, true,
                    true, false, false);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the view itself, so it can be removed and pooled directly.
            View view = (View) object;
            container.removeView(view);
            mViews.add((ImageView) view);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Works because `instantiateItem` returns the page view as its own key.
            return view == o;
        }


    }
}
