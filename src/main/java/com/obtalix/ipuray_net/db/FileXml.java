/*
 * Stores the remote-controller list as an XML file in a c300Cirl folder on external storage, loads
 * it back into the application object, and parses a version value from an update XML stream. Init
 * must run first so the folder and files exist. SaveC300List writes an ipuray root holding one dev
 * element per controller, with its brand elements nested inside. ReadC300List reads those elements
 * back by attribute position, so the two methods must keep the same attribute order.
 */
package com.obtalix.ipuray_net.db;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.obtalix.ipuray_net.util.C300Tools;
import com.obtalix.ipuray_net.util.MyApplication;
import com.obtalix.ipuray_net.util.RemoteControlTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class FileXml {
	
	private Context mContext;
	/**
	 * Paths are fixed when the object is built, from the external storage root at that moment.
	 */
	private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/c300Cirl";
	private File filePath = new File(this.path);
	private File airControlData = new File(this.filePath + "/BrandData.xml");
	private File c300List = new File(this.filePath + "/c300List.xml");
	private MyApplication app;
	public FileXml(Context context) {
		
		this.mContext = context;
		this.app = (MyApplication) mContext.getApplicationContext();
	}
	/**
	 * 如果外部存储中没有c300Cirl目录及其XML文件，创建它们
	 */
	public void Init() {
		
		// mkdirs also creates any missing parent folders; it has to come first because
		// createNewFile throws IOException when the folder is absent.
		if (!this.filePath.exists()){
			this.filePath.mkdirs();	
			
			Log.e("FileXml", "XML已经存在");
		}
		if(!this.airControlData.exists()){
			try {
				// The IOException is only printed, so Init never reports a failure to its caller.
				this.airControlData.createNewFile();
				Log.e("FileXml", "创建了XML");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if(!this.c300List.exists()){
			try {
				this.c300List.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 把遥控器列表保存在XML中
	 */
	public boolean SaveC300List(List<C300Tools> remList) {
		boolean isSaved = false;
		try {
			Log.d("FileXml", "is saved " + this.path);
			// Opening the stream truncates the earlier file, so a write that fails partway leaves
			// a partial or empty list on disk.
			FileOutputStream fos = new FileOutputStream(this.c300List);
			try {
				XmlSerializer xs = Xml.newSerializer();
				xs.setOutput(fos, "UTF-8");
				xs.startDocument("UTF-8", true);
				xs.startTag(null, "ipuray");
				for (int i = 0; i < remList.size(); i++) {
					xs.startTag(null, "dev");
					xs.attribute(null,"name",remList.get(i).getName());
					xs.attribute(null,"mac",remList.get(i).getMac());
					xs.attribute(null,"serial",remList.get(i).getSerial());
					Log.d("FileXml", "is saved " + remList.get(i).getName() + remList.get(i).getMac() + remList.get(i).getSerial());
					for (int j = 0; j < remList.get(i).getRemoteControlTool().size(); j++) {
						xs.startTag(null, "brand");
						xs.attribute(null, "brandName", ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).BrandName);
						xs.attribute(null, "modelName", ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).ModelName);
						// Numeric fields are written as decimal strings, which ReadC300List turns
						// back into ints with Integer.parseInt; ControlValue appears in the log
						// but is not saved.
						xs.attribute(null, "controlNum", "" + ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).ControlNum);
						xs.attribute(null, "kaiGuan",((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).KaiGuan + "");
						xs.attribute(null, "moShi",((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).MoShi + "");
						xs.attribute(null, "wenDu",((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).WenDu + "");
						xs.attribute(null, "fengSu",((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).FengSu + "");
						xs.attribute(null, "fengXiang",((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).FengXiang + "");
						xs.attribute(null, "myname",((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).MyName);
						Log.d("FileXml", "is saved " + ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).BrandName + ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).ModelName
								+ ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).ControlNum + ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).ControlValue + ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).KaiGuan + ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).MoShi
								+ ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).WenDu + ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).FengSu + ((RemoteControlTool) remList.get(i).getRemoteControlTool().get(j)).FengXiang);
						xs.endTag(null, "brand");
					}
					xs.endTag(null, "dev");
				}
				xs.endTag(null, "ipuray");
				xs.endDocument();
				// Set only after endDocument returns; a serializer exception leaves it false but
				// still reaches the flush and close below.
				isSaved = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				fos.flush();
				fos.close();
			} catch (IOException e) {
				// A failed flush or close turns a completed write into a false result.
				isSaved = false;
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSaved;
	}

	public void ReadC300List() {
		InputStream in = null;
		try {
			List<C300Tools> remList = new ArrayList<C300Tools>();
			
			in = new FileInputStream(this.c300List);
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(in, "UTF-8");
			int event = pullParser.getEventType();
			boolean flag = true;
			// The loop stops at the closing ipuray tag or at the end of the document, whichever
			// comes first.
			while(event != XmlPullParser.END_DOCUMENT && flag){
				String nodeName = pullParser.getName();
				switch(event){
				case XmlPullParser.START_TAG:
					if ("dev".equals(nodeName)) {
						C300Tools c300 = new C300Tools();
						// Attributes are read by index, so indexes 0, 1 and 2 must be name, mac
						// and serial, the order SaveC300List writes them in.
						c300.setName(pullParser.getAttributeValue(0));
						c300.setMac(pullParser.getAttributeValue(1));
						c300.setSerial(pullParser.getAttributeValue(2));
						Log.d("FileXml", "is read ," + pullParser.getAttributeValue(0)+","+ pullParser.getAttributeValue(1)+","+pullParser.getAttributeValue(2));
						remList.add(c300);
					}
					if ("brand".equals(nodeName)) {
						RemoteControlTool rTool = new RemoteControlTool();
						rTool.setBrandName(pullParser.getAttributeValue(0));
						rTool.setModelName(pullParser.getAttributeValue(1));
						// Indexes 2 to 7 must hold the numeric attributes controlNum through
						// fengXiang; a non-number there throws NumberFormatException, which ends
						// the read without updating the application.
						rTool.setControlNum(Integer.parseInt(pullParser.getAttributeValue(2)));
						rTool.setKaiGuan(Integer.parseInt(pullParser.getAttributeValue(3)));
						rTool.setMoShi(Integer.parseInt(pullParser.getAttributeValue(4)));
						rTool.setWenDu(Integer.parseInt(pullParser.getAttributeValue(5)));
						rTool.setFengSu(Integer.parseInt(pullParser.getAttributeValue(6)));
						rTool.setFengXiang(Integer.parseInt(pullParser.getAttributeValue(7)));
						rTool.setMyName(pullParser.getAttributeValue(8));
						// Each brand is attached to the most recent dev; a brand that comes before
						// any dev makes get(-1) throw, which also ends the read.
						remList.get(remList.size() - 1).getRemoteControlTool().add(rTool);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("ipuray".equals(nodeName)) {
						flag = false;
					}
					break;
				}
				event = pullParser.next();
			} 
			
			// Reached only after a full parse, so on any exception the application keeps its
			// existing list.
			app.setC300list(remList);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取version xml
	 */
	public static String readVersionXML(InputStream inputstream) throws XmlPullParserException, IOException {
		// Returns the first attribute of the update element, whatever its name: for <update
		// code="12"/> the result is "12", and it stays null if no update element appears. Parser
		// and IO errors go to the caller, and the stream is left open.
		String versionCode = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(inputstream, "UTF-8");
		int event = pullParser.getEventType();
		boolean flag = true;
		while (event != XmlPullParser.END_DOCUMENT && flag) {
			switch (event) {
			case XmlPullParser.START_TAG:
				if ("update".equals(pullParser.getName())) {
					versionCode = pullParser.getAttributeValue(0);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("update".equals(pullParser.getName())) {
					flag = false;
				}
				break;
			}
			event = pullParser.next();
		}
		return versionCode;
	}

}
