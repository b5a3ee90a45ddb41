/*
 * Full-screen image viewer that pages through the image URLs passed in the starting intent, with a
 * row of dots marking the current page. The pager adapter supplies each page.
 * updateCurrentImageView finds the shown page's zoomable image view, attaches gestures that close
 * the screen on a single tap or a downward fling, and loads the full image as a bitmap. That
 * bitmap is kept in curBmp, which the save button writes to a JPEG file and registers with the
 * system media store.
 */
package com.dradanex.zt.article;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dradanex.zt.R;
import com.dradanex.zt.adapters.ArticleImagePagerAdapter;
import com.dradanex.zt.common.DisplayUtils;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.common.ui.imageview.BaseZoomableImageView;
import com.netease.nim.uikit.common.ui.imageview.ImageGestureListener;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleImagesActivity extends BaseActivity {
  /**
   * Image URLs from the intent; updateCurrentImageView also uses the array as its index bound.
   */
  private String[] imgs;
  List<ImageView> imagesPointList;
  ArticleImagePagerAdapter adapter;
  /**
   * Index of the page last handled by updateCurrentImageView; it starts at -1 so the first call,
   * even for page 0, is not skipped as a repeat.
   */
  private int currentPosition=-1;
  @BindView(R.id.images_vp)
  ViewPager imagesVp;
  @BindView(R.id.images_point_layout)
  LinearLayout imagesPointLayout;
  /**
   * Most recently loaded full bitmap, so the save button writes whichever image last finished
   * loading.
   */
  private Bitmap curBmp;

  public static void start(Activity context, String[] imgs, int position) {
    Intent intent = new Intent(context, ArticleImagesActivity.class);
    // These extras are read back in initView; position is the page shown first.
    intent.putExtra("imgs", imgs);
    intent.putExtra("position", position);
    context.startActivity(intent);
  }

  @Override
  protected void setBaseContentView() {
    setContentView(R.layout.activity_article_images);
  }

  @Override
  protected void initView() {
    super.initView();
    imgs = getIntent().getStringArrayExtra("imgs");
    int position = getIntent().getIntExtra("position", 0);
    imagesVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Exactly one dot ends up selected, the one at the new position, and all others are reset
        // to unselected.
        for (int i = 0; i < imagesPointList.size(); i++) {
          ImageView pointIv = imagesPointList.get(i);
          if (i == position) {
            pointIv.setImageResource(R.drawable.article_image_point_selected);
          } else {
            pointIv.setImageResource(R.drawable.article_image_point_unselected);
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // Keeps two pages on each side of the current one alive, so nearby pages are not rebuilt when
    // swiping back.
    imagesVp.setOffscreenPageLimit(2);
    adapter = new ArticleImagePagerAdapter(this, imgs, getLayoutInflater());
    imagesVp.setAdapter(adapter);
    // The dots must exist before setCurrentItem, because changing the item fires onPageSelected,
    // which walks imagesPointList.
    initImagesPoints();
    // For example, with three images and position 2, the dots are built with the first selected,
    // then this call selects page 2 and the listener moves the highlight to the third dot; with
    // position 0 the item does not change and the first dot stays selected as built.
    imagesVp.setCurrentItem(position);
  }

  private void initImagesPoints() {
    // Dot size and gap are converted from 6dp and 4dp into pixels for the screen's density.
    int size = DisplayUtils.dip2px(this, 6);
    int margin = DisplayUtils.dip2px(this, 4);
    imagesPointList = new ArrayList<>();
    imagesPointLayout.removeAllViews();
    for (int i = 0; i < adapter.getCount(); i++) {
      ImageView pointIv = new ImageView(this);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
      // Only dots after the first get a left margin, so the gaps fall strictly between dots.
      if (i != 0) {
        pointIv.setImageResource(R.drawable.article_image_point_unselected);
        layoutParams.leftMargin = margin;
      } else {
        pointIv.setImageResource(R.drawable.article_image_point_selected);
      }
      imagesPointList.add(pointIv);
      imagesPointLayout.addView(pointIv, layoutParams);
    }
  }


  public void updateCurrentImageView(int currentPosition){
    if (imgs == null) {
      return;
    }
    // A repeated call for the page already handled returns early, so the same bitmap is not loaded
    // again.
    if (this.currentPosition == currentPosition){
      return;
    }
    if (currentPosition>0&&currentPosition>=imgs.length){
      return;
    }
    this.currentPosition = currentPosition;

    // Relies on the page's root LinearLayout carrying its position as its tag; findViewWithTag
    // compares the boxed int with equals.
    LinearLayout layout = imagesVp.findViewWithTag(currentPosition);
    BaseZoomableImageView iv = layout.findViewById(R.id.imageView);
    iv.setViewPager(imagesVp);
    onImageViewFound(iv);
    // submit starts the load without a display target, so the bitmap reaches the view only through
    // onResourceReady; both callbacks return false, so Glide's normal handling continues.
    Glide.with(this).asBitmap().load(imgs[currentPosition]).listener(new RequestListener<Bitmap>() {
      @Override
      public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        Log.e("kke", "onLoadFailed");
        return false;
      }

      @Override
      public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Log.e("kke", "onResourceReady");
        curBmp = resource;
        iv.setImageBitmap(resource);
        return false;
      }
    }).submit();
  }

  @OnClick(R.id.save_btn)
  public void onSaveBtnClick() {
    String path = StorageUtil.getSystemImagePath() + "article" + "-" + System.currentTimeMillis() + ".jpg";
    AttachmentStore.create(path);
    // The toast reports whether writing the file succeeded; registering the file in the media
    // store afterwards is best effort, and its errors are only printed.
    if (AttachmentStore.saveBitmap(curBmp,path,false)){
      Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
      try {
        ContentValues contentValues = new ContentValues(2);
        contentValues.put("mime_type","image/jpeg");
        // The _data column carries the file path, so the media store entry points at the file just
        // written.
        contentValues.put("_data",path);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
      }catch (Exception ex){
        ex.printStackTrace();
      }
    }else{
      Toast.makeText(this,"保存失败",Toast.LENGTH_SHORT).show();
    }

  }

  protected void onImageViewFound(BaseZoomableImageView imageView) {
    // A single tap or a downward fling closes the viewer; a long press does nothing.
    imageView.setImageGestureListener(new ImageGestureListener() {
      @Override
      public void onImageGestureSingleTapConfirmed() {
        finish();
      }

      @Override
      public void onImageGestureLongPress() {
      }

      @Override
      public void onImageGestureFlingDown() {
        finish();
      }
    });
  }
}
