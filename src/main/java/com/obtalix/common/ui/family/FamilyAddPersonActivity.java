/*
 * Form that adds a member to an existing family: the family ID comes from the "familyId" intent
 * extra, the user enters a name and a phone number, and save passes them to
 * MyHttpTask.addFamilyMember with this activity as the callback. postSuccess closes the screen.
 */
package com.obtalix.common.ui.family;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.been.FamilyModel;
import com.obtalix.common.callback.BaseInface;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.ipuray_net_Two.R;

public class FamilyAddPersonActivity extends BaseAppActivity implements BaseInface {

    private Activity _this;
    @BindView(R.id.mTvName)
    EditText mTvName;
    @BindView(R.id.mTvCountry)
    TextView mTvCountry;
    @BindView(R.id.mTvPhone)
    EditText mTvPhone;
    private String mFamilyId;
    /**
     * Built in initData; save uses it, so initData must have run before save.
     */
    MyHttpTask task;

    private FamilyModel mFamilyModel;
    @Override
    public int intiLayout() {
        return R.layout.activity_family_add_person;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        _this=this;
        mFamilyId=getIntent().getStringExtra("familyId");
        setRightText(getString(R.string.save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public void initData() {
        task=new MyHttpTask(this);
    }


    /**
     * Checks the name first and then the phone; the request is sent only when both are non-empty,
     * with the phone before the name in the argument list.
     */
    private void save() {
        if (TextUtils.isEmpty(mTvName.getText().toString())){
            toastShort(getString(R.string.phone_hint));
        }else if (TextUtils.isEmpty(mTvPhone.getText().toString())){
            toastShort(getString(R.string.error_phoneEmpty));
        }
        else {
            task.addFamilyMember(this,mFamilyId,mTvPhone.getText().toString(),mTvName.getText().toString());
        }
    }

    /**
     * Any success callback closes the screen; code and postId are not checked.
     */
    @Override
    public void postSuccess(String code,int postId) {
        finish();
        }


    @OnClick(R.id.mTvCountry)
    public void onViewClicked() {

    }
}
