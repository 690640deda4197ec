/*
 * Adapter for a two-level expandable device list. Each group row is a DeviceShareList with its own
 * device, and each child row is one of its SubDeviceBean sub devices. Group binding shows the
 * name, model, room, icon and online state, and wires three taps: the row opens a control screen,
 * the add icon opens AddSonDeviceActivity, and the arrow calls the base class's open. Child
 * binding works out online or offline through several layered checks, then parses the JSON from
 * getData to overwrite the status text with a sensor reading. The fields mList, index and app are
 * shared across binds: mList backs the groups, index limits automatic expansion to one group, and
 * app is fetched lazily and reused by both click handlers.
 */
package com.obtalix.ipuray_switch.ui.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.DeviceShareList;
import com.obtalix.common.been.SubDeviceBean;
import com.obtalix.common.utils.SharedPreferencesUtils;
import com.obtalix.common.weight.ExpandableRecycler.BaseExpandableRecyclerViewAdapter;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.ui.e_series.ui.AddSonDeviceActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base class takes the group and child bean types and the two holder types; it creates and
 * binds the rows through the overrides below.
 */
public class SampleAdapter extends BaseExpandableRecyclerViewAdapter<DeviceShareList, SubDeviceBean,
        SampleAdapter.GroupVH, SampleAdapter.ChildVH> {
    private Context mContext;
    private List<DeviceShareList> mList;
    private MyApplication app;

    private GroupVH mGroup;
    /**
     * Counts automatic expansions. It goes from 0 to 1 after the first online group with sub
     * devices is bound, and nothing resets it, so even after setmList no later bind expands a
     * group by itself.
     */
    int index = 0;
    public List<DeviceShareList> getmList() {
        return mList;
    }

    /**
     * Replaces only the reference the adapter reads from; the caller still has to notify the
     * adapter so the rows are redrawn.
     */
    public void setmList(List<DeviceShareList> mList) {
        this.mList = mList;
    }

    /**
     * The context is used for resources, for starting activities and for the application object;
     * with an Activity context, startActivity works without a new-task flag.
     */
    public SampleAdapter(List<DeviceShareList> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        // Group count comes straight from mList, so the list must be non-null before the first
        // layout.
        return mList.size();
    }

    @Override
    public DeviceShareList getGroupItem(int position) {
        return mList.get(position);
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parent, int groupViewType) {
        return new GroupVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_group, parent, false));
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup parent, int childViewType) {
        return new ChildVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_child, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, DeviceShareList sampleGroupBean, boolean isExpanding) {
        holder.nameTv.setText(sampleGroupBean.getName());
        // Only the exact string "1" counts as online here. Any other value, such as "0" or "",
        // takes the offline branch.
        if (sampleGroupBean.getDevice().getOnline().equals("1")) {
            // A color of 0 is fully transparent, so this clears any translucent tint left on a
            // recycled holder by an earlier offline bind.
            holder.img_logo.setColorFilter(0);
            holder.tv_state.setText(R.string.onLine);
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.devide_line));
            // expand the first online group that has sub devices once
            if (index == 0&&sampleGroupBean.getSubDeviceList().size()>0) {
                // The expansion is posted to the current thread's looper, so open runs after this
                // bind returns rather than in the middle of it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        open(holder,sampleGroupBean);
                    }
                });
                index++;
            }

        } else {
            holder.img_logo.setColorFilter(mContext.getResources().getColor(R.color.translucent));
            holder.tv_state.setText(R.string.UnLine);
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        // The model label is derived from the device code, not taken from a stored field.
        holder.tv_type.setText(SwitchType.getDeviceModel(sampleGroupBean.getDevice().getDeviceCode()));//型号

        // Both branches set the text, so a recycled row never keeps the room name of the group it
        // showed before.
        if (TextUtils.isEmpty(sampleGroupBean.getDevice().getFamilyRoomName())) {
            holder.tv_code.setText(" ");
        } else {
            holder.tv_code.setText(sampleGroupBean.getDevice().getFamilyRoomName());
        }

        // Only the device type "e233" gets the camera icon; every other type maps its icon from
        // the device code.
        if (sampleGroupBean.getDevice().getDeviceType().equals("e233")){
            holder.img_logo.setImageResource(R.drawable.icon_camera);
        } else {
            holder.img_logo.setImageResource(SwitchType.getDeviceImg(sampleGroupBean.getDevice().getDeviceCode()));
        }

        // INVISIBLE rather than GONE keeps the arrow's space, so rows line up whether or not they
        // can expand.
        if (sampleGroupBean.isExpandable()) {
            holder.foldIv.setVisibility(View.VISIBLE);
            holder.foldIv.setImageResource(isExpanding ? R.drawable.ic_arrow_expanding : R.drawable.ic_arrow_folding);
        } else {
            holder.foldIv.setVisibility(View.INVISIBLE);
        }
        // Listeners are set again on every bind and capture this bind's bean, so a recycled row
        // acts on the group it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SwitchType.getContrlClass(sampleGroupBean.getDevice().getDeviceCode()));
                intent.putExtra("switch_id", sampleGroupBean.getDevice().getDeviceCode());
                intent.putExtra("switch_number", sampleGroupBean.getDevice().getDeviceId());
                intent.putExtra("switch_name", sampleGroupBean.getDevice().getDeviceName());
                intent.putExtra("SubDeviceBean", sampleGroupBean.getDevice());

                // The application object is cached on first use and shared with the child click
                // handler.
                if (app == null) {
                    app = (MyApplication) mContext.getApplicationContext();
                }
                // The device is stored on the application and in shared preferences as well as
                // being passed in the intent.
                app.setDeviceBean(sampleGroupBean.getDevice());
                mContext.startActivity(intent);
                SharedPreferencesUtils.saveEComId(mContext,sampleGroupBean.getDevice().getDeviceCode());
                SharedPreferencesUtils.saveEDevice(mContext,sampleGroupBean.getDevice());

            }
        });
        // The add screen gets only the parent's code and name, which identify where the new sub
        // device belongs.
        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, AddSonDeviceActivity.class);
                intent.putExtra("switch_id", sampleGroupBean.getDevice().getDeviceCode());
                intent.putExtra("switch_name", sampleGroupBean.getDevice().getDeviceName());
                mContext.startActivity(intent);
            }
        });
        // Tapping the arrow drives the same open call as the automatic expansion.
        holder.foldIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("----------------","展開");
                open(holder,sampleGroupBean);

            }
        });

    }
    /**
     * Opens the first group using the holder held in mGroup, so mList must not be empty.
     */
    public void setOpen(){
        open(mGroup,mList.get(0));

    }

    @Override
    public void onBindChildViewHolder(ChildVH holder, DeviceShareList groupBean, SubDeviceBean sampleChildBean) {
        holder.ChildNameTv.setText(sampleChildBean.getDeviceSensorName());
        holder.tv_type.setText(SwitchType.getDeviceModel(sampleChildBean.getDeviceSensorCode()));//型号
        if (!TextUtils.isEmpty(sampleChildBean.getFamilyRoomName())) {
            holder.tv_code.setText(sampleChildBean.getFamilyRoomName() + "");
        } else {
            holder.tv_code.setText(" ");
        }

        if (holder.tv_type.getText().equals("e233")) {
            holder.img_logo.setImageResource(R.drawable.icon_camera);
        } else {
            holder.img_logo.setImageResource(SwitchType.getDeviceImg(sampleChildBean.getDeviceSensorCode()));
        }
        // Unlike the group test, any value other than "0" counts as online here. This first result
        // can be overridden by the state checks below.
        if (sampleChildBean.getOnline().equals("0")) {
            holder.img_logo.setColorFilter(mContext.getResources().getColor(R.color.translucent));
            holder.tv_state.setText(R.string.UnLine);
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray));

        } else {
            holder.img_logo.setColorFilter(0);
            holder.tv_state.setText(R.string.onLine);
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.devide_line));
        }

        /**************************************************************************************************
         * 设置设备的状态是在线还是离线
         *************************************************************************************************/

        holder.list_item.setAlpha(1.0f);
        // These are reset before the checks because a recycled holder may carry a hidden label, a
        // dimmed row or a visible battery label from its last item.
        holder.tv_state.setVisibility(View.VISIBLE);
        holder.tv_state2.setVisibility(View.GONE);
        // A device state of "0" wins over the online flag set above and dims the whole row to 30
        // percent.
        if ("0".equals(sampleChildBean.getDeviceState())) {
            holder.tv_state.setText(mContext.getString(R.string.UnLine));
            holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.img_logo.setColorFilter(mContext.getResources().getColor(R.color.translucent));
            holder.list_item.setAlpha(0.3f);
        } else {
            // Kind 3, sensor type "3" or model "s502A" is always shown online in this branch,
            // whatever non-"0" device state it has.
            if (sampleChildBean.getKind().equals(3) ||
                    SwitchType.getDeviceType(sampleChildBean.getDeviceSensorCode()).equals("3") ||
                    SwitchType.getDeviceModel(sampleChildBean.getDeviceSensorCode()).equals("s502A")) { //主机离在线状态
                holder.img_logo.setColorFilter(0);
                holder.tv_state.setText(mContext.getString(R.string.onLine));
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.devide_line));
            } else {
                // An empty state means offline except for type "1". For example, state "" with
                // type "2" is dimmed and offline, state "" with type "1" is online, and state "5"
                // is online.
                if (TextUtils.isEmpty(sampleChildBean.getDeviceState()) && !SwitchType.getDeviceType(sampleChildBean.getDeviceSensorCode()).equals("1")) { //传感器离在线的判断

                    holder.tv_state.setText(mContext.getString(R.string.UnLine));
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.gray));
                    holder.img_logo.setColorFilter(mContext.getResources().getColor(R.color.translucent));
                    holder.list_item.setAlpha(0.3f);
                } else {
                    holder.img_logo.setColorFilter(0);
                    holder.tv_state.setText(mContext.getString(R.string.onLine));
                    holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.devide_line));
                }
            }
        }
        // This check runs last and overrides the ones above: it clears the tint, restores full
        // opacity and hides the status label altogether.
        if (SwitchType.deviceStata(sampleChildBean.getDeviceSensorCode())) {
            holder.img_logo.setColorFilter(0);
            holder.list_item.setAlpha(1.0f);
            holder.tv_state.setVisibility(View.GONE);
        }

        // Child taps pass both the sub device's own code and its parent device's code, and save
        // only the parent code to shared preferences.
        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SwitchType.getContrlClass(sampleChildBean.getDeviceSensorCode()));
                intent.putExtra("sonDevice_id", sampleChildBean.getDeviceSensorCode());
                intent.putExtra("switch_id", sampleChildBean.getDeviceCode());
                intent.putExtra("switch_number", sampleChildBean.getDeviceId());
                intent.putExtra("switch_name", sampleChildBean.getDeviceSensorName());
                intent.putExtra("device_state", sampleChildBean.getDeviceState());
                intent.putExtra("SubDeviceBean", sampleChildBean);

                if (app == null) {
                    app = (MyApplication) mContext.getApplicationContext();
                }
                SharedPreferencesUtils.saveEComId(mContext,sampleChildBean.getDeviceCode());

                mContext.startActivity(intent);
            }
        });

        // 设置传感器状态的显示
        JSONObject objJsonobj = null;
        String online = "";
        String state = "";

        // Empty or invalid JSON leaves objJsonobj null, so the whole reading block is skipped and
        // the status text from the checks above stays.
        try {
            if (!TextUtils.isEmpty(sampleChildBean.getData())) {
                objJsonobj = new JSONObject(sampleChildBean.getData());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (objJsonobj != null && !TextUtils.isEmpty(objJsonobj.toString())) {
            try {
                // A missing "Online" key leaves online as "", which is not "0", so the reading is
                // then treated as online.
                online = objJsonobj.get("Online").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the text changes here; the color and opacity set earlier stay as they were.
            if (online.equals("0")) {
                holder.tv_state.setText(mContext.getString(R.string.UnLine));
            } else {
                try {
                    // A battery value of 0 reveals the second label, which was hidden at the start
                    // of this bind.
                    int bat = (Integer) objJsonobj.get("Bat");
                    if (bat == 0) {
                        holder.tv_state2.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sensor types not listed below fall through to default and keep the text already
                // set.
                switch (SwitchType.getSensorType(sampleChildBean.getDeviceSensorCode())) {
                    case "tem":
                        // Data1 holds the temperature plus 20
                        try {
                            // For example, a Data1 of "45" shows as 25℃.
                            holder.tv_state.setText(mContext.getString(R.string.temp) + ": "
                                    + (Integer.parseInt(objJsonobj.get("Data1").toString()) - 20) + "\u2103     ");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "temhum":
                        // a raw value of 255 marks a missing reading
                        try {
                            // Raw 255 minus 20 gives 235, so this tests the raw Data1 for 255. If
                            // either reading is 255, the text from the status checks is left in
                            // place.
                            if (Integer.parseInt(objJsonobj.get("Data1").toString()) - 20 != 235
                                    && !objJsonobj.get("Data2").toString().equals("255")) {
                                holder.tv_state.setText(mContext.getString(R.string.temp) + ": "
                                        + (Integer.parseInt(objJsonobj.get("Data1").toString()) - 20) + "\u2103     "
                                        + mContext.getString(R.string.hum) + ": " + objJsonobj.get("Data2").toString() + "%");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "body"://人体
                        try {
                            // If Data1 is missing, state stays "" and the label shows the prefix
                            // with no value.
                            if ("1".equals("" + objJsonobj.get("Data1").toString())) {
                                state = mContext.getString(R.string.body);
                            } else {
                                state = mContext.getString(R.string.nobody);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        holder.tv_state.setText(mContext.getString(R.string.state) + ": " + state);
                        break;
                    case "voice":
                        try {
                            // Levels "1" to "4" map to their own strings and anything else reads
                            // as quiet. On model "s506A", level 1 shows the alarm text in red;
                            // every earlier path sets the color again, so the red lasts only until
                            // the next bind.
                            if ("1".equals("" + objJsonobj.get("Data1").toString())) {
                                state = mContext.getString(R.string.beil);

                                if (SwitchType.getDeviceModel(sampleChildBean.getDeviceSensorCode()).equals("s506A")) {
                                    state = mContext.getString(R.string.alarm_voice);
                                    holder.tv_state.setTextColor(Color.RED);
                                }
                            } else if ("2".equals("" + objJsonobj.get("Data1").toString()))
                                state = mContext.getString(R.string.noise);
                            else if ("3".equals("" + objJsonobj.get("Data1").toString()))
                                state = mContext.getString(R.string.noisy);
                            else if ("4".equals("" + objJsonobj.get("Data1").toString()))
                                state = mContext.getString(R.string.harsh);
                            else
                                state = mContext.getString(R.string.quiet);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        holder.tv_state.setText(mContext.getString(R.string.state) + ": " + state);
                        break;
                    case "magnetic"://门磁
                        try {
                            // Data1 "1" means open, and any other value means closed.
                            if ("1".equals("" + objJsonobj.get("Data1").toString())) {
                                state = mContext.getString(R.string.dooropen);
                            } else {
                                state = mContext.getString(R.string.doorclose);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        holder.tv_state.setText(mContext.getString(R.string.state) + ": " + state);
                        break;
                    // These types show no reading, so their row keeps the online or offline text.
                    case "hand"://手拉
                    case "remote"://遥控
                    case "NOMER":
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Looks up each view of a child row once, when the holder is created, so bind calls only set
     * values.
     */
    static class ChildVH extends RecyclerView.ViewHolder {
        TextView ChildNameTv, tv_type, tv_state, tv_state2, tv_code;
        ImageView img_logo;
        RelativeLayout list_item;

        ChildVH(View itemView) {
            super(itemView);
            ChildNameTv = (TextView) itemView.findViewById(R.id.tv_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_state2 = (TextView) itemView.findViewById(R.id.tv_state2);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
            list_item = (RelativeLayout) itemView.findViewById(R.id.list_item);

        }
    }

    /**
     * Group holder. It extends the base class's holder type so the adapter can report expand and
     * collapse changes to it.
     */
    static class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
        ImageView foldIv, img_logo, img_add;
        TextView nameTv, tv_type, tv_code, tv_state;

        GroupVH(View itemView) {
            super(itemView);
            foldIv = (ImageView) itemView.findViewById(R.id.img_open);
            img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
            img_add = (ImageView) itemView.findViewById(R.id.img_add);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }

        /**
         * Called from the base adapter when this group expands or collapses, so the arrow follows
         * the state without a full rebind.
         */
        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
            foldIv.setImageResource(isExpanding ? R.drawable.ic_arrow_expanding : R.drawable.ic_arrow_folding);
        }
    }
}
