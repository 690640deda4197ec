/*
 * Shows the users in UserListAdapter as expandable groups whose children are that user's own
 * switches, for display only. Each group's child count comes from the user's getUserSwitchNumber
 * and each child from getUserSwitch(childPosition), so those two must agree for every user. Group
 * rows show the user name, the controller ID and two status strings from the UserDao. Child rows
 * show the switch name, ID and image, with the check box hidden and no click handling attached.
 */
package com.obtalix.ipuray_net.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalix.ipuray_net.content.UserDao;
import com.obtalix.ipuray_net.util.ListViewHolder;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

public class Adapter_5_MyUserList extends BaseExpandableListAdapter {
    private Context context;

    private MySendMessage mySendMessage;

    /**
     * Backing list for groups; a group position indexes it directly, with no extra label group.
     */
    private List<UserDao> UserListAdapter;

    /**
     * Reassigned on each child bind to the switch being shown.
     */
    private MySwitch1 mySwitch;

    private UserDao myUserName;

    public Adapter_5_MyUserList(Context context,
                                List<UserDao> UserListAdapter) {
        this.context = context;
        this.UserListAdapter = UserListAdapter;
        mySendMessage = new MySendMessage(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("NewApi")
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ListViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ListViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lvw0200_switch, null);
            childViewHolder.textView1 = (TextView) convertView
                    .findViewById(R.id.lvw0200_tvw010);
            childViewHolder.textView2 = (TextView) convertView
                    .findViewById(R.id.lvw0200_tvw020);
            childViewHolder.textView3 = (TextView) convertView
                    .findViewById(R.id.lvw0200_tvw030);
            childViewHolder.imageView1 = (ImageView) convertView
                    .findViewById(R.id.lvw0200_ivw010);
            childViewHolder.checkBox1 = (CheckBox) convertView
                    .findViewById(R.id.lvw0200_cbx010);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ListViewHolder) convertView.getTag();
        }
        childViewHolder.textView3.setVisibility(View.GONE);
        // The check box is hidden, so these child rows only display the switch and offer no
        // toggle.
        childViewHolder.checkBox1.setVisibility(View.GONE);
        // The switch is fetched from the group's own user, so different groups can list different
        // switches.
        mySwitch = UserListAdapter.get(groupPosition).getUserSwitch(
                childPosition);
        childViewHolder.textView1.setText(mySwitch.getSwitchNameStr());
        // IDs starting with "F0-" lose those three characters for display; the ID must be at least
        // three characters long, since substring(0, 3) runs before the comparison.
        if (mySwitch.getSwitchIdStr().substring(0, 3).equals("F0-")) {
            childViewHolder.textView2.setText(mySwitch.getSwitchIdStr()
                    .substring(3));
        } else {
            childViewHolder.textView2.setText(mySwitch.getSwitchIdStr());
        }
        childViewHolder.imageView1.setImageResource(mySwitch
                .getSwitchImageSource());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each child position from 0 to this count minus one is later passed to getUserSwitch, so
        // the count must not exceed the switches that user holds.
        return UserListAdapter.get(groupPosition).getUserSwitchNumber();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return UserListAdapter.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return UserListAdapter.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ListViewHolder groupViewHolder = null;
        if (convertView == null) {
            groupViewHolder = new ListViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.lvw0100_controller, null);
            groupViewHolder.textView1 = (TextView) convertView
                    .findViewById(R.id.lvw0100_tvw010);
            groupViewHolder.textView2 = (TextView) convertView
                    .findViewById(R.id.lvw0100_tvw020);
            groupViewHolder.textView3 = (TextView) convertView
                    .findViewById(R.id.lvw0100_tvw030);
            groupViewHolder.textView4 = (TextView) convertView
                    .findViewById(R.id.lvw0100_tvw040);
            groupViewHolder.imageView1 = (ImageView) convertView
                    .findViewById(R.id.lvw0100_ivw010);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (ListViewHolder) convertView.getTag();
        }
        // All five views are made visible on every bind, so a recycled group row always shows each
        // field.
        groupViewHolder.textView1.setVisibility(View.VISIBLE);
        groupViewHolder.textView2.setVisibility(View.VISIBLE);
        groupViewHolder.textView3.setVisibility(View.VISIBLE);
        groupViewHolder.textView4.setVisibility(View.VISIBLE);
        groupViewHolder.imageView1.setVisibility(View.VISIBLE);
        // textView2 takes the controller ID and textView1 the user name, while textView3 and
        // textView4 take GetStatue and GetLoginStatue exactly as returned.
        groupViewHolder.textView2.setText(UserListAdapter.get(groupPosition).getMidControllerID());
        groupViewHolder.textView1.setText(UserListAdapter.get(groupPosition)
                .getUserName());
        groupViewHolder.textView3.setText(UserListAdapter.get(groupPosition)
                .GetStatue());
        groupViewHolder.textView4.setText(UserListAdapter.get(groupPosition)
                .GetLoginStatue());
        // Expanded groups keep the bottom icon; collapsed ones get the top icon from the next
        // lines.
        groupViewHolder.imageView1
                .setImageResource(R.drawable.channel_expandablelistview_bottom_icon);
        if (!isExpanded) {
            groupViewHolder.imageView1
                    .setImageResource(R.drawable.channel_expandablelistview_top_icon);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are just their positions.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
