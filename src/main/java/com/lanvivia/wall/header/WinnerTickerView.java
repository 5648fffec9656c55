/*
 * Animates a vertical ticker of text lines, each built from lottery order records: a prize message
 * or a ticket-count message, drawn centred in a view two thirds of the shorter screen side wide
 * and one fifth of it tall. The message list, its cache and a round counter are static. A new
 * ticker with first=false therefore reuses the same shuffled list and starts at the round the
 * previous ticker reached, while first=true clears them. Each onDraw call moves four line slots up
 * one pixel and calls invalidate to request the next frame. After one line spacing of travel it
 * shifts in the next message and pauses for 120 frames.
 */
package com.lanvivia.wall.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.lanvivia.lottery.model.LotteryOrder;
import com.lanvivia.lottery2.AppUtils;
import com.lanvivia.lottery2.LotteryApi;

import java.util.ArrayList;
import java.util.List;

public final class WinnerTickerView extends TextView {
	private Paint paint;
	/**
	 * line0Y to line3Y are four fixed drawing slots. Whenever the top slot leaves the view it is
	 * reused as the bottom slot, and phase records which slot currently holds visibleLines[0].
	 */
	private int viewSize, screenHeight, scrollSpeed, offsetY, lineSpacing,
			scrollProgress, phase, line0Y, line1Y, line2Y, line3Y,
			startOffset, textSize, messageIndex;
	private boolean pausing;
	private String[] visibleLines;
	private static int roundCount=0;
	private static String[] messages=null,cachedMessages=null;

	public WinnerTickerView(Context context, String parsedHistoryLog,boolean first) {
		super(context);
		
		this.paint = new Paint();
		this.offsetY = 0;
		this.lineSpacing = 52;
		this.startOffset = 0;
		this.viewSize = 0;
		this.screenHeight = 0;
		this.scrollSpeed = 1;
		this.textSize = 0;
		this.scrollProgress = 0;
		this.phase = 0;
		this.line0Y = 0;
		this.line1Y = 0;
		this.line2Y = 0;
		this.line3Y = 0;
		this.messageIndex = 0;
		this.pausing = false;
		this.visibleLines = new String[4];
		
		// Resetting the statics makes the log be parsed again instead of reusing the previous
		// ticker's messages.
		if (first) {
			roundCount=0;
			messages=null;
			cachedMessages=null;
		}
		
		if (messages==null) {
			messages = buildMessages(parsedHistoryLog);
		} else {
			// The log argument is ignored here; the ticker resumes at the position reached by
			// earlier tickers, and fillVisibleLines wraps it if it is past the end.
			messageIndex = roundCount;
		}
		

		DisplayMetrics metrics = new DisplayMetrics();
		Activity activity = ((Activity) context);
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		this.viewSize = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;
		// viewSize becomes the shorter screen side.
		this.viewSize = viewSize > screenHeight ? screenHeight : viewSize;

		this.fillVisibleLines();
		this.pausing = false;
		// For a 1080 px side: text size 43, line spacing 77, start offset 48 (1080 / 22.5), so the
		// slots begin at 48, 125, 202 and 279.
		this.textSize = this.viewSize / 25;
		this.lineSpacing = this.viewSize / 14;
		this.startOffset = (int) (this.viewSize / 22.5);
		this.offsetY = this.startOffset;
		this.line0Y = this.offsetY + 0 * this.lineSpacing;
		this.line1Y = this.offsetY + 1 * this.lineSpacing;
		this.line2Y = this.offsetY + 2 * this.lineSpacing;
		this.line3Y = this.offsetY + 3 * this.lineSpacing;
	}

	/**
	 * Takes four consecutive messages starting at messageIndex. When the index runs past the end
	 * it restarts at 0, so with two messages the lines come out as 0, 1, 0, 1.
	 */
	private void fillVisibleLines() {
		if (this.messages != null) {
			for (int i = 0; i < 4; i++) {
				visibleLines[i] = (this.messageIndex < this.messages.length) ? this.messages[this.messageIndex]
						: this.messages[(this.messageIndex = 0)];
				this.messageIndex++;
			}
		}
	}

	/**
	 * Returns the cached array when one exists. Otherwise it parses the log, keeps only orders
	 * whose phone is masked, formats one line per order and shuffles the lines. It returns null
	 * when nothing matches or when building throws; a null list leaves the ticker blank.
	 */
	private static String[] buildMessages(String parsedHistoryLog) {
		if (cachedMessages!=null) {
			return cachedMessages;
		} else {
			List orders = LotteryApi.parseRecords(parsedHistoryLog);
	        List newOrders = new ArrayList();
	        try {
		        for (int i = 0; i < orders.size(); i++) {
		            // The pattern accepts three leading digits, the first being 1 and the second
		            // 3, 5 or 8, then four asterisks and four digits.
		            if (AppUtils.matches(((LotteryOrder)orders.get(i)).getPhone(), "(^[1][358]\\d{1})\\*\\*\\*\\*\\d{4}")) {
		                newOrders.add(orders.get(i));
		            }
		        }
		        
		        if (newOrders.size()==0) return null;
		        cachedMessages = new String[newOrders.size()];
		        for (int i = 0; i < newOrders.size(); i++) {
		        	if(((LotteryOrder)newOrders.get(i)).getType().intValue()==0) {
		        		String amount;
		        		// The stored amount is divided by 100. Above 99999999 it is expressed in
		        		// units of 100000000, and above 9999 in units of 10000. For example,
		        		// 150000000 becomes 1500000, then 150.0 of the ten-thousand unit.
		        		if (Double.valueOf(((LotteryOrder) newOrders.get(i)).getAmount()) / 100 > 99999999) {
		        			amount = (Double.valueOf(((LotteryOrder) newOrders.get(i)).getAmount()) / 100 / 100000000)
		        			+ "亿";
		        		} else if (Double.valueOf(((LotteryOrder) newOrders.get(i)).getAmount()) / 100 > 9999) {
		        			amount = (Double.valueOf(((LotteryOrder) newOrders.get(i)).getAmount()) / 100 / 10000)
		        			+ "万";
		        		} else {
		        			amount = (Double.valueOf(((LotteryOrder) newOrders.get(i)).getAmount())/ 100)+ "";
		        		}
		        		// Strips a trailing ".0", so 150.0 is shown as 150.
		        		amount=amount.endsWith(".0")?amount.substring(0,amount.length()-2):amount;
		        		cachedMessages[i] = "恭喜用户" + ((LotteryOrder) newOrders.get(i)).getPhone() + "喜中奖金" + amount + "元";
		        	} else {
		        		cachedMessages[i] = "恭喜用户" + ((LotteryOrder) newOrders.get(i)).getPhone()
		                + "领取" + ((LotteryOrder) newOrders.get(i)).getCount() + "注彩票";
		        	}
		        }
		        
		        // shuffle the messages
		        for (int i=0; i<cachedMessages.length;i++) {
		        	// A Fisher-Yates shuffle from the end: for a length of 3, slot 2 is swapped
		        	// with a random index 0 to 2, then slot 1 with index 0 or 1, and slot 0 with
		        	// itself.
		        	int r = (int) (Math.random() * (cachedMessages.length-i));
		        	String temp = cachedMessages[cachedMessages.length-i-1];
		        	cachedMessages[cachedMessages.length-i-1] = cachedMessages[r];
		        	cachedMessages[r] = temp;
		        }
		        
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	// a half-filled cache would be reused by the next ticker
	        	cachedMessages = null;
	        	return null;
	        }
			return cachedMessages;
		}
	}

	/**
	 * Nothing is drawn until the message list is non-null.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.messages != null) {
			this.paint.setTextAlign(Paint.Align.CENTER);
			this.paint.setTextSize(this.textSize);
			this.paint.setColor(Color.BLACK);
			this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.paint.setAntiAlias(true);
			// After exactly one line spacing of scrolling, the lines shift up by one, the next
			// message fills the last line and the pause begins. The equality test works because
			// the slots move by scrollSpeed each frame.
			if ((this.scrollProgress == this.lineSpacing) && (!this.pausing)) {
				this.pausing = true;
				this.scrollProgress = 0;
				this.offsetY = this.startOffset;
				roundCount++;
				this.visibleLines[0] = this.visibleLines[1];
				this.visibleLines[1] = this.visibleLines[2];
				this.visibleLines[2] = this.visibleLines[3];
				
				this.visibleLines[3]=(this.messageIndex < this.messages.length) ? this.messages[this.messageIndex]
						: this.messages[(this.messageIndex = 0)];
				this.messageIndex++;
				
				// The slot that scrolled off the top is moved to the bottom position and phase
				// advances. From phase 0, line0Y is reset to 48 + 3 * 77 = 279 and then holds the
				// new visibleLines[3].
				switch (this.phase) {
				case 0:
					this.line0Y = (this.offsetY + 3 * this.lineSpacing);
					this.phase = 1;
					break;
				case 1:
					this.line1Y = (this.offsetY + 3 * this.lineSpacing);
					this.phase = 2;
					break;
				case 2:
					this.line2Y = (this.offsetY + 3 * this.lineSpacing);
					this.phase = 3;
					break;
				case 3:
					this.line3Y = (this.offsetY + 3 * this.lineSpacing);
					this.phase = 0;
				}
			}
			if (this.pausing) {
				// scrollProgress keeps increasing while paused, so the pause lasts 120 frames
				// before scrolling resumes.
				if (this.scrollProgress == 120) {
					this.scrollProgress = 0;
					this.pausing = false;
				}
			} else {
				this.line0Y -= this.scrollSpeed;
				this.line1Y -= this.scrollSpeed;
				this.line2Y -= this.scrollSpeed;
				this.line3Y -= this.scrollSpeed;
			}
			// For each phase, the slots are drawn in rotated order so that visibleLines[0] lands
			// on whichever slot is currently the top.
			switch (this.phase) {
			case 0:
				// The x value is half the measured width: 2 * (1080 / 3) / 2 = 360, so centred
				// text sits in the middle.
				canvas.drawText(this.visibleLines[0], 2 * (this.viewSize / 3) / 2, this.line0Y,
						this.paint);
				canvas.drawText(this.visibleLines[1], 2 * (this.viewSize / 3) / 2, this.line1Y,
						this.paint);
				canvas.drawText(this.visibleLines[2], 2 * (this.viewSize / 3) / 2, this.line2Y,
						this.paint);
				canvas.drawText(this.visibleLines[3], 2 * (this.viewSize / 3) / 2, this.line3Y,
						this.paint);
				break;
			case 1:
				canvas.drawText(this.visibleLines[3], 2 * (this.viewSize / 3) / 2, this.line0Y,
						this.paint);
				canvas.drawText(this.visibleLines[0], 2 * (this.viewSize / 3) / 2, this.line1Y,
						this.paint);
				canvas.drawText(this.visibleLines[1], 2 * (this.viewSize / 3) / 2, this.line2Y,
						this.paint);
				canvas.drawText(this.visibleLines[2], 2 * (this.viewSize / 3) / 2, this.line3Y,
						this.paint);
				break;
			case 2:
				canvas.drawText(this.visibleLines[2], 2 * (this.viewSize / 3) / 2, this.line0Y,
						this.paint);
				canvas.drawText(this.visibleLines[3], 2 * (this.viewSize / 3) / 2, this.line1Y,
						this.paint);
				canvas.drawText(this.visibleLines[0], 2 * (this.viewSize / 3) / 2, this.line2Y,
						this.paint);
				canvas.drawText(this.visibleLines[1], 2 * (this.viewSize / 3) / 2, this.line3Y,
						this.paint);
				break;
			case 3:
				canvas.drawText(this.visibleLines[1], 2 * (this.viewSize / 3) / 2, this.line0Y,
						this.paint);
				canvas.drawText(this.visibleLines[2], 2 * (this.viewSize / 3) / 2, this.line1Y,
						this.paint);
				canvas.drawText(this.visibleLines[3], 2 * (this.viewSize / 3) / 2, this.line2Y,
						this.paint);
				canvas.drawText(this.visibleLines[0], 2 * (this.viewSize / 3) / 2, this.line3Y,
						this.paint);
			}
			// invalidate schedules another onDraw, so the animation runs as long as the view is
			// drawn.
			this.scrollProgress += this.scrollSpeed;
			invalidate();
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size ignores the parent's specs: for a 1080 px side it is 720 by 216, so
		// the fourth slot at 279 starts below the visible area.
		setMeasuredDimension(2 * (this.viewSize / 3), this.viewSize / 5);
	}
}
