/*
 * Shows a points ranking screen. On setup it gives the list a vertical layout and a PointAdapter,
 * then requests "ranking/points" for the current user's type. On success it writes the user's
 * total points into point_tv and passes the ranking rows to the adapter. Tapping the detail image
 * opens a route whose score is whatever point_tv shows at that moment. Request failures show the
 * error text as a long toast.
 */
package com.dradanex.zt.point;

import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.friend.PointAdapter;
import com.dradanex.zt.model.PointResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;

public class PointActivity  extends BaseActivity {
  @BindView(R.id.point_list) RecyclerView mList;

  @BindView(R.id.point_detail) ImageView mPointDetail;


  @BindView(R.id.point_tv) TextView point_tv;
  private PointAdapter pointAdapter;

  @Override
  protected void setBaseContentView() {
    setContentView(R.layout.activity_point);
    // The translucent status flag is only requested on KitKat and newer.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  @Override protected void initView() {
    mList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    // The adapter must exist before getData runs, because the success callback calls setData on
    // it.
    pointAdapter = new PointAdapter(this);
    mList.setItemAnimator(new DefaultItemAnimator());
    mList.setAdapter(pointAdapter);
    getData();
  }

  @OnClick(R.id.point_detail) public void onDetailClick(View view){
    // Until the ranking request succeeds, point_tv still holds the layout's initial text, and that
    // text is what goes into score.
    String url="helfy://pointdetail?score="
        +point_tv.getText().toString();
    StartActivityUtil.openActivity(this, url);

  }
  private void getData(){
    RequestBuilder builder=new RequestBuilder(PointActivity.this);
    // This needs UserInfoInstance to already hold a user info object. page is fixed at "0", so
    // only the first page is ever requested.
    builder.addParam("user_type",String.valueOf(UserInfoInstance.getInstance().getUserInfo().getType())).addParam("page","0");
    builder.url = "ranking/points";
    NetWorkService.get(builder, new NetWorkHandler<PointResult>() {
      @Override
      public void OnSuccess(int code, String msg, PointResult data) {
        // When the success flag is false, nothing is updated and no message is shown.
        if(data.getSuccess()) {
          point_tv.setText(String.valueOf(data.getUser().getTotal_points()));
          pointAdapter.setData(data.getRanking());
        }
      }

      @Override
      public void OnFailure(String error) {
        Toast.makeText(PointActivity.this,error,Toast.LENGTH_LONG).show();
      }
    });
  }
}
