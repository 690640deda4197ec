/*
 * Shows each user as an expandable group whose children are every switch in data_eq, each with a
 * check box that mirrors that user's permission for the switch. Group positions 0 to
 * data_us.size()-1 map to users, and one extra trailing group shows a fixed label with no
 * children. getChildrenCount, getGroup and getGroupView all test groupPosition == data_us.size()
 * to pick out that trailing case. Clicking a child's check box flips the stored flag in the user's
 * getUserSwitchPower list and sends a message through mySendMessage, so each such list must be
 * index-aligned with data_eq.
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
import com.obtalix.ipuray_net.util.MyUserName;
import com.obtalix.ipuray_net_Two.R;

import java.util.List;

public class Adapter_3_MyUserList extends BaseExpandableListAdapter {
    private Context context;

    /**
     * Built once in the constructor from the same Context and reused for every check box click.
     */
    private MySendMessage mySendMessage;

    /**
     * Users shown as groups; each user's getUserSwitchPower list is read and written by child
     * position, so it needs at least data_eq.size() entries.
     */
    private List<UserDao> data_us;

    /**
     * Switches shared by every user group; the child position indexes this list directly, whatever
     * the group.
     */
    private List<MySwitch1> data_eq;

    private MyUserName myUserName;

    /**
     * Reassigned on each getChildView call, so it holds the most recently bound switch rather than
     * any particular row's switch.
     */
    private MySwitch1 mySwitch;

    public Adapter_3_MyUserList(Context context, List<UserDao> data_us,
                                List<MySwitch1> data_eq) {
        this.context = context;
        this.data_us = data_us;
        this.data_eq = data_eq;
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
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ListViewHolder childViewHolder = null;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // row is first inflated.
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
        // textView3 is not used for these rows, so it is hidden on every bind.
        childViewHolder.textView3.setVisibility(View.GONE);
        mySwitch = data_eq.get(childPosition);
        childViewHolder.textView1.setText(mySwitch.getSwitchNameStr());
        // IDs starting with "F0-" are shown without those three characters, e.g. "F0-1A2B"
        // displays as "1A2B"; the ID must be at least three characters long because substring(0,
        // 3) runs before the comparison.
        if (mySwitch.getSwitchIdStr().substring(0, 3).equals("F0-")) {
            childViewHolder.textView2.setText(mySwitch.getSwitchIdStr()
                    .substring(3));
        } else {
            childViewHolder.textView2.setText(mySwitch.getSwitchIdStr());
        }
        childViewHolder.imageView1.setImageResource(mySwitch
                .getSwitchImageSource());
        // The checked state is read from the model rather than left from the recycled view, so a
        // reused row does not show another row's state.
        childViewHolder.checkBox1.setChecked(data_us.get(groupPosition)
                .getUserSwitchPower().get(childPosition));
        // A new listener is attached on each bind so it captures this call's final groupPosition
        // and childPosition, replacing any listener from an earlier use of the recycled row.
        childViewHolder.checkBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle the user's permission for this switch and notify the controller
                if (!data_us.get(groupPosition).getUserSwitchPower()
                        .get(childPosition)) {
                    data_us.get(groupPosition).getUserSwitchPower()
                            .set(childPosition, true);
                    // The model flag is set before sending; the message carries the user's
                    // controller ID, the user name and the value EnableSwitch returns for this
                    // child position.
                    mySendMessage.sendmessage(
                            "RM_BZPA",
                            data_us.get(groupPosition).getMidControllerID(),
                            data_us.get(groupPosition).getUserName(),
                            data_us.get(groupPosition).EnableSwitch(
                                    childPosition), "");
                } else {
                    data_us.get(groupPosition).getUserSwitchPower()
                            .set(childPosition, false);
                    // Same message shape as the enable branch, with RM_BZPD and the value
                    // DisableSwitch returns for this child position.
                    mySendMessage.sendmessage(
                            "RM_BZPD",
                            data_us.get(groupPosition).getMidControllerID(),
                            data_us.get(groupPosition).getUserName(),
                            data_us.get(groupPosition).DisableSwitch(
                                    childPosition), "");
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each user group has one child per switch in data_eq; the trailing label group has none.
        return groupPosition == data_us.size() ? 0 : data_eq.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The trailing label group has no backing user, so null is returned instead of indexing
        // past the end of data_us.
        return groupPosition == data_us.size() ? null : data_us.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // One extra group holds the trailing label; e.g. three users give four groups, and
        // position 3 is the label.
        return data_us.size() + 1;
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
            groupViewHolder.imageView1 = (ImageView) convertView
                    .findViewById(R.id.lvw0100_ivw010);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (ListViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled view may previously have shown the
        // other kind of group.
        if (groupPosition == data_us.size()) {
            groupViewHolder.textView1.setVisibility(View.VISIBLE);
            groupViewHolder.textView2.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the image's space in the layout while hiding it.
            groupViewHolder.imageView1.setVisibility(View.INVISIBLE);
            groupViewHolder.textView1.setText(context
                    .getString(R.string.dlg0100_tvw010_s01));
        } else {
            groupViewHolder.textView1.setVisibility(View.VISIBLE);
            groupViewHolder.textView2.setVisibility(View.VISIBLE);
            groupViewHolder.imageView1.setVisibility(View.VISIBLE);
            // textView2 is made visible and then hidden straight away, so a user group ends up
            // showing only the name and the arrow.
            groupViewHolder.textView2.setVisibility(View.GONE);
            groupViewHolder.textView1.setText(data_us.get(groupPosition).getUserName());
            // Expanded groups keep arrow_down; collapsed ones get arrow_up from the next lines.
            groupViewHolder.imageView1
                    .setImageResource(R.drawable.category_iv_oneitem_arrow_down);
            if (!isExpanded) {
                groupViewHolder.imageView1
                        .setImageResource(R.drawable.category_iv_oneitem_arrow_up);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
