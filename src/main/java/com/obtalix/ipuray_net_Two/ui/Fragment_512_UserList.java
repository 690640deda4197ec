/*
 * Shows the users of the controller selected in Activity_5_ControlView (an entry of
 * DataSync.mainMidControllerList) in an expandable list, handing that controller's switch list to
 * the same adapter. onCreateView copies users into data_us and switches into data_eq; a broadcast
 * with one of six BM_ commands and para4 "P" posts message 100, and mHandler refills both lists
 * and notifies the adapter. Tapping the last group starts AddNewObject_Activity, other taps keep
 * one group open at a time, and a long press on a group row offers a dialog that starts
 * ChangeObject_Activity or CheckDeleteObject_Activity.
 */
package com.obtalix.ipuray_net_Two.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.obtalix.ipuray_net.adapter.Adapter_3_MyUserList;
import com.obtalix.ipuray_net.content.UserDao;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表
 */
public class Fragment_512_UserList extends Fragment {
    private ExpandableListView elv;
    private Adapter_3_MyUserList mAdapter;
    private ReceiveBroadcase receiveBroadcase;
    private View rootView;
    /**
     * tempPosition is the group last expanded, as seen by the expand listener; sign is the group
     * opened by the click listener, or -1 when none is open.
     */
    private int tempPosition = 0, sign = -1;
    //用户列表数据
    public List<UserDao> data_us = new ArrayList<UserDao>();
    //开关列表数据
    public List<MySwitch1> data_eq = new ArrayList<MySwitch1>();

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * broadcast callbacks reach the views only through messages handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    // The list is hidden while both backing lists are rebuilt, then shown again
                    // after notifyDataSetChanged.
                    elv.setVisibility(View.GONE);

                    // The lists are cleared and refilled rather than replaced, because these same
                    // list objects are the ones given to the adapter in onCreateView.
                    data_us.clear();
                    // The loop runs to getControllerUserNumber, not the size of
                    // getMidControllerUserList, so that count must not be larger than the list.
                    for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).
                            getControllerUserNumber(); i++) {
                        UserDao myUserName = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerUserList().get(i);
                        data_us.add(myUserName);
                    }

                    data_eq.clear();
                    for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).
                            getControllerSwitchNumber(); i++) {
                        MySwitch1 mySwitch = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerSwitchList().get(i);
                        data_eq.add(mySwitch);
                    }

                    mAdapter.notifyDataSetChanged();
                    elv.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    };

    private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

        @Override
        public void OnReceive(String cmd, String para1, String para2,
                              String para3, String para4) {
            // Any other command is ignored; for these six, para4 is dereferenced, so it must be
            // non-null, and only "P" triggers a refresh.
            if ("BM_HZ".equals(cmd) || "BM_HS".equals(cmd)||
                    "BM_JZ".equals(cmd) || "BM_JS".equals(cmd)||
                    "BM_FS".equals(cmd) || "BM_FZ".equals(cmd)) {
                if (para4.equals("P")) {
                    mHandler.sendEmptyMessage(100);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered here, replacing any earlier one, and otherwise unregistered
        // only in onDestroy, so refreshes are also posted while the fragment is paused.
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
        receiveBroadcase = new ReceiveBroadcase(getActivity());
        receiveBroadcase.onRegister();
        receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
        rootView = inflater.inflate(R.layout.act0340_fmt0110_elistview, null);
        elv = (ExpandableListView) rootView.findViewById(R.id.act0340_fmt0110_elw010);

        // Registering the list makes a long press call onCreateContextMenu below.
        registerForContextMenu(elv);

        //添加数据
        data_us.clear();
        for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).
                getControllerUserNumber(); i++) {
            UserDao myUserName = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerUserList().get(i);
            data_us.add(myUserName);
        }

        data_eq.clear();
        for (int i = 0; i < DataSync.mainMidControllerList.get(Activity_5_ControlView.position).
                getControllerSwitchNumber(); i++) {
            MySwitch1 mySwitch = DataSync.mainMidControllerList.get(Activity_5_ControlView.position).getMidControllerSwitchList().get(i);
            data_eq.add(mySwitch);
        }

        // The code here treats the adapter's last group as an add entry, not a user, at both the
        // click and long-press checks.
        mAdapter = new Adapter_3_MyUserList(getActivity(), data_us, data_eq);
        elv.setAdapter(mAdapter);

        // Rows' child views get focus before the list itself.
        elv.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
        elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // For example, with group 0 open, expanding group 2 collapses 0 and sets
                // tempPosition to 2; expanding the tracked group again does nothing here.
                if (tempPosition != groupPosition) {
                    elv.collapseGroup(tempPosition);
                    tempPosition = groupPosition;
                }
            }
        });

        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // The last group is never expanded; it opens the add screen with TYPE "7".
                if (groupPosition == mAdapter.getGroupCount() - 1) {
                    System.out.println("点击的是最后一项");
                    Intent in = new Intent(getActivity(), AddNewObject_Activity.class);
                    in.putExtra("TYPE", "7");
                    startActivity(in);
                } else if (sign == -1) {

                    // No group is open, so the tapped one is expanded and scrolled to.
                    elv.expandGroup(groupPosition);

                    elv.setSelectedGroup(groupPosition);
                    sign = groupPosition;

                } else if (sign == groupPosition) {

                    // Tapping the open group closes it and clears sign.
                    elv.collapseGroup(sign);
                    sign = -1;

                } else {
                    // For example, sign 1 and a tap on group 3 collapses 1, expands 3 and sets
                    // sign to 3.
                    elv.collapseGroup(sign);
                    elv.expandGroup(groupPosition);
                    elv.setSelectedGroup(groupPosition);
                    sign = groupPosition;
                }
                // Returning true consumes the tap, so the list's own toggle does not also run and
                // expansion follows only this logic.
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        // Type 0 is ExpandableListView.PACKED_POSITION_TYPE_GROUP, so child rows fall through
        // without a dialog.
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);

        final int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        // The nested check limits the dialog to group rows other than the last (add) group; the
        // context menu itself is left empty and an AlertDialog is shown instead.
        if(group < mAdapter.getGroupCount()-1)
        if (type == 0) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(
                    getActivity());
            mBuilder.setTitle(getString(R.string.setDAPctivity_01));

            String[] str = { getString(R.string.resetPW) ,getString(R.string.lt_61_01)};

            mBuilder.setItems(str, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Item 0 opens ChangeObject_Activity with type "1" and item 1 opens
                    // CheckDeleteObject_Activity with TYPE "4"; both pass the pressed group index.
                    if (which == 0) {
                        Intent in = new Intent(getActivity(),ChangeObject_Activity.class);
                        in.putExtra("type", "1");
                        in.putExtra("ctrlPosition", group );
                        getActivity().startActivity(in);
                    }
                    if(which == 1){
                        Intent in = new Intent(getActivity(),CheckDeleteObject_Activity.class);
                        in.putExtra("TYPE", "4");
                        in.putExtra("POSITION", group);
                        getActivity().startActivity(in);
                    }

                }
            });
            mBuilder.show();
        }

    }

    /**
     * The receiver registered in onCreateView is released here, before super.onDestroy.
     */
    public void onDestroy() {
        if (receiveBroadcase != null) {
            receiveBroadcase.unRegister();
        }
        super.onDestroy();
    }

}
