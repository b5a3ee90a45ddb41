/*
 * Shows the about screen and, on a long press of the logo, copies a block of labelled lines to the
 * clipboard: brand and OS release, manufacturer and model, app version name and code, and whether
 * notifications are on. AboutActivity_ViewBinding wires the long press to pastDeviceInfo.
 */
package com.dradanex.zt;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import butterknife.OnLongClick;

import com.dradanex.zt.widget.BaseActivity;

public class AboutActivity extends BaseActivity {
    private static final String TAG = "AboutActivity";

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_about);
    }

    @OnLongClick(R.id.logo)
    public boolean pastDeviceInfo() {
        String deviceModel = Build.MODEL;
        String deviceBrand = Build.MANUFACTURER;
        String deviceProduct = Build.BRAND;
        String deviceOS = Build.VERSION.RELEASE;
        int versionCode = BuildConfig.VERSION_CODE;
        String versionName = BuildConfig.VERSION_NAME;

        // Reads whether notifications are allowed for this app, shown as YES or NO in the copied
        // text.
        boolean enable = NotificationManagerCompat.from(this).areNotificationsEnabled();

        StringBuilder content = new StringBuilder();
        content.append("--------------------------").append("\n")
                .append("系统版本：").append(deviceProduct).append(" ").append(deviceOS).append("\n")
                .append("设备型号：").append(deviceBrand).append(" ").append(deviceModel).append("\n")
                .append("当前版本：").append(versionName).append("(").append(versionCode).append(")").append("\n")
                .append("接收推送消息打开：").append(enable ? "YES" : "NO").append("\n")
                .append("--------------------------");

        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null; then nothing is copied and no toast shows, yet the
        // press still counts as handled.
        if (cmb != null) {
            ClipData mClipData = ClipData.newPlainText("app info", content.toString());
            cmb.setPrimaryClip(mClipData);
            Toast.makeText(this, "手机信息已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the long press, so no ordinary click follows.
        return true;
    }

}
