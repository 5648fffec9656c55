package com.lanvivia.lottery;

import android.os.Handler;
import android.os.Message;

import com.lanvivia.common.codec.CoinFormatter;
import com.lanvivia.lottery2.AppUtils;

import java.io.IOException;

final class CoinHandler extends Handler {
    LotteryActivity owner;

    CoinHandler(LotteryActivity lotteryActivity) {
		this.owner = lotteryActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 0:
			// Runs only while both the main view and the popup exist. It updates the coin panel,
			// refreshes the coin count, then dismisses the popup.
			if (owner.mainView != null && owner.popupWindow != null) {
				owner.mainView.updateCoinPanel(owner.context, owner.mainView);
	              try {
	            	// 刷新彩币数目
	            	  owner.coinText.setText("彩币：" + 
	            			  CoinFormatter.decrypt(AppUtils.coins, CoinFormatter.key));
	              } catch (IOException e) {
	            	  // If the stored coin amount fails to decode, the label shows 0.
	            	  owner.coinText.setText("彩币：" + "0");
	            	  e.printStackTrace();
	              }
				owner.popupWindow.dismiss();
			}
			break;
		// what 1 starts the popup's send-code countdown one second later.
		case 1:
		    owner.handler.postDelayed(new ButtonCountdownTask(this), 1000);
		    break;
		}
	}
	

}
