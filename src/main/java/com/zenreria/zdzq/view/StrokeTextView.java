package com.zenreria.zdzq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with an outline: the text is drawn once as a stroke in the outline colour, then filled in
 * its text colour on top.
 */
public class StrokeTextView extends TextView {
   private static final int OUTLINE_COLOR = Color.BLACK;
   private final float outlineWidth = 3 * this.getResources().getDisplayMetrics().density;

   public StrokeTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      TextPaint paint = this.getPaint();
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(this.outlineWidth);
      paint.setColor(OUTLINE_COLOR);
      canvas.save();
      canvas.translate(this.getTotalPaddingLeft(), this.getTotalPaddingTop());
      this.getLayout().draw(canvas);
      canvas.restore();
      // TextView sets the text colour on the paint itself.
      paint.setStyle(Paint.Style.FILL);
      paint.setStrokeWidth(0);
      super.onDraw(canvas);
   }
}
