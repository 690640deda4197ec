/*
 * Lists the user's families and lets the user open one or add a new one. Each time the screen
 * starts it asks MyHttpTask for the family list, and the getFamilyList callback then reads the
 * list held by the application and binds it. Tapping a row opens FamilySetActivity for that
 * family, and the add button opens FamilyAddActivity tagged as coming from this screen.
 */
package com.obtalix.common.ui.family;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.common.been.FamilyModel;
import com.obtalix.common.callback.GetFamilyList;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

public class FamilyManageActivity extends BaseAppActivity implements GetFamilyList {
    @BindView(R.id.list)
    RecyclerView list;
    private Activity _this;
    private CommonAdapter mAdapter;
    @BindView(R.id.tv_addLocat)
    TextView tvAddLocat;
    MyHttpTask task;
    /**
     * Set from the application's list in getFamilyList; the adapter is first built on it, and
     * deltDevice removes from it.
     */
    private List<FamilyModel> mFamilyList;
    @Override
    public int intiLayout() {
        return R.layout.activity_family_manage;
    }
    /**
     * Reloads on every start, so families added in FamilyAddActivity appear on return; task is
     * created in initView, which must run before this.
     */
    @Override
    protected void onStart() {
        super.onStart();
        task.getFamilyList(this);
    }
    @Override
    public void initView() {
        ButterKnife.bind(this);
        _this=this;
        list.setLayoutManager(new LinearLayoutManager(this));
        task=new MyHttpTask(this);
        tvAddLocat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(_this,FamilyAddActivity.class);
                // Uses the same key as the main fragment but the familyManageActivity value, so
                // FamilyAddActivity just finishes after a first-family fetch instead of opening
                // the switch detail screen.
                intent.putExtra("IPurayMainFragmet",FamilyAddActivity.familyManageActivity);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * The first call builds the adapter on mFamilyList; later calls reload it from
     * app.getmFamilyList() and refresh.
     */
    private void setAdapter() {
        if (mAdapter != null) {
            mAdapter.setmList(app.getmFamilyList());
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new CommonAdapter<FamilyModel >(_this, R.layout.locat_edit_item, mFamilyList){
                @Override
                @SuppressLint("ResourceAsColor")
                public void convert(ViewHolder holder, final FamilyModel model,final int position) {
                    holder.setText(R.id.mTvName, model.getFamilyName());
                    ((ImageView)holder.getView(R.id.mIvDelect)).setVisibility(View.GONE);
                    holder.setOnClickListener(R.id.mIvDelect, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deltDevice(position);
                        }
                    });
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's family ID is passed as the "familyId" extra.
                            Intent intent=new Intent(_this, FamilySetActivity.class);
                            intent.putExtra("familyId",model.getFamilyId());
                            startActivity(intent);
                        }
                    });
                }
            };
            list.setAdapter(mAdapter);
        }
    }

    /**
     * After confirmation removes the family at position from mFamilyList and rebinds the list; no
     * request is sent here.
     */
    private void deltDevice(final int position) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.adapter_tla_12))
                .setContentText(getResources().getString(R.string.adapter_sla_01))
                .setCancelText(getResources().getString(R.string.adapter_tla_14))
                .setConfirmText(getResources().getString(R.string.adapter_tla_15))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {

                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        mFamilyList.remove(position);
                        setAdapter();

                    }
                })
                .show();
    }

    @Override
    public void getFamilyList(List<FamilyModel> modelList) {
        mFamilyList=app.getmFamilyList();
        setAdapter();
    }
}
