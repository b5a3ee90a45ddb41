/*
 * Shares withdrawal state among the dialogs through one lazily created instance. Account number
 * and holder name pass straight through to Preferences, so they outlive the process; the amount
 * lives only in a field and starts at 0.
 */
package com.dradanex.zt.point.withdraw;

import com.dradanex.zt.Preferences;

public class WithdrawInfo {
    private double money;

    /**
     * The holder class is initialized on the first call only, which creates the single instance.
     */
    public static WithdrawInfo getInstance(){
        return WithdrawDataHandler.INSTANCE;
    }

    private static class WithdrawDataHandler{
        static WithdrawInfo INSTANCE = new WithdrawInfo();
    }


    public String getBankAccount() {
        return Preferences.getBankAccount();
    }

    public void setBankAccount(String account) {
        Preferences.saveBankAccount(account);
    }

    public String getBankName() {
        return Preferences.getBankAccountName();
    }

    public void setBankName(String bankName) {
        Preferences.saveBankAccountName(bankName);
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
