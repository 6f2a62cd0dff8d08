/*
 * Reads text, colour, size and a direction from its styleable attributes and draws the text turned
 * a quarter turn. It measures the line height as its width and the text's length as its height,
 * each plus padding, and draws into a canvas that it translates, rotates and then restores.
 */
package Myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import torbezo.photobestme.R;

/**
 * Draws its text turned 90 degrees: direction uptodown (0) reads top to bottom, downtoup (1)
 * bottom to top.
 */
public class VerticalTextView extends View {
	private String text;
	private int direction;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.verticaltextview);
		text = a.getString(R.styleable.verticaltextview_text);
		paint.setColor(a.getColor(R.styleable.verticaltextview_textColor,
				Color.BLACK));
		paint.setTextSize(a.getDimension(R.styleable.verticaltextview_textSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
						getResources().getDisplayMetrics())));
		// Any value other than 0 is drawn bottom to top.
		direction = a.getInt(R.styleable.verticaltextview_direction, 0);
		a.recycle();
		setText(text);
	}

	public void setText(String text) {
		// null becomes an empty string, so measureText and drawText always get a string.
		this.text = text == null ? "" : text;
		setContentDescription(this.text);
		// A new layout is requested because the view's height depends on the text's length.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ascent is negative, so descent minus ascent is the full line height, which becomes the
		// width.
		int thick = (int) Math.ceil(paint.descent() - paint.ascent());
		int length = (int) Math.ceil(paint.measureText(text));
		setMeasuredDimension(
				resolveSize(thick + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(length + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		if (direction == 0) {
			// The origin moves to the top-right corner inside the padding; the 90 degree turn
			// makes the text's x axis run down and its glyph tops face right.
			canvas.translate(getWidth() - getPaddingRight(), getPaddingTop());
			canvas.rotate(90);
		} else {
			canvas.translate(getPaddingLeft(), getHeight() - getPaddingBottom());
			canvas.rotate(-90);
		}
		// A baseline at minus ascent puts the tops of the glyphs on the rotated axis, so the text
		// fills the width inward from that edge.
		canvas.drawText(text, 0, -paint.ascent(), paint);
		canvas.restore();
	}
}
