/*
 * Shows the recommended insulin dose for the meal built in the hosting FoodMenuActivity, next to
 * the current sugar level and the plate's bread units, and saves the meal to the journal when OK
 * is pressed. onCreateView inflates a layout chosen by the animal preference and InitUi fills it
 * from the activity's fields and the fragment arguments. After the first layout pass,
 * onActivityCreated schedules the one-time help animation. A single click listener handles
 * navigation and, for OK, writes day limits, the journal record and the eat-expiry preferences,
 * then finishes the activity. The host must be a FoodMenuActivity, because every step casts the
 * activity to that type.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.db.dbSQL;
import com.velnebex.supermelight.gui.activity.FoodMenuActivity;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.gui.classes.baby_instructions.StartHelp;
import com.velnebex.supermelight.gui.components.CustomTextView;
import com.velnebex.supermelight.gui.components.FoodPlate;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.gui.helpers.Utils;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * A simple {@link Fragment} subclass.
 */
public class InsulinRecomendDozeFragment extends Fragment{
    public static String TAG = "InsulinRecomendDozeFragment";
    /**
     * Set to this in InitUi but not read anywhere in this class.
     */
    private Fragment this_fragment;
    private View this_view;
    private CustomTextView text_xo_amount, text_shugar_amount, text_insulin_amount_top, text_insulin_amount, text_sweet_eat;

    /**
     * The activity's plate; its Sectors list supplies the bread unit sum, day limits and the
     * journal items.
     */
    private FoodPlate _Plate;
    /**
     * Dose shown on screen, floored to a 0.25 step; forced to 0 in mode 3, where no dose is
     * displayed.
     */
    private float insulin_rounded = 0f;
    private FoodMenuActivity foodMenuActivity;
    /**
     * Raw dose from the arguments; -1 when the bundle lacks the key, and 0 when there is no
     * bundle.
     */
    private float insulin;
    private ImageButton btn_back, btn_help, btn_ok;
    /**
     * Read only in InitUi and onActivityCreated, so it must be set before the view is created to
     * switch to the "eat something sweet" screen.
     */
    public boolean sweet_eat = false;
    /**
     * Becomes true once the user taps help, so the delayed automatic help does not start a second
     * time.
     */
    private boolean IsInstructionsStarted = false;
    private StartHelp mStartHelp;

    public InsulinRecomendDozeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity; foodMenuActivity
        // is later used for the preference calls in the OK handler.
        foodMenuActivity = (FoodMenuActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Animals 1 and 3 share the default layout and 2 uses the cat layout; the ids looked up in
        // InitUi must exist in both layouts.
        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
            case 1:
            case 3:
                this_view = inflater.inflate(R.layout.insulin_recomend_doze_fragment, container, false);
                break;
            case 2:
                this_view = inflater.inflate(R.layout.insulin_recomend_doze_fragment_cat, container, false);
                break;
            default:
                break;
        }

        InitUi();

        return this_view;
    }

    private void InitUi() {
        this_fragment = this;
        // The plate is taken from the activity rather than copied, so later reads see its current
        // sector selections.
        _Plate = ((FoodMenuActivity)getActivity()).mPlate;

        text_shugar_amount = (CustomTextView) this_view.findViewById(R.id.insulin_text_shugar_amount);
        text_shugar_amount.setText(Consts.TruncFloatToString(((FoodMenuActivity) getActivity()).shugar_amount) + " " + getResources().getString(R.string.ukr_mmol_l));

        text_xo_amount = (CustomTextView) this_view.findViewById(R.id.insulin_text_xe_amount);
        text_xo_amount.setText(Consts.TruncFloatToString(_Plate.XE_SUM) + " " + getResources().getString(R.string.ukr_menu_text_xo));

        text_insulin_amount_top = (CustomTextView) this_view.findViewById(R.id.insulin_text_insulin_amount_top);
        text_insulin_amount = (CustomTextView) this_view.findViewById(R.id.insulin_fragment_text_insulin_amount);

        LinearLayout top_layer1_shugar = (LinearLayout) this_view.findViewById(R.id.insulin_fragment_top_layer1);
        LinearLayout top_layer2_xo = (LinearLayout) this_view.findViewById(R.id.insulin_fragment_top_layer2);
        // Both top panels act as shortcuts: the sugar panel opens the sugar chooser and the bread
        // unit panel returns to the menu.
        top_layer1_shugar.setOnClickListener(on_btn_click);
        top_layer2_xo.setOnClickListener(on_btn_click);

        Bundle bundle = getArguments();
        if (bundle != null) {
            insulin =  bundle.getFloat(Consts.INSULIN_FRAGMENT_INSULIN,-1);
            // In mode 3 no dose is shown: both insulin labels are blanked and insulin_rounded is
            // 0. The OK handler still records RoundInsulinValue(insulin) in the journal.
            if (((FoodMenuActivity) getActivity()).mMode != 3)
            {
                // For example, an argument of 2.6 is floored to 2.5, and makeComma shows it as
                // "2,5".
                insulin_rounded = RoundInsulinValue(insulin);
                text_insulin_amount_top.setText(makeComma(insulin_rounded) + " " + getResources().getString(R.string.ukr_insulin_fragment_pcs));
                text_insulin_amount.setText(makeComma(insulin_rounded) + " " + getResources().getString(R.string.ukr_insulin_fragment_pcs));
            }
            else
            {
                insulin_rounded = 0f;
                text_insulin_amount_top.setText("");
                text_insulin_amount.setText("");
            }
        }



        text_sweet_eat = (CustomTextView) this_view.findViewById(R.id.insulin_fragment_sweet_eat_text);
        Random rand = new Random();
        // nextInt(3) returns only 0, 1 or 2, so exactly one of the three sweet-food messages is
        // shown and the default branch is never taken.
        switch (rand.nextInt(3)) {
            case 0:
                text_sweet_eat.setText(getResources().getString(R.string.food_menu_eat_sweet1));
                break;
            case 1:
                text_sweet_eat.setText(getResources().getString(R.string.food_menu_eat_sweet2));
                break;
            case 2:
                text_sweet_eat.setText(getResources().getString(R.string.food_menu_eat_sweet3));
                break;

            default:
                break;
        }

        ImageView hero = (ImageView) this_view.findViewById(R.id.insulin_fragment_character_img);
         // Animal 3 uses the default layout but gets its own character image, so the picture is
         // set here instead of in the layout.
         switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
            case 1:
                hero.setImageDrawable(getResources().getDrawable(R.drawable.drawable_baby_enot1));
                break;
            case 2:
                hero.setImageDrawable(getResources().getDrawable(R.drawable.drawable_cat));
                break;
             case 3:
                 hero.setImageDrawable(getResources().getDrawable(R.drawable.drawable_hero_wolf)); //волк
                 break;
            default:
                break;
        }

        btn_ok = (ImageButton) this_view.findViewById(R.id.insulin_fragment_btn_ok);
        btn_ok.setOnClickListener(on_btn_click);

        btn_back = (ImageButton) this_view.findViewById(R.id.insulin_fragment_btn_back);
        btn_back.setOnClickListener(on_btn_click);

        btn_help = (ImageButton) this_view.findViewById(R.id.insulin_btn_help);
        btn_help.setOnClickListener(on_btn_click);

        // -------- в режиме 3 кнопка помощи скрыта
        if(((FoodMenuActivity) getActivity()).mMode == 3) {
            btn_help.setVisibility(View.INVISIBLE);
        }

        // In sweet mode the dose panel and the third top panel are hidden and the sweet panel is
        // shown. Outside mode 3, back and OK are hidden as well, leaving no on-screen button to
        // record the meal. In mode 3 OK stays visible.
        if (sweet_eat == true) {
         if (((FoodMenuActivity) getActivity()).mMode != 3) {
            ((ImageButton) this_view.findViewById(R.id.insulin_fragment_btn_back)).setVisibility(View.INVISIBLE);
             ((LinearLayout) this_view.findViewById(R.id.insulin_fragment_insulin_layer)).setVisibility(View.INVISIBLE);
             ((RelativeLayout) this_view.findViewById(R.id.insulin_fragment_sweet_eat_layer)).setVisibility(View.VISIBLE);
             ((LinearLayout) this_view.findViewById(R.id.insulin_fragment_top_layer3)).setVisibility(View.INVISIBLE);
             btn_ok.setVisibility(View.INVISIBLE);
         }else{
             ((LinearLayout) this_view.findViewById(R.id.insulin_fragment_insulin_layer)).setVisibility(View.INVISIBLE);
             ((RelativeLayout) this_view.findViewById(R.id.insulin_fragment_sweet_eat_layer)).setVisibility(View.VISIBLE);
             ((LinearLayout) this_view.findViewById(R.id.insulin_fragment_top_layer3)).setVisibility(View.INVISIBLE);
             btn_ok.setVisibility(View.VISIBLE);
         }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Automatic help is skipped in sweet mode, where the dose controls it points at are
        // hidden.
        if (!sweet_eat) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {

                    int fragment_width = getView().getWidth();

                    // Layout callbacks can arrive before the view is measured. Waiting for a
                    // nonzero width ensures the help animation targets views that have a size.
                    if (fragment_width > 0) {
                        Handler mInstructionsOffsetHandler = new Handler();
                        // Runs the help 33 ms after the first measured layout.
                        mInstructionsOffsetHandler.postDelayed(mInstructionsOffset, 33L);

                        // Removing the listener in the same pass keeps the help from being
                        // scheduled again on each later layout.
                        getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    private Runnable mInstructionsOffset = new Runnable() {
        @Override
        public void run() {
            // If the user has already pressed help, the automatic display is dropped so the help
            // does not overlap itself.
            if (!IsInstructionsStarted) {
                ShowInstructionsInsulin(false);
            }
        }
    };

    /**
     * With force_show false, help plays only while the stored flag is still set. The flag is
     * cleared on the first display, so automatic help appears once per installation, while the
     * help button always passes true. Mode 3 never shows help, which matches the hidden help
     * button.
     */
    private void ShowInstructionsInsulin(boolean force_show) {
        boolean IsInstructions = true;
        if (!force_show) {
            IsInstructions = ProgramPreference.getIsInstructionsBabyInsulin(getActivity());
        }
        if (IsInstructions && ((FoodMenuActivity) getActivity()).mMode != 3) {
            ProgramPreference.setIsInstructionsBabyInsulin(getActivity(), false);
            mStartHelp = new StartHelp(getActivity());
            // The animation highlights the dose text, the bread unit panel and the OK button, in
            // the same order as the three help strings.
            mStartHelp.playHelpAnimation(text_insulin_amount, this_view.findViewById(R.id.insulin_fragment_top_layer2), btn_ok);
            mStartHelp.playHelpText(getResources().getString(R.string.ukr_baby_instructions_insulin1),
                    getResources().getString(R.string.ukr_baby_instructions_insulin2),
                    getResources().getString(R.string.ukr_baby_instructions_insulin3));
        }
    }

    //--------- обработчик нажатий на все кнопки
    private View.OnClickListener on_btn_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.insulin_fragment_btn_back: {
                    getActivity().onBackPressed();
                    break;
                }
                case R.id.insulin_fragment_top_layer1: {
                    ((FoodMenuActivity)getActivity()).SwitchFragment(FoodMenuActivity.FRAGMENT_SHUGAR_CHOSER, -1);
                    break;
                }
                case R.id.insulin_fragment_top_layer2: {
                    // The bread unit panel behaves exactly like the back button and returns to the
                    // previous screen.
                    getActivity().onBackPressed();
                    break;
                }
                case R.id.insulin_btn_help: {
                    ShowInstructionsInsulin(true);
                    IsInstructionsStarted = true;
                    break;
                }
                case R.id.insulin_fragment_btn_ok: {
                    // The time is read once, so the day-limit date and the eat-expiry day, hour
                    // and minute all come from the same moment.
                    Calendar nowTime = Calendar.getInstance();
                    int date_y = nowTime.get(Calendar.YEAR);
                    int date_m = nowTime.get(Calendar.MONTH);
                    int date_d = nowTime.get(Calendar.DAY_OF_MONTH);

                    //---------- запись в базу - дневной лимит продуктов
                    for (int i=0; i<_Plate.Sectors.size(); i++)
                    {
                        // Only products with a positive day limit count toward it. For example, a
                        // product with 1 already used and 2 selected is stored as 3 used.
                        if (_Plate.Sectors.get(i).getDayLimit() > 0)
                        {
                            //-------- увеличение использованного дневного лимита на выбранное количество
                            ShugarBabyApplication.DB.updateDayLimitUsed(_Plate.Sectors.get(i).getID(), _Plate.Sectors.get(i).getDayLimitUsed() + _Plate.Sectors.get(i).getSelectedCount());

                            //--------сохранение даты когда был использован данный продукт с дневным лимитом
                            ProgramPreference.setProductDayLimitDate(getActivity(), date_y, date_m, date_d);
                        }
                    }

                    //---------- запись в базу - журнал приемов
                    JournalItem journal_record = new JournalItem();
                    journal_record._date = dbSQL.Date_Current_Milli();
                    journal_record._bazalniy_insulin = false;
                    journal_record._shugar = ((FoodMenuActivity)getActivity()).shugar_amount;
                    // The journal uses the rounded dose even in mode 3, where the label was blank.
                    // A missing argument (-1) floors to -1 and is then raised to 0 by the next
                    // line.
                    journal_record._insulin_amount = RoundInsulinValue(insulin);
                    if (journal_record._insulin_amount <= 0f) journal_record._insulin_amount = 0f;
                    journal_record._injection = false;
                    journal_record._injection_time =  dbSQL.Date_Current_Milli();

                    // ------- если сахар вышел за целевые границы - отметка о проблеме с сахаром
                    if (journal_record._shugar < BabyPreference.getRecomended_target_glikemy_min(foodMenuActivity) ||
                            journal_record._shugar > BabyPreference.getRecomended_target_glikemy_max(foodMenuActivity)) {
                        ProgramPreference.setProblemSugar(foodMenuActivity, true);
                    }

                    long now_time = Calendar.getInstance().getTimeInMillis();
                    // Outside mode 3, the next meal becomes due one hour later at the same minute;
                    // for example, 14:30 on day 12 stores day 12, hour 15, minute 30.
                    if (((FoodMenuActivity) getActivity()).mMode != 3) {
                        //!!!------ вычисление времени когда нужно покушать
                        BabyPreference.setBaby_last_eat_expire_day(getActivity(), nowTime.get(Calendar.DAY_OF_MONTH));
                        BabyPreference.setBaby_last_eat_expire_hours(getActivity(), nowTime.get(Calendar.HOUR_OF_DAY) + 1);
                        BabyPreference.setBaby_last_eat_expire_minutes(getActivity(), nowTime.get(Calendar.MINUTE));
                    }

                    //---------- журнал приемов - выбранные продукты
                    ArrayList<JournalItem> items = new ArrayList<>(0);
                    for (int j=0; j<_Plate.Sectors.size(); j++){
                        JournalItem item = new JournalItem();
                        // The name combines the parent category and the product as "category:
                        // product"; getCategory is queried once per sector.
                        item._product_name = ShugarBabyApplication.DB.getCategory(_Plate.Sectors.get(j).getParentID()).getName() + ": " +_Plate.Sectors.get(j).getName();
                        item._product_count = _Plate.Sectors.get(j).getSelectedCount();
                        // A zero selected count falls back to the application's mSelectedCount at
                        // the same index, which must be at least as long as Sectors.
                        if (item._product_count == 0) item._product_count = ShugarBabyApplication.mSelectedCount[j];
                        item._units_name = _Plate.Sectors.get(j).getUnitText();
                        item._xe = _Plate.Sectors.get(j).getXE();
                        items.add(item);
                    }

                    //------- добавление записи в журнал
                    int _id = ShugarBabyApplication.DB.addJournalRecord(journal_record, items);

                    //------ запись id последней записи в журнале приемов
                    ProgramPreference.setInsulinId(foodMenuActivity, _id);
                    ((FoodMenuActivity) getActivity()).isSavePlate = false;
                    Utils.PlateCacheClear();

                    //------- убьем активность
                    getActivity().finish();

                    break;
                }
                default:
                    break;
            }
        }
    };

    // округление вниз до 0.25 (берется значение поля insulin)
    private float RoundInsulinValue(float insulin_init) {
        // Floors the field insulin, not the argument, to a multiple of 0.25: for 3.9, 3.9 × 4 =
        // 15.6, floored to 15, times 0.25 gives 3.75.
        float delimiter = 0.25f;
        float p = insulin;
        float part = (float) Math.floor(p * 4);
        return part*delimiter;
    }
    /**
     * Replaces only the first non-digit character with a comma, turning the decimal point into a
     * comma: 3.75 becomes "3,75" and 2.0 becomes "2,0".
     */
    private String makeComma(float value)
    {
        // Преобразуем в последовательность символов
        String old = Float.toString(value);
        // Создаем новый массив символов
        char[] c = old.toCharArray();
        // Просматриваем массив, заменяя первый нецифровой символ на запятую
        for (int i=0; i < c.length; i++)
            if (!Character.isDigit(c[i])) {
                c[i] = ',';
                break;
            }

        // Возвращаем результат
        return String.valueOf(c);
    }
}
