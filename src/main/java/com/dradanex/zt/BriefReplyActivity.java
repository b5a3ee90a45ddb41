/*
 * Shows two fixed auto-reply rows and a list of notes fetched from the server for the current
 * user, and sends taps on them to editing screens. Fixed rows open an addbrief link with type 0
 * and their position. Loaded rows open AddBriefReplyActivity with the note as JSON and type 1. The
 * add button opens the link with type 1 and index -1. A long press on a loaded row opens a bottom
 * sheet to delete the note or flip its is_hidden flag on the server. Loaded rows are matched to
 * notes by child position, so the rows and mBriefListResult must come from the same fetch, which
 * runs on every onStart and after each delete.
 */
package com.dradanex.zt;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.model.BriefListResult;
import com.dradanex.zt.model.BriefResult;
import com.dradanex.zt.model.NullResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;
import com.dradanex.zt.widget.CustomBottomSheetDialogFragment;
import com.dradanex.zt.widget.CustomBottomSheetDialogListener;
import com.dradanex.zt.widget.ProfileLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BriefReplyActivity extends BaseActivity {

    @BindView(R.id.item_container)
    ProfileLinearLayout mContainer;

    @BindView(R.id.item_container_new)
    ProfileLinearLayout mNewContainer;

    /**
     * Last note list from the server. The row listeners index into its notes by child position, so
     * it is replaced in the same callback that rebuilds mNewContainer.
     */
    private BriefListResult mBriefListResult;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_brief_reply);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position picks the row: 0 is the first row added in initView, and any other
            // index takes the second title.
            int index = mContainer.indexOfChild(v);

            // Example: tapping the second row gives index 1, so the link carries type=0, index=1,
            // the second title and, as name, the text of that row's R.id.first view.
            String url = "helfy://addbrief?type=0&index=" + index + "&title=" + (index == 0 ? "首次咨询" : "忙碌状态") + "&name=" + ((TextView)v.findViewById(R.id.first)).getText().toString();
            StartActivityUtil.openActivity(BriefReplyActivity.this, url);
        }
    };

    private View.OnClickListener mNewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Child position equals the note's position in getNotes(), because loadBriefs clears
            // the container and then adds one row per note in list order.
            int index = mNewContainer.indexOfChild(v);
            BriefResult item = mBriefListResult.getNotes().get(index);
            String title = item.getTitle();

            Intent intent = new Intent(BriefReplyActivity.this, AddBriefReplyActivity.class);
            // The whole note goes across as a JSON string; its position and type 1 mark it as an
            // edit of an existing note.
            intent.putExtra("note", JSON.toJSONString(item));
            intent.putExtra("title", "编辑科普内容");
            intent.putExtra("name", title);
            intent.putExtra("index", index);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    };

    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            // The grey background marks the pressed row while the sheet is open. It returns to
            // white on cancel or once the visibility change is answered.
            v.setBackgroundColor(Color.parseColor("#a8a8a8"));

            // Same position rule as a plain tap. The brief and the dialog are final so the sheet
            // callbacks below can still use them after this method returns.
            int index = mNewContainer.indexOfChild(v);
            final BriefResult brief = mBriefListResult.getNotes().get(index);
            final CustomBottomSheetDialogFragment dialogFragment = new CustomBottomSheetDialogFragment();
            // The sheet gets the note's current is_hidden value before it is shown.
            dialogFragment.is_hidden = brief.getIs_hidden();
            dialogFragment.listener = new CustomBottomSheetDialogListener() {
                @Override
                public void onClickDelete() {
                    dialogFragment.dismiss();
                    // Deleting leads to a full reload on success, which rebuilds every row.
                    deleteBrief(brief);
                }

                @Override
                public void onClickShowInMainPage() {
                    dialogFragment.dismiss();
                    Map<String, Object> params = new HashMap<>();
                    params.put("note_id", String.valueOf(brief.getId()));
                    params.put("title", brief.getTitle());
                    params.put("content", brief.getContent());
                    // The request sends the opposite of the current flag: 1 becomes "0", and 0 or
                    // any other value becomes "1". The id, title and content are resent unchanged.
                    String showInMainPageStr = brief.getIs_hidden() == 1 ? "0" : "1";
                    params.put("is_hidden", showInMainPageStr);
                    String param = JSON.toJSONString(params);
                    // Example: note 42 that is currently hidden sends a PUT to doctors/note/42
                    // whose JSON body has is_hidden "0".
                    NetWorkService.putJSON("doctors/note/" + String.valueOf(brief.getId()), param, new NetWorkHandler<BriefResult>() {
                        @Override
                        public void OnSuccess(int statusCode, String msg, BriefResult data) {
                            // The local note takes the value the server returns rather than the
                            // requested one, so the next long press offers the state the server
                            // reports.
                            brief.setIs_hidden(data.getIs_hidden());
                            // A value of 1 shows ic_eye_off and any other value shows ic_eye. This
                            // matches the visible flag that loadBriefs passes to addItemView.
                            if(data.getIs_hidden() == 1){
                                ((ImageView)v.findViewById(R.id.icon_eye)).setImageResource(R.mipmap.ic_eye_off);
                            }else{
                                ((ImageView)v.findViewById(R.id.icon_eye)).setImageResource(R.mipmap.ic_eye);
                            }

                            v.setBackgroundColor(Color.parseColor("#ffffff"));
                        }

                        @Override
                        public void OnFailure(String errInfo) {
                            v.setBackgroundColor(Color.parseColor("#ffffff"));
                            Toast.makeText(BriefReplyActivity.this, errInfo, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onCancel() {
                    v.setBackgroundColor(Color.parseColor("#ffffff"));
                    dialogFragment.dismiss();
                }

                @Override
                public void onDismiss() {
                }
            };
            dialogFragment.show(getSupportFragmentManager(), "");
            // Returning true consumes the long press, so the row's click listener does not also
            // open the editor.
            return true;
        }
    };

    @Override
    protected void initView() {
        // These two rows are added once and never cleared, unlike the rows in mNewContainer.
        mContainer.addItemView("首次询问的自动回复", "", mListener, null);
        mContainer.addItemView("忙碌状态的自动回复", "", mListener, null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Fetching in onStart refreshes the list each time the screen becomes visible, including
        // on return from the edit screen.
        loadBriefs();
    }

    private void loadBriefs() {

        RequestBuilder rb = new RequestBuilder(this);
        // The list URL is built from the stored user id, as doctors/{id}/notes.
        rb.url = "doctors/" + Preferences.getMyUserId() + "/notes";

        NetWorkService.get(rb, new NetWorkHandler<BriefListResult>(){
            @Override
            public void OnSuccess(int statusCode, String msg, BriefListResult data) {
                mBriefListResult = data;

                // Clearing first keeps child positions equal to list positions; rows left over
                // from a previous fetch would shift them.
                mNewContainer.removeAllViews();
                List<BriefResult> notes = data.getNotes();
                // A null note list leaves the container empty while mBriefListResult is still
                // replaced.
                if (notes != null) {
                    for (BriefResult item:notes) {
                        // The second argument is true unless is_hidden is 1. Each loaded row gets
                        // both the tap and the long-press listener.
                        mNewContainer.addItemView(item.getTitle(), item.getIs_hidden() != 1, mNewListener, mLongClickListener);
                    }
                }

            }

            // A failed fetch is ignored, so the previous rows and mBriefListResult remain.
            @Override
            public void OnFailure(String errInfo) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.add_brief)
    public void addBrief(View v) {
        // Index -1 with type 1 marks a new note rather than an edit at a position.
        String url = "helfy://addbrief?type=1&index=" + -1 + "&title=编辑科普内容";
        StartActivityUtil.openActivity(BriefReplyActivity.this, url);
    }

    private void deleteBrief(BriefResult brief) {
        RequestBuilder rb = new RequestBuilder(this);
        rb.url = "doctors/note/" + String.valueOf(brief.getId());

        NetWorkService.delete(rb, new NetWorkHandler<NullResult>(){
            @Override
            public void OnSuccess(int statusCode, String msg, NullResult data) {
                // After a delete the list is fetched again, so the rows and mBriefListResult stay
                // aligned.
                loadBriefs();
            }

            @Override
            public void OnFailure(String errInfo) {
                // On failure the server's error text is shown and the list is left as it was.
                Toast.makeText(BriefReplyActivity.this, errInfo, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
