/*
 * Defers building a tab's content. onCreateView returns an empty FrameLayout, and onCurrent later
 * inflates the layout given to setLayoutId into it and calls onInit once. Subclasses do their view
 * lookups in onInit through findView.
 */
package com.dradanex.zt.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.fragment.TFragment;

/**
 * A main screen tab whose own layout (setLayoutId) is put into an empty container when the tab
 * first becomes current (onCurrent); onInit then sets it up.
 */
public abstract class MainTabFragment extends TFragment {

    private int layoutId;

    /**
     * This flag is set only once a view exists, so a call to onCurrent before onCreateView returns
     * without using up the single load.
     */
    private boolean loaded = false;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    /**
     * Only the first call with a view inflates the layout and runs onInit.
     */
    public void onCurrent() {
        if (loaded || getView() == null) {
            return;
        }
        loaded = true;
        LayoutInflater.from(getActivity()).inflate(layoutId, (ViewGroup) getView(), true);
        onInit();
    }

    protected abstract void onInit();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        // The cast is unchecked and resolves to whatever type the caller assigns. It needs the
        // view to exist, so use it from onInit onward.
        return (T) getView().findViewById(resId);
    }
}
