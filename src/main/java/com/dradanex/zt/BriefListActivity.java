/*
 * Lists the current doctor's saved notes as rows, each with a title and a checkbox, and records
 * checkbox choices in UserInfoInstance's mSel as each row's position string. loadBriefs requests
 * the notes for the logged-in user's id, inflates one row per note into mContainer, and stores
 * BriefResult.getBriefsStr(briefs) on MsgInfoInstance. Every checkbox shares mCheckListener, which
 * reads the row's tag to know which note it belongs to. The done button only finishes the
 * activity.
 */
package com.dradanex.zt;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.model.BriefListResult;
import com.dradanex.zt.model.BriefResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.dradanex.zt.widget.ProfileLinearLayout;
import com.netease.nim.uikit.business.session.module.list.MsgInfoInstance;

import java.util.List;

public class BriefListActivity extends BaseActivity {

    @BindView(R.id.container)
    ProfileLinearLayout mContainer;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_brief_list);
    }

    @Override
    protected void initView() {
        super.initView();

        loadBriefs();
    }

    CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                UserInfoInstance.getInstance().mSel.clear();
                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    CheckBox cb = mContainer.getChildAt(i).findViewById(R.id.checkbox);
                    cb.setChecked(false);
                }
                buttonView.setChecked(true);
                Object tag = buttonView.getTag();
                UserInfoInstance.getInstance().mSel.add((String)tag);
            }
            else {
                // Unchecking removes the row's position string from the shared selection; removal
                // goes by equality, so the tag's string value is what matters.
                Object tag = buttonView.getTag();
                UserInfoInstance.getInstance().mSel.remove(tag);
            }
        }
    };

    @OnClick(R.id.tool_bar_done)
    public void save(View view) {
        finish();
    }

    private void loadBriefs() {
        RequestBuilder builder = new RequestBuilder(this);
        // The notes path is built from the logged-in user's id, so the user info must already be
        // loaded when this screen opens.
        builder.url = "doctors/" + UserInfoInstance.getInstance().getUserInfo().getUser_id() + "/notes";
        NetWorkService.get(builder, new NetWorkHandler<BriefListResult>() {
            @Override
            public void OnSuccess(int statusCode, String responseString, BriefListResult result) {
                List<BriefResult> briefs = result.getNotes();
                for(BriefResult brief : briefs) {
                    // Rows are inflated with a null parent and then added to mContainer one by
                    // one, in the order the response lists them.
                    View itemView = LayoutInflater.from(BriefListActivity.this).inflate(R.layout.biref_reply_item, null);
                    TextView titleView = itemView.findViewById(R.id.first);
                    titleView.setText(brief.getTitle());
                    CheckBox cb = itemView.findViewById(R.id.checkbox);
                    cb.setOnCheckedChangeListener(mCheckListener);
                    // Each checkbox is tagged with its note's list position as a string, e.g. the
                    // third note gets "2", which is the value that ends up in mSel.
                    cb.setTag(String.valueOf(briefs.indexOf(brief)));
                    mContainer.addView(itemView);
                }
                // The briefs string on MsgInfoInstance is updated only on success, after all the
                // rows have been added.
                MsgInfoInstance.getInstance().briefs = BriefResult.getBriefsStr(briefs);
            }

            @Override
            public void OnFailure(String error_msg) {
                // On failure the server's message is shown as a short toast and the container
                // stays empty.
                Toast.makeText(BriefListActivity.this, error_msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
