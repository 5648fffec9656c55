/*
 * Password reset form: one button checks the phone number and starts SendCodeTask; the other
 * checks the two password fields and starts ResetPasswordTask with the account and the new
 * password. Each failed check shows a long toast and ends the click with break, so no task starts.
 * onCreate opens a SharedPreferences file named "userId" and keeps its editor in a package-private
 * field.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.AppManager;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener {

	View setPasswordView, changePasswordView;
	MyApp app;
	private EditText accountInput, passwordInput, rePasswordInput;
	private Button sendCodeButton, confirmButton;
	private SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/**
	 * Needs a 1, then 3, 5 or 8, then nine digits, 11 digits in all; a 10-digit entry or one
	 * starting 12 fails.
	 */
	private String phonePattern = "[1][358]\\d{9}";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.comfirn:
			// Checks run in order (empty password, empty confirmation, then mismatch), and only
			// the first failure is reported.
			if (TextUtils.isEmpty(passwordInput.getText().toString())) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
				break;
			} else if (TextUtils.isEmpty(rePasswordInput.getText().toString())) {
				Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_LONG).show();
				break;
			} else if (!(passwordInput.getText().toString())
					.equals(rePasswordInput.getText().toString())) {
				Toast.makeText(this, "密码与确认密码必须一致", Toast.LENGTH_LONG).show();
				break;
			}
			// The task receives the account text as element 0 and the new password as element 1.
			new ResetPasswordTask(this).execute(new String[]{accountInput.getText()
					.toString(), passwordInput.getText().toString()});
			break;
		case R.id.btn_comfirn:
			// matches requires the whole input to fit the pattern, so spaces or a leading country
			// code are rejected.
			if (!accountInput.getText().toString().matches(phonePattern)) {
				Toast.makeText(this, "请输入正确格式的手机号码", Toast.LENGTH_LONG).show();
				break;
			}
			new SendCodeTask(this).execute(new String[]{accountInput.getText().toString()});
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password);
		AppManager.getInstance().addActivity(this);
		preferences = this.getSharedPreferences("userId", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		app = (MyApp) getApplication();
		setPasswordView = findViewById(R.id.set_password);
		changePasswordView = findViewById(R.id.change_password);
		accountInput = (EditText) findViewById(R.id.account);
		passwordInput = (EditText) findViewById(R.id.password);
		rePasswordInput = (EditText) findViewById(R.id.re_password);
		sendCodeButton = (Button) findViewById(R.id.btn_comfirn);
		confirmButton = (Button) findViewById(R.id.comfirn);
		findViewById(R.id.image_back).setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SplashScreen");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SplashScreen");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
