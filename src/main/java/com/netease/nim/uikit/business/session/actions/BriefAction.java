/*
 * Input-panel action whose tap fires an implicit intent for the brief-list custom URI, started
 * from the container's activity; any handling activity receives it.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;
import android.net.Uri;

import com.netease.nim.uikit.R;

public class BriefAction extends BaseAction {
	private static final String TAG = "BriefAction";
	
	public BriefAction() {
		super(R.drawable.nim_message_plus_brief_selector, R.string.input_panel_science);
	}

	@Override
	public void onClick() {
		Intent intent = new Intent();
		intent.setData(Uri.parse("helfy://brieflist"));
		getContainer().activity.startActivity(intent);
	}

}
