/*
 * Lets the user write a message and pick family members as its recipients for one task in an
 * AutoBeen's result list, then returns the updated AutoBeen to the caller. initView reads the
 * "isEdit" and "autoBeen" extras, fills the text in edit mode and asks MyHttpTask for the family's
 * members. The reply arrives in getFamilyMemberList, which preselects saved numbers and fills the
 * list through setAdapter. Row taps flip each member's select flag, and the OK button's saveData
 * turns the flags and text into the task, adds or replaces it in the list and finishes with
 * RESULT_OK.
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

public class SwitchAutoSetMsgActivity extends BaseAppActivity implements GetFamilyMemberList, BaseInface {


    /**
     * Views filled by the generated binding during ButterKnife.bind in initView; they are null
     * before that call.
     */
    @BindView(R.id.mEdtMessage)
    EditText mEdtMessage;
    @BindView(R.id.llName)
    LinearLayout llName;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.tv_addPerson)
    TextView tvAddPerson;


    /**
     * Right-hand title text returned by setRightText; clicking it saves and closes the screen.
     */
    TextView okBtn;
    MyHttpTask task;
    /**
     * Family id read from shared preferences; it picks whose members are fetched.
     */
    private String mFamilyId;
    private Activity _this;
    private CommonAdapter mAdapter;

    /**
     * -1 means a new task is appended on save; any other value is the index of the task being
     * edited, so isEdit 2 makes saveData call set(2, task).
     */
    private int isEdit = -1;
    AutoBeen autoBeen;
    private List<FamilyMemberBean> mMemberList = new ArrayList<>();
    /**
     * A fresh task in add mode; in edit mode initView swaps in the list's existing element, so
     * saveData changes that same object.
     */
    AutoTaskBeen autoTaskBeen = new AutoTaskBeen();
    /**
     * Stays this empty list when the AutoBeen has no results, so saveData always has a list to add
     * to; otherwise it is the AutoBeen's own list.
     */
    List<AutoTaskBeen> mResultBeenList = new ArrayList<>();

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
        autoBeen = (AutoBeen) getIntent().getSerializableExtra("autoBeen");
        // In add mode a null or empty result list is not taken over, which keeps the fresh
        // ArrayList above instead of a null.
        if (isEdit == -1) {
            if (autoBeen.getResultList() != null && autoBeen.getResultList().size() > 0) {
                mResultBeenList = autoBeen.getResultList();
            }
        } else {
            // Edit mode expects the result list to exist and isEdit to be a valid index into it.
            mResultBeenList = autoBeen.getResultList();
            autoTaskBeen = mResultBeenList.get(isEdit);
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
        // The member list comes back through getFamilyMemberList, which reads isEdit and
        // autoTaskBeen, so both are set above before the request.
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

    /**
     * Builds and attaches the adapter on the first call; later calls hand it the new list and
     * refresh, so repeated member replies reuse one adapter.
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
                            // Keeps the radio button and the member's flag in step; saveData reads
                            // only the flags.
                            if (mRbSelcet.isChecked()) {
                                mRbSelcet.setChecked(false);
                                mMemberList.get(position).setSelect(false);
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
                        task.deleteFamily(SwitchAutoSetMsgActivity.this, mFamilyId, 9001);

                    }
                });
        pDialog.show();

    }

    @Override
    public void getFamilyMemberList(List<FamilyMemberBean> modelList) {
        // Replaces the member list by reference; saveData later reads the select flags on this
        // same list.
        mMemberList = modelList;
        // In edit mode, any member whose phone matches a saved number starts selected. This is
        // applied once when the list arrives, so later row taps are kept.
        if (isEdit != -1) {
            for (FamilyMemberBean model : mMemberList) {
                for (int i = 0; i < autoTaskBeen.getPhoneNum().size(); i++) {
                    if (autoTaskBeen.getPhoneNum().get(i).equals(model.getUserPhone())) {
                        model.setSelect(true);
                    }
                }
            }
        }
        setAdapter();

    }

    /**
     * Post results are not acted on here.
     */
    @Override
    public void postSuccess(String code, int postId) {

    }

    /**
     * Collects the phones of selected members in list order, so members 111 selected and 222 not
     * give [111], then stores type 6, info 2, the text and those phones in the task.
     */
    private void saveData() {
        ArrayList<String> phoneNum = new ArrayList<>();
        for (int i = 0; i < mMemberList.size(); i++) {
            if (mMemberList.get(i).isSelect()) {
                phoneNum.add(mMemberList.get(i).getUserPhone());
            }
        }
        autoTaskBeen.setType(6);
        autoTaskBeen.setInfo(2);
        autoTaskBeen.setMeg(mEdtMessage.getText().toString());
        autoTaskBeen.setPhoneNum(phoneNum);
        // Add mode appends, growing the list by one; edit mode overwrites the entry at isEdit.
        if (isEdit == -1) {
            mResultBeenList.add(autoTaskBeen);
        } else {
            mResultBeenList.set(isEdit, autoTaskBeen);
        }
        // The AutoBeen goes back under the same "autoBeen" key it arrived with, so the caller
        // reads it from the result Intent.
        autoBeen.setResultList(mResultBeenList);
        Intent intent = new Intent();
        intent.putExtra("autoBeen", autoBeen);
        setResult(RESULT_OK, intent);
        finish();
    }
}
