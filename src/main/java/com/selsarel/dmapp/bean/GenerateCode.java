/*
 * Draws a picture captcha. Each createBitmap call picks a new random code from 62 letters and
 * digits, paints each character with its own colour, weight, skew and offset on a light grey
 * canvas, then crosses it with noise lines. The text is kept in the one shared instance, so a
 * later getCode returns the text of the most recent picture; before the first call it is null.
 */
package com.selsarel.dmapp.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码。createBitmap() draws a new random 4-character code; getCode() gives the text of the
 * last one drawn.
 */
public class GenerateCode {
	private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 240, HEIGHT = 90;
	private static final int FONT_SIZE = 60;
	private static final int LINE_NUMBER = 4;

	private static GenerateCode instance;

	private String code;
	private Random random = new Random();

	public static GenerateCode getInstance() {
		if (instance == null) {
			instance = new GenerateCode();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			builder.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = builder.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		// With a 240px width and 4 characters, each character gets a 60px cell.
		int charWidth = WIDTH / CODE_LENGTH;
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// nextInt(11) gives 0..10, so the skew runs from -0.5 to 0.5 in steps of 0.1.
			paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
			// nextInt(60 - 40) gives 0..19, so the third character (i = 2) starts between 130 and
			// 149px and stays inside its own cell with room for the glyph.
			int left = i * charWidth + 10 + random.nextInt(charWidth - 40);
			// Baseline 55..69 leaves room for ascenders and descenders in the 90px height.
			int baseline = 55 + random.nextInt(15);
			canvas.drawText(String.valueOf(code.charAt(i)), left, baseline, paint);
		}
		paint.setFakeBoldText(false);
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel stays below 160, keeping text and lines darker than the 238 grey background
		// so they stay readable.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
