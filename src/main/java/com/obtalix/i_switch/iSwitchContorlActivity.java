/*
 * Shows the control screen for one switch, picked by a controller index and a switch index passed
 * as Intent extras. onCreate first resolves the switch from DataSync.iSwitchList into the static
 * mySwitch, then fills the header and finally adds one sub-control fragment chosen by the switch's
 * view type. The header's back arrow and the Back key close the screen, and the right-hand text
 * button opens AddNewObject_Activity.
 */
package com.obtalix.i_switch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.popwindow.Header;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.AddNewObject_Activity;
import com.obtalix.ipuray_net_Two.ui.Fragment_31_SubControlView;
import com.obtalix.ipuray_net_Two.ui.Fragment_32_SubControlView;
import com.obtalix.ipuray_net_Two.ui.Fragment_33_SubControlView;

public class iSwitchContorlActivity extends FragmentActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_change;

    private int groupPosition = 0;
    private int childPosition = 0;

    private FragmentManager fragmentManager;

    private Context mContext;
    private String TAG = "iSwitchContorl";

    private Header myHeader;
    /**
     * Static, so the selected switch can be read from outside this instance through the field or
     * getMySwitch; each onCreate overwrites it, so it holds the most recently opened switch.
     */
    public static MySwitch1 mySwitch;
    private boolean VibrateFlag;
    private boolean VoiceFlag;

    public String aaa = "";

    public MySwitch1 getMySwitch() {
        return mySwitch;
    }

    private MySendMessage mySendMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_switch_contorl);

        Intent in = getIntent();
        // Both indices default to 0, so missing extras select the first controller and its first
        // switch; an index past a list's end makes the get call below throw.
        groupPosition = in.getIntExtra("corlPos", 0);
        childPosition = in.getIntExtra("childPosition", 0);
        VibrateFlag = in.getBooleanExtra("vibrate", false);
        VoiceFlag = in.getBooleanExtra("voice", false);

        mContext = this;
        mySendMessage = new MySendMessage(mContext);

        /** 得到选中的控制器下的某一个开关 */
        mySwitch = (MySwitch1) DataSync.iSwitchList.get(groupPosition).getMidControllerSwitchList().get(childPosition);

        // mySwitch must already be assigned here, because both initView and init dereference it.
        initView();
        init();
    }

    private void init() {

        fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment_31_SubControlView fragment_01 = new Fragment_31_SubControlView(TAG);
        Fragment_32_SubControlView fragment_02 = new Fragment_32_SubControlView(TAG);
        Fragment_33_SubControlView fragment_03 = new Fragment_33_SubControlView(TAG);

        // View types 1 and 2 share Fragment_31, 3 uses Fragment_32 and 4 uses Fragment_33; only
        // the chosen fragment is added to the container.
        switch (mySwitch.getSwitchView()) {
            case 1:
            case 2:
                fragmentTransaction.add(R.id.act0300_flt010, fragment_01);
                break;
            case 3:
                fragmentTransaction.add(R.id.act0300_flt010, fragment_02);
                break;
            case 4:
                fragmentTransaction.add(R.id.act0300_flt010, fragment_03);
                break;
            default:
                break;
        }
        // For any other view type nothing was added, so the commit leaves the container empty.
        fragmentTransaction.commit();
    }

    private void initView() {

        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText(mySwitch.getSwitchNameStr());

        tv_change = (TextView) this.findViewById(R.id.tv_right);
        // The right-hand header text is repurposed as a button, and its click opens
        // AddNewObject_Activity with TYPE "4-1".
        tv_change.setText(mContext.getString(R.string.changePw));
        tv_change.setOnClickListener(onClickListener);
        tv_change.setVisibility(View.VISIBLE);

        iv_back = (ImageView) this.findViewById(R.id.iv_left);
        iv_back.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:

                    finish();
                    break;
                case R.id.tv_right:

                    Intent in = new Intent(mContext, AddNewObject_Activity.class);
                    in.putExtra("TYPE", "4-1");
                    startActivity(in);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen and is consumed; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "这是一个销毁方法");
    }
}
