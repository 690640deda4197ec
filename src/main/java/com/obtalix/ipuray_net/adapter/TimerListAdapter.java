/*
 * Turns a list of MyTiming entries into swipeable rows. Each row shows the start time as HH:MM, an
 * on or off label with a matching clock icon, and the chosen weekdays joined into one line. Rows
 * are recycled through a ViewHolder kept in the view tag, so getView rewrites every styled
 * property on each call. The delete button behind each row opens a confirmation dialog. Confirming
 * it sends a "K2" message through MySendMessage2, with the stored row position as its only filled
 * parameter.
 */
package com.obtalix.ipuray_net.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obtalix.ipuray_net.util.MySendMessage2;
import com.obtalix.ipuray_net.util.MyTiming;
import com.obtalix.ipuray_net_Two.R;
import com.roamer.slidelistview.SlideBaseAdapter;

import java.util.List;

public class TimerListAdapter extends SlideBaseAdapter {
    private Context mContext;
    private List<MyTiming> timinglist;
    private Activity activity;
    /**
     * Set when a delete button is clicked and read later when that dialog is confirmed, so it
     * holds the position from the most recent delete click.
     */
    private int pos;
    private MyTiming myTiming;
    /**
     * Created once per adapter and shared by every row's delete dialog.
     */
    private MySendMessage2 mySendMessage;

    public TimerListAdapter(Context context, List<MyTiming> timinglist, Activity activity) {
        super(context);
        this.mContext = context;
        this.timinglist = timinglist;
        this.activity = activity;
        this.mySendMessage = new MySendMessage2(mContext);
    }

    @Override
    public int getFrontViewId(int position) {
        // Every row uses the same layouts whatever its position; the back view on the right side
        // holds the delete button.
        return R.layout.listitem_71;
    }

    @Override
    public int getLeftBackViewId(int position) {
        return 0;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.leftdelect;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return timinglist != null ? timinglist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return timinglist != null ? timinglist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when entries are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // The list is read here without a null check; getView is reached only for positions below
        // getCount, which is 0 for a null list.
        myTiming = timinglist.get(position);

        if (null == convertView) {
            convertView = createConvertView(position);
            holder = new ViewHolder();
            holder.tv_starttitle = (TextView) convertView.findViewById(R.id.lt61_tr_01);
            holder.tv_starttime = (TextView) convertView.findViewById(R.id.lt61_tv_starttime);
            holder.tv_datetile = (TextView) convertView.findViewById(R.id.lt61_tv_datetitle);
            holder.tv_date = (TextView) convertView.findViewById(R.id.lt61_tv_date);
            holder.iv_clock = (ImageView) convertView.findViewById(R.id.lt61_iv_clock);
            holder.delete = (Button) convertView.findViewById(R.id.delete);
            holder.lt61_listitem = convertView.findViewById(R.id.lt61_listitem);
            // The layout's own title colours are saved when the row is first built, so an enabled
            // row can restore them after a recycled view was tinted for the disabled state.
            holder.startTitleColors = holder.tv_starttitle.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 设置 开始时间文本框数值
         */
        String hour_temp;
        String minute_temp;
        //如果小于10，设置前面为0，比如08：30
        hour_temp = (myTiming.getHour() < 10) ? "0" + myTiming.getHour() : "" + myTiming
                .getHour();
        minute_temp = (myTiming.getMinute() < 10) ? "0" + myTiming.getMinute() : "" +
                myTiming.getMinute();
        holder.tv_starttime.setText(hour_temp + ":" + minute_temp);
        //本地设置的状态
        if (myTiming.isState()) {
            //设置条目item背景
            holder.lt61_listitem.setBackgroundResource(R.color.bg_list_01);
            //设置时钟图标
            holder.iv_clock.setImageResource(R.drawable.clock);
            // Restores the saved colours because this view may have come from a disabled row that
            // set bg_list_03 below.
            holder.tv_starttitle.setTextColor(holder.startTitleColors);
            //开启状态
            holder.tv_starttitle.setText(mContext.getResources().getString(R.string
                    .adapter_tla_01));
        } else {
            //设置条目item背景
            holder.lt61_listitem.setBackgroundResource(R.color.bg_list_01);
            // Both branches set background, colour, text and icon, since a recycled view keeps
            // whatever the previous row left there.
            holder.tv_starttitle.setTextColor(mContext.getResources().getColor(R.color.bg_list_03));
            holder.tv_starttitle.setText(mContext.getResources().getString(R.string
                    .adapter_tla_02));
            //设置时钟图标
            holder.iv_clock.setImageResource(R.drawable.unclock);
        }
        /**
         * 设置重复时间段文本框数值
         */
        String dateValue = "";
        // 周日
        if (myTiming.isSunday()) {
            dateValue += mContext.getResources().getString(R.string.adapter_tla_03);
        }
        // 周一
        if (myTiming.isMonday()) {
            dateValue += mContext.getResources().getString(R.string.adapter_tla_04);
        }
        // 周二
        if (myTiming.isTuesday()) {
            dateValue += mContext.getResources().getString(R.string.adapter_tla_05);
        }
        // 周三
        if (myTiming.isWednesday()) {
            dateValue += mContext.getResources().getString(R.string.adapter_tla_06);
        }
        // 周四
        if (myTiming.isThursday()) {
            dateValue += mContext.getResources().getString(R.string.adapter_tla_07);
        }
        // 周五
        if (myTiming.isFriday()) {
            dateValue += mContext.getResources().getString(R.string.adapter_tla_08);
        }
        // 周六
        if (myTiming.isSaturday()) {
            dateValue += mContext.getResources().getString(R.string.adapter_tla_09);
        }

        // Day strings are appended in Sunday-to-Saturday order. A result of 1 to 20 characters
        // loses its last character, exactly 21 characters is replaced by adapter_tla_10, and no
        // days gives adapter_tla_11. Anything longer than 21 is shown as built.
        if (dateValue.length() > 0 && dateValue.length() < 21) {
            //去尾：删除最后一个多余的字符
            dateValue = dateValue.substring(0, dateValue.length() - 1);
        } else if (21 == dateValue.length()) {
            dateValue = mContext.getResources().getString(R.string.adapter_tla_10);
        } else if (dateValue.length() == 0) {
            dateValue = mContext.getResources().getString(R.string.adapter_tla_11);
        }
        holder.tv_date.setText(dateValue);
        // The delete button is one fifth of the screen width, for example 216 pixels on a
        // 1080-pixel-wide display, and fills the row's height.
        holder.delete.setLayoutParams(new LinearLayout.LayoutParams(mContext.getResources()
                .getDisplayMetrics().widthPixels / 5, ViewGroup.LayoutParams.MATCH_PARENT));
        // A new listener is attached on every bind, replacing the one from the row this view last
        // showed, so the click captures the current position.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                // The cancel and confirm handlers reuse this same dialog, switching it to a result
                // message with a single button instead of opening a second one.
                new SweetAlertDialog(mContext, 3)
                        .setTitleText(mContext.getResources().getString(R.string.adapter_tla_12))
                        .setContentText(mContext.getResources().getString(R.string
                                .adapter_tla_13))
                        .setCancelText(mContext.getResources().getString(R.string.adapter_tla_14))
                        .setConfirmText(mContext.getResources().getString(R.string
                                .adapter_tla_15))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.setTitleText(mContext.getResources().getString(R.string
                                        .adapter_tla_16))
                                        .setContentText(mContext.getResources().getString(R.string
                                                .adapter_tla_17))
                                        .setConfirmText(mContext.getResources().getString(R.string
                                                .adapter_tla_18))
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(1);
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.setTitleText(mContext.getResources().getString(R.string
                                        .adapter_tla_19))
                                        .setContentText(mContext.getResources().getString(R.string
                                                .adapter_tla_20))
                                        .setConfirmText(mContext.getResources().getString(R.string
                                                .adapter_tla_21))
                                        .showCancelButton(false)
                                        .setCancelClickListener(null)
                                        .setConfirmClickListener(null)
                                        .changeAlertType(2);

                                // Sends the position stored in pos as text, for example "4" for
                                // the fifth row, with the remaining three parameters left empty.
                                mySendMessage.sendmessage("K2", "" + pos, "", "", "");
                            }
                        })
                        .show();
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views and original title colours so recycled rows skip repeated
     * findViewById lookups.
     */
    static class ViewHolder {
        TextView tv_starttitle;
        TextView tv_starttime;
        TextView tv_datetile;
        TextView tv_date;
        ImageView iv_clock;
        Button delete;
        View lt61_listitem;
        ColorStateList startTitleColors;
    }

}
