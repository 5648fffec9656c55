/*
 * Launch screen that gates startup. onCreate checks the SIM state first, then network
 * connectivity, and runs SplashLoginTask only if both pass; otherwise it shows a dialog whose OK
 * button is handled by ExitOnClickListener. The two preference files, the Intent and the
 * TimeoutHandler are package-visible fields, and startAutoLogin launches AutoLoginTask.
 * readUserConfig reads the UserConfig asset as GB2312 text.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.AppManager;

import java.io.IOException;
import java.io.InputStream;

//闪屏界面
public class SplashActivity extends Activity 
{

	private WindowManager windowManager;
	RelativeLayout updateDialogLayout;
	MyApp app;
	boolean loaded = false;
	//记录用户的第一次使用状况
	SharedPreferences firstPrefs;
	//记录用户的ID
	SharedPreferences userPrefs = null;
	Intent intent;
	Handler handler = new TimeoutHandler(this);
	//从assets文件夹读取配置信息的方法
	final String readUserConfig() 
	{
		// Returns null when the asset cannot be opened or read; the exception is only printed.
		String result = null;
		try {
			InputStream is = getAssets().open("UserConfig");
			// The buffer is sized from available() and filled by a single read call.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			result = new String(buffer, "GB2312");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	//显示信息的AlertDlioag
	public void showMessageDialog(String strMsg)
	{
		new	AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage(strMsg)
		.setPositiveButton("确定", new ExitOnClickListener(this))
		.show();
	}
	//检查sim状态
	public boolean isSimReady()
	{
		// The absent, unknown and any unlisted states count as no SIM, while the PIN, PUK and
		// network-locked states count as present. A ready SIM still counts as absent when its
		// operator name equals either of the two strings checked.
		boolean isReady = false;
		TelephonyManager phoneMan = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		switch (phoneMan.getSimState()) 
		{
		case TelephonyManager.SIM_STATE_ABSENT:
			isReady = false;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			isReady = false;
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			isReady = true;
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			isReady = true;
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			isReady = true;
			break;
		case TelephonyManager.SIM_STATE_READY:
			if (("T-Mobile".equals(phoneMan.getSimOperatorName()))|| ("Android".equals(phoneMan.getSimOperatorName())))
				isReady = false;
			else
				isReady = true;
			break;
		default:
			isReady = false;
			break;
		}
		return isReady;
	}
	public boolean isNetworkAvailable() 
	{
		// True as soon as any reported network is CONNECTED; a null manager or a null list gives
		// false.
		boolean isFind = false;
		ConnectivityManager conn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (conn != null) 
		{
			NetworkInfo[] info = conn.getAllNetworkInfo();
			if (info != null) 
			{
				for (int i = 0; i < info.length; i++)
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED) 
					{
						isFind = true;
						break;
					}
				}
			}
		}
		return isFind;
	}
	//提示没有SIM卡的对话框
	public void showNoSimDialog() 
	{
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("非常抱歉！程序运行异常，请检测您的手机是否装有SIM卡！")
				.setPositiveButton("确定", new ExitOnClickListener(this))
				.show();
	}
	public void startAutoLogin()
	{
		new AutoLoginTask(this).execute();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		app=(MyApp) getApplication();
		userPrefs = getSharedPreferences("userId", Activity.MODE_PRIVATE);
		firstPrefs = getSharedPreferences("first_pref", MODE_PRIVATE);
		intent=new Intent();
		//退出时销毁
		AppManager.getInstance().addActivity(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		updateDialogLayout = (RelativeLayout) layoutInflater.inflate(R.layout.update_dialog, null);

		// The network is checked only when the SIM check passes, so a phone with neither sees only
		// the SIM dialog.
		if (isSimReady())//检查SIM卡状态
		{
			if (isNetworkAvailable())//检查网络连接版本
			{
				new SplashLoginTask(this).execute(new String[0]);
			}
			else
			{
				showMessageDialog("网络链接异常，请检查是否连接网络");
			}
		} 
		else 
		{
			showNoSimDialog();
		}
		//开启push
		PushAgent pm=PushAgent.getInstance(this);
		pm.a();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		  MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
	      MobclickAgent.onResume(this);
	}
}
