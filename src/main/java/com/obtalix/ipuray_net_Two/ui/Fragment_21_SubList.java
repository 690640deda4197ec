/*
 * Shows a copy of DataSync.MainUserList as an expandable list and keeps at most one group
 * expanded. A child click or a group long-press opens another activity. Each time the view is
 * created, a ReceiveBroadcase is registered. For certain message flags its listener posts message
 * 100 to a Handler, which recopies the shared list and notifies the adapter. onResume sends
 * "RM_QS" through MySendMessage, and onDestroy unregisters the receiver.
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
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import com.obtalix.ipuray_net.adapter.Adapter_5_MyUserList;
import com.obtalix.ipuray_net.content.UserDao;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySendMessage;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net.util.ReceiveBroadcase.OnReceiveDataListener;
import com.obtalix.ipuray_net_Two.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_21_SubList extends Fragment {
	private View rootView;

	private ExpandableListView elv;
	private Adapter_5_MyUserList mAdapter;
	
	private int tempPosition=0;
	private int sign = -1;
	
	private MySendMessage mySendMessage;
	private ReceiveBroadcase receiveBroadcase;
	/**
	 * Backs the adapter. It is cleared and refilled in place and never reassigned, so the adapter
	 * sees new contents after notifyDataSetChanged.
	 */
	private List<UserDao> UserListView = new ArrayList<UserDao>(); 

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			// onCreateView can run more than once for one fragment instance, so any earlier
			// receiver is unregistered before a new one replaces it.
			if(receiveBroadcase!=null) receiveBroadcase.unRegister();
			receiveBroadcase=new ReceiveBroadcase(getActivity());
			mySendMessage = new MySendMessage(getActivity());
			// Registered here; the previous one is unregistered above, and the last one in onDestroy.
			receiveBroadcase.onRegister();
			receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
			rootView=inflater.inflate(R.layout.act0340_fmt0110_elistview, null);

			elv =(ExpandableListView)rootView.findViewById(R.id.act0340_fmt0110_elw010);
			registerForContextMenu(elv);
			
			// Copies references rather than user objects, so a UserDao changed in MainUserList is
			// changed here too.
			UserListView.clear();
			UserDao tempUser = null;
			for(int i=0;i<DataSync.MainUserList.size();i++){
				 tempUser=DataSync.MainUserList.get(i);
				 UserListView.add(tempUser);
			}
			
			mAdapter = new Adapter_5_MyUserList(getActivity(), UserListView);
			elv.setAdapter(mAdapter);

			elv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			
			// Collapses the previously expanded group when a different one expands. tempPosition
			// starts at 0. Example: with group 0 open, expanding 2 collapses 0 and stores 2.
			elv.setOnGroupExpandListener(new OnGroupExpandListener(){
				public void onGroupExpand(int groupPosition) {
					if(tempPosition!=groupPosition){
						elv.collapseGroup(tempPosition);
						tempPosition=groupPosition;
					}
				}
			});
			
			// Passes both positions as extras and returns false, so the click is not reported as
			// consumed.
			elv.setOnChildClickListener(new OnChildClickListener() {
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					Intent intent = new Intent();
					intent.putExtra("groupPosition", groupPosition);
					intent.putExtra("childPosition", childPosition);
					intent.setClass(getActivity(), Activity_3_SubControl.class);
					startActivity(intent);
					return false;
				}
			});

			// sign holds the group opened by clicks, or -1 for none. Example: click 1 expands it
			// and sets sign=1. Clicking 1 again collapses it and sets sign=-1. Clicking 3 while
			// sign=1 collapses 1 and expands 3. Returning true suppresses the list's own toggle,
			// so only these calls change expansion.
			elv.setOnGroupClickListener(new OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {

					if (sign == -1) {
						elv.expandGroup(groupPosition);
						elv.setSelectedGroup(groupPosition);
						sign = groupPosition;
					} 
					else if (sign == groupPosition) {
						elv.collapseGroup(sign);
						sign = -1;
					} 
					else {
						elv.collapseGroup(sign);
						elv.expandGroup(groupPosition);
						elv.setSelectedGroup(groupPosition);
						sign = groupPosition;
					}
					return true;
				}
			});
			return rootView;
		}
		
		 @Override
		 public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
			 super.onCreateContextMenu(menu,v,menuInfo);  
			 final ExpandableListContextMenuInfo info= (ExpandableListContextMenuInfo)menuInfo;  
			 // Splits the packed position into its type, group and child parts. ExpandableListView
			 // uses type 0 for a group row.
			 final int type = ExpandableListView.getPackedPositionType(info.packedPosition);  
			 final int group =ExpandableListView.getPackedPositionGroup(info.packedPosition);  
			 final int child =ExpandableListView.getPackedPositionChild(info.packedPosition);   
			 
			 System.out.println("LongClickListener*type-------------------------"+type);
			 System.out.println("LongClickListener*group-------------------------"+group);
			 System.out.println("LongClickListener*child-------------------------"+child);
			 
			 // Only long-presses on group rows build the dialog. Child rows get no menu items.
			 if(type==0){
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
				mBuilder.setTitle(getString(R.string.setDAPctivity_01));
				String str[] = {getString(R.string.SLA_19),getString(R.string.lt_61_01) };
				mBuilder.setItems(str, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 opens AddNewObject_Activity with TYPE "5" and the pressed group's
						// user name. Item 1 opens CheckDeleteObject_Activity with TYPE "1" and the
						// group index.
						if (which==0){
							Intent in=new Intent(getActivity(),AddNewObject_Activity.class);
							in.putExtra("TYPE","5");
							in.putExtra("USERNAME",UserListView.get(group).getUserName());
							getActivity().startActivity(in);
						}
						if (which==1){
							Intent in=new Intent(getActivity(),CheckDeleteObject_Activity.class);
							in.putExtra("TYPE","1");
							in.putExtra("GROUP", group);
							getActivity().startActivity(in);
						}
					}
				});
				mBuilder.show();
			 }
		 }

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					// The list is hidden while UserListView is rebuilt the same way onCreateView
					// builds it. It is shown again after the adapter is notified.
					elv.setVisibility(View.GONE);
					UserListView.clear();
					UserDao tempUser = null;
					for (int i = 0; i < DataSync.MainUserList.size(); i++) {
						tempUser = DataSync.MainUserList.get(i);
						UserListView.add(tempUser);
					}
					mAdapter.notifyDataSetChanged();
					elv.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
		};
	};
	
	private OnReceiveDataListener onReceiveDataListener = new OnReceiveDataListener() {

		@Override
		public void OnReceive(String message_flag, String s_name, String s_id,
				String o_id, String value) {
			// The three conditions test distinct flags, so one call posts at most one 100 message.
			// For "BM_AU" and "DS", o_id must be non-null because equals is called on it.
			if("BM_AU".equals(message_flag)&&o_id.equals("PS")){
				mHandler.sendEmptyMessage(100);
			}
			if("BM_PS".equals(message_flag)||"BM_SC".equals(message_flag)){
				mHandler.sendEmptyMessage(100);
			}
			if("DS".equals(message_flag)&&o_id.equals("PS")){
				mHandler.sendEmptyMessage(100);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Sends "RM_QS" with empty arguments on every resume, including the first display.
		mySendMessage.sendmessage("RM_QS", "", "", "", "");
	}
	
	@Override
	public void onDestroy() {
		// Balances the onRegister call made in onCreateView.
		receiveBroadcase.unRegister();
		super.onDestroy();
	}

}
