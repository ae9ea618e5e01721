/*
 * A SeekBar drawn entirely in onDraw: a rounded background track, a fill up to the current
 * progress, a dot at each step from 0 to max, and a bitmap thumb centred on the end of the fill.
 * Init picks the colours and the thumb picture. Vegetable user items get the blue set; otherwise
 * product colour id 1, 2 or 3 picks green, yellow or red. Any other id leaves the fill colour and
 * thumb bitmap as they were. onSizeChanged stores the width and height that onDraw uses for every
 * position.
 */
package com.velnebex.supermelight.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.velnebex.supermelight.R;

public class ColorSeekBar extends SeekBar
{
    private int _bg_color;
    private int _progress_color;
    private int _delimiters_color;
    private Bitmap _runner_bmp;
    private Rect _runner_src_rect;
    private int _product_color_id;
    private int width;
    private int height;

    public ColorSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void Init(int product_color_id, int _max, boolean vegetable, boolean isUser)
    {
        // A negative value keeps the SeekBar's current max.
        if(_max >= 0) setMax(_max);

        _product_color_id = product_color_id;
        //цвет подложки
        _bg_color = getResources().getColor(R.color.produkt_seek_bar_bg);
        //цвет разделителей
        _delimiters_color = getResources().getColor(R.color.produkt_seek_bar_delimiter);

        // The vegetable flag only counts together with isUser; a non-user vegetable falls through
        // to the colour-id switch.
        if (vegetable && isUser) {
            _progress_color = getResources().getColor(R.color.circle_veg);
            _runner_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.drawable_baby_produkt_seekbar_blue_begunok);
            _runner_src_rect = new Rect(0, 0, _runner_bmp.getWidth(), _runner_bmp.getHeight());
        } else {
            switch (_product_color_id) {
                case 1:
                    //цвет заполнения и картинка бегунка
                    _progress_color = getResources().getColor(R.color.produkt_seek_bar_progress_fill_green);
                    _runner_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.drawable_baby_produkt_seekbar_zel_begunok);
                    _runner_src_rect = new Rect(0, 0, _runner_bmp.getWidth(), _runner_bmp.getHeight());
                    break;
                case 2:
                    _progress_color = getResources().getColor(R.color.produkt_seek_bar_progress_fill_yellow);
                    _runner_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.drawable_baby_produkt_seekbar_zh_begunok);
                    _runner_src_rect = new Rect(0, 0, _runner_bmp.getWidth(), _runner_bmp.getHeight());
                    break;
                case 3:
                    _progress_color = getResources().getColor(R.color.produkt_seek_bar_progress_fill_red);
                    _runner_bmp = BitmapFactory.decodeResource(getResources(), R.drawable.drawable_baby_produkt_seekbar_kr_begunok);
                    _runner_src_rect = new Rect(0, 0, _runner_bmp.getWidth(), _runner_bmp.getHeight());
                    break;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        if (isInEditMode()) return;
        Rect dr = new Rect();
        getDrawingRect(dr);
        // The track is inset by a third of the height at top and bottom, so it fills the middle
        // third; with a height of 60 it runs from y 20 to 40.
        int stroke_width = height / 3;
        RectF rf = new RectF();
        rf.set(dr);
        rf.left += getPaddingLeft();
        rf.right -= getPaddingRight();
        rf.top += stroke_width;
        rf.bottom -= stroke_width;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(_bg_color);
        canvas.drawRoundRect(rf,  10, 10,  paint);

        // Divisor guard: with max 0 the step width uses 1 instead of dividing by zero.
        int _max = 1;
        if (getMax() > 0) _max = getMax();

        paint.setColor(_progress_color);
        // The step width is an integer division of the inner width by max. With width 310, padding
        // 5 on each side and max 4, a step is 300/4 = 75 and progress 3 ends the fill at 230.
        // Remainders are dropped, so with a 302 inner width the full fill stops 2 pixels short.
        rf.right = ((width - getPaddingRight() - getPaddingLeft()) / _max) * getProgress() + getPaddingLeft();
        canvas.drawRoundRect(rf, 10, 10, paint);

        //теперь - все кружки
        paint.setColor(_delimiters_color);
        // Draws max + 1 dots, one per step position including both ends. Each dot's diameter
        // equals stroke_width, about the track height.
        for (Integer i = 0; i <= getMax(); i++)
        {
            int r = stroke_width / 2;
            int shift = 0;
            // The first dot moves right by r/2 + r − 3 and the last moves left by r, to keep them
            // within the rounded ends; r 10 gives +12 and −10. When max is 0 both tests hold and
            // −r wins.
            if (i == 0) shift = r / 2 + r -3;
            if (i == getMax()) shift =  -r ;
            canvas.drawCircle(
                    ((width - getPaddingRight() - getPaddingLeft()) / _max) * i + getPaddingLeft() + shift,
                    height / 2,
                    r,
                    paint);
        }

        //теперь - бегунок
        RectF runner_dst_rect = new RectF();
        // The thumb is a square of side height, centred on rf.right, which now holds the end of
        // the fill.
        runner_dst_rect.left = rf.right - height / 2;
        runner_dst_rect.right = rf.right + height / 2;
        runner_dst_rect.top = 0;
        runner_dst_rect.bottom = height;
        canvas.drawBitmap(_runner_bmp, _runner_src_rect, runner_dst_rect , paint);
    }
}
