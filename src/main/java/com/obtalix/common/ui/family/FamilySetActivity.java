/*
 * Shows and edits one family's settings: its name, its room count and its member list, keyed by
 * the family id taken from the launching intent's "familyId" extra. Each onStart sends three
 * requests through MyHttpTask, and the results come back through the selectFamily, getFamilyRoom
 * and getFamilyMemberList callbacks, each of which refreshes only its own views. Renaming and
 * deleting go through dialogs that send further requests, and their outcome arrives in
 * postSuccess, tagged by a post id that decides whether to refresh the name or close the screen.
 * Room editing and adding members are handed to other activities, and returning from them runs
 * onStart again, which reloads the data.
 */
package com.obtalix.common.ui.family;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.been.FamilyMemberBean;
import com.obtalix.common.been.FamilyModel;
import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.common.callback.BaseInface;
import com.obtalix.common.callback.GetFamilyMemberList;
import com.obtalix.common.callback.GetFamilyRoom;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.callback.SelectFamily;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CircleImageView;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

public class FamilySetActivity extends BaseAppActivity implements SelectFamily, GetFamilyRoom, GetFamilyMemberList, BaseInface {

    @BindView(R.id.llName)
    LinearLayout llName;

    @BindView(R.id.llRoom)
    LinearLayout llRoom;

    @BindView(R.id.mTvName)
    TextView mTvName;

    @BindView(R.id.tv_addPerson)
    TextView tv_addPerson;

    @BindView(R.id.mRoom)
    TextView mRoom;

    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Replaced wholesale by getFamilyRoom, and only its size is shown here, as the room count.
     */
    private List<FamilyRoomModel> mRoomList = new ArrayList<>();
    /**
     * Replaced wholesale by getFamilyMemberList and then pushed into the adapter by setAdapter.
     */
    private List<FamilyMemberBean> mMemberList = new ArrayList<>();


    /**
     * Read once in initView and used as the key for every request this screen sends.
     */
    private String mFamilyId;
    MyHttpTask task;
    @BindView(R.id.tv_det)
    TextView tvDet;

    /**
     * Set only by selectFamily, so it stays null until the first family response arrives.
     */
    private FamilyModel mFamilyModel;

    private
    Activity _this;
    private CommonAdapter mAdapter;

    @Override
    public int intiLayout() {
        return R.layout.activity_family_set;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        _this = this;
        mFamilyId = getIntent().getStringExtra("familyId");
        list.setLayoutManager(new LinearLayoutManager(this));
        // All extras of the launching intent are copied, so the add-person screen receives the
        // same familyId.
        tv_addPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(_this,FamilyAddPersonActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relies on task having been created in initData. This runs on every start, so coming back
        // from the room or add-person screens reloads all three parts, and the responses may
        // arrive in any order because each callback touches separate views.
        task.getLocationList(this, mFamilyId);
        task.selectFamily(this, mFamilyId);
        task.getFamilyMemberList(this, mFamilyId);
    }

    @Override
    public void initData() {
        task = new MyHttpTask(FamilySetActivity.this);

    }

    private void setView() {
        mTvName.setText(mFamilyModel.getData().getFamilyName());
        mRoom.setText(mRoomList.size() + "个房间");
    }

    /**
     * The first call creates the adapter over the current member list and attaches it. Later calls
     * hand the new list to the existing adapter and notify it, so the RecyclerView keeps a single
     * adapter.
     */
    private void setAdapter() {
        if (mAdapter != null) {
            mAdapter.setmList(mMemberList);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<FamilyMemberBean>(this, R.layout.item_family_person, mMemberList) {
                @Override
                @SuppressLint("ResourceAsColor")
                public void convert(ViewHolder holder, FamilyMemberBean model, int position) {
                    holder.setText(R.id.mTvName, model.getFamilyMemberName());
                    holder.setText(R.id.mTvPhone, model.getUserPhone());
                    TextView mTvAdmin = ((TextView) holder.getView(R.id.mTvAdmin));
                    CircleImageView view = ((CircleImageView) holder.getView(R.id.img_private_photo));
                    // Only access level 2 sets the administrator label. Other levels clear the
                    // view's text.
                    if (model.getFamilyMemberAccessLevel() == 2) {
                        mTvAdmin.setText(R.string.Administrator);

                    } else {
                        mTvAdmin.setText("");
                    }
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            };
            list.setAdapter(mAdapter);

        }

    }

    /**
     * Asks for confirmation before deleting the whole family. Only the confirm button sends the
     * request, tagged 9001 so that postSuccess can recognise the result.
     */
    private void deltDevice() {

        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
                        sDialog.dismiss();
                        task.deleteFamily(FamilySetActivity.this, mFamilyId, 9001);
                    }
                });
        dialog.show();

    }

    /**
     * Opens the rename dialog. The entered text is sent as the new family name, and the refresh
     * after success happens in postSuccess.
     */
    private void updatedialog() {

        CustomDialog customDialog = new CustomDialog(this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1("");
        customDialog.setTitle(getString(R.string.updataFamilyName));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();

        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // The dialog is sized to 80% of the display width after it is shown, e.g. a 1080 px wide
        // display gives 864 px.
        lp.width = (int) (display.getWidth() * 0.80);
        customDialog.getWindow().setAttributes(lp);

        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String inputText) {
                task.updateFamilyName(FamilySetActivity.this, mFamilyId, inputText);
            }
        });

    }

    @Override
    public void selectFamily(FamilyModel mFamilyModel) {
        this.mFamilyModel = mFamilyModel;
        mTvName.setText(mFamilyModel.getData().getFamilyName());

        // When the family shown here is the one stored as current, the stored name is kept in step
        // with the server's name.
        if (mFamilyModel.getData().getFamilyId().
                equals(SharedPreferencesUtils.getFamilyID(FamilySetActivity.this))) {
            SharedPreferencesUtils.saveFamilyName(FamilySetActivity.this, mFamilyModel.getData().getFamilyName());
        }

    }

    /**
     * A click on an id listed here that has no matching case below falls through the switch and
     * does nothing.
     */
    @OnClick({R.id.llName, R.id.llRoom, R.id.tv_det, 2131755607})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llName:

                updatedialog();
                break;
            case R.id.llRoom:
                Intent intent = new Intent(_this, FamilySetRoomActivity.class);
                intent.putExtra("familyId", mFamilyId);
                startActivity(intent);
                break;
            case R.id.tv_det:

                deltDevice();
                break;

        }
    }

    @Override
    public void getFamilyRoom(List<FamilyRoomModel> modelList) {
        mRoomList = modelList;
        // Shows the count followed by a fixed suffix, e.g. three rooms give "3个房间".
        mRoom.setText(mRoomList.size() + "个房间");

    }

    @Override
    public void getFamilyMemberList(List<FamilyMemberBean> modelList) {
        mMemberList = modelList;
        setAdapter();
    }

    @Override
    public void postSuccess(String code, int postId) {

        // A successful delete first clears the stored current family id and name if they point at
        // the deleted family, so they no longer refer to it, and then closes this screen.
        if (postId == 9001) {
            if (SharedPreferencesUtils.getFamilyID(_this).equals(mFamilyId)) {
                SharedPreferencesUtils.saveFamilyID(_this, "");
                SharedPreferencesUtils.setParam(_this, "familyName", "");
            }
            finish();
        } else if (postId == 1 || postId == 0) {
            task.selectFamily(FamilySetActivity.this, mFamilyId);

        }

    }


}
