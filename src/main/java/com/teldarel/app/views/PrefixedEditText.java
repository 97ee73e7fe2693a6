package com.teldarel.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that draws a fixed prefix before its text. The prefix is not part of getText().
 */
public class PrefixedEditText extends EditText {

	private String prefix = "";

	public PrefixedEditText(Context context) {
		super(context);
	}

	public PrefixedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PrefixedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The prefix is drawn as the left compound drawable, in the hint colour.
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
		// A new drawable is made on each call, so its intrinsic width is measured again for the
		// new prefix when the bounds are set.
		setCompoundDrawablesWithIntrinsicBounds(new PrefixDrawable(), null, null, null);
	}

	private final class PrefixDrawable extends Drawable {

		@Override
		public void draw(Canvas canvas) {
			// This is a copy, so the colour change does not reach the paint the text itself is
			// drawn with.
			Paint paint = new Paint(getPaint());
			paint.setColor(getCurrentHintTextColor());
			Paint.FontMetrics metrics = paint.getFontMetrics();
			// Centres the text line in the drawable's bounds, which the view centres on its line.
			float baseline = getBounds().top
					+ (getBounds().height() - (metrics.descent - metrics.ascent)) / 2 - metrics.ascent;
			// With bounds top 0, height 40, ascent -30 and descent 8, the baseline is 0 + (40 -
			// 38) / 2 + 30 = 31.
			canvas.drawText(prefix, getBounds().left, baseline, paint);
		}

		@Override
		public int getIntrinsicWidth() {
			// Rounded up so the drawable is never narrower than the text: 23.4 px gives 24.
			return (int) Math.ceil(getPaint().measureText(prefix));
		}

		@Override
		public int getIntrinsicHeight() {
			return getLineHeight();
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}

}
