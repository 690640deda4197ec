/*
 * Lists the rooms of one family, identified by the "familyId" intent extra, and lets the user add,
 * rename and delete them. Each onStart, and each successful add, rename or delete, asks MyHttpTask
 * for the room list again. The result comes back through getFamilyRoom, which stores it, copies it
 * into the app-wide room list when this family is the stored current one, and rebuilds the
 * adapter. Dialogs send the change requests with post ids 9003, 9015 and 9004, and postSuccess
 * reloads the list for those three.
 */
package com.obtalix.common.ui.family;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.common.callback.BaseInface;
import com.obtalix.common.callback.GetFamilyRoom;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.dialog.CustomDialog;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

public class FamilySetRoomActivity extends BaseAppActivity implements GetFamilyRoom, BaseInface {
    @BindView(R.id.tv_addLocat)
    TextView tvAddLocat;

    @BindView(R.id.list)
    RecyclerView list;

    private CommonAdapter mAdapter;
    private List<FamilyRoomModel> mRoomList = new ArrayList<>();

    private String mFamilyId;
    /**
     * Created in initView, and onStart depends on it already existing.
     */
    MyHttpTask task;
    private
    Activity _this;

    @Override
    public int intiLayout() {
        return R.layout.activity_family_manage;
    }

    @Override
    protected void onStart() {
        super.onStart();
        task.getLocationList(this, mFamilyId);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        _this = this;
        mFamilyId = getIntent().getStringExtra("familyId");
        list.setLayoutManager(new LinearLayoutManager(this));
        task = new MyHttpTask(FamilySetRoomActivity.this);
        tvAddLocat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addDialog();
            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * Only the first element is checked, and it is removed when its room id is 0, so adapter
     * positions index into the trimmed list. For rooms with ids 0, 5 and 7, the rows show 5 and 7,
     * and position 0 refers to room 5.
     */
    private void setAdapter() {

        // A leading entry with room id 0 is not an editable room
        if (mRoomList.size() > 0)
            if (mRoomList.get(0).getFamilyRoomId() == 0) {
                mRoomList.remove(0);
            }
        if (mAdapter != null) {
            mAdapter.setmList(mRoomList);
            mAdapter.notifyDataSetChanged();

        } else {
            mAdapter = new CommonAdapter<FamilyRoomModel>(this, R.layout.locat_edit_item, mRoomList) {
                @Override
                @SuppressLint("ResourceAsColor")
                public void convert(ViewHolder holder, FamilyRoomModel model, int position) {
                    holder.setText(R.id.mTvName, model.getFamilyRoomName());
                    // The position captured at bind time is later used to index mRoomList when the
                    // delete is confirmed.
                    holder.setOnClickListener(R.id.mIvDelect, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            deltDevice(position);
                        }
                    });
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The room id is turned into a string and passed as the id of the room
                            // to rename.
                            updatedialog(model.getFamilyRoomId() + "");
                        }
                    });
                }
            };
            list.setAdapter(mAdapter);

        }

    }

    /**
     * Sends the entered name as a new room of this family, tagged 9003.
     */
    private void addDialog() {

        CustomDialog customDialog = new CustomDialog(this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1("");
        customDialog.setTitle(R.string.AddRoom);
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();

        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        // Widens the dialog to 80% of the display width, e.g. 720 px out of 900 px.
        lp.width = (int) (display.getWidth() * 0.80);
        customDialog.getWindow().setAttributes(lp);

        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String inputText) {
                task.addFamilyRoom(FamilySetRoomActivity.this, mFamilyId + "", inputText, 9003);

            }
        });

    }

    /**
     * The parameter carries the room id from the clicked row and shadows the field of the same
     * name, so the rename request uses that room id.
     */
    private void updatedialog(String mFamilyId) {

        CustomDialog customDialog = new CustomDialog(this, R.style.mystyle, R.layout.customdialog, 3);
        customDialog.setMessage1("");
        customDialog.setTitle(getString(R.string.updataRoomName));
        customDialog.setHintEdit(R.string.NewName);
        customDialog.show();

        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.80);
        customDialog.getWindow().setAttributes(lp);

        customDialog.setListener(new CustomDialog.InputDialogListener() {
            @Override
            public void onOK(String inputText) {
                task.updateFamilyRoomName(
                        FamilySetRoomActivity.this, mFamilyId, inputText, 9015);
            }
        });

    }

    /**
     * Confirmation dialog for removing one room. Cancel only dismisses it, and confirm sends the
     * delete, tagged 9004, for the room at the given position.
     */
    private void deltDevice(final int position) {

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
                        // The room is looked up when the user confirms rather than when the row
                        // was bound, so it reads whichever list mRoomList holds at that moment.
                        task.deleteFamilyRoom(FamilySetRoomActivity.this, mRoomList.get(position).getFamilyRoomId() + "",
                                9004);
                    }
                });
        dialog.show();

    }

    @Override
    public void getFamilyRoom(List<FamilyRoomModel> modelList) {
        mRoomList = modelList;
        // The app-wide room list is replaced only when this family is the one stored as current,
        // so editing another family's rooms leaves it unchanged.
        if (mFamilyId.equals(SharedPreferencesUtils.getFamilyID(FamilySetRoomActivity.this))) {
            app.setmFamilyRoomList(modelList);
        }
        setAdapter();
    }

    @Override
    public void postSuccess(String code, int postId) {
        // All three outcomes reload the list the same way, and other post ids are ignored.
        if (postId == 9004) {
            task.getLocationList(this, mFamilyId);
        } else if (postId == 9003) {
            task.getLocationList(this, mFamilyId);
        } else if (postId == 9015) {
            task.getLocationList(this, mFamilyId);
        }

    }
}
