/*
 * Lets the user pick family members and type a message for a notification action of an automation,
 * then returns the updated automation as the activity result. initView reads the automation and an
 * optional edit index from the intent and requests the member list. The list arrives through
 * getFamilyMemberList, which builds or refreshes the adapter, and tapping a row toggles that
 * member's selection flag. Pressing OK runs saveData, which collects the selected members' phone
 * numbers into the task, puts the task into the automation's result list and finishes with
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
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class SwitchAutoSetNoticeActivity extends BaseAppActivity implements
        GetFamilyMemberList, BaseInface {
    @BindView(R.id.list)
    RecyclerView list;

    private Activity _this;
    private String mFamilyId;

    /**
     * Index of the task being edited in the automation's result list; -1 means a new task is being
     * created.
     */
    private int isEdit = -1;
    private boolean isFirst = true;
    private boolean isResult = false;
    private CommonAdapter mAdapter;
    private List<FamilyMemberBean> mMemberList = new ArrayList<>();
    /**
     * Members that have already had their saved selection applied. The set compares object
     * instances rather than using equals, so a member the user later deselects is not reselected
     * when its row is bound again.
     */
    private final Set<FamilyMemberBean> mPreselected =
            Collections.newSetFromMap(new IdentityHashMap<FamilyMemberBean, Boolean>());
    /**
     * Task being built: replaced by the existing entry when editing, otherwise a fresh one that is
     * appended on save.
     */
    AutoTaskBeen autoTaskBeen = new AutoTaskBeen();
    List<AutoTaskBeen> mResultBeenList = new ArrayList<>();
    MyHttpTask task;
    AutoBeen autoBeen;
    TextView okBtn;
    @BindView(R.id.mEdtMessage)
    EditText mEdtMessage;
    @BindView(R.id.llName)
    LinearLayout llName;
    @BindView(R.id.tv_addPerson)
    TextView tvAddPerson;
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
        // For a new task the result list is taken from the automation only when it holds at least
        // one entry. Otherwise the fresh empty list stays, and saveData later hands it back to the
        // automation.
        if (isEdit == -1) {
            if (autoBeen.getResultList() != null
                    && autoBeen.getResultList().size() > 0) {
                mResultBeenList = autoBeen.getResultList();
            }
        } else {
            // Editing expects the automation to carry a result list that contains the index passed
            // in "isEdit", and prefills the message from that entry.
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
                //添加家庭成员
                Intent intent=new Intent(_this, FamilyAddPersonActivity.class);
                // Forwards every extra of this activity's intent to the add-member screen.
                intent.putExtras(getIntent());
                startActivity(intent);

            }
        });
        // The member list arrives later, through the getFamilyMemberList callback.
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
     * The first call creates the adapter over mMemberList and attaches it; later calls swap in the
     * current list and redraw.
     */
    private void setAdapter() {


        if (mAdapter != null) {
            mAdapter.setmList(mMemberList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<FamilyMemberBean>(this,
                    R.layout.item_family_person, mMemberList) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(ViewHolder holder,
                                    final FamilyMemberBean model, final int position) {
                    // when editing, preselect the members already chosen for this task
                    if (isEdit != -1 && mPreselected.add(model)) {
                        for (int i = 0; i < autoTaskBeen.getPhoneNum().size(); i++) {
                            if (autoTaskBeen.getPhoneNum().get(i)
                                    .equals(model.getUserPhone())) {
                                model.setSelect(true);
                            }
                        }
                    }
                    holder.setText(R.id.mTvName, model.getFamilyMemberName());
                    holder.setText(R.id.mTvPhone, model.getUserPhone());
                    TextView view = (TextView) holder.getView(R.id.mTvAdmin);

                    final RadioButton mRbSelcet = (RadioButton) holder.getView(R.id.mRbSelcet);
                    mRbSelcet.setVisibility(View.VISIBLE);
                    // The radio state is set on every bind because recycled rows keep the previous
                    // member's check state.
                    if (model.isSelect()) {
                        mRbSelcet.setChecked(true);
                    } else {
                        mRbSelcet.setChecked(false);
                    }

                    CircleImageView view1 = (CircleImageView) holder.getView(R.id.img_private_photo);

                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the row flips both the radio and the member's select flag,
                            // and saveData reads that flag.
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

    private void deltDevice() {
        new SweetAlertDialog(this,
                SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.adapter_tla_12))
                .setContentText(
                        getResources().getString(R.string.adapter_sla_01))
                .setCancelText(
                        getResources().getString(R.string.adapter_tla_14))
                .setConfirmText(
                        getResources().getString(R.string.adapter_tla_15))
                .showCancelButton(true)
                .setCancelClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                .setConfirmClickListener(
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                task.deleteFamily(SwitchAutoSetNoticeActivity.this, mFamilyId, 9001);
                            }
                        }).show();

    }

    @Override
    public void getFamilyMemberList(List<FamilyMemberBean> modelList) {
        // Replaces the member list with the server result. The new instances are not yet in
        // mPreselected, so the saved selection is applied to them on their first bind.
        mMemberList = modelList;
        setAdapter();
    }

    @Override
    public void postSuccess(String code,  int postId) {

    }

    /**
     * Gathers the phone numbers of every member flagged selected, in list order; with none
     * selected the task is saved with an empty number list.
     */
    private void saveData() {

        ArrayList<String> PhoneNum = new ArrayList<>();
        for (int i = 0; i < mMemberList.size(); i++) {
            if (mMemberList.get(i).isSelect()) {
                PhoneNum.add(mMemberList.get(i).getUserPhone());
            }
        }
        // Writes the fixed type and info codes for this task kind, together with the message text.
        autoTaskBeen.setType(6);
        autoTaskBeen.setInfo(1);
        autoTaskBeen.setMeg(mEdtMessage.getText().toString());
        autoTaskBeen.setPhoneNum(PhoneNum);

        // A new task is appended; an edited one replaces its entry at the same index.
        if (isEdit == -1) {
            mResultBeenList.add(autoTaskBeen);
        } else {
            mResultBeenList.set(isEdit, autoTaskBeen);
        }

        // The automation with the updated list goes back to the caller under "autoBeen".
        autoBeen.setResultList(mResultBeenList);
        Intent intent = new Intent();
        intent.putExtra("autoBeen", autoBeen);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
