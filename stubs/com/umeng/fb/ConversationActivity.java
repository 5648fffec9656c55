/*
 * Stand-in for the Umeng feedback screen (com.umeng.fb.ConversationActivity): takes a message and
 * keeps it in the SharedPreferences "umeng_feedback" (key "messages", one message a line), showing
 * the conversation kept so far.
 */
package com.umeng.fb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Keeps feedback only in this app's SharedPreferences and shows it back; unlike the Umeng feedback
 * screen, nothing is sent to a server and no developer replies ever arrive.
 */
public class ConversationActivity extends Activity implements View.OnClickListener {

    EditText input;
    TextView conversation;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("umeng_feedback", MODE_PRIVATE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        conversation = new TextView(this);
        conversation.setText(prefs.getString("messages", ""));
        input = new EditText(this);
        input.setHint("请输入您的反馈意见");
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(this);
        root.addView(conversation);
        root.addView(input);
        root.addView(send);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(this, "请输入您的反馈意见", Toast.LENGTH_SHORT).show();
            return;
        }
        String old = prefs.getString("messages", "");
        String all = old.length() == 0 ? text : old + "\n" + text;
        prefs.edit().putString("messages", all).commit();
        conversation.setText(all);
        input.setText("");
        Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
    }
}
