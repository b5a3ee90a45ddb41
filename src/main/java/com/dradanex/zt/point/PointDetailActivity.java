/*
 * Shows the user's points, cash balance and a grid of point events, and runs a step-by-step
 * withdrawal flow. initView issues two requests: one for the user record and one for "events/me".
 * The user record fills the points and cash texts, may reveal the exchange button, and is kept in
 * userinfo; the withdrawal entry points check userinfo before using it. The withdrawal flow moves
 * through amount, card number, bank name and confirm dialogs, each Next or Previous callback
 * opening the neighbouring dialog. The entered values are read back from the WithdrawInfo
 * singleton when the request is posted, and a successful withdrawal refetches the user record.
 */
package com.dradanex.zt.point;

import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.friend.DividerGridItemDecoration;
import com.dradanex.zt.model.AssetResult;
import com.dradanex.zt.model.ErrorResult;
import com.dradanex.zt.model.PointLogsResult;
import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.point.withdraw.WithdrawAccountDialog;
import com.dradanex.zt.point.withdraw.WithdrawAccountDialogListener;
import com.dradanex.zt.point.withdraw.WithdrawBankAccountDialog;
import com.dradanex.zt.point.withdraw.WithdrawBankNameDialog;
import com.dradanex.zt.point.withdraw.WithdrawConfirmBankDialog;
import com.dradanex.zt.point.withdraw.WithdrawConfirmDialog;
import com.dradanex.zt.point.withdraw.WithdrawConfirmDialogListener;
import com.dradanex.zt.point.withdraw.WithdrawFailDialog;
import com.dradanex.zt.point.withdraw.WithdrawFailDialogListener;
import com.dradanex.zt.point.withdraw.WithdrawInfo;
import com.dradanex.zt.point.withdraw.WithdrawMoneyDialog;
import com.dradanex.zt.point.withdraw.WithdrawMoneyDialogListener;
import com.dradanex.zt.point.withdraw.WithdrawSuccessDialog;
import com.dradanex.zt.point.withdraw.WithdrawSuccessDialogListener;
import com.dradanex.zt.widget.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PointDetailActivity extends BaseActivity {
  @BindView(R.id.point_list) RecyclerView mList;
  @BindView(R.id.point_tv) TextView pointTv;//积分
  @BindView(R.id.coints) TextView cointsTV;//现金
  @BindView(R.id.point_exchange_btn) ImageView pointExchangeBtn;
  private PointLogsAdapter mAdapter;
  /**
   * userinfo stays null until the first user request succeeds; withDraw and showWithDrawDialog
   * refuse to continue while it is null.
   */
  private UserInfoResult userinfo;
  /**
   * progressHUD is assigned only when a withdrawal is submitted, and both network callbacks
   * dismiss it.
   */
  private KProgressHUD progressHUD;

  @Override protected void setBaseContentView() {
    setContentView(R.layout.activity_point_detail);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  @Override protected void initView() {
    super.initView();

    // getUserInfo may call finish() when no user id is stored. Its return only leaves getUserInfo,
    // so the list setup and events request below still run.
    getUserInfo();

    mAdapter = new PointLogsAdapter();
    DividerGridItemDecoration decoration = new DividerGridItemDecoration(this);
    mList.setAdapter(mAdapter);
    mList.addItemDecoration(decoration);
    // The grid has three columns.
    GridLayoutManager manager = new GridLayoutManager(this, 3);
    mList.setLayoutManager(manager);

    RequestBuilder builder=new RequestBuilder(this);
    builder.url = "events/me";
    NetWorkService.get(builder, new NetWorkHandler<PointLogsResult>() {
      @Override
      public void OnSuccess(int code, String msg, PointLogsResult data) {
        if(data.getSuccess()){
          mAdapter.setData(data.getEvents());
        }
      }

      // A failed events request is ignored and the grid stays empty.
      @Override
      public void OnFailure(String error) {

      }
    });
  }

  private void getUserInfo() {
    String userId = Preferences.getMyUserId();
    if (userId == null || userId.isEmpty()) {
      Toast.makeText(PointDetailActivity.this, "账号信息异常，请退出重新登录", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    RequestBuilder builder = new RequestBuilder(PointDetailActivity.this);
    builder.url = "users/" + userId;
    NetWorkService.get(builder, new NetWorkHandler<UserInfoResult>() {
      @Override public void OnSuccess(int code, String msg, UserInfoResult data) {
        if (data.getSuccess()) {
          userinfo = data;
          // This also refreshes the shared UserInfoInstance, which PointActivity reads for
          // user_type.
          UserInfoInstance.getInstance().setUserInfo(data);
          double points = userinfo.getPoints();
          // Negative points are shown as zero: -3.5 shows "0.0", while 12.34 shows "12.3".
          if (points < 0) points = 0;
          pointTv.setText(new DecimalFormat("0.0").format(points));
          // Coin is in cents, e.g. 6000 -> "60.00". Below zero the cash text is left as it was.
          if (userinfo.getCoin() >= 0) {
            // coin is stored in cents
            cointsTV.setText(
                new DecimalFormat("0.00").format(userinfo.getCoin() / 100));
          }
          // The button is only ever made visible here, never hidden, so uncertified users keep the
          // layout's default visibility.
          if (userinfo.isCertificatedUser()){
            pointExchangeBtn.setVisibility(View.VISIBLE);
          }
        }
      }

      // Any failure to load the user closes the screen, including the refetch after a successful
      // withdrawal.
      @Override public void OnFailure(String error) {
        Toast.makeText(PointDetailActivity.this, error, Toast.LENGTH_SHORT).show();
        finish();
      }
    });
  }

  @OnClick(R.id.btn_withdraw) public void withDraw() {
    if (userinfo == null) {
      Toast.makeText(this, "资产数据正在加载中，请稍候", Toast.LENGTH_SHORT).show();
      return;
    }
    // The coin threshold is in cents, so 6000 means 60.00; a balance of 5999 is rejected with a
    // toast.
    if (userinfo.getCoin() < 6000) {
      Toast.makeText(this, "余额需达到60元才可以提现", Toast.LENGTH_SHORT).show();
      return;
    }
    // The shared amount is reset before the first dialog, so a previous attempt's amount does not
    // carry into this one.
    WithdrawInfo.getInstance().setMoney(0);
    showWithDrawDialog();
  }

  @OnClick(R.id.point_exchange_btn)
  public void goPointExchange(){
    RequestBuilder builder=new RequestBuilder(PointDetailActivity.this);
    // Fetches the score_rule asset through getV2; on success it opens a web view with the returned
    // URL and background colour.
    builder.url = "asset/";
    builder.addParam("k","score_rule");
    NetWorkService.getV2(builder, new NetWorkHandler<AssetResult>() {
      @Override
      public void OnSuccess(int code, String msg, AssetResult data) {
        if(data.getSuccess()){
          StartActivityUtil.openWebViewActivity(PointDetailActivity.this,data.getData().getUrl(),
              "积分兑换",data.getData().getBgColorHexStr());
        }
      }

      @Override
      public void OnFailure(String error) {
        Toast.makeText(PointDetailActivity.this,error,Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void showWithDrawDialog() {
    if (userinfo == null) {
      Toast.makeText(this, "资产数据正在加载中，请稍候", Toast.LENGTH_SHORT).show();
      return;
    }
    // The dialog receives the current coin balance in cents.
    WithdrawMoneyDialog dialog = new WithdrawMoneyDialog(this, userinfo.getCoin(),
        new WithdrawMoneyDialogListener() {
          @Override
          public void onClickNext() {
            showWithdrawBankAccountDialog();
          }

          @Override
          public void onClickCancel() {
          }
        });
    dialog.show();
  }

  private void showWithdrawBankAccountDialog() {
    WithdrawBankAccountDialog dialog =
        new WithdrawBankAccountDialog(this, new WithdrawAccountDialogListener() {
          @Override
          public void onClickPrevious() {
            // Going back from the account step reopens the amount dialog, which checks userinfo
            // again.
            showWithDrawDialog();
          }

          @Override
          public void onClickNext() {
            showWithdrawBankNameDialog();
          }
        });
    dialog.show();
  }

  private void showWithdrawBankNameDialog() {
    WithdrawBankNameDialog dialog =
        new WithdrawBankNameDialog(this, new WithdrawAccountDialogListener() {
          @Override
          public void onClickPrevious() {
            showWithdrawBankAccountDialog();
          }

          @Override
          public void onClickNext() {
            showWithdrawBankConfirmDialog();
          }
        });
    dialog.show();
  }

  private void showWithdrawBankConfirmDialog() {
    WithdrawConfirmBankDialog dialog =
        new WithdrawConfirmBankDialog(this, new WithdrawConfirmDialogListener() {
          @Override public void onClickWithdraw() {
            // This spinner cannot be cancelled, so it blocks the screen until one of the request
            // callbacks dismisses it.
            progressHUD = KProgressHUD.create(PointDetailActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setLabel("正在提现")
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
            Map<String, String> map = new HashMap<>();
            // Spaces are removed from the card number, e.g. "1234 5678" becomes "12345678".
            map.put("card_no", WithdrawInfo.getInstance().getBankAccount().replace(" ", ""));
            map.put("card_name", WithdrawInfo.getInstance().getBankName());
            // The amount is sent in cents with no decimal digits: a money value of 60.5 becomes
            // 6050 and is sent as "6050".
            map.put("amount", new DecimalFormat("0").format(WithdrawInfo.getInstance().getMoney() * 100));
            NetWorkService.postJSON("users/deposit",
                JSON.toJSONString(map),
                new NetWorkHandler<ErrorResult>() {
                  @Override
                  public void OnSuccess(int code, String msg, ErrorResult data) {
                    progressHUD.dismiss();
                    // When the server reports failure, its err_msg is shown in the fail dialog and
                    // the user is not refetched.
                    if (!data.getSuccess()) {
                      showFailDialog(data.getErr_msg());
                      return;
                    }
                    // Refetching the user updates userinfo and the points and cash texts after the
                    // withdrawal.
                    getUserInfo();
                    showSuccessDialog();
                  }
                  @Override public void OnFailure(String error) {
                    progressHUD.dismiss();
                    showFailDialog(error);
                  }
                });
          }

          @Override
          public void onClickPrevious() {
            showWithdrawBankNameDialog();
          }
        });
    dialog.show();
  }

  private void showWithdrawAccountDialog() {
    WithdrawAccountDialog dialog = new WithdrawAccountDialog(this, new WithdrawAccountDialogListener() {
      @Override
      public void onClickPrevious() {
        showWithDrawDialog();
      }

      @Override
      public void onClickNext() {
        showConfirmDialog();
      }
    });
    dialog.show();
  }

  private void showConfirmDialog() {
    WithdrawConfirmDialog dialog = new WithdrawConfirmDialog(this, new WithdrawConfirmDialogListener() {
      @Override public void onClickWithdraw() {
        showSuccessDialog();
      }

      @Override
      public void onClickPrevious() {
        showWithdrawAccountDialog();
      }
    });
    dialog.show();
  }

  private void showSuccessDialog() {
    // Pressing OK adds no further action here.
    WithdrawSuccessDialog dialog = new WithdrawSuccessDialog(this, new WithdrawSuccessDialogListener() {
      @Override
      public void onClickOk() {
      }
    });
    dialog.show();
  }

  private void showFailDialog(String error) {
    WithdrawFailDialog dialog = new WithdrawFailDialog(this, error, new WithdrawFailDialogListener() {
      @Override
      public void onClickOk() {
      }
    });
    dialog.show();
  }
}
