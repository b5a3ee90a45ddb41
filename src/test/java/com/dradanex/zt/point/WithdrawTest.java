/*
 * Drives a doctor's withdrawal through the app's chain of dialogs against the test server:
 * openWith70Yuan seeds the balance and opens the points detail, withdraw goes from amount to card
 * number to holder to confirm, and each test then checks the result dialog, the server's recorded
 * withdrawals and the stored coin value. The stored coin is in hundredths, so 7000 shows as 70.00
 * and a 65 yuan withdrawal is recorded as 6500. One test sets the server's depositRefused flag and
 * clears it in finally, so the flag does not outlive the test even when a step fails an assertion.
 */
package com.dradanex.zt.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.ZtTestRunner;
import com.dradanex.zt.briefs.Doctors;
import com.dradanex.zt.point.withdraw.WithdrawBankAccountDialog;
import com.dradanex.zt.point.withdraw.WithdrawBankNameDialog;
import com.dradanex.zt.point.withdraw.WithdrawConfirmBankDialog;
import com.dradanex.zt.point.withdraw.WithdrawFailDialog;
import com.dradanex.zt.point.withdraw.WithdrawMoneyDialog;
import com.dradanex.zt.point.withdraw.WithdrawSuccessDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PointRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class WithdrawTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, which must be of that class. */
    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Compares the exact class, not a subclass, and then requires it to be still showing, so a
        // dialog left over from an earlier step fails here.
        assertEquals(type, dialog.getClass());
        assertTrue(dialog.isShowing());
        return type.cast(dialog);
    }

    /** The me tab's points row opens the detail; the doctor has 70 yuan. */
    private static PointDetailActivity openWith70Yuan(Store.User doctor) {
        // 7000 hundredths is the 70.00 the detail screen must show before the test goes on.
        doctor.set("coin", "7000");
        PointDetailActivity detail = Doctors.fromMeTab(R.id.point_layout);
        // Waits for the label to read 70.00, so no step starts before the screen shows the seeded
        // balance.
        TestSupport.await(() -> ((TextView) detail.findViewById(R.id.coints)).getText().toString().equals("70.00"));
        return detail;
    }

    /** Amount, card number, card holder, and the confirm step's withdraw button. */
    private static void withdraw(PointDetailActivity detail, String amount) {
        Doctors.tap(detail.findViewById(R.id.btn_withdraw));
        WithdrawMoneyDialog money = shown(WithdrawMoneyDialog.class);
        ((EditText) money.findViewById(R.id.withdrawmoney)).setText(amount);
        Doctors.tap(money.findViewById(R.id.item_next));
        WithdrawBankAccountDialog account = shown(WithdrawBankAccountDialog.class);
        ((EditText) account.findViewById(R.id.account_textview)).setText("6222020200112233");
        // The card field groups the digits in fours on screen, while the server is later expected
        // to hold the bare digits.
        assertEquals("6222 0202 0011 2233", text(account, R.id.account_textview));
        Doctors.tap(account.findViewById(R.id.item_next));
        WithdrawBankNameDialog name = shown(WithdrawBankNameDialog.class);
        ((EditText) name.findViewById(R.id.account_name)).setText("王五");
        Doctors.tap(name.findViewById(R.id.item_next));
        WithdrawConfirmBankDialog confirm = shown(WithdrawConfirmBankDialog.class);
        // The confirm step shows two decimals, so "65" must appear as "65.00"; this check only
        // holds for whole-yuan amounts.
        assertEquals(amount + ".00", text(confirm, R.id.tv_money));
        assertEquals("王五", text(confirm, R.id.bank_name));
        Doctors.tap(confirm.findViewById(R.id.item_withdraw));
    }

    @Test
    public void withdrawToABankCard() {
        Store.User doctor = Doctors.logIn();
        PointDetailActivity detail = openWith70Yuan(doctor);
        withdraw(detail, "65");
        // The answer comes after a network call, so the test waits for the success dialog before
        // tapping it.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof WithdrawSuccessDialog);
        Doctors.tap(shown(WithdrawSuccessDialog.class).findViewById(R.id.item_ok));

        // Picks this doctor's withdrawal out of all the server keeps; get() fails the test if
        // there is none.
        PointRoutes.Withdrawal done = TestSupport.server().group(PointRoutes.class).withdrawals.stream()
                .filter(w -> w.userId == doctor.id).findFirst().get();
        // 6500 is 65 yuan in hundredths, and 7000 − 6500 leaves the 500 checked next, shown as
        // 5.00.
        assertEquals("6500", done.amount.toPlainString());
        assertEquals("6222020200112233", done.cardNo);
        assertEquals("王五", done.cardName);
        assertEquals("500", doctor.get("coin"));
        TestSupport.await(() -> ((TextView) detail.findViewById(R.id.coints)).getText().toString().equals("5.00"));
    }

    @Test
    public void amountsPastTheBalanceAreRefused() {
        Store.User doctor = Doctors.logIn();
        PointDetailActivity detail = openWith70Yuan(doctor);

        // The amount dialog's own checks: a lone point is no amount; 80 yuan of 70 warns and goes
        // no further.
        Doctors.tap(detail.findViewById(R.id.btn_withdraw));
        WithdrawMoneyDialog money = shown(WithdrawMoneyDialog.class);
        EditText amount = money.findViewById(R.id.withdrawmoney);
        amount.setText(".");
        Doctors.tap(money.findViewById(R.id.item_next));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        shown(WithdrawMoneyDialog.class);
        // 80 yuan is more than the 70.00 shown, so the warning must be visible once the text is
        // set, before any tap.
        amount.setText("80");
        assertEquals(View.VISIBLE, money.findViewById(R.id.warn).getVisibility());
        Doctors.tap(money.findViewById(R.id.item_next));
        assertEquals("钱包余额不足", ShadowToast.getTextOfLatestToast());
        shown(WithdrawMoneyDialog.class);
        Doctors.tap(money.findViewById(R.id.item_cancel));

        // The server's check: the balance fell to 60 yuan elsewhere since the screen loaded it.
        doctor.set("coin", "6000");
        // The screen still holds 70.00, so the amount dialog lets 65 through and only the server
        // refuses it.
        withdraw(detail, "65");
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof WithdrawFailDialog);
        assertEquals("余额不足，提现失败", text(shown(WithdrawFailDialog.class), R.id.fail_reason));
        // A refusal changes neither the balance nor the withdrawal list.
        assertEquals("6000", doctor.get("coin"));
        assertTrue(TestSupport.server().group(PointRoutes.class).withdrawals.stream().noneMatch(w -> w.userId == doctor.id));
    }

    @Test
    public void aWithdrawalTheServerAnswersAsFailedIsNoSuccess() {
        Store.User doctor = Doctors.logIn();
        PointDetailActivity detail = openWith70Yuan(doctor);
        PointRoutes points = TestSupport.server().group(PointRoutes.class);
        points.depositRefused = true;
        try {
            withdraw(detail, "65");
            // awaitNetwork lets the request finish while the flag is still set; clearing it
            // earlier could let the server accept.
            TestSupport.awaitNetwork();
        } finally {
            points.depositRefused = false;
        }
        shown(WithdrawFailDialog.class);
        // The fail dialog must show and the 7000 balance stay untouched when the server answers
        // with a failure.
        assertEquals("7000", doctor.get("coin"));
    }
}
