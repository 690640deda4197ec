package com.obtalix.common.ui.scene;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obtalix.common.been.FamilyRoomModel;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

/**
 * Single-choice list of the family's rooms. The room whose isSelected() is set when the list
 * arrives starts checked; tapping a row checks it instead, then tells the click listener.
 * getmSelectedPos() is the position of the checked row, -1 while none is.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.RoomHolder> {
    private List<FamilyRoomModel> mList;
    private Context mContext;
    private RecyclerView mRv;
    private int mSelectedPos = -1;
    private ClickInterface clickInterface;

    public CouponAdapter(List<FamilyRoomModel> list, Context context, RecyclerView rv) {
        this.mList = list;
        this.mContext = context;
        this.mRv = rv;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected()) {
                mSelectedPos = i;
                break;
            }
        }
    }

    public int getmSelectedPos() {
        return mSelectedPos;
    }

    public void setOnclick(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_room_select, parent, false);
        return new RoomHolder(view);
    }

    @Override
    public void onBindViewHolder(final RoomHolder holder, int position) {
        FamilyRoomModel model = mList.get(position);
        holder.tv_room_name.setText(model.getFamilyRoomName());
        holder.cb_room.setChecked(position == mSelectedPos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(holder.getAdapterPosition());
                if (clickInterface != null) {
                    clickInterface.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    private void select(int position) {
        if (position < 0 || position == mSelectedPos) return;
        if (mSelectedPos >= 0 && mSelectedPos < mList.size()) {
            mList.get(mSelectedPos).setSelected(false);
        }
        mList.get(position).setSelected(true);
        mSelectedPos = position;
        // Posted, so the rows are not rebound while the RecyclerView is still handling the tap.
        mRv.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        TextView tv_room_name;
        CheckBox cb_room;

        RoomHolder(View itemView) {
            super(itemView);
            tv_room_name = (TextView) itemView.findViewById(R.id.tv_room_name);
            cb_room = (CheckBox) itemView.findViewById(R.id.cb_room);
            // The whole row takes the tap; the box only shows the choice.
            cb_room.setClickable(false);
        }
    }

    public interface ClickInterface {
        void onItemClick(View v, int position);
    }
}
