/*
 * Shows a list of devices for one room tab: either every device of the family model or, for a
 * nonzero room ID, the top-level devices and sub-devices assigned to that room. The fragment loads
 * the list once when its view is first built and reloads it on a "Refresh" EventBus event. Online
 * updates come from a broadcast receiver that is registered only between onResume and onPause;
 * they edit the device beans in place and post message 99 to a Handler, which redraws whichever
 * adapter exists. Row binding in the room list turns device state, kind and sensor JSON into a
 * status line and dims rows judged offline, and tapping a row opens a control screen chosen from
 * the device or sensor code.
 */
package com.obtalix.ipuray_switch.ui.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.DeviceShareList;
import com.obtalix.common.been.FamilyDeviceModel;
import com.obtalix.common.been.MessageEvent;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.ui.Fragment.MainFrafment;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.weight.ExpandableRecycler.ViewProducer;
import com.obtalix.common.widget.CommonAdapter;
import com.obtalix.common.widget.ViewHolder;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.api.U370Api;
import com.obtalix.ipuray_switch.been.ONOFFModle;
import com.obtalix.ipuray_switch.been.ONOFFModleData;
import com.obtalix.ipuray_switch.been.SwitchModle;
import com.obtalix.ipuray_switch.service.MySendMassageForJsonMqtt;
import com.obtalix.ipuray_switch.ui.Adapter.SampleAdapter;
import com.obtalix.ipuray_switch.ui.e_series.ESwitchDetailNewActivity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchTabNewFragment extends Fragment {
    private Activity _this;
    private RecyclerView mRecyclerView;
    private CommonAdapter mAdapter;
    /**
     * Holds the full device list for tab 0; setMyChannelList1 assigns it the list returned by
     * getDeviceList, so GetONOFF status writes go to the beans that list holds.
     */
    private ArrayList<DeviceShareList> mData = new ArrayList<>();
    /**
     * Cleared and refilled only on nonzero room tabs, where it is the list bound by mAdapter; on
     * tab 0 it stays empty.
     */
    private ArrayList<SubDeviceBean> mSonData = new ArrayList<>();
    private ReceiveBroadcase receiveBroadcase;
    private MySendMassageForJsonMqtt msgService;
    private RefreshLayout mRefreshLayout;
    private LinearLayout ll_box;
    private View rootView;
    MyApplication app;
    /**
     * Points at the most recently created instance; onDestroy clears it only while it still refers
     * to the fragment being destroyed, so destroying an older instance does not drop a newer one.
     */
    private static SwitchTabNewFragment myFragment;
    /**
     * The position is stored under "locatLab" and read back everywhere as the room ID, with 0
     * meaning the all-devices tab.
     */
    public static Fragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("locatLab",position);
        myFragment = new SwitchTabNewFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is created in initView during the first onCreateView, so the null check
        // covers a resume before any view was built; pairing this with onPause limits status
        // updates to the time the fragment is resumed.
        if (receiveBroadcase!=null){
            receiveBroadcase.onRegister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiveBroadcase!=null){
            receiveBroadcase.unRegister();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same tree and skips
        // setup, EventBus registration and the initial load. Inflating with a null parent means
        // the container's layout parameters are not applied to the root.
        if (rootView==null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_sensor, null);
            _this = getActivity();
            // EventBus throws when the same subscriber registers twice, so the check keeps a
            // repeated registration from failing.
            if(!EventBus.getDefault().isRegistered(this)){//加上判断
                EventBus.getDefault().register(this);
            }
            initView();
            // The model comes from the detail activity's static field when that activity hosts the
            // fragment and from MainFrafment's static field otherwise; Event repeats the same
            // choice.
            setMyChannelList1(getActivity() instanceof ESwitchDetailNewActivity ? ESwitchDetailNewActivity.mFamilyDeviceModel : MainFrafment.mFamilyDeviceModel);
        }
        return rootView;
    }



    private void initView() {
        ll_box = (LinearLayout) rootView.findViewById(R.id.ll_box);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));
        // The listener passed here is a field initialized at declaration, so it is already set by
        // the time initView runs.
        receiveBroadcase=new ReceiveBroadcase(getActivity());
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        // msgService is used only by getDriverSta, so status requests depend on initView having
        // run first.
        msgService=new MySendMassageForJsonMqtt(_this);
    }



    /**
     * For room 0, a null model returns early and leaves the lists and adapters as they were;
     * otherwise mData takes the model's device list. For any other room, every top-level device
     * and each of its sub-devices is checked, and those whose family room ID equals the tab's room
     * are appended to mSonData. For example, on tab 3 a device in room 3 with sub-devices in rooms
     * 3 and 5 adds the device and the first sub-device. Either way, setData then binds the
     * matching adapter.
     */
    public void setMyChannelList1(FamilyDeviceModel myChannelList1) {
        ArrayList<DeviceShareList> myChannelLis = new ArrayList<>();
        List<SubDeviceBean> subChannelLis = new ArrayList<>();
        if (getArguments().getInt("locatLab") ==0){
            if (myChannelList1 == null) {
                return;
            }
             myChannelLis = (ArrayList<DeviceShareList>) myChannelList1.getDeviceList();
            this.mData = myChannelLis;
        }else {
            // Clearing first keeps a Refresh from appending second copies of devices that are
            // already listed.
            this.mSonData.clear();
            for (int p = 0;p<myChannelList1.getDeviceList().size();p++){
                if(myChannelList1.getDeviceList().get(p).getDevice().getFamilyRoomId()==getArguments().getInt("locatLab")){
                    SubDeviceBean store = new SubDeviceBean();
                    store = myChannelList1.getDeviceList().get(p).getDevice();
                    this.mSonData.add(store);
                }
                for (int m = 0;m<myChannelList1.getDeviceList().get(p).getSubDeviceList().size();m++){
                    if(myChannelList1.getDeviceList().get(p).getSubDeviceList().get(m).getFamilyRoomId() == getArguments().getInt("locatLab")){
                        SubDeviceBean store1 = new SubDeviceBean();
                        store1 = myChannelList1.getDeviceList().get(p).getSubDeviceList().get(m);
                        this.mSonData.add(store1);
                    }
                }
            }

        }

        setData();
    }

    /**
     * Tab 0 binds SampleAdapter over mData; any other tab binds the CommonAdapter over mSonData.
     */
    private void setData() {
        if(getArguments().getInt("locatLab") ==0){
            setMyAdapter();
        }else setSonAdapter();
    }


         /**
          * Sends one status request per top-level device of the detail activity's model, using its
          * device code; each request names the API GetONOFF, which is also the command that the
          * receiver listener handles.
          */
         private void getSate() {
            for (int i = 0; i < ESwitchDetailNewActivity.mFamilyDeviceModel.getDeviceList().size(); i++) {
                      getDriverSta(ESwitchDetailNewActivity.mFamilyDeviceModel.getDeviceList().get(i).getDevice().getDeviceCode());
                }
        }

    private SampleAdapter adapter;
    private void setMyAdapter() {
        // ll_box serves as the empty-state box and is shown only when mData has no entries.
        if (mData.size()>0){
            ll_box.setVisibility(View.GONE);
        }else
            ll_box.setVisibility(View.VISIBLE);
        // Reusing the adapter keeps its empty-view producer; setmList points it at the current
        // mData, which may be a different list object after setMyChannelList1.
        if (adapter!=null) {
            adapter.setmList(mData);
            adapter.notifyDataSetChanged();
        }else {
            adapter = new SampleAdapter(mData, getContext());
            // The producer supplies a holder inflated from the empty layout, and its bind step
            // does nothing because that layout shows no device data.
            adapter.setEmptyViewProducer(
                    new ViewProducer() {
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                            return new ViewProducer.DefaultEmptyViewHolder(
                                    LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.empty, parent, false));
                        }

                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder holder) {

                        }
                    }
            );
            mRecyclerView.setAdapter(adapter);
        };
    }

    private void setSonAdapter() {
        if (mData.size()>0){
            ll_box.setVisibility(View.GONE);
        }else
            ll_box.setVisibility(View.VISIBLE);
        // This check runs after the mData check and tests the list this tab actually shows, so it
        // decides the final visibility of ll_box on room tabs.
        if (mSonData.size()>0){
            ll_box.setVisibility(View.GONE);
        }else
            ll_box.setVisibility(View.VISIBLE);
        // As on tab 0, an existing adapter is repointed at mSonData and refreshed rather than
        // rebuilt.
        if (mAdapter!=null) {
            mAdapter.setmList(mSonData);
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter=new CommonAdapter<SubDeviceBean>(_this,R.layout.listitem_group,mSonData) {
                // Binds one device row: name, room, type label, icon, click target, then a status
                // line built from online flag, device state, kind and the sensor's JSON data.
                @Override
                public void convert(final ViewHolder holder, final SubDeviceBean switchModle, int position) {
                    final TextView tv_state=(TextView) holder.getView(R.id.tv_state);
                    tv_state.setTextSize(12);
                    final ImageView img= (ImageView) holder.getView(R.id.img_logo);
                    ImageView img_open= (ImageView) holder.getView(R.id.img_open);
                    ImageView img_add= (ImageView) holder.getView(R.id.img_add);
                    img_open.setVisibility(View.GONE);
                    img_add.setVisibility(View.GONE);
                    /**item背景*/
                    RelativeLayout lyoutbg = (RelativeLayout) holder.getView(R.id.list_item);
                    // Alpha and state visibility are reset on every bind because rows are
                    // recycled, and an earlier bind may have dimmed the row to 0.3 or hidden the
                    // state text.
                    lyoutbg.setAlpha((float) 1.0);
                    tv_state.setVisibility(View.VISIBLE);
                    // The state checks further down set the text, color and filter again in every
                    // case, so those checks decide what is finally shown.
                    if (!TextUtils.isEmpty(switchModle.getOnline())){
                        if (switchModle.getOnline().equals("1")) {

                            img.setColorFilter(0);
                            tv_state.setText(getString(R.string.onLine));
                            tv_state.setTextColor(getResources().getColor(R.color.devide_line));
                        }
                        else {
                            tv_state.setText(getString(R.string.UnLine));
                            tv_state.setTextColor(getResources().getColor(R.color.gray));
                            img.setColorFilter(getResources().getColor(R.color.translucent));
                        }
                    }
                    // The name falls back from the sensor name to the device name; the room line
                    // is set to blank when there is no room name, so a recycled row never keeps
                    // another device's room.
                    if (!TextUtils.isEmpty(switchModle.getDeviceSensorName())) {
                        holder.setText(R.id.tv_name, switchModle.getDeviceSensorName());
                    }else holder.setText(R.id.tv_name, switchModle.getDeviceName());
                    if (!TextUtils.isEmpty(switchModle.getFamilyRoomName())) {
                        holder.setText(R.id.tv_code, switchModle.getFamilyRoomName());
                    }else holder.setText(R.id.tv_code,"");
                    // The type label and the icon are both looked up by the sensor code when it is
                    // present and by the device code otherwise.
                    holder.setText(R.id.tv_type, SwitchType.getDeviceModel(TextUtils
                            .isEmpty(switchModle.getDeviceSensorCode()) ? switchModle.getDeviceCode()
                            : switchModle.getDeviceSensorCode()));

                    holder.setImageResource(R.id.img_logo,SwitchType.getDeviceImg(TextUtils
                            .isEmpty(switchModle.getDeviceSensorCode()) ?
                            switchModle.getDeviceCode() : switchModle.getDeviceSensorCode()));
                    holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view){
                            Intent intent =new Intent();
                            // The sensor code's control screen is used only when that code is
                            // non-empty and differs from the device code.
                            if (!TextUtils.isEmpty(switchModle.getDeviceSensorCode())&&!switchModle.getDeviceSensorCode().equals(switchModle.getDeviceCode())){
                                intent.setClass(mContext,SwitchType.getContrlClass(switchModle.getDeviceSensorCode()));
                            }else {
                                intent.setClass(mContext,SwitchType.getContrlClass(switchModle.getDeviceCode()));
                            }
                            intent.putExtra("sonDevice_id",switchModle.getDeviceSensorCode());
                            intent.putExtra("switch_id",switchModle.getDeviceCode());
                            intent.putExtra("switch_number",switchModle.getDeviceId());
                            intent.putExtra("switch_name",switchModle.getDeviceSensorName());
                            intent.putExtra("device_state",switchModle.getDeviceState());
                            intent.putExtra("SubDeviceBean",switchModle);
                            // The application object is fetched from the context on the first
                            // click and kept in the fragment field for later clicks.
                            if (app == null){
                                app= (MyApplication) mContext.getApplicationContext();
                            }
                            // Only beans whose sensor code starts with "01-2" are stored as the
                            // application's device bean and saved to preferences, while the device
                            // code is saved on every click.
                            if (switchModle.getDeviceSensorCode() != null && switchModle.getDeviceSensorCode().startsWith("01-2")){
                                app.setDeviceBean(switchModle);
                                SharedPreferencesUtils.saveEDevice(mContext,switchModle);
                            }
                            SharedPreferencesUtils.saveEComId(mContext,switchModle.getDeviceCode());
                            SharedPreferencesUtils.saveEComId(mContext,switchModle.getDeviceCode());
                            mContext.startActivity(intent);
                        }

                    });
                    //检出断路
                    if ("0".equals(switchModle.getDeviceState())) {
                        // The checks run in order and the first match wins. State "0" dims the row
                        // as offline. Otherwise, kind "3", sensor type "3" or model s502A count as
                        // online. Otherwise, an empty state with online "0" on a sensor type other
                        // than "1" dims the row, and everything else shows online.
                        tv_state.setText(getString(R.string.UnLine));
                        tv_state.setTextColor(getResources().getColor(R.color.gray));
                        img.setColorFilter(getResources().getColor(R.color.translucent));
                        lyoutbg.setAlpha((float) 0.3);
                    } else if (switchModle.getKind().equals("3")
                            || SwitchType.getDeviceType(switchModle.getDeviceSensorCode()).equals("3")
                            || SwitchType.getDeviceModel(switchModle.getDeviceSensorCode()).equals("s502A")){
                        img.setColorFilter(0);
                        tv_state.setText(getString(R.string.onLine));
                        tv_state.setTextColor(getResources().getColor(R.color.devide_line));
                    }
                    /**
                     * 没有插漏电保
                     */
                    else if (TextUtils.isEmpty(switchModle.getDeviceState()) && "0".equals(switchModle.getOnline())
                            && !SwitchType.getDeviceType(switchModle.getDeviceSensorCode()).equals("1")) {
                        // For example, a bean with state "", online "0" and sensor type "2" is
                        // dimmed here, while the same bean with sensor type "1" reaches the else
                        // branch and shows online.
                        tv_state.setText(getString(R.string.UnLine));
                        tv_state.setTextColor(getResources().getColor(R.color.gray));
                        img.setColorFilter(getResources().getColor(R.color.translucent));
                        lyoutbg.setAlpha((float) 0.3);
                    } else {
                        img.setColorFilter(0);
                        tv_state.setText(getString(R.string.onLine));
                        tv_state.setTextColor(getResources().getColor(R.color.devide_line));
                    }
                    // A true result undoes any dimming and hides the state text, whatever the
                    // checks above decided; sensor text set below then stays hidden.
                    if (SwitchType.deviceStata(switchModle.getDeviceSensorCode())){
                        img.setColorFilter(0);
                        lyoutbg.setAlpha((float) 1.0);
                        tv_state.setVisibility(View.GONE);
                    }
                    //状态
                    String sensor_Code = switchModle.getDeviceSensorCode();
                    JSONObject result = null;
                    String state = "";
                    try {
                        // Data is parsed only when it is non-empty; a parse failure leaves result
                        // null, which skips the sensor-specific text entirely.
                        if (!TextUtils.isEmpty(switchModle.getData())) {
                            result = new JSONObject(switchModle.getData());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (result!=null&&!TextUtils.isEmpty(result.toString())){
                        switch (SwitchType.getSensorType(sensor_Code)){
                            case "tem"://温度
                                try {
                                    // The temperature shown is Data1 minus 20, so a Data1 of 45
                                    // displays 25℃. A missing key throws JSONException and leaves
                                    // the earlier status text in place.
                                    tv_state.setText(getString(R.string.temp) + ": " + (Integer.parseInt(result.get("Data1").toString()) - 20) + "℃"+"     ");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "temhum"://温湿度
                                try {
                                    // Humidity prints Data2 unchanged, followed by a percent sign.
                                    tv_state.setText(getString(R.string.temp) + ": " + (Integer.parseInt(result.get("Data1").toString()) - 20) + "℃     "
                                            + getString(R.string.hum) + ": " + result.get("Data2").toString() + "%");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "body"://人体
                                try {
                                    // Data1 is compared as a string, so both a numeric 1 and a
                                    // string "1" in the JSON match.
                                    if ("1".equals("" + result.get("Data1").toString())) {
                                        state = getString(R.string.body);
                                    } else {
                                        state = getString(R.string.nobody);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // If Data1 is missing, state stays the empty string set for this
                                // bind, and the line shows only the label.
                                tv_state.setText(getString(R.string.state) + ": " + state);
                                break;
                            case "voice":
                                try {
                                    // Data1 of 1 gives the bell text, or the alarm text in red for
                                    // model s506A; 2, 3 and 4 each map to their own noise string,
                                    // and any other value reads as quiet.
                                    if ("1".equals("" + result.get("Data1").toString())) {
                                        if (SwitchType.getDeviceModel(switchModle.getDeviceSensorCode()).equals("s506A")){
                                            state = mContext.getString(R.string.alarm_voice);
                                            tv_state.setTextColor(Color.RED);
                                        }

                                        else
                                            state = getString(R.string.beil);
                                    } else if ("2".equals("" + result.get("Data1").toString())) {
                                        state = getString(R.string.noise);
                                    }else if ("3".equals("" + result.get("Data1").toString())) {
                                        state = getString(R.string.noisy);
                                    }else if ("4".equals("" + result.get("Data1").toString())) {
                                        state = getString(R.string.harsh);
                                    }  else {
                                        state = getString(R.string.quiet);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                tv_state.setText(getString(R.string.state) + ": " + state);
                                break;
                            case "magnetic":
                                //磁感应
                                try {
                                    if ("1".equals("" + result.get("Data1").toString())) {
                                        state = getString(R.string.dooropen);
                                    } else {
                                        state = getString(R.string.doorclose);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                tv_state.setText(getString(R.string.state) + ": " + state);
                                break;
                            // These three sensor types hide the status line; falling into default
                            // only breaks.
                            case "remote":
                            case "hand":
                            case "NOMER":
                                tv_state.setVisibility(View.GONE);
                            default:
                                break;
                        }
                    }
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        };
    }

    /**
     * 102 shows a toast and 99 redraws the visible list; other codes, such as the 101 posted by
     * the receiver, fall through with no action.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    Toast.makeText(getContext(), R.string.set_success, Toast.LENGTH_SHORT).show();
                    break;
                case 99:
                    // Both adapters are checked because only the one for this tab's kind has been
                    // created.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the single registration in onCreateView, which stays active for as long
        // as the cached rootView is reused.
        EventBus.getDefault().unregister(this);
        if (myFragment == this) {
            myFragment = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Only the "Refresh" type reloads the list; other event types are ignored by this
        // fragment.
        if (messageEvent.getStrType().equals("Refresh")) {
            setMyChannelList1(getActivity() instanceof ESwitchDetailNewActivity ? ESwitchDetailNewActivity.mFamilyDeviceModel : MainFrafment.mFamilyDeviceModel);
        }
    }
    /**
     * Replaced on every GetONOFF reply; the initial empty instance is only a starting value.
     */
    private ONOFFModle modleList = new ONOFFModle();
    /**
     * GetONOFF matches each reported switch ID against device codes in mData, and against both
     * device and sensor codes in mSonData. It writes online as a string and posts 99 so the
     * visible rows are redrawn.
     */
    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener=new ReceiveBroadcase.OnReceiveDataListener() {
        @Override
        public void OnReceive(String cmd, String para1, String para2, String para3, String para4) {
            Gson gson=new Gson();
            switch (cmd){
                case "AddSwitch":
                    handler.sendEmptyMessageDelayed(101, 0);
                    break;
                case "GetONOFF":
                    modleList = gson.fromJson(para1,ONOFFModle.class);
                    if (modleList.getSwitchList() != null && modleList.getSwitchList().size() >0) {
                        for (int i = 0;i < modleList.getSwitchList().size();i++){
                            for (int j = 0;j < mData.size();j++){
                                if (modleList.getSwitchList().get(i).getSwitchID().equals(mData.get(j).getDevice().getDeviceCode())) {
                                    // Online is stored as a string, so a reported 1 becomes "1",
                                    // the value that row binding compares against to show a device
                                    // online.
                                    mData.get(j).getDevice().setOnline("" +modleList.getSwitchList().get(i).getOnline());
                                }
                            }
                            for (int s = 0;s < mSonData.size();s++){
                                if (!TextUtils.isEmpty(mSonData.get(s).getDeviceCode())&& modleList.getSwitchList().get(i).getSwitchID().equals(mSonData.get(s).getDeviceCode())) {
                                    mSonData.get(s).setOnline("" +modleList.getSwitchList().get(i).getOnline());
                                }
                                // A sub-device whose device code and sensor code both match the ID
                                // is set twice, each time to the same value.
                                if (!TextUtils.isEmpty(mSonData.get(s).getDeviceSensorCode())&& modleList.getSwitchList().get(i).getSwitchID().equals(mSonData.get(s).getDeviceSensorCode())) {
                                    mSonData.get(s).setOnline("" +modleList.getSwitchList().get(i).getOnline());
                                }
                            }
                        }
                    }
                    // 99 is posted even when the reply had no entries or no matches, so every
                    // GetONOFF reply triggers a redraw.
                    handler.sendEmptyMessageDelayed(99, 0);
                    break;
                case "DelSwitch":
                    handler.sendEmptyMessageDelayed(101, 0);
                    break;
            }
        }
    };

    /**
     * Builds a GetONOFF request for one device code with ID "ALL", turns it into JSON through
     * U370Api, and sends it through msgService with the device code and fixed string arguments.
     */
    private void getDriverSta(String switch_id){
        SwitchModle modle=new SwitchModle();
        modle.setApi("GetONOFF");
        modle.setComID(switch_id);
        modle.setID("ALL");
        msgService.sendmessage("KR", U370Api.getJson(modle),switch_id,"1111111111111111","ffdsfsdfsdf");

    }
}
