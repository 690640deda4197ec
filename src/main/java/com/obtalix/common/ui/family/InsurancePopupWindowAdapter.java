/*
 * Backs a list view with family names, one row per element of the list given at construction. The
 * adapter keeps that list reference rather than a copy of it.
 */
package com.obtalix.common.ui.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtalix.common.been.FamilyModel;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

/**
 * Rows of the family pop-up on the home page: one family name per row, in list order, so the
 * host can take the tapped family as list.get(position).
 */
public class InsurancePopupWindowAdapter extends BaseAdapter {
    private Context mContext;
    private List<FamilyModel> mList;

    public InsurancePopupWindowAdapter(Context context, List<FamilyModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so getItem and getView are never asked for one.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, and each pass sets the text again, so a recycled row never keeps
            // another family's name.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_insurance_pop_up, parent, false);
        }
        TextView tv_family_name = (TextView) convertView.findViewById(R.id.tv_family_name);
        tv_family_name.setText(mList.get(position).getFamilyName());
        return convertView;
    }
}
