/*
 * Binds a list of automation tasks to rows of the list_item2 layout, and the task type decides
 * which parts of a row are shown and what text they hold. Timing rows show a time and seven
 * weekday checkboxes. Sensor rows show the sensor name, id and trigger condition. Delay rows show
 * a total number of minutes. Rows are recycled through a ViewHolder kept in each view's tag. A
 * caller swaps the data with setList and then calls changeSelected to redraw.
 */
package com.obtalix.ipuray_switch.ui.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_switch.been.AutoConModle;

import java.util.List;

public class Adapter02 extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount treats null as empty, while getItem and getView index it directly and
     * rely on being asked only for positions below getCount.
     */
    private List<AutoConModle> myAutoControlList;
    private int pos;



    public Adapter02(Context context, List<AutoConModle> myAutoControlList, int pos) {
        this.context = context;
        this.pos=pos;
        this.myAutoControlList=myAutoControlList;

    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView never asks for a row view.
        return myAutoControlList != null ? myAutoControlList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; position must lie in 0..getCount()-1 or List.get throws.
        return myAutoControlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so after setList an id can refer to a different task.
        return position;
    }
    /**
     * Only swaps the reference; nothing redraws until changeSelected or notifyDataSetChanged is
     * called.
     */
    public void setList(List<AutoConModle> myAutoControlList){
        this.myAutoControlList=myAutoControlList;
    }

    /**
     * Makes the ListView query getCount again and rebind every visible row through getView.
     */
    public void changeSelected() {
        this.notifyDataSetChanged();
    }
    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen once per new row; the holder is stored as the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            LayoutInflater factory = LayoutInflater.from(context);
            // Passing parent with attachToRoot false applies the parent's layout params while
            // leaving the ListView to add the row itself.
            convertView = factory.inflate(
                    R.layout.list_item2, parent, false);
            holder = new ViewHolder();
            holder.tv_item_01=(TextView) convertView.findViewById(R.id.tv_item_01);
            holder.tv_item_02=(TextView) convertView.findViewById(R.id.tv_item_02);
            holder.tv_item_03=(TextView) convertView.findViewById(R.id.tv_item_03);
            holder.tv_item_04=(TextView) convertView.findViewById(R.id.tv_item_04);
            holder.delayllt=convertView.findViewById(R.id.list_item2_delayllt);
            holder.weekllt=convertView.findViewById(R.id.list_item2_weekllt);
            holder.cb_1=(CheckBox) convertView.findViewById(R.id.list_item2_cb1);
            holder.cb_2=(CheckBox) convertView.findViewById(R.id.list_item2_cb2);
            holder.cb_3=(CheckBox) convertView.findViewById(R.id.list_item2_cb3);
            holder.cb_4=(CheckBox) convertView.findViewById(R.id.list_item2_cb4);
            holder.cb_5=(CheckBox) convertView.findViewById(R.id.list_item2_cb5);
            holder.cb_6=(CheckBox) convertView.findViewById(R.id.list_item2_cb6);
            holder.cb_7=(CheckBox) convertView.findViewById(R.id.list_item2_cb7);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the previous task's visibility, text and checks, which
            // is why the Timing, Sensor and Delay branches set the visibility of every section
            // they use.
            holder = (ViewHolder) convertView.getTag();
        }
        AutoConModle been=myAutoControlList.get(position);
        AutoConModle.TaskData mdata=been.getTaskData();
        // The task type string picks exactly one branch; a type matching none of them changes no
        // view.
        if (been.getTaskType().equals("SelfPir")){
            // SelfPir tasks are not shown with details
        }else if ("Timing".equals(been.getTaskType())){
            // Timing shows the weekday row and hides the delay section.
            holder.weekllt.setVisibility(View.VISIBLE);
            holder.delayllt.setVisibility(View.GONE);
            holder.tv_item_03.setVisibility(View.VISIBLE);
            holder.tv_item_04.setVisibility(View.VISIBLE);
            holder.tv_item_01.setText(context.getString(R.string.TimeToCrol));
            // ONOFF equal to 1 selects the open label; any other value selects the close label.
            if (mdata.getONOFF() == 1) {
                holder.tv_item_02.setText(context.getString(R.string.OpenTime));
            } else {
                holder.tv_item_02.setText(context.getString(R.string.CloseTime));
            }
            holder.tv_item_03.setTextColor(context.getResources().getColor(R.color.iPuray_blue));
            // Hour and minute are joined as plain numbers, so 8 and 5 display as "8:5".
            holder.tv_item_03.setText(mdata.getTimeHours() + ":" + mdata.getTimeMinute());
            // Each digit 1 to 7 found anywhere in the week string checks the matching box, and
            // other characters are ignored; for example "135" checks cb_1, cb_3 and cb_5 and
            // clears the other four, so nothing is carried over from a recycled row.
            if (!TextUtils.isEmpty(mdata.getWeek())) {// 周几响应
                String week = mdata.getWeek();
                if (week.indexOf("1") != -1) {
                    holder.cb_1.setChecked(true);
                } else {
                    holder.cb_1.setChecked(false);
                }
                if (week.indexOf("2") != -1) {
                    holder.cb_2.setChecked(true);
                } else {
                    holder.cb_2.setChecked(false);
                }
                if (week.indexOf("3") != -1) {
                    holder.cb_3.setChecked(true);
                } else {
                    holder.cb_3.setChecked(false);
                }
                if (week.indexOf("4") != -1) {
                    holder.cb_4.setChecked(true);
                } else {
                    holder.cb_4.setChecked(false);
                }
                if (week.indexOf("5") != -1) {
                    holder.cb_5.setChecked(true);
                } else {
                    holder.cb_5.setChecked(false);
                }
                if (week.indexOf("6") != -1) {
                    holder.cb_6.setChecked(true);
                } else {
                    holder.cb_6.setChecked(false);
                }
                if (week.indexOf("7") != -1) {
                    holder.cb_7.setChecked(true);
                } else {
                    holder.cb_7.setChecked(false);
                }

            } else {
                // A null or empty week string clears all seven boxes.
                holder.cb_1.setChecked(false);
                holder.cb_2.setChecked(false);
                holder.cb_3.setChecked(false);
                holder.cb_4.setChecked(false);
                holder.cb_5.setChecked(false);
                holder.cb_6.setChecked(false);
                holder.cb_7.setChecked(false);
            }

        }else if ("Sensor".equals(been.getTaskType())){
            // Sensor hides the weekday row and shows the delay section and both lower text views.
            holder.weekllt.setVisibility(View.GONE);
            holder.tv_item_03.setVisibility(View.VISIBLE);
            holder.tv_item_04.setVisibility(View.VISIBLE);
            holder.delayllt.setVisibility(View.VISIBLE);
            holder.tv_item_02.setText(context.getString(R.string.senName)+mdata.getDriverName()+"   ");
            holder.tv_item_03.setText(context.getString(R.string.senId)+mdata.getDriverID());
            String cond = "";
            String openOrClose = null;
            // This open or close label is appended to every condition text built below.
            if (mdata.getONOFF() == 1) {// 开
                openOrClose = context.getString(R.string.OpenLoad);
            } else {// 关
                openOrClose = context.getString(R.string.CloseLoad);
            }
            Log.d("TEST", "THE POSITION IS");
            holder.tv_item_04.setTextColor(context.getResources().getColor(R.color.iPuray_blue));
            // The sensor kind is derived from the device id, and the branches below compare that
            // result with fixed names.
            String sensorType = SwitchType.getSensorType(mdata.getDriverID());

            // Temperature and combined sensors share one comparison: type 1 gives " ≥ ", 2 gives "
            // ≤ ", 3 gives " = ", and any other type leaves the operator empty.
            if (sensorType.equals("temhum") || sensorType.equals("tem")) {
                int data1 = mdata.getData1();
                int data2 = mdata.getData2();
                String type = String.valueOf(mdata.getType());
                if ("1".equals(type)) {
                    cond = " ≥ ";
                } else if ("2".equals(type)) {
                    cond = " ≤ ";
                } else if ("3".equals(type)) {
                    cond = " = ";
                }
                // DataIndex 1 shows a temperature taken from data1 minus 20, so data1 45 with type
                // 1 reads "≥ 25℃"; any other index shows humidity from data2 unchanged, for
                // example "≤ 60%".
                if (mdata.getDataIndex() == 1) {
                    holder.tv_item_01.setText(context.getString(R.string.TempSenCorl));
                    holder.tv_item_04.setText(context.getString(R.string.Wtemp) + cond + (data1 - 20) + "℃" + openOrClose);
                } else {
                    holder.tv_item_01.setText(context.getString(R.string.HumSenCorl));
                    holder.tv_item_04.setText(
                            context.getString(R.string.Whum) + cond + data2
                                    + "%" + openOrClose);
                }
            } else if (sensorType.equals("voice")) {
                holder.tv_item_01.setText(context.getString(R.string.VioceSenCorl));
                // data1 values 1 to 5 each pick a sound-level text, with 4 and 5 sharing the same
                // string; any other value leaves tv_item_04 as it was.
                switch (mdata.getData1()) {
                    case 1:
                        holder.tv_item_04.setText(context.getString(R.string.Wbeil)+openOrClose);
                        break;
                    case 2:
                        holder.tv_item_04.setText(context.getString(R.string.Wnoisy)+openOrClose);
                        break;
                    case 3:
                        holder.tv_item_04.setText(context.getString(R.string.Wnoise)+openOrClose);
                        break;
                    case 4:
                        holder.tv_item_04.setText(context.getString(R.string.Wharsh)+openOrClose);
                        break;
                    case 5:
                        holder.tv_item_04.setText(context.getString(R.string.Wharsh)+openOrClose);
                        break;
                    default:
                        break;
                }
            } else if (sensorType.equals("magnetic")) {
                holder.tv_item_01.setText(context.getString(R.string.MagSenCorl));
                // Only data1 values 1 and 0 set a door text; other values leave tv_item_04
                // untouched.
                if (mdata.getData1() == 1) {
                    holder.tv_item_04.setText(context.getString(R.string.WOpenDoor)+openOrClose);
                }
                if (mdata.getData1() == 0) {
                    holder.tv_item_04.setText(context.getString(R.string.WCloseDoor)+openOrClose);
                }
            } else if (sensorType.equals("body")) {
                holder.tv_item_01.setText(context.getString(R.string.PirSenCorl));
                // 1 selects the presence text and 0 the absence text; other values change nothing.
                if (mdata.getData1() == 1) {
                    holder.tv_item_04.setText(context.getString(R.string.Wman)+openOrClose);
                } else if (mdata.getData1() == 0) {
                    holder.tv_item_04.setText(context.getString(R.string.Wman_no)+openOrClose);
                }
            } else if (sensorType.equals("hand")) {
                holder.tv_item_01.setText(context.getString(R.string.handSenCorl));
                // The hand sensor shows one fixed text whatever the task data holds.
                holder.tv_item_04.setText(context.getString(R.string.hand)+openOrClose);
            } else if (sensorType.equals("remote")) {
                holder.tv_item_01.setText(context.getString(R.string.remSenCorl));
                // data1 values 5 to 8 map to the first to fourth remote key labels in order.
                switch (mdata.getData1()) {
                    case 5:
                        holder.tv_item_04.setText(context.getString(R.string.rem_no1)+openOrClose);
                        break;
                    case 6:
                        holder.tv_item_04.setText(context.getString(R.string.rem_no2)+openOrClose);
                        break;
                    case 7:
                        holder.tv_item_04.setText(context.getString(R.string.rem_no3)+openOrClose);
                        break;
                    case 8:
                        holder.tv_item_04.setText(context.getString(R.string.rem_no4)+openOrClose);
                        break;
                    default:
                        break;
                }
            }
        } else if ("Delay".equals(been.getTaskType())) {
            // Delay hides the weekday row and both lower text views, so only tv_item_01 and
            // tv_item_02 carry text.
            holder.weekllt.setVisibility(View.GONE);
            holder.delayllt.setVisibility(View.VISIBLE);
            holder.tv_item_03.setVisibility(View.GONE);
            holder.tv_item_04.setVisibility(View.GONE);

            holder.tv_item_02.setTextColor(context.getResources().getColor(R.color.iPuray_blue));
            holder.tv_item_01.setText(context.getString(R.string.DelayToCrol));
            // The delay is shown as total minutes, hours × 60 + minutes, so 1 hour 30 minutes
            // displays 90.
            holder.tv_item_02.setText(context.getString(R.string.adapter_tla_01_delay) + (mdata.getDelayHours() * 60 + mdata.getDelayMinute())
                    + context.getString(R.string.MinClose));

        }

        return convertView;
    }
    /**
     * Holds the views of one inflated row so rebinding a recycled row needs only field access.
     */
    static class ViewHolder{
        public TextView tv_item_01,tv_item_02,tv_item_03,tv_item_04;
        public View delayllt,weekllt;
        public CheckBox cb_1,cb_2,cb_3,cb_4,cb_5,cb_6,cb_7;
        public ImageView iv_item;
    }
}
