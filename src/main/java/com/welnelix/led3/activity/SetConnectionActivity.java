/*
 * Lets the user keep a list of named controller addresses and pick one to connect to. Each Add
 * click joins the name and IP from the two fields into one "name/ip" value, puts it in its own
 * single-entry map and appends that map to map_data. It then refreshes the list and saves the
 * whole list's text under HOST in shared preferences. onCreate parses that text back into
 * map_data, and tapping a row copies its name and IP back into the fields. OK checks the IP with
 * CheckIP, initialises a ledcom with it and writes it to theme_save.cfg.
 */
package com.welnelix.led3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.welnelix.led3.R;
import com.welnelix.led3.adapter.MyAdapter;
import com.welnelix.led3.jni.ledcom;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class SetConnectionActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Suffix for the next entry's key (name1, name2, ...). It starts at 0 on each creation and
	 * load() does not restore it, so keys can repeat across runs; once it reaches 255 every add
	 * reuses name255.
	 */
	int IP_address_num = 0;
	private Button button_clear;
	private Button button_add ;
	private Button button_ok;
	private EditText editcontroller_ip_string;
	private EditText editController_Name_String;
	ListView moreItemsListView;
	MyAdapter adapter;
	String String_Add_Name;
	String String_Add_IP;
	String String_Add_Name_IP;

	/**
	 * Backing list for the adapter; load() replaces it with a new list, which is why the adapter
	 * is created only after load() has run.
	 */
	List<HashMap<String, String>> map_data = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> map = new HashMap<String, String>();

	private Context mContext = this;
	private SharedPreferences mSharedPreferences = null;
	public static final String IP_SETTING_INFOS = "Configuations_SETTING";
	public static final String HOST = "HOST";
	private String getHost = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_connection);
		initView();
		setListener();

		// 获取SharedPreferen对象；
		mSharedPreferences = mContext.getSharedPreferences(IP_SETTING_INFOS,
				Context.MODE_PRIVATE);

		//获取上次保存的IP数据；
		getHost = getServer_Host();
		System.out.println("·getHost···==" + getHost);
		if (!getHost.equals("")) {
			System.out.println("上次保存的数据为===" + getHost);
			// 在这里处理上次保存的数据getHost;
			System.out.println("在这里处理上次保存的数据getHost!");
			load(getHost);
		}

		moreItemsListView = (ListView) findViewById(R.id.moreItemsListView);

		adapter = new MyAdapter(this, map_data);
		moreItemsListView.setAdapter(adapter);

		moreItemsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						String currentInfo = moreItemsListView.getAdapter()
								.getItem(position).toString();
						System.out.println("点击的内容为==" + currentInfo);
						int i = currentInfo.indexOf("=");
						System.out.println("i===" + i);
						int j = currentInfo.indexOf("/");
						System.out.println("j===" + j);

						editController_Name_String.setText(currentInfo
								.substring(i + 1, j));
						editcontroller_ip_string.setText(currentInfo
								.substring(j + 1, currentInfo.length() - 1));

					}
				});

	}

	private void initView() {

		editcontroller_ip_string = (EditText) findViewById(R.id.controller_ip_string);
		editcontroller_ip_string.setText("192.168.2.3");
		editController_Name_String = (EditText) findViewById(R.id.Controller_Name_String);
		editController_Name_String.setText("PlayLED");
		
		
		button_clear = (Button) findViewById(R.id.button_clear);
		 button_add = (Button) findViewById(R.id.button_add);
		 button_ok = (Button) findViewById(R.id.button_ok);
		 
	}
	private void setListener() {
		
		button_clear.setOnClickListener(this);
		button_add.setOnClickListener(this);
		button_ok.setOnClickListener(this);

	}

	public void onClick(View v) {	
		switch (v.getId()) {
		//清除IP列表数据；
		case R.id.button_clear:
			IP_address_num = 0;
			// Empties the list in place so the adapter keeps the same object; the saved text then
			// becomes "[]", which load() strips down to an empty string.
			map_data.removeAll(map_data);
			adapter.notifyDataSetChanged();
			savingmap_data();
			break;
	     //添加IP到列表中
		case R.id.button_add:
			if (IP_address_num < 255) {
				IP_address_num += 1;
			}
			System.out.println("IP_address_num=" + IP_address_num);
			String_Add_IP = editcontroller_ip_string.getText()
					.toString();
			String_Add_Name = editController_Name_String.getText().toString();
			// The row click splits this value at its first "/", so the name part ends there.
			String_Add_Name_IP = String_Add_Name + "/" + String_Add_IP;
			String map_nam = "name" + IP_address_num;
			System.out.println("map_nam===" + map_nam);
			System.out.println("String_Add_Name_IP===" + String_Add_Name_IP);
			map = new HashMap<String, String>();
			map.put(map_nam, String_Add_Name_IP);
			map_data.add(map);
			System.out.println("map的长度为===" + map_data.size());
			System.out.println("map_data===" + map_data.toString());
			adapter.notifyDataSetChanged();
			savingmap_data();
			System.out.println("map_data===" + map_data.toString());
			break;
		//设置IP
		case R.id.button_ok:
			// The IP is trimmed here but not in Add; an invalid address skips the connection setup
			// and the file write, but the list is still saved.
			String controller_ip_string = editcontroller_ip_string.getText()
					.toString().trim();
			CheckIP test = new CheckIP();
			if (test.isIp(controller_ip_string)) {
				ledcom dataJNI = new ledcom();
				dataJNI.init(controller_ip_string, 5000);
				System.out.println(test
						.isIp(controller_ip_string) ? "是一个IP" : "不是一个IP");
				// Kept for the next start: SplashActivity.load_ip reads controller_ip.
				Properties properties = new Properties();
				properties.put("controller_ip", controller_ip_string);
				try {
					FileOutputStream Stream_theme = openFileOutput("theme_save.cfg", Context.MODE_PRIVATE);
					properties.store(Stream_theme, "");
					Stream_theme.close();
				} catch (IOException e) {
				}
			}
			savingmap_data();
			break;
		default:
				break;
		
		}	
	}
		
	//保存map_data到本地；
	private void savingmap_data() {
		setServer_Host(map_data.toString());
	}

	// 存储的数据
	public String getServer_Host() {
		return (mSharedPreferences.getString(HOST, ""));
	}

	public void setServer_Host(String strHOST) {
		mSharedPreferences.edit().putString(HOST, strHOST).commit();
	}
	
	//加载保存的数据；
	private void load(String lastStr) {
		String getStr;
		getStr = lastStr.replace("{", "").replace("[", "").replace("]", "")
				.replace("}", "").replace("name=", "");
		System.out.println("getStr===" + getStr);
		// Entries are joined by ", "; a name or IP that contains ", " would be split here.
		String[] split = getStr.split(", ");
		System.out.println("split===" + split.length);
		int length = split.length;
		map_data = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < length; i++) {
			//跳过无效条目（如清空列表后保存的空数据）；
			if (split[i].indexOf("=") < 0) {
				continue;
			}
			HashMap<String, String> map = new HashMap<String, String>();
			System.out.println("split[" + i + "]" + "的值為：" + split[i]);
			String key = split[i].substring(0, split[i].indexOf("="));
			String value = split[i].substring(split[i].indexOf("=") + 1,
					split[i].length());
			System.out.println("key==" + key);
			System.out.println("value==" + value);
			map.put(key, value);
			map_data.add(map);
		}

	}
	
	
	//判断输入的IP地址；
	public class CheckIP {
		
		public String Removespace(String IP) {

			// Each pass also trims, so other leading or trailing whitespace goes too once a plain
			// space starts the loop.
			while (IP.startsWith(" ")) {
				IP = IP.substring(1, IP.length()).trim();
			}
			while (IP.endsWith(" ")) {
				IP = IP.substring(0, IP.length() - 1).trim();
			}
			return IP;
		}

		public boolean isIp(String IP) {
			boolean b = false;
			String IP2 = Removespace(IP);
			if (IP2
					.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
				String s[] = IP2.split("\\.");
				if (Integer.parseInt(s[0]) < 255)
					if (Integer.parseInt(s[1]) < 255)
						if (Integer.parseInt(s[2]) < 255)
							if (Integer.parseInt(s[3]) < 255)
								b = true;
			}
			return b;
		}

	}

	
	
}
