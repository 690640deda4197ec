/*
 * Lists the switches of one controller group, which it takes from DataSync.iSwitchList at the
 * index passed as the "POSITION" string extra, and keeps that list current from broadcast
 * commands. onCreate reads the extras, initData copies the group's switches into switch1s, and
 * initView registers the ReceiveBroadcase listener and binds the adapter to that same list.
 * Incoming commands become handler messages: code 100 reloads the list and refreshes the adapter,
 * and codes below 100 are shown as toasts. Taps open the control or add screens, long presses
 * offer three follow-up screens, and onDestroy unregisters the receiver.
 */
package com.obtalix.i_switch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalix.ipuray_net.adapter.Adapter_7_SwitchList;
import com.obtalix.ipuray_net.util.ChangeType;
import com.obtalix.ipuray_net.util.DataSync;
import com.obtalix.ipuray_net.util.MySwitch1;
import com.obtalix.ipuray_net.util.MyToast;
import com.obtalix.ipuray_net.util.ReceiveBroadcase;
import com.obtalix.ipuray_net_Two.R;
import com.obtalix.ipuray_net_Two.ui.AddNewObject_Activity;
import com.obtalix.ipuray_net_Two.ui.ChangeObject_Activity;
import com.obtalix.ipuray_net_Two.ui.CheckDeleteObject_Activity;

import java.util.ArrayList;
import java.util.List;

public class iSwitchList extends Activity{

	
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
	 * so the adapter created in initView keeps seeing the current contents.
	 */
	private List<MySwitch1> switch1s = new ArrayList<MySwitch1>();

	private TextView tv_title;
	private ImageView iv_left;
	private TextView tv_change;
	private ListView listView;
	private Adapter_7_SwitchList madapter;
	private Context mContext;
	/**
	 * Index into DataSync.iSwitchList; every screen opened from here receives it again as
	 * "corlPos", "ctrlPosition" or "GROUPPOSITION".
	 */
	private int groupPosition;
	/**
	 * Passed through unchanged to iSwitchContorlActivity along with VoiceFlag; both default to
	 * false when the extras are absent.
	 */
	private boolean VibrateFlag;
	private boolean VoiceFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_i_switch_list);
		
		Intent in = getIntent();
		// The extra must be a decimal string; if it is absent, getStringExtra returns null and
		// parseInt throws NumberFormatException.
		groupPosition = Integer.parseInt(in.getStringExtra("POSITION"));
		VibrateFlag = in.getBooleanExtra("vibrate", false);
		VoiceFlag = in.getBooleanExtra("voice", false);
		
		mContext = this;
		
		// initData must run before initView, because initView builds the adapter over switch1s.
		initData();
		initView();
	}
	
	private void initData() {
		
        switch1s.clear();

        // Copies getControllerSwitch(i) for i from 0 to getControllerSwitchNumber()-1; a count of
        // zero leaves the list empty.
        for(int i=0;i<DataSync.iSwitchList.get(groupPosition).getControllerSwitchNumber();i++){
        	@SuppressWarnings("static-access")
        	MySwitch1 mySwitch1 = DataSync.iSwitchList.get(groupPosition).getControllerSwitch(i);
        	switch1s.add(mySwitch1);
		}
        
		
	}

	private void initView() {
		
        // The listener is attached right after registering, and the registration is released in
        // onDestroy.
        receiveBroadcase = new ReceiveBroadcase(mContext);
		receiveBroadcase.onRegister();
		receiveBroadcase.setOnReceiveDataListener(onReceiveDataListener);
		
		
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(myOnclick);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.SLA_27));
		
		tv_change = (TextView) findViewById(R.id.tv_right);
		tv_change.setText(mContext.getString(R.string.changePw));
		tv_change.setOnClickListener(myOnclick);
		tv_change.setVisibility(View.VISIBLE);
		
		listView = (ListView) findViewById(R.id.iswitch_list);
		madapter= new Adapter_7_SwitchList(mContext, switch1s);
		listView.setAdapter(madapter);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);
	}
	
	
	private ReceiveBroadcase receiveBroadcase;

	/**
	 * Created during construction on the main thread, so it runs its messages on that thread,
	 * where the list view and adapter may be touched; the broadcast listener therefore only posts
	 * codes here.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// codes below 100 are message ids to show as a toast
			if (msg.what < 100) {
				MyToast.displayToast(mContext, msg.what, Toast.LENGTH_SHORT);
			}
			switch (msg.what) {
			case 100:
				// The list is hidden while switch1s is cleared and refilled, then shown again
				// after notifyDataSetChanged.
				listView.setVisibility(View.GONE);
	        	switch1s.clear();
	            for(int i=0;i<DataSync.iSwitchList.get(groupPosition).getControllerSwitchNumber();i++){
	            	@SuppressWarnings("static-access")
	            	MySwitch1 mySwitch1 = DataSync.iSwitchList.get(groupPosition).getMidControllerSwitchList().get(i);
	            	switch1s.add(mySwitch1);
				}
	        	madapter.notifyDataSetChanged();
	        	listView.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	private ReceiveBroadcase.OnReceiveDataListener onReceiveDataListener = new ReceiveBroadcase.OnReceiveDataListener() {

		@Override
		public void OnReceive(String cmd, String para1, String para2,
				String para3, String para4) {

			// BM_HS, BM_JS and BM_IS reload only when para4 is "P"; BM_FS, BM_FZ and BM_TS below
			// reload whatever the parameters are.
			if ("BM_HS".equals(cmd) || "BM_JS".equals(cmd)
					|| "BM_IS".equals(cmd)) {

				if (para4.equals("P"))
					handler.sendEmptyMessage(100);
			}
			if ("BM_IS".equals(cmd)) {
				if (para4.equals("P"))
					handler.sendEmptyMessage(100);
			}
			if("BM_FS".equals(cmd)){
				handler.sendEmptyMessage(100);
			}
			if("BM_FZ".equals(cmd)){
				handler.sendEmptyMessage(100);
			}
			
			if("BM_TS".equals(cmd)){
				handler.sendEmptyMessage(100);
			}
			
			if ("BM_EM".equals(cmd)) {
				// BM_EM closes this screen without posting any message.
				finish();
			}

			// Each acknowledgement command posts a fixed code on "PS"; on "FA" it posts para4 read
			// as hex through ChangeType.hexToInt(para4, 2). A result under 100 is toasted, 100
			// itself reloads the list, and any larger value does nothing; for example, 0x48 is 72,
			// so it is shown as a toast.
			if ("AS".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x48);
				if (para3.equals("FA"))
					handler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
			}

			if ("DS".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x49);
				if (para3.equals("FA"))
					handler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
			}

			if ("AE".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x4A);
				if (para3.equals("FA"))
					handler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
			}

			if ("DE".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x4B);
				if (para3.equals("FA"))
					handler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
			}

			if ("CEN".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x4C);
				if (para3.equals("FA"))
					handler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
			}

			if ("AK".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x4D);
				if (para3.equals("FA"))
					handler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
			}

			if ("DK".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x4E);
				if (para3.equals("FA"))
					handler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
			}

			if ("CKN".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x4F);
				if (para3.equals("FA"))
					handler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
			}

			// CSM has only a "PS" branch, so an "FA" reply to it posts nothing.
			if ("CSM".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x50);
			}
			if ("CMM".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x46);
				if (para3.equals("FA"))
					handler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
			}

			if ("SS".equals(cmd)) {
				if (para3.equals("PS"))
					handler.sendEmptyMessage(0x47);
				if (para3.equals("FA"))
					handler.sendEmptyMessage(ChangeType.hexToInt(para4, 2));
			}

		}
	};
	
	private View.OnClickListener myOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The right-hand title text opens AddNewObject_Activity with TYPE "4-1" and passes no
			// group index.
			case R.id.tv_right:
				Intent in = new Intent(mContext, AddNewObject_Activity.class);
				in.putExtra("TYPE", "4-1");
				startActivity(in);
				break;
			case R.id.iv_left:
				finish();
				break;
			default:
				break;
			}
		}

	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				// the last row is the "add new" entry
				if(position == madapter.getCount()-1){
					// Passes TYPE "3-1", the group index and the tapped row position to the add
					// screen.
					Intent in = new Intent(iSwitchList.this, AddNewObject_Activity.class);
					in.putExtra("TYPE", "3-1");
					in.putExtra("corlPos", groupPosition);
					in.putExtra("POSITION", position);
					startActivity(in);
				}else{
					// Every other row opens iSwitchContorlActivity with the group index and the
					// row index as "childPosition".
					Intent ctrlIntent = new Intent();
					ctrlIntent.putExtra("corlPos", groupPosition);
					ctrlIntent.putExtra("childPosition", position);
					ctrlIntent.putExtra("vibrate", VibrateFlag);
					ctrlIntent.putExtra("voice", VoiceFlag);
					ctrlIntent.setClass(iSwitchList.this, iSwitchContorlActivity.class);
					startActivity(ctrlIntent);
				}
		
		}
	};
	
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {


		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The last row gets no menu, but the method still returns true, so the long press is
			// consumed and no click follows it.
			if(position < madapter.getCount()-1){
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
				mBuilder.setTitle(getString(R.string.setDAPctivity_01));
				
		        // The order of these three labels fixes the which values 0, 1 and 2 that the
		        // switch below handles, so the two must change together.
		        String[] items = {getString(R.string.SLA_19),getString(R.string.lt_61_01),getString(R.string.corl)};
		        mBuilder.setItems(items,new DialogInterface.OnClickListener() {
		        	@Override
		        	public void onClick(DialogInterface dialog, int which) {
		        		
		        		switch (which) {
		        		case 0:
		        			Intent chgIntent = new Intent(mContext, ChangeObject_Activity.class);
		        			chgIntent.putExtra("type", "3-1");
		        			// The device name is the string form of the adapter item, built by
		        			// concatenating it with an empty string.
		        			chgIntent.putExtra("devName", ""+madapter.getItem(position));
		        			chgIntent.putExtra("ctrlPosition", groupPosition);
		        			chgIntent.putExtra("chgPosition", position);
		        			mContext.startActivity(chgIntent);
							break;
		        		case 1:
		        			Intent delIntent = new Intent(mContext, CheckDeleteObject_Activity.class);
		        			delIntent.putExtra("TYPE", "3-1");
		        			delIntent.putExtra("POSITION", position);
		        			delIntent.putExtra("GROUPPOSITION", groupPosition);
		        			mContext.startActivity(delIntent);
		        			break;
		        		case 2:
		        			Intent in = new Intent();
		        			in.setClass(mContext, AutoContorlListActivity.class);
		        			in.putExtra("POSITION", position);
		        			in.putExtra("GROUPPOSITION", groupPosition);
		        			startActivity(in);
		        			break;
		    		}
					
		        }
				});
				mBuilder.show();
				
			}
			return true;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with onRegister in initView, so the listener stops receiving once the activity is
		// gone.
		receiveBroadcase.unRegister();
	}

	

}
