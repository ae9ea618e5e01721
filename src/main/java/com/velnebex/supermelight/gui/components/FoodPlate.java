/*
 * Draws a plate: a background bitmap, six coloured pie sectors, each with a round slot holding a
 * product picture, and a white centre circle showing the total XE. addItem, removeItem and
 * clearPlate change this plate's list, then recompute XE_SUM through CalculateXE and request a
 * redraw. onMeasure must run first, because it computes the square, centre and radii that
 * dispatchDraw and draw_sector use. The sector and slot colours depend on each item's colour value
 * and on ProgramPreference.getWhatIsAnimal, and onDetachedFromWindow releases the item pictures.
 */
package com.velnebex.supermelight.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.classes.FoodMenuItem;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.helpers.ProductsImages;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;

///////////////////////////////////////////////////////////////////////////
//    FoodPlate
// view для тарелки
///////////////////////////////////////////////////////////////////////////
public class FoodPlate extends View
{
    //здесь будут лежать объекты, рассказывающие о еде в секторах тарелки
    public static ArrayList<FoodMenuItem> Sectors;
    //еда в секторах именно этой тарелки
    private ArrayList<FoodMenuItem> mSectors;
    //дырка, где будет сказано, сколько всего XE
    public static final float center_xo_circle_scale = 0.18f;
    //дырки, где будут картинки еды
    public static final float icons_scale = 0.12f;
    /**
     * Six sectors give SectorDegree 60.
     */
    public static final int SectorCount = 6;
    private static final float SectorDegree = 360.0f / SectorCount;
    /**
     * Android arc angles run clockwise from the positive x axis, so sector 0 spans 210–270 (upper
     * left to top), and sector 5 spans 510–570, that is 150–210.
     */
    private static final float startDegree = 210.0f;

    //рамка по границе фоновой картинки тарелки
    private Rect view_rect = new Rect();
    /**
     * Same square as view_rect, inset by plate_corner_padding on each side; the sector arcs are
     * drawn in it.
     */
    private RectF view_rect_f = new RectF();
    private int view_width;
    private int view_height;
    private int view_width2;
    private int view_height2;
    private int view_min_side;
    private int view_min_side2;
    public static final int plate_corner_padding = 6;
    private Bitmap plate_bg;
    /**
     * Total shown in the centre; only CalculateXE writes it.
     */
    public float XE_SUM = 0;

    public FoodPlate(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Sectors is static and points to the list of the most recently constructed plate; each
        // plate draws and counts from its own list.
        mSectors = new ArrayList<FoodMenuItem>(0);
        Sectors = mSectors;
        InitUi();
    }

    private void InitUi()
    {
        //задник тарелки
        plate_bg = BitmapFactory.decodeResource(getResources(), R.drawable.drawable_baby_image_tarelka_bolsh);
    }

    //добавить еду
    public void addItem(FoodMenuItem item)
    {
        // The picture is loaded once, when the item is added. Items past the sixth still count in
        // CalculateXE and getColorCount but get no sector.
        mSectors.add(item);
        item.setPictureBmp(ProductsImages.GetProductImageInMask(item.getPicturePath(),
                item.isUserItem(), Consts.PICTURES_SAMPLER_PLATE, getContext()));
        CalculateXE();
        invalidate();
    }

    //убрать все
    public void clearPlate() {
        mSectors.clear();
        CalculateXE();
        invalidate();
    }

    //убрать еду
    public void removeItem(int index)
    {
        // An index at or beyond the size is ignored, yet XE is still recomputed and the plate
        // redrawn.
        if (mSectors.size() > index) mSectors.remove(index);
        CalculateXE();
        invalidate();
    }

    /**
     * Only non-vegetable items count. With selected count 0, ShugarBabyApplication.mSelectedCount
     * is read at the item's list position, so it needs at least as many entries as Sectors.
     * Either count adds only the portions beyond getNoXE_In_First. For example, XE 1.5, count 4 and
     * first 1 give 4.5. A count at or below that threshold adds nothing.
     */
    public void CalculateXE()
    {
        // Reset first, because the sum is rebuilt from the whole list on every change.
        XE_SUM = 0;
        for (int i=0; i<mSectors.size(); i++)
        {
            if (!mSectors.get(i).isVegetable())
            {
                if (mSectors.get(i).getSelectedCount() == 0)
                    XE_SUM += mSectors.get(i).getXE() * Math.max(0, ShugarBabyApplication.mSelectedCount[i] - mSectors.get(i).getNoXE_In_First());
                else if(mSectors.get(i).getSelectedCount() > mSectors.get(i).getNoXE_In_First())
                    XE_SUM += mSectors.get(i).getXE() * (mSectors.get(i).getSelectedCount()-mSectors.get(i).getNoXE_In_First());
            }
        }
    }
    //посчитать количество секторов с определенным цветом
    public int getColorCount(int color_id)
    {
        // Compares against the same colour values that draw_sector maps: 2 yellow, 3 red, anything
        // else green.
        int n = 0;
        for (int i=0; i<mSectors.size(); i++)
            if (mSectors.get(i).getColorQuality()  == color_id)
                n++;
        return n;
    }


    //перерисоваться
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (isInEditMode()) return;

        //нарисовать фон тарелки
        Rect bitmap_rect = new Rect(0, 0, plate_bg.getWidth(), plate_bg.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(plate_bg, bitmap_rect, view_rect, paint);


        // All six sectors are always drawn; a null item gives an empty green-style slot with no
        // picture.
        for (int i=0; i<SectorCount; i++)
        {
            if (i < mSectors.size())
                draw_sector(i, canvas, mSectors.get(i));
            else
                draw_sector(i, canvas, null);
        }

        ///////////
        // центр //
/////////////////
        //отобразить круг в центре
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(view_width2,
                view_height2,
                view_min_side * center_xo_circle_scale,
                paint);

        //теперь отобразить в центре количество XE
        paint.setTypeface(Consts.font_RotondaC_Bold);
        paint.setColor(getResources().getColor(R.color.text_blue));
        // The number's baseline starts at view_min_side2 and moves down by a quarter of its
        // height; text 40 high moves it 10.
        int text_y = view_min_side2;
        Rect text_rect = new Rect();
        String text = Consts.TruncFloatToString(XE_SUM);
        paint.setTextSize(getResources().getDimension(R.dimen.baby_food_menu_plate_text_size));
        paint.getTextBounds(text, 0, text.length(), text_rect);
        float text_height = text_rect.height();
        text_y += text_height / 4;
        // Centred horizontally by subtracting half the measured text width from the centre x.
        canvas.drawText(text, view_width2 - text_rect.width() / 2, text_y, paint);
        text = getResources().getString(R.string.ukr_menu_text_xo_upper);
        paint.setTextSize(getResources().getDimension(R.dimen.baby_food_menu_plate_text_size) / 2);
        paint.getTextBounds(text, 0, text.length(), text_rect);
        // The smaller label goes below the number by half the number's height plus 5 pixels; for
        // height 40, that is 25.
        text_y += (text_height / 2 + 5);
        canvas.drawText(text, view_width2 - text_rect.width() / 2, text_y, paint);

    }

    /**
     * Recycled pictures are set to null so draw_sector skips them. Only this plate's own items are
     * released.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        //освободить картинки продуктов в тарелке
        for(int i=0; i<mSectors.size(); i++)
        {
            // Pictures already released or never loaded are skipped.
            if (mSectors.get(i).getPictureBmp()!=null)
            {
                mSectors.get(i).getPictureBmp().recycle();
                mSectors.get(i).setPictureBmp(null);
            }
        }
        super.onDetachedFromWindow();
    }

    //поместить еду в секторе
    private void draw_sector(int index, Canvas canvas, FoodMenuItem item)
    {
        //вычислим цвет продуктов в секторе
        int item_color;
        // An empty sector uses colour 1, which falls to the green defaults.
        if (item != null) item_color = item.getColorQuality();
        else item_color = 1;

        // Green defaults for any colour value other than 2 or 3. The animal switch below overrides
        // them for animal values 1, 2 and 3; any other value keeps them.
        int bg_color = getResources().getColor(R.color.plate_green_bg);
        int icon_color = getResources().getColor(R.color.plate_green_icon);
        switch (item_color)
        {
            case 2:
                bg_color = getResources().getColor(R.color.plate_yellow_bg);
                icon_color = getResources().getColor(R.color.plate_yellow_icon);
                break;
            case 3:
                bg_color = getResources().getColor(R.color.plate_red_bg);
                icon_color = getResources().getColor(R.color.plate_red_icon);
                break;
        }

        //вычислим цвета тарелки
        int what_is_animal = ProgramPreference.getWhatIsAnimal(getContext());
        switch (what_is_animal)
        {
            case 1:
            case 3:
                bg_color = getResources().getColor(R.color.plate_green_bg);
                icon_color = getResources().getColor(R.color.plate_green_icon);
                switch (item_color)
                {
                    case 2:
                        bg_color = getResources().getColor(R.color.plate_yellow_bg);
                        icon_color = getResources().getColor(R.color.plate_yellow_icon);
                        break;
                    case 3:
                        bg_color = getResources().getColor(R.color.plate_red_bg);
                        icon_color = getResources().getColor(R.color.plate_red_icon);
                        break;
                }
                break;

            case 2:
            bg_color = getResources().getColor(R.color.bg_color_plate_green_cat);
            icon_color = getResources().getColor(R.color.icon_color_plate_green_cat);
                switch (item_color)
                {
                    case 2:
                        bg_color = getResources().getColor(R.color.bg_color_plate_yellow_cat);
                        icon_color = getResources().getColor(R.color.icon_color_plate_yellow_cat);
                        break;
                    case 3:
                        bg_color = getResources().getColor(R.color.bg_color_plate_red_cat);
                        icon_color = getResources().getColor(R.color.icon_color_plate_red_cat);
                        break;
                }
                break;
        }

        //отобразить сектор в секции тарелка, исходящий из центра
        float current_degree = startDegree + SectorDegree * index;
        Path path = new Path();
        path.moveTo(view_width2, view_height2);
        // Because moveTo placed the pen at the centre, arcTo adds a line from the centre to the
        // arc start. FILL then closes the shape, producing a pie slice.
        path.arcTo(view_rect_f, current_degree, SectorDegree);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bg_color);
        canvas.drawPath(path, paint);

        //высчитать угол, для центрирования точки
        double rad = Math.toRadians(current_degree + SectorDegree / 2f);

        paint.setColor(icon_color);

        //отобразить маленькую дырку, где будет картинка продуктов
        float icon_bg_radius = view_min_side * icons_scale;
        // The slot's distance from the centre keeps its outer edge 12 pixels inside the plate
        // square. With a min side of 500: radius 60, distance 250 − 60 − 12 = 178.
        float icon_bg_padding = view_min_side2 - icon_bg_radius - plate_corner_padding * 2;
        // At 240 degrees with distance 178, the slot centre is about 89 left of and 154 above the
        // plate centre.
        float icon_bg_x = (float) (view_width2 + Math.cos(rad) * icon_bg_padding);
        float icon_bg_y = (float) (view_height2 + Math.sin(rad) * icon_bg_padding);
        canvas.drawCircle(icon_bg_x,
                icon_bg_y, icon_bg_radius, paint);
        // Empty sectors stop here, showing only the coloured slot.
        if (item == null) return;

        float icon_d = icon_bg_radius * 2;
        float icon_x = icon_bg_x - icon_bg_radius;
        float icon_y = icon_bg_y - icon_bg_radius;

        //теперь отобразим иконку продуктов
        Bitmap bmp = item.getPictureBmp();
        // A recycled or missing picture leaves the slot empty.
        if (bmp == null) return;
        RectF dst = new RectF();
        dst.set(icon_x, icon_y, icon_x + icon_d, icon_y + icon_d);
        // The picture is scaled into the square that bounds the slot circle, side 2 ×
        // icon_bg_radius.
        canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), dst, new Paint());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //получить параметры разрешений
        view_width = MeasureSpec.getSize(widthMeasureSpec);
        view_height = MeasureSpec.getSize(heightMeasureSpec);
        view_min_side = view_width <= view_height ? view_width : view_height;
        view_width2 = view_width / 2;
        view_height2 = view_height / 2;
        view_min_side2 = view_width2 <= view_height2 ? view_width2 : view_height2;
        //рамка по границе фоновой картинки тарелки
        view_rect.set(view_width2 - view_min_side2, view_height2 - view_min_side2,
                view_width2 + view_min_side2, view_height2 + view_min_side2);
        view_rect_f.set(view_width2 - view_min_side2 + plate_corner_padding, view_height2 - view_min_side2 + plate_corner_padding,
                view_width2 + view_min_side2 - plate_corner_padding, view_height2 + view_min_side2 - plate_corner_padding);

        // The measured size itself is set by View.onMeasure from the same specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
