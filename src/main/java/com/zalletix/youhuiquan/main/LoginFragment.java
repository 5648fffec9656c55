/*
 * Shows the login form. A login tap checks for an empty account, then an empty password, and shows
 * a toast for the first one missing before LoginTask can run. The enter button runs EnterTask with
 * no checks, and the forgot-password link opens ForgetPasswordActivity. Both tasks read this
 * fragment's fields, so onCreateView must have run first.
 */
package com.zalletix.youhuiquan.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletix.youhuiquan.ForgetPasswordActivity;
import com.zalletix.youhuiquan.HomeActivity;
import com.zalletix.youhuiquan.R;
import com.zalletix.youhuiquan.myView.MyApp;

public class LoginFragment extends Fragment implements View.OnClickListener {
	/**
	 * Read by LoginTask on its background thread when it sends the credentials.
	 */
	EditText accountInput;
	EditText passwordInput;
	HomeActivity activity;
	/**
	 * The private "userId" preferences file, where LoginTask saves the user id and password after
	 * a successful login.
	 */
	SharedPreferences prefs;
	MyApp app;
	private Intent intent;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_password:

				intent.setClass(activity, ForgetPasswordActivity.class);
				activity.startActivity(intent);
				break;

			case R.id.btn_login:
				// TextUtils.isEmpty is true only for null or zero length, so input of only spaces
				// passes both checks.
				if (TextUtils.isEmpty(accountInput.getText().toString())) {
					Toast.makeText(getActivity(), "账号不能为空", Toast.LENGTH_LONG).show();
				} else {
					if (TextUtils.isEmpty(passwordInput.getText().toString())) {
						Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_LONG).show();
					} else {
						new LoginTask(this).execute();
					}
				}
				break;

			case R.id.btn_enter:
				new EnterTask(this).execute();
				break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		accountInput = (EditText) view.findViewById(R.id.account);
		passwordInput = (EditText) view.findViewById(R.id.password);
		view.findViewById(R.id.btn_login).setOnClickListener(this);
		view.findViewById(R.id.btn_enter).setOnClickListener(this);
		TextView fp = (TextView) view.findViewById(R.id.forget_password);
		fp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		activity = (HomeActivity) getActivity();
		activity.disableMenuSwipe();
		app = (MyApp) activity.getApplication();
		intent = new Intent();
		prefs = activity.getSharedPreferences("userId", android.content.Context.MODE_PRIVATE);
		fp.setOnClickListener(this);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Tracks page time under the same "MainScreen" name as the other fragments.
		com.umeng.analytics.MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("MainScreen");
	}
}
