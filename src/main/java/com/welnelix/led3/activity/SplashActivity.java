package com.welnelix.led3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.welnelix.led3.R;
import com.welnelix.led3.jni.ledcom;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class SplashActivity extends Activity {
	
	/**
	 * Set only by load_ip() during onCreate; SetControllerActivity calls setcontroller on it, so
	 * that screen depends on this one having run in the same process.
	 */
	public static ledcom dataJNI;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		load_ip();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The 2-second delay is posted on every resume and dropped on pause. finish() stops the
		// splash screen from coming back after the main screen opens.
		handler.postDelayed(new Runnable(){
	    	
			public void run() {
				Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
				startActivity(intent);
				SplashActivity.this.finish();
			}
	    }, 2000 );
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}
	
	void load_ip(){
 		Properties properties = new Properties();
 		
 		try {
 			FileInputStream Stream_theme = openFileInput("theme_save.cfg");
 			properties.load(Stream_theme);
 			Stream_theme.close();
 		} catch (FileNotFoundException e) {
 			String controller_ip_string = "192.168.2.3";
 			dataJNI=new ledcom();
 			dataJNI.init(controller_ip_string, 5000);
 			return;
 		} catch (IOException e) {
 			String controller_ip_string = "192.168.2.3";
 			dataJNI=new ledcom();
 			dataJNI.init(controller_ip_string, 5000);
 			return;
 		}
 		
		// A file with no controller_ip key gives "", which isIp() rejects, so the default is used.
		String controller_ip_string=properties.getProperty("controller_ip", "");
		CheckIP test=new CheckIP();
		if(test.isIp(controller_ip_string)){
			dataJNI=new ledcom();
			dataJNI.init(controller_ip_string, 5000);
		}
		else{
			controller_ip_string = "192.168.2.3";
			dataJNI=new ledcom();
			dataJNI.init(controller_ip_string, 5000);
		}
	}
	
	public class CheckIP {
		public String Removespace(String IP){
			while(IP.startsWith(" ")){
				IP=IP.substring(1,IP.length()).trim();
			}
			while(IP.endsWith(" ")){
				IP=IP.substring(0,IP.length()-1).trim();
			}
			return IP;
		}
		
		/**
		 * Same check as in SetConnectionActivity, so an address that screen accepted and saved
		 * also passes here; each part must be below 255.
		 */
		public boolean isIp(String IP){
			boolean b=false;
			String IP2=Removespace(IP);
			if(IP2.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")){
				String s[]=IP2.split("\\."); 
				if(Integer.parseInt(s[0])<255)
					if(Integer.parseInt(s[1])<255)
						if(Integer.parseInt(s[2])<255)
							if(Integer.parseInt(s[3])<255)
								b=true;
			}
			return b;
		}
	}
}
