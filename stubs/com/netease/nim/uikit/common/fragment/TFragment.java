package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

/** Stand-in for the NetEase IM UI kit's TFragment: a fragment that knows its container view. */
public abstract class TFragment extends Fragment {
    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
