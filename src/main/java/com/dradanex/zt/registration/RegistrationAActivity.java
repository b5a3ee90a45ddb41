/*
 * Collects the first page of a registration form: name, gender, job title, expertise, department,
 * hospital, clinic hours and education. On startup it fetches a map from first-level department
 * names to lists of second-level names from the "auth/config" endpoint, falls back to a bundled
 * asset when that request fails, and derives the ordered first-level key list from the map.
 * Tapping the department field hides the keyboard and shows a two-column picker whose adapters
 * read shared index fields: mCur* hold the pending choice inside the open panel and mSelected* the
 * committed one. Pressing next checks that every text field is non-empty, copies the values into
 * the shared form model and opens the next step.
 */
package com.dradanex.zt.registration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dradanex.zt.R;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.ConfigResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.BaseActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class RegistrationAActivity extends BaseActivity {

    @BindView(R.id.text_name)
    EditText mName;

    @BindView(R.id.gendar)
    RadioGroup mGenderGroup;

    @BindView(R.id.job_title)
    EditText mJobTitle;

    @BindView(R.id.expertise)
    EditText mExpertise;

    @BindView(R.id.text_department)
    EditText mDepartment;

    @BindView(R.id.text_hospital)
    EditText mHospital;

    @BindView(R.id.text_work_time)
    EditText mWorktime;

    @BindView(R.id.text_education)
    EditText mEducation;

    @BindView(R.id.department_selection_layout)
    LinearLayout mDepartmentSelectionLayout;

    @BindView(R.id.department_first_level_rv)
    RecyclerView mDepartmentFirstLevelRv;

    @BindView(R.id.department_second_level_rv)
    RecyclerView mDepartmentSecondLevelRv;

    DepartmentFristLevelAdapter mDepartmentFristLevelAdapter;
    DepartmentSecondLevelAdapter mDepartmentSecondLevelAdapter;

    /**
     * Department tree mapping each first-level name to its second-level names; null until the
     * config request or the asset fallback completes. When present, a "keyOrder" entry supplies
     * the display order of the first-level names.
     */
    private Map<String, ArrayList<String>> mDepartments;
    /**
     * Ordered first-level names; positions in this list are the indices used by both picker
     * columns and by every index field below.
     */
    private ArrayList<String> mDepartmentFirstLevelKeys;
    /**
     * Committed picker choice, written only by finishDepartment; -1 means nothing has been chosen
     * yet.
     */
    private int mSelectedDepartmentFirstLevelIndex = -1;
    private int mSelectedDepartmentSecondLevelIndex = -1;

    // 选择科室的时候使用
    private int mCurDepartmentFirstLevelIndex = 0;
    /**
     * -1 means no second-level item is chosen in the open panel, which stops finishDepartment from
     * committing; the first-level index starts at 0 so the second column always has a group to
     * list.
     */
    private int mCurDepartmentSecondLevelIndex = -1;

    /**
     * Assigned in gotoNext from RegistrationFormModel.sharedInstance() rather than constructed
     * here.
     */
    private RegistrationFormModel mFormModel;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_registration_a);
    }

    @Override
    protected void initView() {
        super.initView();

        mDepartmentFristLevelAdapter = new DepartmentFristLevelAdapter();
        mDepartmentFirstLevelRv.setLayoutManager(new LinearLayoutManager(this));
        mDepartmentFirstLevelRv.setAdapter(mDepartmentFristLevelAdapter);

        mDepartmentSecondLevelAdapter = new DepartmentSecondLevelAdapter();
        mDepartmentSecondLevelRv.setLayoutManager(new LinearLayoutManager(this));
        mDepartmentSecondLevelRv.setAdapter(mDepartmentSecondLevelAdapter);

        // The adapters are attached first with zero rows, because the keys are still null; the
        // department data arrives asynchronously.
        getDepartments();
    }

    /**
     * On success uses the response's map, and on failure parses the bundled
     * hospitalDepartments.json asset with Gson into a raw Map; both paths then derive the
     * first-level order. Neither path refreshes the adapters, so the picker only reloads its lists
     * when showDepartmentsView runs.
     */
    private void getDepartments() {
        RequestBuilder builder = new RequestBuilder(this);
        builder.url = "auth/config";
        NetWorkService.get(builder, new NetWorkHandler<ConfigResult>() {
            @Override
            public void OnSuccess(int statusCode, String message, ConfigResult bean) {
                mDepartments = bean.getDepartments();
                decodeDepartments();
            }

            @Override
            public void OnFailure(String message) {
                String str = Utils.readAssetsTextFile(RegistrationAActivity.this, "hospitalDepartments.json");
                // Parsing into raw Map.class turns JSON arrays into lists, giving the name-to-list
                // shape the picker columns read.
                mDepartments = new Gson().fromJson(str, Map.class);
                decodeDepartments();
            }
        });
    }

    /**
     * If the map has a "keyOrder" entry, that list is used as the first-level order as it stands;
     * otherwise every key is copied in the map's own iteration order. Example:
     * {"keyOrder":["Surgery","Internal"],"Surgery":[...],"Internal":[...]} gives the keys
     * [Surgery, Internal].
     */
    private void decodeDepartments() {
        if (mDepartments.containsKey("keyOrder")) {
            mDepartmentFirstLevelKeys = mDepartments.get("keyOrder");
        } else {
            Set<String> allKeys = mDepartments.keySet();
            mDepartmentFirstLevelKeys = new ArrayList<>();
            for (String key : allKeys) {
                mDepartmentFirstLevelKeys.add(key);
            }
        }
    }

    /**
     * Checks the seven trimmed fields in on-screen order and stops at the first empty one with a
     * toast naming it, so one tap shows at most one message; whitespace-only input counts as
     * empty. When all pass, the values are written into the shared form model and the next step is
     * opened.
     */
    @OnClick(R.id.next)
    public void gotoNext() {
        String userNameInput = mName.getText().toString().trim();
        String jobTitle = mJobTitle.getText().toString().trim();
        String expertise = mExpertise.getText().toString().trim();
        String department = mDepartment.getText().toString().trim();
        String hospital = mHospital.getText().toString().trim();
        String worktime = mWorktime.getText().toString().trim();
        String education = mEducation.getText().toString().trim();

        if (userNameInput.isEmpty()) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }

        if (jobTitle.isEmpty()) {
            Toast.makeText(this, "请输入职称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (expertise.isEmpty()) {
            Toast.makeText(this, "请输入您擅长的科目", Toast.LENGTH_SHORT).show();
            return;
        }

        // The picker's finishDepartment fills this field, but the check here looks only at its
        // text.
        if (department.isEmpty()) {
            Toast.makeText(this, "请输入科室信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (hospital.isEmpty()) {
            Toast.makeText(this, "请输入执业地点（医院）", Toast.LENGTH_SHORT).show();
            return;
        }

        if (worktime.isEmpty()) {
            Toast.makeText(this, "请输入门诊时间", Toast.LENGTH_SHORT).show();
            return;
        }

        if (education.isEmpty()) {
            Toast.makeText(this, "请输入最高学历", Toast.LENGTH_SHORT).show();
            return;
        }

        mFormModel = RegistrationFormModel.sharedInstance();
        mFormModel.setNickname(userNameInput);
        // Gender code: 1 when the male button is checked, otherwise 2, which also covers the case
        // where no button is checked (getCheckedRadioButtonId returns -1).
        long genderInt = 1;
        if (mGenderGroup.getCheckedRadioButtonId() == R.id.male) {
            genderInt = 1;
        } else {
            genderInt = 2;
        }
        mFormModel.setGender(genderInt);
        mFormModel.setJob_title(jobTitle);
        mFormModel.setExpertise(expertise);
        mFormModel.setDepartment(department);
        mFormModel.setHospital(hospital);
        mFormModel.setWorkTime(worktime);
        mFormModel.setEdu_title(education);

        // The next screen is opened by a scheme URI through StartActivityUtil, not by an explicit
        // Intent built here.
        StartActivityUtil.openActivity(this, "helfy://registrationb");
    }

    @OnClick(R.id.name_linear_layout)
    public void focusName() {
        mName.requestFocus();
    }

    @OnClick(R.id.job_title_linear_layout)
    public void focusJobTitle() {
        mJobTitle.requestFocus();
    }

    @OnClick(R.id.expertise_linear_layout)
    public void focusExpertise() {
        mExpertise.requestFocus();
    }

    /**
     * Both the department row and the field itself open the picker instead of focusing the field;
     * the clicked view supplies the window token used to hide the keyboard.
     */
    @OnClick(R.id.department_linear_layout)
    public void focusDepartment(View v) {
        showDepartmentsView(v);
    }

    @OnClick(R.id.text_department)
    public void clickDepartment(View v) {
        showDepartmentsView(v);
    }

    @OnClick(R.id.hospital_linear_layout)
    public void focusHospital() {
        mHospital.requestFocus();
    }

    @OnClick(R.id.work_time_linear_layout)
    public void focusWorktime() {
        mWorktime.requestFocus();
    }

    @OnClick(R.id.education_linear_layout)
    public void focusEducation() {
        mEducation.requestFocus();
    }

    /**
     * Closes the picker without touching mSelected*, so the pending mCur* choice is dropped;
     * showDepartmentsView resets it on the next open.
     */
    @OnClick(R.id.cancel_department_btn)
    public void cancelDepartment() {
        mDepartmentSelectionLayout.setVisibility(View.GONE);
    }

    /**
     * Commits the pending choice only when both indices are set, then writes the chosen
     * second-level name into the department field; in either case the panel closes. Example:
     * pending (2, 3) sets the text to mDepartments.get(keys.get(2)).get(3).
     */
    @OnClick(R.id.finish_department_btn)
    public void finishDepartment() {
        if (mCurDepartmentFirstLevelIndex >= 0 && mCurDepartmentSecondLevelIndex >= 0) {
            mSelectedDepartmentFirstLevelIndex = mCurDepartmentFirstLevelIndex;
            mSelectedDepartmentSecondLevelIndex = mCurDepartmentSecondLevelIndex;
            mDepartment.setText(mDepartments.get(mDepartmentFirstLevelKeys.get(mSelectedDepartmentFirstLevelIndex)).get(mSelectedDepartmentSecondLevelIndex));
        }
        mDepartmentSelectionLayout.setVisibility(View.GONE);
    }

    /**
     * Restores the pending choice from the committed one, or, when nothing is committed,
     * highlights group 0 with no second-level item. It then rebinds both columns so they match the
     * current data and indices.
     */
    private void showDepartmentsView(View v) {
        // 隐藏键盘
        hideSoftKeyboard(v);
        mDepartmentSelectionLayout.setVisibility(View.VISIBLE);
        if (mSelectedDepartmentFirstLevelIndex >= 0 && mSelectedDepartmentSecondLevelIndex >= 0) {
            mCurDepartmentFirstLevelIndex = mSelectedDepartmentFirstLevelIndex;
            mCurDepartmentSecondLevelIndex = mSelectedDepartmentSecondLevelIndex;
        } else {
            mCurDepartmentFirstLevelIndex = 0;
            mCurDepartmentSecondLevelIndex = -1;
        }
        mDepartmentFristLevelAdapter.notifyDataSetChanged();
        mDepartmentSecondLevelAdapter.notifyDataSetChanged();
    }

    /**
     * Checks each form field separately, and for whichever has focus, clears it and hides the
     * keyboard for that field.
     */
    private void clearFocus() {
        if (mName.isFocused()) {
            mName.clearFocus();
            hideSoftKeyboard(mName);
        }
        if (mJobTitle.isFocused()) {
            mJobTitle.clearFocus();
            hideSoftKeyboard(mJobTitle);
        }
        if (mExpertise.isFocused()) {
            mExpertise.clearFocus();
            hideSoftKeyboard(mExpertise);
        }
        if (mDepartment.isFocused()) {
            mDepartment.clearFocus();
            hideSoftKeyboard(mDepartment);
        }
        if (mHospital.isFocused()) {
            mHospital.clearFocus();
            hideSoftKeyboard(mHospital);
        }
        if (mWorktime.isFocused()) {
            mWorktime.clearFocus();
            hideSoftKeyboard(mWorktime);
        }
        if (mEducation.isFocused()) {
            mEducation.clearFocus();
            hideSoftKeyboard(mEducation);
        }
    }

    /**
     * Hides the soft keyboard for the window of the given view; nothing happens if the input
     * method service is null.
     */
    private void hideSoftKeyboard(View v) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != im)
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Left column: one row per first-level name, with the row at mCurDepartmentFirstLevelIndex
     * highlighted.
     */
    class DepartmentFristLevelAdapter extends RecyclerView.Adapter<DepartmentFristLevelViewHolder> {

        @NonNull
        @Override
        public DepartmentFristLevelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(RegistrationAActivity.this).inflate(R.layout.item_department_first_level, viewGroup, false);
            // The listener is created once per row view and then recycled with it, so it reads the
            // row's position from the tag set in onBindViewHolder instead of capturing a position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    // Switching to a different group resets the second-level choice to -1, so
                    // finish commits nothing until an item in the new group is tapped; tapping the
                    // current group again keeps the choice.
                    if (tag != mCurDepartmentFirstLevelIndex) {
                        mCurDepartmentFirstLevelIndex = tag;
                        mCurDepartmentSecondLevelIndex = -1;
                    }

                    // Both columns are rebound because the right column's contents depend on the
                    // current group.
                    mDepartmentFristLevelAdapter.notifyDataSetChanged();
                    mDepartmentSecondLevelAdapter.notifyDataSetChanged();
                }
            });
            return new DepartmentFristLevelViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull DepartmentFristLevelViewHolder departmentFristLevelViewHolder, int i) {
            departmentFristLevelViewHolder.itemView.setTag(i);
            String titleStr = mDepartmentFirstLevelKeys.get(i);
            departmentFristLevelViewHolder.mText.setText(titleStr);
            // Only the row at the current group index is marked selected and shows its left
            // indicator.
            if (i == mCurDepartmentFirstLevelIndex) {
                departmentFristLevelViewHolder.itemView.setSelected(true);
                departmentFristLevelViewHolder.mLeftView.setVisibility(View.VISIBLE);
            } else {
                departmentFristLevelViewHolder.itemView.setSelected(false);
                departmentFristLevelViewHolder.mLeftView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows until the department data has been decoded.
            return mDepartmentFirstLevelKeys != null ? mDepartmentFirstLevelKeys.size() : 0;
        }
    }

    class DepartmentFristLevelViewHolder extends RecyclerView.ViewHolder {

        TextView mText;

        View mLeftView;

        public DepartmentFristLevelViewHolder(@NonNull View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text);
            mLeftView = itemView.findViewById(R.id.left_view);
        }
    }

    /**
     * Right column: lists the second-level names of the group at mCurDepartmentFirstLevelIndex.
     */
    class DepartmentSecondLevelAdapter extends RecyclerView.Adapter<DepartmentSecondLevelViewHolder> {
        @NonNull
        @Override
        public DepartmentSecondLevelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(RegistrationAActivity.this).inflate(R.layout.item_department_second_level, viewGroup, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    // Tapping a second-level item only records the pending index; nothing is
                    // committed until finishDepartment runs.
                    mCurDepartmentSecondLevelIndex = tag;

                    mDepartmentSecondLevelAdapter.notifyDataSetChanged();
                }
            });
            return new DepartmentSecondLevelViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull DepartmentSecondLevelViewHolder departmentSecondLevelViewHolder, int i) {
            departmentSecondLevelViewHolder.itemView.setTag(i);
            String titleStr = mDepartments.get(mDepartmentFirstLevelKeys.get(mCurDepartmentFirstLevelIndex)).get(i);
            departmentSecondLevelViewHolder.mText.setText(titleStr);
            // A row is highlighted if it is the pending item, or if this is the committed group
            // and the row is the committed item. Example: with committed (1, 4) and group 1
            // showing with pending 2, rows 2 and 4 are marked; with group 0 showing, only the
            // pending row is marked.
            if (i == mCurDepartmentSecondLevelIndex) {
                departmentSecondLevelViewHolder.mText.setSelected(true);
                departmentSecondLevelViewHolder.mRightView.setVisibility(View.VISIBLE);
            } else if (mCurDepartmentFirstLevelIndex == mSelectedDepartmentFirstLevelIndex && i == mSelectedDepartmentSecondLevelIndex) {
                departmentSecondLevelViewHolder.mText.setSelected(true);
                departmentSecondLevelViewHolder.mRightView.setVisibility(View.VISIBLE);
            } else {
                departmentSecondLevelViewHolder.mText.setSelected(false);
                departmentSecondLevelViewHolder.mRightView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows before the data is decoded; after that, the count is the size of the
            // current group's list.
            if (mDepartments != null && mDepartmentFirstLevelKeys != null) {
                return mDepartments.get(mDepartmentFirstLevelKeys.get(mCurDepartmentFirstLevelIndex)).size();
            }
            return 0;
        }
    }

    class DepartmentSecondLevelViewHolder extends RecyclerView.ViewHolder {

        TextView mText;

        View mRightView;

        public DepartmentSecondLevelViewHolder(@NonNull View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text);
            mRightView = itemView.findViewById(R.id.right_view);
        }
    }
}
