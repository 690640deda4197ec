/*
 * Offers five buttons that each start a family scene on the server, for the family of the
 * SubDeviceBean passed in the intent. initView binds the views, creates the MyHttpTask, reads the
 * bean and makes the title's right image open the settings screen with this screen's extras. Each
 * button click posts a sceneId together with the bean's familyId, and postSuccess shows a success
 * toast.
 */
package com.obtalix.ipuray_switch.ui.e_series.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtalix.common.Constant;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.callback.BaseInface;
import com.obtalix.common.callback.MyHttpTask;
import com.obtalix.common.ui.BaseAppActivity;
import com.obtalix.common.weight.DrawableTextView;
import com.obtalix.ipuray_net_Two.R;

import java.util.HashMap;
import java.util.Map;

public class DeviceControls511Activity extends BaseAppActivity implements BaseInface {

    @BindView(R.id.mTvHome)
    DrawableTextView mTvHome;
    @BindView(R.id.mTvReset)
    DrawableTextView mTvReset;
    @BindView(R.id.mTvSLeave)
    DrawableTextView mTvSLeave;
    @BindView(R.id.mTvSleep)
    DrawableTextView mTvSleep;
    @BindView(R.id.mTvXiuXian)
    DrawableTextView mTvXiuXian;

    SubDeviceBean mSubDeviceBean;
    MyHttpTask task;

    private Activity _this;
    @Override
    public int intiLayout() {
        return R.layout.activity_device_control_s511_layout;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        _this = this;
        task=new MyHttpTask(this);
        setWhiteTitle();
        app.addActivity(this);
        // Must be present in the intent, because every scene request reads its family id.
        mSubDeviceBean=(SubDeviceBean)getIntent().getSerializableExtra("SubDeviceBean");
        setRightImg(R.drawable.icon_switch_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(_this, SwitchControlSettingActivitySon.class);
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {

    }




    @OnClick({R.id.mTvSleep, R.id.mTvXiuXian, R.id.mTvHome, R.id.mTvSLeave, R.id.mTvReset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTvSleep:
                // Each button maps to a fixed scene id string: sleep "4", XiuXian "2", home "1",
                // SLeave "5" and reset "3".
                useFamilySceneBySceneId("4");
                break;
            case R.id.mTvXiuXian:
                useFamilySceneBySceneId("2");
                break;
            case R.id.mTvHome:
                useFamilySceneBySceneId("1");
                break;
            case R.id.mTvSLeave:
                useFamilySceneBySceneId("5");
                break;
            case R.id.mTvReset:
                useFamilySceneBySceneId("3");
                break;
        }
    }

    public void useFamilySceneBySceneId(String ponit) {
        Map<String, String> map = new HashMap<>();
        map.put("sceneId", ponit);
        // The "" concatenation turns the family id into a string whatever its type, so a null id
        // is sent as "null".
        map.put("familyId", mSubDeviceBean.getFamilyId()+ "");
        // 9016 is the case code echoed back to postSuccess for this request.
        task.basePost(this,Constant.USEFAMILYSCENEBYSCENEID,map,9016);
    }

    @Override
    public void postSuccess(String result, int caseCode) {
        // Toasts for any successful post and ignores both the result body and caseCode.
        toastShort(getString(R.string.start_successfully));
    }
}
