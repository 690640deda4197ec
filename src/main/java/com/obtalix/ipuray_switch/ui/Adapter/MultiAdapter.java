/*
 * Binds DeviceBeen items to RecyclerView rows that show an icon, the name, the device code and a
 * check box. The check state lives outside the views, in the position-keyed isSelected map, so
 * recycled rows are redrawn from the map rather than keeping a stale tick. Taps and long presses
 * are not handled here. They go with the row's current position to whatever OnItemClickLitener the
 * host set, and nothing happens when none is set.
 */
package com.obtalix.ipuray_switch.ui.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.common.SwitchType;
import com.obtalix.common.been.DeviceBeen;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-select list of devices for sharing. isSelected holds the check state of each row by
 * position and is set to false for every row whenever the data is given; the host flips the
 * entries on click and calls notifyItemChanged. Rows show the device icon, name and code.
 */
public class MultiAdapter extends RecyclerView.Adapter<MultiAdapter.MyViewHolder> {

    private List<DeviceBeen> mData;
    /**
     * The keys are list positions, not device ids, so after the list is reordered or resized the
     * map must be rebuilt through setDatas. Otherwise ticks land on the wrong device.
     */
    public Map<Integer, Boolean> isSelected = new HashMap<>();
    private OnItemClickLitener mOnItemClickLitener;

    public MultiAdapter(List<DeviceBeen> data) {
        setDatas(data);
    }

    public void setDatas(List<DeviceBeen> data) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.mData = data != null ? data : new ArrayList<DeviceBeen>();
        isSelected.clear();
        for (int i = 0; i < mData.size(); i++) {
            // For three devices the map becomes {0=false, 1=false, 2=false}, which clears any
            // ticks from the previous data.
            isSelected.put(i, false);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_select, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        DeviceBeen device = mData.get(position);
        // The icon is picked from the device code through SwitchType.getDeviceImg, so the same
        // code always gets the same picture.
        holder.ivIcon.setImageResource(SwitchType.getDeviceImg(device.getDriverSensorCode()));
        holder.tvName.setText(device.getDriverSensorName());
        holder.tvCode.setText(device.getDriverSensorCode());
        // A position missing from the map reads as null and is shown unchecked; the null check
        // also avoids a failure when the Boolean is unboxed.
        Boolean selected = isSelected.get(position);
        holder.cbSelect.setChecked(selected != null && selected);
        // The listeners are set again on every bind and replace the ones from the holder's
        // previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // getAdapterPosition gives the row's current place, not the place it had when
                    // it was bound. During layout changes it can be RecyclerView.NO_POSITION (-1),
                    // and that value is passed on as well.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so a normal click does not also fire
                // after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvCode;
        CheckBox cbSelect;

        MyViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_device_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_device_name);
            tvCode = (TextView) itemView.findViewById(R.id.tv_device_code);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
            // The row handles the click; the box only shows the state.
            cbSelect.setClickable(false);
        }
    }
}
