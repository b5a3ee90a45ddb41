package com.netease.nim.uikit.common.activity;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.netease.nim.uikit.common.fragment.TFragment;

/** Stand-in for the NetEase IM UI kit's UI: the base activity of the app's screens. */
public abstract class UI extends AppCompatActivity {
    private boolean destroyed = false;

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /** isDestroyed, which Android has only from API 17 on. */
    public boolean isDestroyedCompatible() {
        if (Build.VERSION.SDK_INT >= 17) {
            return super.isDestroyed();
        }
        return destroyed;
    }

    protected <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    /**
     * Puts the fragment into its container view; when the container already holds a fragment of
     * the same class, that one is kept and returned instead.
     */
    public TFragment addFragment(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment existing = fm.findFragmentById(fragment.getContainerId());
        if (existing != null && existing.getClass() == fragment.getClass()) {
            return (TFragment) existing;
        }
        fm.beginTransaction().replace(fragment.getContainerId(), fragment).commitAllowingStateLoss();
        return fragment;
    }
}
