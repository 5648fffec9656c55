/*
 * Account settings screen with two forms: one sets a password for a phone-number account, the
 * other changes a password given the old one. onClick validates each form in order and shows a
 * toast for the first check that fails. Only when every check passes does it start SubmitTask or
 * ModifyPasswordTask with the entered values. LoadUserTask starts at the end of onCreate, after
 * every view and the userId preferences editor are bound. The forgot-password link opens its
 * screen only when some network is connected.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.AppManager;

public class SettingActivity extends Activity implements View.OnClickListener
{
	private EditText accountInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private Button confirmButton;
	EditText changeAccountInput;
	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmNewPasswordInput;
	private Button changeConfirmButton;
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	View changePasswordLayout;
	View setPasswordLayout;
	MyApp app;
	/**
	 * Matches the whole string: 11 digits, namely a 1, then 3, 5 or 8, then nine more digits. For
	 * example, 13912345678 passes, while 12912345678 and any 10-digit number fail.
	 */
	private String phonePattern="[1][358]\\d{9}";
	/**
	 * Returns true as soon as any network the system reports is CONNECTED; a null manager or a
	 * null list gives false.
	 */
	public boolean isNetworkConnected()
	{
		boolean isConnected=false;
		ConnectivityManager conMan=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if(conMan!=null)
		{
			NetworkInfo netInfo[]=conMan.getAllNetworkInfo();
			if(netInfo!=null)
				for(int i=0;i<netInfo.length;i++)
					if(netInfo[i].getState()==NetworkInfo.State.CONNECTED)
					{
						isConnected=true;
						break;
					}
		}
		return isConnected;
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.image_back:
			finish();
			break;
		case R.id.forget_password:
			if(isNetworkConnected())
			{
				Intent intent=new Intent();
				intent.setClass(this, ForgetPasswordActivity.class);
				startActivity(intent);
			}
			else
				Toast.makeText(this, "无网络连接，请检查网络", Toast.LENGTH_LONG).show();
			break;
		case R.id.btn_comfirn:
			// Each failing check breaks out of the whole switch, so the later checks and the task
			// never run.
			if(TextUtils.isEmpty(accountInput.getText().toString()))
			{
				Toast.makeText(this, "账号不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(!accountInput.getText().toString().matches(phonePattern))
			{
				Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(passwordInput.getText().toString()))
			{
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(confirmPasswordInput.getText().toString()))
			{
				Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			// The passwords are compared as exact text with no trimming, so a trailing space makes
			// them differ.
			if(!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString()))
			{
				Toast.makeText(this, "密码与确认密码必须一致", Toast.LENGTH_LONG).show();
				break;
			}
			// Reached only after all five checks pass; the parameters are the password, then the
			// account.
			new SubmitTask(this).execute(passwordInput.getText().toString(),accountInput.getText().toString());
			break;
		// Unlike the set form, this form reads no account field and has no phone-format check.
		case R.id.change_comfirn:
			if(TextUtils.isEmpty(oldPasswordInput.getText().toString()))
			{
				Toast.makeText(this, "原始密码不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(newPasswordInput.getText().toString()))
			{
				Toast.makeText(this, "新密码不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(TextUtils.isEmpty(confirmNewPasswordInput.getText().toString()))
			{
				Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			if(!newPasswordInput.getText().toString().equals(confirmNewPasswordInput.getText().toString()))
			{
				Toast.makeText(this, "新密码与确认密码必须一致", Toast.LENGTH_LONG).show();
				break;
			}
			// The parameters are the old password, then the new one.
			new ModifyPasswordTask(this).execute(oldPasswordInput.getText().toString(),newPasswordInput.getText().toString());
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		AppManager.getInstance().addActivity(this);
		// The preferences file is named userId; its editor is kept in a package-visible field.
		preferences=getSharedPreferences("userId", Activity.MODE_PRIVATE);
		editor=preferences.edit();
		app=(MyApp) getApplication();
		accountInput=(EditText) findViewById(R.id.account);
		passwordInput=(EditText) findViewById(R.id.password);
		confirmPasswordInput=(EditText) findViewById(R.id.password1);
		confirmButton=(Button) findViewById(R.id.btn_comfirn);
		changeAccountInput=(EditText) findViewById(R.id.change_account);
		oldPasswordInput=(EditText) findViewById(R.id.change_password0);
		newPasswordInput=(EditText) findViewById(R.id.change_password1);
		confirmNewPasswordInput=(EditText) findViewById(R.id.change_password2);
		changeConfirmButton=(Button) findViewById(R.id.change_comfirn);
		changePasswordLayout=findViewById(R.id.change_password);
		setPasswordLayout=findViewById(R.id.set_password);
		findViewById(R.id.image_back).setOnClickListener(this);
		TextView forgetPasswordView=(TextView) findViewById(R.id.forget_password);
		// Underlines the forgot-password text so it reads as a link.
		forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetPasswordView.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		changeConfirmButton.setOnClickListener(this);
		// Started last, so that every input and layout field is already bound when the task
		// begins.
		new LoadUserTask(this).execute();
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
