/*
 * Asks for a withdrawal amount against a balance passed in as coin, where the balance shown and
 * compared is coin divided by 100. While the user types, a warning view is shown whenever the
 * amount exceeds that balance, and a withdraw-all link fills in the full balance. Next runs its
 * checks in order: empty input, a minimum coin balance, then the amount against the balance. An
 * amount that passes the first two is stored in WithdrawInfo, and the listener is called only if
 * it also passes the third.
 */
package com.dradanex.zt.point.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.zt.R;

import java.text.DecimalFormat;

public class WithdrawMoneyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WithdrawMoneyDialogListener listener;
    private EditText mWithdrawMoneyEditText;
    private TextView mWarnTV;
    /**
     * Raw balance kept for onClick; the warning and withdraw-all handlers use the final parameter
     * coin, which holds the same value.
     */
    private double mCoin;

    public WithdrawMoneyDialog(@NonNull Context context, final double coin, WithdrawMoneyDialogListener listener) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_withdraw_money);

        mContext = context;
        this.listener = listener;

        mCoin = coin;

        mWithdrawMoneyEditText = findViewById(R.id.withdrawmoney);

        // A previously stored positive amount is prefilled with two decimals, with the cursor at
        // its end.
        if (WithdrawInfo.getInstance().getMoney() > 0) {
            String money = new DecimalFormat("0.00").format(WithdrawInfo.getInstance().getMoney());
            mWithdrawMoneyEditText.setText(money);
            mWithdrawMoneyEditText.setSelection(money.length());
        }

        mWarnTV = findViewById(R.id.warn);
        // With coin 12345 the label shows 123.45. The warning starts visible only for a zero
        // balance; for any other balance it starts hidden until typing compares the amount.
        double money = coin / 100;
        if (coin == 0) {
            mWarnTV.setVisibility(View.VISIBLE);
        } else {
            mWarnTV.setVisibility(View.GONE);
        }

        TextView moneytv = findViewById(R.id.money);
        moneytv.setText(new DecimalFormat("0.00").format(money));

        // Attached after the prefill above, so the prefilled amount is not compared until the next
        // edit.
        mWithdrawMoneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the typed amount with the balance on every edit. Emptying the field, or
                // leaving a lone decimal point, leaves the warning as it was.
                if (!mWithdrawMoneyEditText.getText().toString().replace(".", "").isEmpty()) {
                    // With coin 10000 the balance is 100.00: typing 150 shows the warning and
                    // typing 80 hides it.
                    double withdrawMoney = Double.parseDouble(mWithdrawMoneyEditText.getText().toString());
                    double money = coin / 100;
                    if (withdrawMoney > money) {
                        mWarnTV.setVisibility(View.VISIBLE);
                    } else {
                        mWarnTV.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextView cancel = findViewById(R.id.item_cancel);
        TextView next = findViewById(R.id.item_next);
        cancel.setOnClickListener(this);
        next.setOnClickListener(this);

        TextView withdrawAll = findViewById(R.id.withdrawall);
        withdrawAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero balance leaves the field untouched; otherwise it receives the whole
                // balance, so coin 250 gives 2.50.
                if (coin > 0) {
                    String money = new DecimalFormat("0.00").format(coin / 100);
                    mWithdrawMoneyEditText.setText(money);
                    mWithdrawMoneyEditText.setSelection(money.length());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_next:
                // A lone decimal point is no amount either.
                if (mWithdrawMoneyEditText.getText().toString().replace(".", "").isEmpty()) {
                    Toast.makeText(mContext, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    try {
                        Vibrator vibrator = (Vibrator)mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                    } catch (Exception e) {
                    }
                    return;
                }
                double withdrawMoney = Double.parseDouble(mWithdrawMoneyEditText.getText().toString());

                // This gate checks the balance, not the typed amount: with coin 5999 even 1.00 is
                // refused with MoneyNotEnoughDialog, and the input keeps its text.
                if (mCoin < 6000) {
                    new MoneyNotEnoughDialog(mContext).show();
                    try {
                        Vibrator vibrator = (Vibrator)mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                    } catch (Exception e) {
                    }
                    return;
                }

                // The amount is stored before the balance comparison, so it stays in WithdrawInfo
                // even when the next check refuses it, and it is prefilled the next time this
                // dialog opens.
                WithdrawInfo.getInstance().setMoney(withdrawMoney);
                // Compared in the displayed unit: coin 10000 allows up to 100.00, so 100.00 passes
                // and 100.01 gets the toast.
                if (withdrawMoney > (mCoin / 100)) {
                    Toast.makeText(mContext, "钱包余额不足", Toast.LENGTH_SHORT).show();
                    try {
                        Vibrator vibrator = (Vibrator)mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                    } catch (Exception e) {
                    }
                    return;
                }

                listener.onClickNext();
                dismiss();
                break;

            // Cancel reports through onClickCancel rather than a previous step.
            case R.id.item_cancel:
                listener.onClickCancel();
                dismiss();
                break;

            default:
                dismiss();
                break;
        }
    }
}
