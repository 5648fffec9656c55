/*
 * Shows two kinds of records in one list: the left button loads them with ScoreRecordLoadTask, the
 * right with ExchangeRecordLoadTask. Each press also swaps the buttons' red/white highlight and
 * background. onCreate starts the left-hand load, so that list appears first. showRecords binds a
 * list of string maps to the ListView and is package-final, for callers in the same package.
 */
package com.zalletix.youhuiquan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalletix.youhuiquan.myView.MyApp;
import com.zalletix.youhuiquan.util.AppManager;

import java.util.List;
import java.util.Map;

public class ExRecordActivity extends Activity implements View.OnClickListener {

	MyApp app;
	private Button leftButton, rightButton;

	ListView listView;
	List<Map<String, String>> recordList;
	List<Map<String, String>> records;
	private SimpleAdapter adapter;
	TextView errorText;

	Handler handler = new ExRecordHandler(this);

	/**
	 * Maps from[0], from[1] and from[2] onto the title, score and time views of each row, so from
	 * must name the record keys in that order; each call builds a new adapter that replaces the
	 * old one.
	 */
	final void showRecords(List<Map<String, String>> records, String[] from) {

		adapter = new SimpleAdapter(this, records, R.layout.record_list_item,
				from, // 动态数组与SimpleItem对应的项
				new int[] { R.id.title, R.id.score, R.id.time });
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			leftButton.setBackgroundResource(R.drawable.left_on);
			leftButton.setTextColor(Color.RED);
			rightButton.setBackgroundResource(R.drawable.right_off);
			rightButton.setTextColor(Color.WHITE);
			// Every press starts a fresh load, even when the left button is already highlighted.
			new ScoreRecordLoadTask(this).execute(new String[0]);
			break;
		case R.id.btn_right:
			leftButton.setBackgroundResource(R.drawable.left_off);
			rightButton.setBackgroundResource(R.drawable.right_on);
			rightButton.setTextColor(Color.RED);
			leftButton.setTextColor(Color.WHITE);
			new ExchangeRecordLoadTask(this).execute(new String[0]);
			break;
		case R.id.image_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ex_record);

		AppManager.getInstance().addActivity(this);
		app = (MyApp) getApplication();
		leftButton = (Button) findViewById(R.id.btn_left);
		errorText=(TextView) findViewById(R.id.error);
		rightButton = (Button) findViewById(R.id.btn_right);
		listView = (ListView) findViewById(R.id.listView1);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		findViewById(R.id.image_back).setOnClickListener(this);
		// The screen opens with the left-hand records, without any button press changing the
		// highlight.
		new ScoreRecordLoadTask(this).execute(new String[0]);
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
