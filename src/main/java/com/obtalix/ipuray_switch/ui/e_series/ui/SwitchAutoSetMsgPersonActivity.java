/*
 * Lets the user write a message and choose family members as its recipients for one task in an
 * AutoBeen's result list, storing it with type 6 and info 1 and returning the AutoBeen with
 * RESULT_OK. initView reads the "isEdit", "isResult" and "autoBeen" extras and asks MyHttpTask for
 * the family's members; getFamilyMemberList only stores the reply and calls setAdapter. Saved
 * numbers are matched against each member inside the adapter's convert on every bind, and row taps
 * in edit mode also strike a number from the task so that match does not re-check it. saveData
 * rebuilds the phone list from the select flags.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.been.FamilyMemberBean;
import com.obtalix.common.callback.BaseInface;
import com.obtalix.common.callback.GetFamilyMemberList;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.ui.family.FamilyAddPersonActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CircleImageView;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.AutoBeen;
import com.obtalix.ipuray_switch.been.AutoTaskBeen;

import java.util.ArrayList;
import java.util.List;

/**
 * 发短信
 **/

public class SwitchAutoSetMsgPersonActivity extends BaseAppActivity implements GetFamilyMemberList, BaseInface {


    @BindView(R.id.mEdtMessage)
    EditText mEdtMessage;
    @BindView(R.id.llName)
    LinearLayout llName;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.tv_addPerson)
    TextView tvAddPerson;


    TextView okBtn;
    MyHttpTask task;
    private String mFamilyId;
    private Activity _this;
    private CommonAdapter mAdapter;

    /**
     * -1 means a new task is appended on save; any other value is the index of the task being
     * edited and replaced.
     */
    private int isEdit = -1;
    private boolean isFirst = true;
    /**
     * Taken from the "isResult" extra, false when it is absent.
     */
    private boolean isResult = false;
    AutoBeen autoBeen;
    private List<FamilyMemberBean> mMemberList = new ArrayList<>();
    /**
     * A fresh task in add mode; in edit mode it is the list's existing element, and its saved
     * phone list drives preselection in convert.
     */
    AutoTaskBeen autoTaskBeen = new AutoTaskBeen();
    /**
     * Stays this empty list when the AutoBeen has no results, so saveData can always add to it.
     */
    List<AutoTaskBeen> mResulbeenList = new ArrayList<>();

    @Override
    public int intiLayout() {
        return R.layout.activity_aotu_message;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        _this = this;
        setWhiteTitle();
        setTitleText(R.string.send_notice);

        isEdit = getIntent().getIntExtra("isEdit", -1);
        isResult = getIntent().getBooleanExtra("isResult", false);
        autoBeen = (AutoBeen) getIntent().getSerializableExtra("autoBeen");
        // A null or empty result list is not taken over in add mode, keeping the fresh ArrayList
        // instead of a null.
        if (isEdit == -1) {
            if (autoBeen.getResultList() != null && autoBeen.getResultList().size() > 0) {
                mResulbeenList = autoBeen.getResultList();
            }
        } else {
            // Edit mode expects the result list to exist and isEdit to be a valid index into it.
            mResulbeenList = autoBeen.getResultList();
            autoTaskBeen = mResulbeenList.get(isEdit);
            mEdtMessage.setText(autoTaskBeen.getMeg());
        }


        okBtn = (TextView) setRightText(getString(R.string.button_ok));
        okBtn.setTextColor(getResources().getColor(R.color.gray2));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });

        task = new MyHttpTask(this);
        mFamilyId = SharedPreferencesUtils.getFamilyID(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        tvAddPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, FamilyAddPersonActivity.class);
                // Forwards this screen's extras, including isEdit and autoBeen, to the add-person
                // screen.
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });
        // The reply comes back through getFamilyMemberList; isEdit and autoTaskBeen must already
        // be set, since convert reads them.
        task.getFamilyMemberList(this, mFamilyId);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void initData() {
        task = new MyHttpTask(this);
    }

    private void setView() {
    }

    /**
     * Builds and attaches the adapter on the first call; later calls hand it the new list and
     * refresh.
     */
    private void setAdapter() {
        if (mAdapter != null) {
            mAdapter.setmList(mMemberList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<FamilyMemberBean>(this, R.layout.item_family_person, mMemberList) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(ViewHolder holder, final FamilyMemberBean model, final int position) {
                    // Preselection runs on every bind, not once: a member whose phone is in the
                    // task's saved list is flagged selected each time its row is drawn.
                    if (isEdit != -1) {
                        for (int i = 0; i < autoTaskBeen.getPhoneNum().size(); i++) {
                            if (autoTaskBeen.getPhoneNum().get(i).equals(model.getUserPhone())) {
                                model.setSelect(true);
                            }
                        }
                    }
                    holder.setText(R.id.mTvName, model.getFamilyMemberName());
                    holder.setText(R.id.mTvPhone, model.getUserPhone());
                    TextView mTvAdmin = holder.getView(R.id.mTvAdmin);
                    final RadioButton mRbSelcet = holder.getView(R.id.mRbSelcet);
                    mRbSelcet.setVisibility(View.VISIBLE);
                    // Rows are recycled, so the check state is reset from the member's flag on
                    // every bind.
                    if (model.isSelect()) {
                        mRbSelcet.setChecked(true);
                    } else {
                        mRbSelcet.setChecked(false);
                    }
                    CircleImageView image = holder.getView(R.id.img_private_photo);
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mRbSelcet.isChecked()) {
                                mRbSelcet.setChecked(false);
                                mMemberList.get(position).setSelect(false);
                                // In edit mode an untick also removes the number from the saved
                                // list, otherwise the next bind would check the row again; with
                                // saved [111, 222], unticking 111 leaves [222] and the row stays
                                // clear.
                                if (isEdit != -1) {
                                    autoTaskBeen.getPhoneNum().remove(model.getUserPhone());
                                }
                            } else {
                                mRbSelcet.setChecked(true);
                                mMemberList.get(position).setSelect(true);

                            }

                        }
                    });
                }


            };

            list.setAdapter(mAdapter);
        }
    }

    /**
     * 删除提示框
     */
    private void deltDevice() {
        // Warning dialog: cancel just dismisses it, confirm asks MyHttpTask to delete the family
        // with request id 9001.
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.adapter_tla_12))
                .setContentText(getResources().getString(R.string.adapter_sla_01))
                .setCancelText(getResources().getString(R.string.adapter_tla_14))
                .setConfirmText(getResources().getString(R.string.adapter_tla_15))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        task.deleteFamily(SwitchAutoSetMsgPersonActivity.this, mFamilyId, 9001);

                    }
                });
        pDialog.show();

    }

    @Override
    public void getFamilyMemberList(List<FamilyMemberBean> modelList) {
        // Replaces the member list by reference; the adapter and saveData both work on this same
        // list.
        mMemberList = modelList;
        setAdapter();

    }

    /**
     * Post results are not acted on here.
     */
    @Override
    public void postSuccess(String code, int postId) {

    }

    /**
     * Builds the phone list afresh from the select flags, so members 111 selected and 222 not give
     * [111], and it replaces whatever the task held before.
     */
    private void saveData() {
        ArrayList<String> phoneNum = new ArrayList<>();
        for (int i = 0; i < mMemberList.size(); i++) {
            if (mMemberList.get(i).isSelect()) {
                phoneNum.add(mMemberList.get(i).getUserPhone());
            }
        }
        autoTaskBeen.setType(6);
        autoTaskBeen.setInfo(1);
        autoTaskBeen.setMeg(mEdtMessage.getText().toString());
        autoTaskBeen.setPhoneNum(phoneNum);
        // Add mode appends, growing the list by one; edit mode overwrites the entry at isEdit.
        if (isEdit == -1) {
            mResulbeenList.add(autoTaskBeen);
        } else {
            mResulbeenList.set(isEdit, autoTaskBeen);
        }
        // The AutoBeen goes back under the same "autoBeen" key it arrived with.
        autoBeen.setResultList(mResulbeenList);
        Intent intent = new Intent();
        intent.putExtra("autoBeen", autoBeen);
        setResult(RESULT_OK, intent);
        finish();
    }
}
