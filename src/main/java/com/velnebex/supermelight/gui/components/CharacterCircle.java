package com.velnebex.supermelight.gui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

///////////////////////////////////////////////////////////////////////////
//    CharacterCircle
// 1. Отображает круг в центре либо обрезает весь слой по кругу.
// 2. параметр as_mask переводит вид в режим программной отрисовки слоя, в
//        котором можно грамотно использовать
//        canvas.clipPath(path, Region.Op.DIFFERENCE); рисуя поверх ретанг.
///////////////////////////////////////////////////////////////////////////
public class CharacterCircle extends RelativeLayout
{
    private int view_width2; //ширина/2
    private int view_height2; //высота/2
    private int view_min_side2; //минимальная сторона/2
    private boolean _do_draw = true;
    private int x;
    private int y;
    Paint paint;
    private int _color_id;
    private boolean _as_mask;

    public CharacterCircle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Must run before the first draw, because dispatchDraw uses paint, which stays null until
     * then.
     */
    public void Init(int color_id, boolean as_mask)
    {
        _color_id = color_id;
        _as_mask = as_mask;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(_color_id));

        //программная отрисовка слоя, чтобы обрезка по кругу работала
        if (as_mask) setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        calc_bounds();
        if (!isInEditMode())
       {
            Path path = new Path();
            // The centre is paddingLeft + width/2 - paddingRight. For example, width 200 with
            // paddings 10 and 20 gives 90. The radius is the smaller of the two padded half-sides.
            path.addCircle(x + view_width2, y + view_height2, view_min_side2, Path.Direction.CCW);
            if (!_as_mask) canvas.drawPath(path, paint);
            else
            {
                // The clip is not restored, so the children drawn by super.dispatchDraw are also
                // limited to the area outside the circle.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint); //паинт передаем для цвета
            }
        }

        // The circle or mask is drawn first, so children appear above it.
        super.dispatchDraw(canvas);
    }

    private void calc_bounds() {
            //координаты
            x = getPaddingLeft();
            y = getPaddingTop();

            //размеры
            view_width2 = getWidth() / 2 - getPaddingRight();
            view_height2 = getHeight() / 2 - getPaddingBottom();
            view_min_side2 = view_width2 <= view_height2 ? view_width2 : view_height2;
    }
}
