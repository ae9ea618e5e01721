/*
 * Shows a diary table of journal records for a date range and exports the loaded rows to a PDF
 * that is handed to a send chooser. diaryTableRowList reads records from the application DB, turns
 * each parent record into a DiaryTableRow and folds the child records that follow it into that
 * row's six product slots. It also resets and accumulates the sums that the PDF summary uses.
 * DiaryAdapter renders mDiaryTableRowList with a food layout or a basal insulin layout, and
 * onClick either reloads the list for the picked range or calls createPDF, which reads rows, the
 * sums and mDate. onAttach must run before any other callback, because every step reads
 * mParentActivity.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment that owns the list, both date pickers and the two buttons; it is its own click listener
 * and tells the buttons apart by view id in onClick.
 */
public class DiaryFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "DiaryFragment";
    /**
     * Timestamp of the last parent record folded by diaryTableRowList. createPDF prints it as the
     * report date, so with parents at 08:00 and 13:00 on one day it holds the 13:00 value.
     */
    private long mDate = 0;
    /**
     * Scratch values that diaryTableRowList overwrites for each parent record before copying them
     * into a new DiaryTableRow. mXe keeps its initial 0, so every new row's insHE starts at 0 and
     * grows only through child records.
     */
    private float mSugar = 0;
    private float mInsulin_amount = 0;
    private float mXe = 0;
    private boolean mBazalniy_insulin = false;
    /**
     * Boxed, and null until the first parent record assigns it. The unboxing in the sex branches
     * happens only after that assignment.
     */
    private Boolean mInjection = null;

    String mInjection_string = "";
    String mInjection_time_string;
    private int mActivity;

    /**
     * Product scratch slots, reset to "" for each parent. An empty string is what marks a slot as
     * free when child records are folded into the row.
     */
    String mProduct_name = "", mProduct_name2 = "", mProduct_name3 = "", mProduct_name4 = "", mProduct_name5 = "", mProduct_name6 = "";
    String mProduct_count = "", mProduct_count2 = "", mProduct_count3 = "", mProduct_count4 = "", mProduct_count5= "", mProduct_count6= "";
    String mUnits_name= "";
    String mUnits_name2= "";
    String mUnits_name3= "";
    String mUnits_name4_ = "", mUnits_name5_ = "", mUnits_name6_ = "";

    private ListView mLisViewDiaryTable;
    /**
     * View type codes for DiaryAdapter. getViewTypeCount returns 2, and getView picks between
     * these two values from the row's basal insulin flag.
     */
    private static final int FOOD_LAYOUT = 0;
    private static final int INSULIN_LAYOUT = 1;

    /**
     * Rows the adapter shows. It is rebuilt on every load with the same DiaryTableRow objects as
     * rows, in the same order, so index i names the same row in both lists.
     */
    private List<DiaryTableRow> mDiaryTableRowList;
    /**
     * Date parts stored by the two picker callbacks, with months 0-based as DatePicker and
     * Calendar deliver them. onClick turns them into the start and end of the range.
     */
    private int mMonthFrom;
    private int mYearFrom;
    private int mDayFrom;
    private int mMonthTo;
    private int mYearTo;
    private int mDayTo;
    private TextView mDayNow;
    private SimpleDateFormat mDateFormatter;
    private EditText mETMinDate;
    private EditText mETMaxDate;
    /**
     * Created in onViewCreated and refreshed with notifyDataSetChanged after each reload; its
     * getCount decides whether a PDF can be sent.
     */
    private DiaryAdapter mDiaryAdapter;
    private DatePickerDialog mDatePickerDialogFrom;
    private DatePickerDialog mDatePickerDialogTo;
    private LinearLayout mLinearLayoutBabyDiaryFragmentButtons;
    private LinearLayout mLinearLayoutBabyDiaryFragmentDate;
    private View mHeader;

    private RelativeLayout mHeaderSugar;
    private RelativeLayout mHeaderProducts;
    private RelativeLayout mHeaderAction;
    private RelativeLayout mHeaderInsulin;

    private Button mShowDiary;
    private Button mSendPdf;

    /**
     * Host activity cached in onAttach. The code reads its screen width, action bar views and
     * focus, and uses it as the Context for preferences, resources and dialogs.
     */
    private ParentActivity mParentActivity;
    /**
     * These four fields look up the same ids as the four header fields, so both sets point at the
     * same views. The widths set through them in the posted runnable replace those set by
     * setHeaderDimensions.
     */
    private RelativeLayout mRelativeLayout1;
	private RelativeLayout mRelativeLayout2;
	private RelativeLayout mRelativeLayout3;
	private RelativeLayout mRelativeLayout4;
	/**
	 * Number of parent records in the last load. Each parent also adds exactly one row, so this
	 * equals rows.size() and is the divisor for both averages in the PDF.
	 */
	private int mSugarCount;
    /**
     * Sum of the sugar values of all parent records in the last load, basal insulin rows included.
     */
    private float mSugarSum;
    /**
     * Sum of product_count times _xe over every child record in the last load, across all rows.
     */
    private float mXOSum;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = (ParentActivity)activity;
        mParentActivity.mNowFragment = TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads the records between from and to and rebuilds both row lists and the three sums. It
     * expects parents and children in one flat list, with each child after its parent. A parent
     * opens a new row and a child adds to the most recent row, so a child that comes before any
     * parent would index position -1 and throw.
     */
    private void diaryTableRowList(long from, long to) {

        // The sums are reset here and only accumulated below, so each call reflects only its own
        // range and never adds to the previous one.
        mSugarSum = 0;
        mSugarCount = 0;
        mXOSum = 0;

        // A fresh list object is assigned here instead of clearing the old one. The adapter still
        // sees it, because its getCount and getItem read the field on every call.
        mDiaryTableRowList = new ArrayList<DiaryTableRow>();

        // Everything below depends on the order the DB returns, since children are attached to
        // whichever row was added last.
        ArrayList<JournalItem> itemsJournal = ShugarBabyApplication.DB.getJournalRecords(from, to);

        rows = new ArrayList<DiaryTableRow>(0);
        for (int i = 0; i < itemsJournal.size(); i++) {
            if (itemsJournal.get(i).isParentNode) {

                mDate = itemsJournal.get(i)._date;
                mBazalniy_insulin = itemsJournal.get(i)._bazalniy_insulin;
                mSugar = itemsJournal.get(i)._shugar;

                // Every parent counts toward the sugar average, whatever its type. For example,
                // parents with sugar 5.0 and 7.0 give a sum of 12.0 and a count of 2, so the PDF
                // prints 6.0.
                mSugarSum += mSugar;
                mSugarCount++;

                mInsulin_amount = itemsJournal.get(i)._insulin_amount;

                // Truncates to two decimals instead of rounding. For example, 3.456 becomes 345.6,
                // then 345, then 3.45. The value later goes into the row as a String, so 0 becomes
                // "0.0" and 1 becomes "1.0", the exact texts that getView and createPDF compare
                // against.
                mInsulin_amount = (int)(mInsulin_amount*100);
                mInsulin_amount = mInsulin_amount/100;

                mInjection = itemsJournal.get(i)._injection;
                // The sex preference selects one of two resource variants. A true injection flag
                // gives an empty string, and getView and createPDF treat an empty injection text
                // as "an amount to show".
                if (BabyPreference.getSex(mParentActivity)) {
                    if(mInjection){
                        mInjection_string = "";
                    }
                    else{
                        mInjection_string = mParentActivity.getResources().getString(R.string.injection_string_no_g);
                    }
                }
                else {
                    if(mInjection){
                        mInjection_string = "";
                    }
                    else{
                        mInjection_string = mParentActivity.getResources().getString(R.string.injection_string_no_b);
                    }
                }

                // HH:mm in the default time zone. The same value is built again below as the row's
                // time, so injection_time and time always match.
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                Date resultdate_injection_time = new Date(mDate);
                // Long.valueOf passes the millis as a Number, which DateFormat.format(Object)
                // accepts as a time in milliseconds.
                mInjection_time_string = timeFormat.format(Long.valueOf(resultdate_injection_time.getTime()));

                mActivity = itemsJournal.get(i)._activity;

                // Each parent starts with all six name, weight and unit slots empty. Child records
                // fill them in order, first free slot first.
                mProduct_name = "";
                mProduct_count = "";
                mUnits_name = "";

                mProduct_name2 = "";
                mProduct_count2 = "";
                mUnits_name2 = "";

                mProduct_name3 = "";
                mProduct_count3 = "";
                mUnits_name3 = "";

                mProduct_name4 = "";
                mProduct_count4 = "";
                mUnits_name4_ = "";

                mProduct_name5 = "";
                mProduct_count5 = "";
                mUnits_name5_ = "";

                mProduct_name6 = "";
                mProduct_count6 = "";
                mUnits_name6_ = "";

                // The dd.MM.yyyy string is the row's date key. getView and createPDF compare it
                // with the previous row's date to decide where a new day header goes.
                SimpleDateFormat dt = new SimpleDateFormat("dd.MM.yyyy");
                String date = dt.format(Long.valueOf(new Date(mDate).getTime()));

                DateFormat timeFormat1 = new SimpleDateFormat("HH:mm");
                Date resultdate = new Date(mDate);
                String time = timeFormat1.format(Long.valueOf(resultdate.getTime()));

                // Argument order matters: mXe becomes insHE, the truncated insulin amount becomes
                // the insME string, and mInjection_string becomes injection.
                final DiaryTableRow row = new DiaryTableRow(date, time, mBazalniy_insulin, mSugar, mProduct_name, mProduct_name2,
                        mProduct_name3, mProduct_name4, mProduct_name5, mProduct_name6, mProduct_count, mProduct_count2, mProduct_count3,
                        mProduct_count4, mProduct_count5, mProduct_count6, mUnits_name, mUnits_name2, mUnits_name3, mUnits_name4_, mUnits_name5_, mUnits_name6_,
                        mXe, String.valueOf(mInsulin_amount), mInjection_string, mInjection_time_string, mActivity);

                // rows, not mDiaryTableRowList, is the list that child records are folded into.
                // The copy happens after the loop.
                rows.add(row);
            }
            else{
                // The child's product name goes into the first empty name slot of the latest row.
                // The weight and unit chains below each search for their own first empty slot, so
                // the three stay aligned only while every filled value is non-empty. A seventh
                // child finds no free slot and its name is not stored.
                if("".equals(rows.get(rows.size()-1).food_name)){
                    rows.get(rows.size()-1).food_name = itemsJournal.get(i)._product_name;
                }
                else if("".equals(rows.get(rows.size()-1).food_name2)){
                    rows.get(rows.size()-1).food_name2 = itemsJournal.get(i)._product_name;
                }
                else if("".equals(rows.get(rows.size()-1).food_name3)){
                    rows.get(rows.size()-1).food_name3 = itemsJournal.get(i)._product_name;
                }
                else if("".equals(rows.get(rows.size()-1).food_name4)){
                    rows.get(rows.size()-1).food_name4 = itemsJournal.get(i)._product_name;
                }
                else if("".equals(rows.get(rows.size()-1).food_name5)){
                    rows.get(rows.size()-1).food_name5 = itemsJournal.get(i)._product_name;
                }
                else if("".equals(rows.get(rows.size()-1).food_name6)){
                    rows.get(rows.size()-1).food_name6 = itemsJournal.get(i)._product_name;
                }

                if("".equals(rows.get(rows.size()-1).food_weight)){
                    // The count is stored as text for display, so the same number prints in the
                    // list and in the PDF.
                    rows.get(rows.size()-1).food_weight = String.valueOf(itemsJournal.get(i)._product_count);
                }
                else if("".equals(rows.get(rows.size()-1).food_weight2)){
                    rows.get(rows.size()-1).food_weight2 = String.valueOf(itemsJournal.get(i)._product_count);
                }
                else if("".equals(rows.get(rows.size()-1).food_weight3)){
                    rows.get(rows.size()-1).food_weight3 = String.valueOf(itemsJournal.get(i)._product_count);
                }
                else if("".equals(rows.get(rows.size()-1).food_weight4)){
                    rows.get(rows.size()-1).food_weight4 = String.valueOf(itemsJournal.get(i)._product_count);
                }
                else if("".equals(rows.get(rows.size()-1).food_weight5)){
                    rows.get(rows.size()-1).food_weight5 = String.valueOf(itemsJournal.get(i)._product_count);
                }
                else if("".equals(rows.get(rows.size()-1).food_weight6)){
                    rows.get(rows.size()-1).food_weight6 = String.valueOf(itemsJournal.get(i)._product_count);
                }

                if("".equals(rows.get(rows.size()-1).food_units)){
                    rows.get(rows.size()-1).food_units = itemsJournal.get(i)._units_name;
                }
                else if("".equals(rows.get(rows.size()-1).food_units2)){
                    rows.get(rows.size()-1).food_units2 = itemsJournal.get(i)._units_name;
                }
                else if("".equals(rows.get(rows.size()-1).food_units3)){
                    rows.get(rows.size()-1).food_units3 = itemsJournal.get(i)._units_name;
                }
                else if("".equals(rows.get(rows.size()-1).food_units4_)){
                    rows.get(rows.size()-1).food_units4_ = itemsJournal.get(i)._units_name;
                }
                else if("".equals(rows.get(rows.size()-1).food_units5_)){
                    rows.get(rows.size()-1).food_units5_ = itemsJournal.get(i)._units_name;
                }
                else if("".equals(rows.get(rows.size()-1).food_units6_)){
                    rows.get(rows.size()-1).food_units6_ = itemsJournal.get(i)._units_name;
                }


                // The row's total grows by count times the child's _xe, even when all six slots
                // are taken. For example, a count of 2 with _xe 1.5 adds 3.0 to insHE.
                rows.get(rows.size()-1).insHE = rows.get(rows.size()-1).insHE + itemsJournal.get(i)._product_count*itemsJournal.get(i)._xe;
                // Range-wide total. createPDF divides it by mSugarCount, so the result is an
                // average per parent row, not per day.
                mXOSum = mXOSum + itemsJournal.get(i)._product_count*itemsJournal.get(i)._xe;
            }
        }
        // Copies element by element, so both lists share the same row objects. createPDF relies on
        // this when it mixes rows.get(i) and mDiaryTableRowList.get(i).
        for (int i = 0; i < rows.size(); i++) {
            mDiaryTableRowList.add(rows.get(i));
        }
    }

    /**
     * Inflates the layout, wires the views and loads today's records. The load has to happen
     * before onViewCreated builds the adapter, because the adapter reads mDiaryTableRowList from
     * its first getCount.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.baby_diary_fragment, container, false);

        mLisViewDiaryTable = (ListView) mView.findViewById(R.id.baby_diary_fragment_listview);
        mParentActivity.rotateMenuImage();

        mHeaderSugar = (RelativeLayout) mView.findViewById(R.id.RelativeLayout1_diary_fragment);
        mHeaderProducts = (RelativeLayout) mView.findViewById(R.id.RelativeLayout2_diary_fragment);
        mHeaderAction = (RelativeLayout) mView.findViewById(R.id.RelativeLayout3_diary_fragment);
        mHeaderInsulin = (RelativeLayout) mView.findViewById(R.id.RelativeLayout4_diary_fragment);

        // A full-screen dialog with the empty layout is shown and then cancelled and dismissed at
        // once, so it never stays on screen. onResume and onDestroy repeat the same three steps.
        final Dialog pd = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        pd.setContentView(R.layout.empty);
        pd.setCancelable(true);
        pd.show();
        pd.cancel();pd.dismiss();

        // Sets the host's action bar title and help icon, and stores TAG through ProgramPreference
        // as well as on the activity field set in onAttach.
        mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_diary));
        ProgramPreference.setNowFragment(mParentActivity, TAG);
        mParentActivity.mHelpActionbar.setVisibility(View.VISIBLE);

        // The initial range runs from today at 00:00:00 to the current moment. For example, at
        // 14:30 only records from midnight to 14:30 are listed.
        Calendar calSet = Calendar.getInstance();
        calSet.set(Calendar.HOUR_OF_DAY, 00);
        calSet.set(Calendar.MINUTE, 00);
        calSet.set(Calendar.SECOND, 00);
        long from = calSet.getTimeInMillis();
        long to = Calendar.getInstance().getTimeInMillis();

        diaryTableRowList(from, to);

        mLinearLayoutBabyDiaryFragmentButtons = (LinearLayout) mView.findViewById(R.id.linearLayout_baby_diary_fragment_buttons);

        mETMinDate = (EditText) mView.findViewById(R.id.baby_diary_fragment_et_min_date);
        mETMaxDate = (EditText) mView.findViewById(R.id.baby_diary_fragment_et_max_date);

        // The pickers' callbacks use this formatter, so it must exist before any date is picked.
        // The callbacks also reference mShowDiary, which is assigned later in this method; that
        // works because they only fire on user action, after onCreateView has returned.
        mDateFormatter = new SimpleDateFormat("dd.MM.yyyy");
        setDateTimeField();
        mETMinDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDatePickerDialogFrom.show();
            }
        });
        // Opening the picker on focus as well as on click means that reaching the field by focus
        // alone also shows the dialog.
        mETMinDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) mDatePickerDialogFrom.show();
            }
        });

        // Focus is requested and cleared before this field's focus listener is attached, so these
        // two calls cannot open the end-date picker.
        mETMaxDate.requestFocus();
        mETMaxDate.clearFocus();
        mETMaxDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDatePickerDialogTo.show();
            }
        });
        mETMaxDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)mDatePickerDialogTo.show();
            }
        });

        mShowDiary = (Button) mView.findViewById(R.id.baby_diary_button_show_diary);
        mSendPdf = (Button) mView.findViewById(R.id.baby_diary_button_send_pdf);

        // Both buttons go to this fragment's onClick, which switches on the view id.
        mShowDiary.setOnClickListener(this);
        mSendPdf.setOnClickListener(this);
        mShowDiary.requestFocus();

        mLinearLayoutBabyDiaryFragmentDate = (LinearLayout) mView.findViewById(R.id.linearLayout_baby_diary_fragment_date);
        mDayNow = (TextView) mView.findViewById(R.id.baby_diary_fragment_tv_date);

        mRelativeLayout1 = (RelativeLayout) mView.findViewById(R.id.RelativeLayout1_diary_fragment);
        mRelativeLayout2 = (RelativeLayout) mView.findViewById(R.id.RelativeLayout2_diary_fragment);
        mRelativeLayout3 = (RelativeLayout) mView.findViewById(R.id.RelativeLayout3_diary_fragment);
        mRelativeLayout4 = (RelativeLayout) mView.findViewById(R.id.RelativeLayout4_diary_fragment);

        // The runnable runs after the view has been laid out, when the button panel reports its
        // real width. The direct setHeaderDimensions call below runs before layout, when
        // getWidth() is still 0. On a phone with mWidthScreen 1080, the four columns become 162,
        // 594, 162 and 162 px wide and 80 high. On a tablet with a 1600 screen and a 400 panel,
        // they become 180, 660, 180 and 180, 140 high.
        mRelativeLayout3.post(new Runnable() {
            @Override
            public void run() {

                if (Consts.isTablet) {
                    mRelativeLayout1.setLayoutParams(new TableRow.LayoutParams((int) ((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (1.5f)), 140));
                    mRelativeLayout2.setLayoutParams(new TableRow.LayoutParams((int) ((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (5.5f)), 140));
                    mRelativeLayout3.setLayoutParams(new TableRow.LayoutParams((int) ((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (1.5f)), 140));
                    mRelativeLayout4.setLayoutParams(new TableRow.LayoutParams((int) ((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (1.5f)), 140));
                }
                else {
                    mRelativeLayout1.setLayoutParams(new TableRow.LayoutParams((int) ((mParentActivity.mWidthScreen) / 10 * (1.5f)), 80));
                    mRelativeLayout2.setLayoutParams(new TableRow.LayoutParams((int) ((mParentActivity.mWidthScreen) / 10 * (5.5f)), 80));
                    mRelativeLayout3.setLayoutParams(new TableRow.LayoutParams((int) ((mParentActivity.mWidthScreen) / 10 * (1.5f)), 80));
                    mRelativeLayout4.setLayoutParams(new TableRow.LayoutParams((int) ((mParentActivity.mWidthScreen) / 10 * (1.5f)), 80));
                }
            }
        });
        // Applies first-pass widths straight away; the posted runnable above later overwrites them
        // on the same views.
        setHeaderDimensions();

        return mView;
    }

    /**
     * Splits the available width in tenths: 1.5, 5.5, 1.5 and 1.5 on tablets, and slightly wider
     * fractions on phones. Heights are 140 on tablets and 80 on phones. On tablets the button
     * panel's width is subtracted first, and that width is 0 until layout.
     */
    private void setHeaderDimensions() {

        if(Consts.isTablet){
            mHeaderSugar.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (1.5f)), 140));
            mHeaderProducts.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (5.5f)), 140));
            mHeaderAction.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (1.5f)), 140));
            mHeaderInsulin.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (1.5f)), 140));
        }
        else {
            mHeaderSugar.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen) / 10 * (1.56f)), 80));
            mHeaderProducts.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen) / 10 * (5.56f)), 80));
            mHeaderAction.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen) / 10 * (1.55f)), 80));
            mHeaderInsulin.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen) / 10 * (1.5f)), 80));

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same show-then-close dialog sequence as in onCreateView, repeated on each resume.
        final Dialog pd = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        pd.setContentView(R.layout.empty);
        pd.setCancelable(true);
        pd.show();
        pd.cancel();pd.dismiss();
    }

    /**
     * Builds both date pickers, each starting at today's date. Each callback stores the picked
     * parts, writes the formatted date into its field and enables the show button only if the
     * other field already holds text, so the second pick of the pair is the one that enables it.
     */
    private void setDateTimeField() {
        final Calendar newCalendar = Calendar.getInstance();
        mDatePickerDialogFrom = new DatePickerDialog(mParentActivity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Only year, month and day are set, so the current time of day remains. It is
                // harmless because only the date is formatted.
                newDate.set(year, monthOfYear, dayOfMonth);

                mDayFrom = dayOfMonth;
                mMonthFrom = monthOfYear;
                mYearFrom = year;

                if(!"".equals(mETMaxDate.getText().toString())){
                    mShowDiary.setEnabled(true);
                    mShowDiary.setAlpha(1);
                }

                mETMinDate.setText(mDateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        mDatePickerDialogTo = new DatePickerDialog(mParentActivity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                // These parts, not the text in mETMaxDate, are what onClick uses to build the end
                // of the range.
                mDayTo = dayOfMonth;
                mMonthTo = monthOfYear;
                mYearTo = year;

                if(!"".equals(mETMinDate.getText().toString())){
                    mShowDiary.setEnabled(true);
                    mShowDiary.setAlpha(1);
                }

                mETMaxDate.setText(mDateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Attaches the adapter and captures the starting row count. The send button starts enabled
     * only when today's load produced at least one row.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDiaryAdapter = new DiaryAdapter();
        mLisViewDiaryTable.setAdapter(mDiaryAdapter);

        entryCount = mLisViewDiaryTable.getCount();
        if (entryCount > 0) {
            mSendPdf.setEnabled(true);
            mSendPdf.setAlpha(1);
        } else {
            mSendPdf.setEnabled(false);
            mSendPdf.setAlpha(0.5f);
        }
    }

    /**
     * Adapter over mDiaryTableRowList with two row layouts. Each getView call inflates a new view
     * for the row's type and fills a fresh Holder, so the passed convertView is replaced every
     * time.
     */
    class DiaryAdapter extends BaseAdapter {

        Holder _holder;
        LayoutInflater _inflater;

        @Override
        public int getViewTypeCount() {
            // Must match the two type codes, FOOD_LAYOUT and INSULIN_LAYOUT.
            return 2;
        }

        @Override
        public int getCount() {
            // Reads the field on every call, so the list that diaryTableRowList assigns after a
            // reload is picked up by notifyDataSetChanged.
            return mDiaryTableRowList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDiaryTableRowList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, since rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            float xe;

            int type;

            // Basal insulin rows get the compact layout; every other row gets the food layout.
            if(mDiaryTableRowList.get(position).mBazalniy_insulin){
                type=INSULIN_LAYOUT;
            }else type=FOOD_LAYOUT;

            _holder = new Holder();

            // getActivity() is used here, not mParentActivity. Both need the fragment to be
            // attached while rows are drawn.
            _inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The food layout has more views than the insulin layout, and the branches below rely
            // on exactly the holder fields found here.
            if (type==FOOD_LAYOUT) {
                convertView = _inflater.inflate(R.layout.baby_diary_single_row1, parent, false);

                 _holder.textView_bottom1 = (TextView) convertView.findViewById(R.id.textView_bottom1);
                 _holder.textView_bottom2 = (TextView) convertView.findViewById(R.id.textView_bottom2);
                 _holder.textView_bottom3 = (TextView) convertView.findViewById(R.id.textView_bottom3);
                 _holder.textView_bottom4 = (TextView) convertView.findViewById(R.id.textView_bottom4);
                 _holder.textView_bottom5 = (TextView) convertView.findViewById(R.id.textView_bottom5);
                 _holder.textView_right = (TextView) convertView.findViewById(R.id.textView_right);
                 _holder.textView_left = (TextView) convertView.findViewById(R.id.textView_left);
                 _holder.textView_top1 = (TextView) convertView.findViewById(R.id.textView_top1);
                 _holder.textView_top2 = (TextView) convertView.findViewById(R.id.textView_top2);
                 _holder.textView_top3 = (TextView) convertView.findViewById(R.id.textView_top3);
                 _holder.textView_top4 = (TextView) convertView.findViewById(R.id.textView_top4);
                 _holder.textView_top5 = (TextView) convertView.findViewById(R.id.textView_top5);

                 _holder.mRowDate = (LinearLayout) convertView.findViewById(R.id.row_date);
                 _holder.mRowTime = (LinearLayout) convertView.findViewById(R.id.row_time);

                 _holder.mTableRow_diary_time_food_ins = (TableRow) convertView.findViewById(R.id.TableRow_diary_time_food_ins);

                 _holder.baby_diary_fragment_tv_date_single_row1 = (TextView) convertView.findViewById(R.id.baby_diary_fragment_tv_date_single_row1);
                 _holder.mRowTimeTV = (TextView) convertView.findViewById(R.id.baby_diary_fragment_tv_time_single_row1);

                _holder.mBabyActivity = (ImageView) convertView.findViewById(R.id.baby_diary_baby_activity);

                 _holder.mNoDataLine0 = (ImageView) convertView.findViewById(R.id.baby_diary_line_0);
                 _holder.mNoDataLine1 = (ImageView) convertView.findViewById(R.id.baby_diary_line_1);
                 _holder.mNoDataLine2 = (ImageView) convertView.findViewById(R.id.baby_diary_line_2);
                 _holder.mNoDataLine3 = (ImageView) convertView.findViewById(R.id.baby_diary_line_3);

                 _holder.mmol_amount = (TextView) convertView.findViewById(R.id.baby_diary_single_row_textview_mmol_amount);
                 _holder.imageView_zipper = (ImageView) convertView.findViewById(R.id.imageView_zipper);
                 _holder.baby_diary_single_row_mmol_litr = (TextView) convertView.findViewById(R.id.baby_diary_single_row_mmol_litr);
                 _holder.food_name = (TextView) convertView.findViewById(R.id.baby_diary_single_row_textview_food_name);
                 _holder.food_name2 = (TextView) convertView.findViewById(R.id.baby_diary_single_row_textview_food_name2);
                 _holder.food_name3 = (TextView) convertView.findViewById(R.id.baby_diary_single_row_textview_food_name3);
                 _holder.food_name4 = (TextView) convertView.findViewById(R.id.baby_diary_single_row_textview_food_name4);
                 _holder.food_name5 = (TextView) convertView.findViewById(R.id.baby_diary_single_row_textview_food_name5);
                 _holder.food_name6 = (TextView) convertView.findViewById(R.id.baby_diary_single_row_textview_food_name6);

                 _holder.xe_visible = (TextView) convertView.findViewById(R.id.xe_visible);
                 _holder.me_visible = (TextView) convertView.findViewById(R.id.me_visible);

                 _holder.insHE = (TextView) convertView.findViewById(R.id.baby_diary_single_row_textview_XE);
                 _holder.insME = (TextView) convertView.findViewById(R.id.baby_diary_single_row_textview_ME);

                 _holder.injection = (TextView) convertView.findViewById(R.id.baby_diary_single_row_textview_injection);

                 _holder.timeCell = (LinearLayout) convertView.findViewById(R.id.baby_diary_single_row_background_time_cell);
                 _holder.foodCell = (LinearLayout) convertView.findViewById(R.id.baby_diary_single_row_background_food_cell);
                 _holder.vugCell = (LinearLayout) convertView.findViewById(R.id.baby_diary_single_row_background_vuglevodi_cell);
                 _holder.insCell = (LinearLayout) convertView.findViewById(R.id.baby_diary_single_row_background_insuline_cell);

            }
            else if(type==INSULIN_LAYOUT){
                // Only the time and food cells, the two texts and ten border views are looked up.
                // Every other holder field stays null, so the insulin branch below must touch only
                // these.
                convertView = _inflater.inflate(R.layout.baby_diary_single_row2, parent, false);

                 _holder.timeCell = (LinearLayout) convertView.findViewById(R.id.baby_diary_single_row2_time_cell_background);
                 _holder.foodCell = (LinearLayout) convertView.findViewById(R.id.baby_diary_single_row2_food_cell_background);

                 _holder.baby_diary_single_row2_textview_basal_insuline = (TextView) convertView.findViewById(R.id.baby_diary_single_row2_textview_basal_insuline);
                 _holder.baby_diary_single_row2_textview_time = (TextView) convertView.findViewById(R.id.baby_diary_single_row2_textview_time);

                 _holder.textView_bottom1 = (TextView) convertView.findViewById(R.id.textView_bottom1);
                 _holder.textView_bottom2 = (TextView) convertView.findViewById(R.id.textView_bottom2);
                 _holder.textView_bottom3 = (TextView) convertView.findViewById(R.id.textView_bottom3);
                 _holder.textView_bottom4 = (TextView) convertView.findViewById(R.id.textView_bottom4);
                 _holder.textView_right = (TextView) convertView.findViewById(R.id.textView_right);
                 _holder.textView_left = (TextView) convertView.findViewById(R.id.textView_left);
                 _holder.textView_top1 = (TextView) convertView.findViewById(R.id.textView_top1);
                 _holder.textView_top2 = (TextView) convertView.findViewById(R.id.textView_top2);
                 _holder.textView_top3 = (TextView) convertView.findViewById(R.id.textView_top3);
                 _holder.textView_top4 = (TextView) convertView.findViewById(R.id.textView_top4);
            }

            // The holder is stored as the tag but is not read back, because the next call inflates
            // again.
            convertView.setTag(_holder);

            if(type==FOOD_LAYOUT){

                // Zebra striping by position: even positions, 0 included, get background2 and odd
                // ones background1. The time strip follows the same pattern.
                if (position % 2 == 0) {
                     _holder.timeCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background2);
                     _holder.foodCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background2);
                     _holder.vugCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background2);
                     _holder.insCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background2);
                     _holder.mRowTime.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background2);
                }
                else {
                     _holder.timeCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background1);
                     _holder.foodCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background1);
                     _holder.vugCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background1);
                     _holder.insCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background1);
                     _holder.mRowTime.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background1);
                }

                // A date header appears on the first row and wherever the date differs from the
                // row above. For dates A, A, B it shows at positions 0 and 2. The previous row may
                // be a basal insulin row, since both row kinds carry a date.
                if(position==0){
                     _holder.mRowDate.setVisibility(View.VISIBLE);
                     _holder.baby_diary_fragment_tv_date_single_row1.setText(mDiaryTableRowList.get(position).date);
                }
                else{
                    if(!(mDiaryTableRowList.get(position).date.equals(mDiaryTableRowList.get(position - 1).date))){
                         _holder.mRowDate.setVisibility(View.VISIBLE);
                         _holder.baby_diary_fragment_tv_date_single_row1.setText(mDiaryTableRowList.get(position).date);;
                    }
                    else{
                         _holder.mRowDate.setVisibility(View.GONE);
                    }
                }

                 _holder.mRowTimeTV.setText(mDiaryTableRowList.get(position).time);

                 // For a parent with no children this prints " -  ", because the name, weight and
                 // units are all empty strings.
                 _holder.mmol_amount.setText(String.valueOf(mDiaryTableRowList.get(position).mmol_amount));
                 _holder.food_name.setText(mDiaryTableRowList.get(position).food_name+" - "+mDiaryTableRowList.get(position).food_weight+" "+mDiaryTableRowList.get(position).food_units);

                // Picks the refusal text for the child's sex. A row whose first product name
                // equals it is drawn as a refusal row below.
                String no_eat = "";
                if (BabyPreference.getSex(mParentActivity)) {
                    no_eat = getResources().getString(R.string.diary_time_eat_refusal_g);
                }
                else {
                    no_eat = getResources().getString(R.string.diary_time_eat_refusal_b);
                }

                // Refusal row: sugar, carbs, insulin and activity are hidden, and all four no-data
                // lines are shown across the cells.
                if(no_eat.equals(mDiaryTableRowList.get(position).food_name)){
                     _holder.insHE.setVisibility(View.GONE);
                     _holder.insME.setVisibility(View.GONE);
                     _holder.injection.setVisibility(View.GONE);
                     _holder.xe_visible.setVisibility(View.GONE);
                     _holder.me_visible.setVisibility(View.GONE);

                     _holder.baby_diary_single_row_mmol_litr.setVisibility(View.GONE);
                     _holder.mmol_amount.setVisibility(View.GONE);
                     _holder.food_name.setVisibility(View.INVISIBLE);

                     _holder.mBabyActivity.setVisibility(View.GONE);
                     _holder.imageView_zipper.setVisibility(View.GONE);

                     _holder.mNoDataLine0.setVisibility(View.VISIBLE);
                     _holder.mNoDataLine1.setVisibility(View.VISIBLE);
                     _holder.mNoDataLine2.setVisibility(View.VISIBLE);
                     _holder.mNoDataLine3.setVisibility(View.VISIBLE);
                }
                else if("two_hours".equals(mDiaryTableRowList.get(position).food_name)){

                     _holder.insHE.setVisibility(View.GONE);
                     _holder.insME.setVisibility(View.GONE);
                     _holder.injection.setVisibility(View.GONE);
                     _holder.xe_visible.setVisibility(View.GONE);
                     _holder.me_visible.setVisibility(View.GONE);

                     _holder.baby_diary_single_row_mmol_litr.setVisibility(View.VISIBLE);
                     _holder.mmol_amount.setVisibility(View.VISIBLE);
                     _holder.food_name.setVisibility(View.INVISIBLE);

                     _holder.mBabyActivity.setVisibility(View.VISIBLE);

                    // Strictly outside the target range counts as out of range. With a target
                    // range of 4.0 to 8.0, 3.9 and 8.1 turn red with the zipper icon, while 4.0
                    // and 8.0 stay blue.
                    if((mDiaryTableRowList.get(position).mmol_amount < BabyPreference.getRecomended_target_glikemy_min(mParentActivity))||(mDiaryTableRowList.get(position).mmol_amount > BabyPreference.getRecomended_target_glikemy_max(mParentActivity))){
                         _holder.mmol_amount.setTextColor(mParentActivity.getResources().getColor(R.color.password_text_warning));
                         _holder.baby_diary_single_row_mmol_litr.setTextColor(mParentActivity.getResources().getColor(R.color.password_text_warning));
                         _holder.imageView_zipper.setVisibility(View.VISIBLE);
                    }
                    else{
                        //обычная полоска
                         _holder.mmol_amount.setTextColor(mParentActivity.getResources().getColor(R.color.color_main_text_blue));
                         _holder.baby_diary_single_row_mmol_litr.setTextColor(mParentActivity.getResources().getColor(R.color.color_main_text_blue));
                         _holder.imageView_zipper.setVisibility(View.INVISIBLE);
                    }

                     _holder.mNoDataLine0.setVisibility(View.GONE);
                     _holder.mNoDataLine1.setVisibility(View.VISIBLE);
                     _holder.mNoDataLine2.setVisibility(View.GONE);
                     _holder.mNoDataLine3.setVisibility(View.VISIBLE);
                }
                else{
                     // Ordinary meal row: all value views are visible, and the four no-data lines
                     // are INVISIBLE, so they still take up space.
                     _holder.insHE.setVisibility(View.VISIBLE);
                     _holder.insME.setVisibility(View.VISIBLE);
                     _holder.injection.setVisibility(View.VISIBLE);
                     _holder.xe_visible.setVisibility(View.VISIBLE);
                     _holder.me_visible.setVisibility(View.VISIBLE);

                     _holder.baby_diary_single_row_mmol_litr.setVisibility(View.VISIBLE);
                     _holder.mmol_amount.setVisibility(View.VISIBLE);
                     _holder.food_name.setVisibility(View.VISIBLE);

                     _holder.mBabyActivity.setVisibility(View.VISIBLE);

                    // Same range check as for "two_hours" rows, with warning color and zipper icon
                    // when the value is outside the range.
                    if((mDiaryTableRowList.get(position).mmol_amount < BabyPreference.getRecomended_target_glikemy_min(mParentActivity))||(mDiaryTableRowList.get(position).mmol_amount > BabyPreference.getRecomended_target_glikemy_max(mParentActivity))) {
                         _holder.mmol_amount.setTextColor(mParentActivity.getResources().getColor(R.color.password_text_warning));
                         _holder.baby_diary_single_row_mmol_litr.setTextColor(mParentActivity.getResources().getColor(R.color.password_text_warning));
                         _holder.imageView_zipper.setVisibility(View.VISIBLE);
                    }
                    else{
                        //обычная полоска
                         _holder.mmol_amount.setTextColor(mParentActivity.getResources().getColor(R.color.color_main_text_blue));
                         _holder.baby_diary_single_row_mmol_litr.setTextColor(mParentActivity.getResources().getColor(R.color.color_main_text_blue));
                         _holder.imageView_zipper.setVisibility(View.INVISIBLE);
                    }

                     _holder.mNoDataLine0.setVisibility(View.INVISIBLE);
                     _holder.mNoDataLine1.setVisibility(View.INVISIBLE);
                     _holder.mNoDataLine2.setVisibility(View.INVISIBLE);
                     _holder.mNoDataLine3.setVisibility(View.INVISIBLE);
                }

                // Slots 2 to 6 are shown only when their name is non-empty. INVISIBLE keeps their
                // space, so the row height does not change with the product count.
                if(!"".equals(mDiaryTableRowList.get(position).food_name2)){
                     _holder.food_name2.setText(mDiaryTableRowList.get(position).food_name2+" - "+mDiaryTableRowList.get(position).food_weight2+" "+mDiaryTableRowList.get(position).food_units2);
                     _holder.food_name2.setVisibility(View.VISIBLE);
                }
                else{
                     _holder.food_name2.setVisibility(View.INVISIBLE);
                }
                if(!"".equals(mDiaryTableRowList.get(position).food_name3)){
                     _holder.food_name3.setText(mDiaryTableRowList.get(position).food_name3+" - "+mDiaryTableRowList.get(position).food_weight3+" "+mDiaryTableRowList.get(position).food_units3);
                     _holder.food_name3.setVisibility(View.VISIBLE);
                }
                else{
                     _holder.food_name3.setVisibility(View.INVISIBLE);
                }
                if(!"".equals(mDiaryTableRowList.get(position).food_name4)){
                     _holder.food_name4.setText(mDiaryTableRowList.get(position).food_name4+" - "+mDiaryTableRowList.get(position).food_weight4+" "+mDiaryTableRowList.get(position).food_units4_);
                     _holder.food_name4.setVisibility(View.VISIBLE);
                }
                else{
                     _holder.food_name4.setVisibility(View.INVISIBLE);
                }
                if(!"".equals(mDiaryTableRowList.get(position).food_name5)){
                     _holder.food_name5.setText(mDiaryTableRowList.get(position).food_name5+" - "+mDiaryTableRowList.get(position).food_weight5+" "+mDiaryTableRowList.get(position).food_units5_);
                     _holder.food_name5.setVisibility(View.VISIBLE);
                }
                else{
                     _holder.food_name5.setVisibility(View.INVISIBLE);
                }
                if(!"".equals(mDiaryTableRowList.get(position).food_name6)){
                     _holder.food_name6.setText(mDiaryTableRowList.get(position).food_name6+" - "+mDiaryTableRowList.get(position).food_weight6+" "+mDiaryTableRowList.get(position).food_units6_);
                     _holder.food_name6.setVisibility(View.VISIBLE);
                }
                else{
                     _holder.food_name6.setVisibility(View.INVISIBLE);
                }

                // Truncates to two decimals for display, the same way as the insulin amount. For
                // example, 12.3456 becomes 1234.56, then 1234, then 12.34.
                xe = mDiaryTableRowList.get(position).insHE;
                xe = (int) (xe* 100);
                xe = xe/100;
                _holder.insHE.setText(String.valueOf(xe));

                // Activity codes 0, 1 and 2 each map to an icon. Any other value leaves the
                // background from the inflated layout.
                switch (mDiaryTableRowList.get(position).activity){
                    case 0:
                         _holder.mBabyActivity.setBackground(getResources().getDrawable(R.drawable.drawable_ic_diary_study));
                        break;
                    case 1:
                         _holder.mBabyActivity.setBackground(getResources().getDrawable(R.drawable.drawable_ic_diary_game));
                        break;
                    case 2:
                         _holder.mBabyActivity.setBackground(getResources().getDrawable(R.drawable.drawable_ic_diary_sleep));
                        break;
                }

                 // insME and the units label are visible only when injection is empty, which is
                 // the case for records flagged as injected.
                 _holder.insME.setText(mDiaryTableRowList.get(position).insME);
                 _holder.injection.setText(String.valueOf(mDiaryTableRowList.get(position).injection));

                if(("".equals(mDiaryTableRowList.get(position).injection))){
                     _holder.insME.setVisibility(View.VISIBLE);
                     _holder.me_visible.setVisibility(View.VISIBLE);
                }
                else{
                     _holder.insME.setVisibility(View.INVISIBLE);
                     _holder.me_visible.setVisibility(View.INVISIBLE);
                }

                // Cell widths follow the header fractions. The small pixel offsets differ between
                // tablets (-5 and +4) and phones (-2), and the height fills the row.
                if(Consts.isTablet) {
                     _holder.timeCell.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (1.5f)) - 5, LinearLayout.LayoutParams.MATCH_PARENT));
                     _holder.foodCell.setLayoutParams(new TableRow.LayoutParams((int) ((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (5.5f)), LinearLayout.LayoutParams.MATCH_PARENT));
                     _holder.vugCell.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (1.5f)) + 4, LinearLayout.LayoutParams.MATCH_PARENT));
                     _holder.insCell.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (1.5f)) + 4, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                else {
                     _holder.timeCell.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen) / 10 * (1.5f)) - 2, LinearLayout.LayoutParams.MATCH_PARENT));
                     _holder.foodCell.setLayoutParams(new TableRow.LayoutParams((int) ((mParentActivity.mWidthScreen) / 10 * (5.5f)), LinearLayout.LayoutParams.MATCH_PARENT));
                     _holder.vugCell.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen) / 10 * (1.5f)) - 2, LinearLayout.LayoutParams.MATCH_PARENT));
                     _holder.insCell.setLayoutParams(new TableRow.LayoutParams((int)((mParentActivity.mWidthScreen) / 10 * (1.5f)) - 2, LinearLayout.LayoutParams.MATCH_PARENT));

                }

                // A zero amount, stored as "0.0", hides the injection text. For refusal and
                // "two_hours" rows this is the last visibility call. For other rows the check
                // below overrides it.
                if("0.0".equals(mDiaryTableRowList.get(position).insME)){
                     _holder.injection.setVisibility(View.GONE);
                }
                else{
                     _holder.injection.setVisibility(View.VISIBLE);
                }

                // For ordinary rows, injection text is visible only when it is non-empty, meaning
                // the record was not flagged as injected.
                if( !no_eat.equals(mDiaryTableRowList.get(position).food_name) && !"two_hours".equals(mDiaryTableRowList.get(position).food_name)){
                    if("".equals(mDiaryTableRowList.get(position).injection)){
                         _holder.injection.setVisibility(View.INVISIBLE);
                    }
                    else{
                         _holder.injection.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if(type==INSULIN_LAYOUT){

                // Insulin rows use two cells at 2/10 and 8/10 of the width, minus 2 px each. The
                // cast is applied before the division, so the maths is integer. For example, a
                // 1080 phone gives 108 * 2 - 2 = 214 and 108 * 8 - 2 = 862.
                if (Consts.isTablet) {
                    _holder.timeCell.setLayoutParams(new TableRow.LayoutParams((int)(mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (2) -2, LinearLayout.LayoutParams.MATCH_PARENT));
                    _holder.foodCell.setLayoutParams(new TableRow.LayoutParams((int)(mParentActivity.mWidthScreen - mLinearLayoutBabyDiaryFragmentButtons.getWidth()) / 10 * (8) - 2, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                else{
                     _holder.timeCell.setLayoutParams(new TableRow.LayoutParams((int)(mParentActivity.mWidthScreen) / 10 * (2) -2, LinearLayout.LayoutParams.MATCH_PARENT));
                     _holder.foodCell.setLayoutParams(new TableRow.LayoutParams((int)(mParentActivity.mWidthScreen) / 10 * (8) - 2, LinearLayout.LayoutParams.MATCH_PARENT));
                }

                if (position % 2 == 0) {
                     _holder.timeCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background2);
                     _holder.foodCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background2);
                }
                else {
                     _holder.timeCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background1);
                     _holder.foodCell.setBackgroundResource(R.drawable.shape_baby_diary_table_cell_background1);
                }

                 _holder.baby_diary_single_row2_textview_time.setText(mDiaryTableRowList.get(position).time);

                // An amount stored exactly as "1.0" is drawn in warning colors with red borders.
                // Every other amount gets blue text and dimmed borders.
                if("1.0".equals(mDiaryTableRowList.get(position).insME)){
                     _holder.baby_diary_single_row2_textview_basal_insuline.setTextColor(mParentActivity.getResources().getColor(R.color.password_text_warning));
                     _holder.baby_diary_single_row2_textview_time.setTextColor(mParentActivity.getResources().getColor(R.color.password_text_warning));

                     _holder.textView_bottom1.setBackgroundColor(getResources().getColor(R.color.circle_red));
                     _holder.textView_bottom2.setBackgroundColor(getResources().getColor(R.color.circle_red));
                     _holder.textView_bottom3.setBackgroundColor(getResources().getColor(R.color.circle_red));
                     _holder.textView_bottom4.setBackgroundColor(getResources().getColor(R.color.circle_red));
                     _holder.textView_right.setBackgroundColor(getResources().getColor(R.color.circle_red));
                     _holder.textView_left.setBackgroundColor(getResources().getColor(R.color.circle_red));
                     _holder.textView_top1.setBackgroundColor(getResources().getColor(R.color.circle_red));
                     _holder.textView_top2.setBackgroundColor(getResources().getColor(R.color.circle_red));
                     _holder.textView_top3.setBackgroundColor(getResources().getColor(R.color.circle_red));
                     _holder.textView_top4.setBackgroundColor(getResources().getColor(R.color.circle_red));
                }
                else{
                     _holder.textView_bottom1.setBackgroundColor(getResources().getColor(R.color.blue_dimmed_text_color));
                     _holder.textView_bottom2.setBackgroundColor(getResources().getColor(R.color.blue_dimmed_text_color));
                     _holder.textView_bottom3.setBackgroundColor(getResources().getColor(R.color.blue_dimmed_text_color));
                     _holder.textView_bottom4.setBackgroundColor(getResources().getColor(R.color.blue_dimmed_text_color));
                     _holder.textView_right.setBackgroundColor(getResources().getColor(R.color.blue_dimmed_text_color));
                     _holder.textView_left.setBackgroundColor(getResources().getColor(R.color.blue_dimmed_text_color));
                     _holder.textView_top1.setBackgroundColor(getResources().getColor(R.color.blue_dimmed_text_color));
                     _holder.textView_top2.setBackgroundColor(getResources().getColor(R.color.blue_dimmed_text_color));
                     _holder.textView_top3.setBackgroundColor(getResources().getColor(R.color.blue_dimmed_text_color));
                     _holder.textView_top4.setBackgroundColor(getResources().getColor(R.color.blue_dimmed_text_color));

                     _holder.baby_diary_single_row2_textview_basal_insuline.setTextColor(mParentActivity.getResources().getColor(R.color.color_main_text_blue));
                     _holder.baby_diary_single_row2_textview_time.setTextColor(mParentActivity.getResources().getColor(R.color.color_main_text_blue));
                }
            }

            return convertView;
        }

        /**
         * View references for both layouts. The food layout fills most of them and the insulin
         * layout fills its own smaller subset, so a given holder always has null fields.
         */
        class Holder {
            public LinearLayout mRowDate;
            public LinearLayout mRowTime;
            public TextView baby_diary_fragment_tv_date_single_row1;
            public TextView mRowTimeTV;
            public TextView baby_diary_single_row_mmol_litr;
            public TextView mmol_amount;
            public TextView food_name;
            public TextView food_name2;
            public TextView food_name3;
            public TextView food_name4;
            public TextView food_name5;
            public TextView food_name6;
            public TextView insHE;
            public TextView insME;
            public TextView injection;
            public TextView xe_visible;
            public TextView me_visible;


            public TextView baby_diary_single_row2_textview_basal_insuline;
            public TextView baby_diary_single_row2_textview_time;


            public TextView textView_bottom1;
            public TextView textView_bottom2;
            public TextView textView_bottom3;
            public TextView textView_bottom4;
            public TextView textView_right;
            public TextView textView_left;
            public TextView textView_top1;
            public TextView textView_top2;
            public TextView textView_top3;
            public TextView textView_top4;
            public TextView textView_top5;
            public TextView textView_bottom5;

            public LinearLayout timeCell;
            public LinearLayout foodCell;
            public LinearLayout vugCell;
            public LinearLayout insCell;

            public TableRow mTableRow_diary_time_food_ins;

            public ImageView mNoDataLine0;
            public ImageView mNoDataLine1;
            public ImageView mNoDataLine2;
            public ImageView mNoDataLine3;

            public ImageView mBabyActivity;

            public ImageView imageView_zipper;
        }
    }

    /**
     * One list row, also used as one PDF row. Its fields stay writable because diaryTableRowList
     * keeps filling the product slots and adding to insHE after the constructor has run.
     */
    class DiaryTableRow{
        String date;//дата
        String time;//время
        float mmol_amount;//глюкоза
        boolean mBazalniy_insulin;//поданного инсулина

        String food_name;//названия продуктов
        String food_name2;//названия продуктов
        String food_name3;//названия продуктов
        String food_name4;//названия продуктов
        String food_name5;//названия продуктов
        String food_name6;//названия продуктов

        String food_weight;//массы продуктов
        String food_weight2;//массы продуктов
        String food_weight3;//массы продуктов
        String food_weight4;//массы продуктов
        String food_weight5;//массы продуктов
        String food_weight6;//массы продуктов

        String food_units;//единицы измерения
        String food_units2;//единицы измерения
        String food_units3;//единицы измерения
        String food_units4_;//единицы измерения
        String food_units5_;//единицы измерения
        String food_units6_;//единицы измерения

        /**
         * Running carb total: it starts at the constructor value and grows through child records.
         */
        float insHE;
        /**
         * Insulin amount as text from a truncated float, such as "0.0" or "1.0", compared as a
         * string in getView and createPDF.
         */
        String insME;
        /**
         * Empty when the record was flagged as injected, otherwise the sex-specific "no injection"
         * text.
         */
        String injection;

        String injection_time;
        int activity;

        DiaryTableRow(final String date, final String time, final boolean mBazalniy_insulin, final float mmol_amount,
                      final String food_name, final String food_name2, final String food_name3, final String food_name4, final String food_name5, final String food_name6,
                      final String food_weight, final String food_weight2, final String food_weight3, final String food_weight4, final String food_weight5, final String food_weight6,
                      final String food_units, final String food_units2, final String food_units3, final String food_units4_, final String food_units5_, final String food_units6_,
                      final float insHE, final String insME, final String injection, final String injection_time, int activity) {
            this.date = date;
            this.time = time;
            this.mmol_amount = mmol_amount;
            this.mBazalniy_insulin = mBazalniy_insulin;

            this.food_name = food_name;
            this.food_name2 = food_name2;
            this.food_name3 = food_name3;
            this.food_name4 = food_name4;
            this.food_name5 = food_name5;
            this.food_name6 = food_name6;

            this.food_weight = food_weight;
            this.food_weight2 = food_weight2;
            this.food_weight3 = food_weight3;
            this.food_weight4 = food_weight4;
            this.food_weight5 = food_weight5;
            this.food_weight6 = food_weight6;

            this.food_units = food_units;
            this.food_units2 = food_units2;
            this.food_units3 = food_units3;
            this.food_units4_ = food_units4_;
            this.food_units5_ = food_units5_;
            this.food_units6_ = food_units6_;

            this.insHE = insHE;
            this.insME = insME;
            this.injection = injection;
            this.injection_time = injection_time;

            this.activity = activity;
        }
    }

    /**
     * Row list built by diaryTableRowList. createPDF reads it directly, while the adapter reads
     * mDiaryTableRowList, which holds the same objects.
     */
    private ArrayList<DiaryTableRow> rows;

    /**
     * Set only in onViewCreated to decide the starting state of the send button; later loads check
     * the adapter count instead.
     */
    private int entryCount;

    /**
     * Writes the loaded rows to a PDF in an app-named folder on external storage. It adds a header
     * from preferences, the averages and a four-column table that leaves out basal insulin rows,
     * and then the finally block closes the document and opens a send chooser. It needs rows to be
     * non-empty, which onClick ensures by calling it only when the adapter count is non-zero.
     */
    private void createPDF() {
        Document doc = new Document();
        boolean written = false;

        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name);

            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            // The file name uses today's date unless both fields hold text, in which case it
            // becomes "diary_<from> - <to>.pdf". The finally block rebuilds the path from
            // mDiaryDate, so the two must match.
            if ((TextUtils.isEmpty(mETMinDate.getText().toString())) || (TextUtils.isEmpty(mETMaxDate.getText().toString()))) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                mDiaryDate = dateFormat.format(new Date(System.currentTimeMillis()));
            } else {
                mDiaryDate = mETMinDate.getText().toString() + " - " + mETMaxDate.getText().toString();
            }

            File file = new File(dir, "diary_" + mDiaryDate + ".pdf");

            FileOutputStream fOut = new FileOutputStream(file);

            PdfWriter.getInstance(doc, fOut);

            doc.open();

            // Loads the bundled font with IDENTITY_H encoding and embedding turned on, so any
            // Unicode text from the resources can be drawn and the font travels inside the PDF.
            BaseFont bfComic = BaseFont.createFont("assets/fonts/comic.ttf", BaseFont.IDENTITY_H, true);

            Font font = new Font(bfComic, 12, Font.NORMAL, new Color(getResources().getColor(R.color.color_main_text_blue)));

            Paragraph p1 = new Paragraph(getResources().getString(R.string.baby_diary_header_header), font);
            p1.setAlignment(Element.ALIGN_CENTER);
            doc.add(p1);

            // Zero-pads the birth day and month, so 7 becomes "07" and the date prints as
            // dd.mm.yyyy.
            String day = String.valueOf(BabyPreference.getBirthDayPref(mParentActivity));
            if (BabyPreference.getBirthDayPref(mParentActivity) < 10) {
                day = "0" + BabyPreference.getBirthDayPref(mParentActivity);
            }
            String month = String.valueOf(BabyPreference.getBirthMonthPref(mParentActivity));
            if (BabyPreference.getBirthMonthPref(mParentActivity) < 10) {
                month = "0" + BabyPreference.getBirthMonthPref(mParentActivity);
            }
            Paragraph p2 = new Paragraph(BabyPreference.getBabyNamePref(mParentActivity) + " / " + day + "." + month + "." + BabyPreference.getBirthYearPref(mParentActivity), font);
            p2.setAlignment(Element.ALIGN_RIGHT);
            doc.add(p2);

            Paragraph p2_1 = new Paragraph("\n");
            p2_1.setAlignment(Element.ALIGN_LEFT);
            doc.add(p2_1);

            Paragraph p3 = new Paragraph(getResources().getString(R.string.baby_diary_header_2_header), font);
            p3.setAlignment(Element.ALIGN_CENTER);
            doc.add(p3);

            // Each of these resource strings is split on a comma into a label and a suffix. The
            // value goes between them, so "Label, u" with 12 prints "Label  -  12 u". A string
            // without a comma would throw on texts[1].
            String[] texts = getResources().getString(R.string.baby_data_recommended_daily_amount_XE_diary_header).split(",");
            Paragraph p4 = new Paragraph(texts[0] + "  -  " + BabyPreference.getSumXEQuantity(mParentActivity) + texts[1], font);
            p4.setAlignment(Element.ALIGN_LEFT);
            doc.add(p4);

            texts = getResources().getString(R.string.overall_daily_amount_XE).split(",");
            Paragraph p5 = new Paragraph(texts[0] + "  -  " + BabyPreference.getInsulinOverallDailyDoze(mParentActivity) + texts[1], font);
            p5.setAlignment(Element.ALIGN_LEFT);
            doc.add(p5);

            texts = getResources().getString(R.string.baby_data_daily_amount_short_insuline_diary).split(",");
            String typeInsulin;
            // A false insulin type preference selects one header resource and true selects the
            // other. The choice is printed in parentheses inside the label.
            if (!BabyPreference.getInsuline_type(mParentActivity))
                typeInsulin = getResources().getString(R.string.baby_data_peak_insulin_header);
            else
                typeInsulin = getResources().getString(R.string.baby_data_ultra_short_insulin_header);
            Paragraph p6 = new Paragraph(texts[0] + " (" + typeInsulin + ")" + "  -  " + BabyPreference.getShortInsulinOverallDailyDoze(mParentActivity) + texts[1], font);
            p6.setAlignment(Element.ALIGN_LEFT);
            doc.add(p6);

            texts = getResources().getString(R.string.baby_data_amount_bazal_insulin_morning_header).split(",");
            Paragraph p7 = new Paragraph(texts[0] + "  -  " + BabyPreference.getBazalniiInsulinMorning(mParentActivity) + texts[1], font);
            p7.setAlignment(Element.ALIGN_LEFT);
            doc.add(p7);

            texts = getResources().getString(R.string.baby_data_amount_bazal_insulin_evening_header).split(",");
            Paragraph p8 = new Paragraph(texts[0] + "  -  " + BabyPreference.getBazalniiInsulinEvening(mParentActivity) + texts[1], font);
            p8.setAlignment(Element.ALIGN_LEFT);
            doc.add(p8);

            texts = getResources().getString(R.string.baby_data_recommended_target_glikemy_header).split(",");
            Paragraph p9 = new Paragraph(texts[0] + "  -  " + BabyPreference.getRecomended_target_glikemy_min(mParentActivity) + "-" + BabyPreference.getRecomended_target_glikemy_max(mParentActivity) + texts[1], font);
            p9.setAlignment(Element.ALIGN_LEFT);
            doc.add(p9);

            Paragraph p9_1 = new Paragraph("\n");
            p9_1.setAlignment(Element.ALIGN_LEFT);
            doc.add(p9_1);

            Paragraph p10 = new Paragraph(getResources().getString(R.string.baby_diary_header_3_header), font);
            p10.setAlignment(Element.ALIGN_CENTER);
            doc.add(p10);

            // The report date comes from mDate, the last parent record of the latest load, not
            // from the picked range.
            Paragraph p11 = new Paragraph(getResources().getString(R.string.baby_diary_header_4_header) + " " + new SimpleDateFormat("dd.MM.yyyy").format(Long.valueOf(new Date(mDate).getTime())), font);
            p11.setAlignment(Element.ALIGN_CENTER);
            doc.add(p11);

            texts = getResources().getString(R.string.baby_diary_header_middle_glikemia).split(",");
            // mSugarCount is at least 1 here because rows is non-empty. For example, sugars 5.0,
            // 6.0 and 10.0 give 21.0 / 3 = 7.0.
            float middle = (float) (mSugarSum/mSugarCount);
            Paragraph p12 = new Paragraph(texts[0] + " " + middle + texts[1], font);
            p12.setAlignment(Element.ALIGN_LEFT);
            doc.add(p12);

            texts = getResources().getString(R.string.baby_diary_header_middle_xo).split(",");
            // Carb average per parent row. For example, a range total of 9.0 over 3 rows prints
            // 3.0.
            middle = (float) (mXOSum/mSugarCount);
            Paragraph p13 = new Paragraph(texts[0] + " " + middle + texts[1], font);
            p13.setAlignment(Element.ALIGN_LEFT);
            doc.add(p13);

            Paragraph p13_1 = new Paragraph("\n \n \n");
            p13_1.setAlignment(Element.ALIGN_LEFT);
            doc.add(p13_1);

            // Four columns: time and sugar, products, carbs and insulin. The header cells and the
            // default cell start out in the blue header color.
            PdfPTable table = new PdfPTable(4);
            table.getDefaultCell().setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_blue)));

            PdfPCell column1 = new PdfPCell(new Paragraph(mParentActivity.getResources().getString(R.string.time_and_sugar), font));
            column1.setHorizontalAlignment(Element.ALIGN_CENTER);
            column1.setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_blue)));
            table.addCell(column1);

            PdfPCell column2 = new PdfPCell(new Paragraph(mParentActivity.getResources().getString(R.string.products_quantity), font));
            column2.setHorizontalAlignment(Element.ALIGN_CENTER);
            column2.setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_blue)));
            table.addCell(column2);

            PdfPCell column3 = new PdfPCell(new Paragraph(mParentActivity.getResources().getString(R.string.vuglevodi_quantity), font));
            column3.setHorizontalAlignment(Element.ALIGN_CENTER);
            column3.setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_blue)));
            table.addCell(column3);

            PdfPCell column4 = new PdfPCell(new Paragraph(mParentActivity.getResources().getString(R.string.insulin_quantity), font));
            column4.setHorizontalAlignment(Element.ALIGN_CENTER);
            column4.setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_blue)));
            table.addCell(column4);

            // The first day header always comes from rows.get(0), and every later one from a date
            // change.
            day = rows.get(0).date;
            PdfPCell dayParagraph = new PdfPCell(new Paragraph(day, font));
            dayParagraph.setColspan(4);
            dayParagraph.setHorizontalAlignment(Element.ALIGN_CENTER);
            dayParagraph.setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_blue)));
            table.addCell(dayParagraph);

            for (int i = 0; i < rows.size(); i++) {
                // Basal insulin rows are left out of the PDF, but i still counts them, so stripe
                // colors follow the row's position in the full list.
                if(!rows.get(i).mBazalniy_insulin){
                    String no_eat = "";
                    if (BabyPreference.getSex(mParentActivity)) {
                        no_eat = getResources().getString(R.string.diary_time_eat_refusal_g);
                    }
                    else {
                        no_eat = getResources().getString(R.string.diary_time_eat_refusal_b);
                    }

                    // a new date header row whenever the day changes
                    if (i != 0 && !mDiaryTableRowList.get(i).date.equals(mDiaryTableRowList.get(i - 1).date)) {
                        day = rows.get(i).date;
                        dayParagraph = new PdfPCell(new Paragraph(day, font));
                        dayParagraph.setColspan(4);
                        dayParagraph.setHorizontalAlignment(Element.ALIGN_CENTER);
                        dayParagraph.setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_blue)));
                        table.addCell(dayParagraph);
                    }

                    // The time bar spans all four columns. Even indices are yellow and odd ones
                    // white, matching the parity used for the icon variants below.
                    String time = rows.get(i).time;
                    PdfPCell timeParagraph = new PdfPCell(new Paragraph(time, font));
                    timeParagraph.setColspan(4);
                    timeParagraph.setHorizontalAlignment(Element.ALIGN_CENTER);
                    if(i == 0 || i % 2 == 0){
                        timeParagraph.setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_yellow)));
                    }
                    else{
                        timeParagraph.setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_white)));
                    }
                    table.addCell(timeParagraph);

                    String mmol = String.valueOf(rows.get(i).mmol_amount);

                    // A nested three-column table holds the sugar cell. An out-of-range value adds
                    // a row of blank, zipper image and blank, and the value cell then spans all
                    // three columns.
                    PdfPTable tableTimeAndMmol = new PdfPTable(3);
                    tableTimeAndMmol.setWidths(new int[]{5, 5, 5});

                    // These are relative widths, 15:65:15:15, so the products column gets 65/110,
                    // about 59%, of the table. The same widths are reapplied on every pass.
                    table.setWidths(new int[]{15, 65, 15, 15});

                    // The yellow or white zipper drawable is converted to JPEG bytes at quality
                    // 100, because Image.getInstance takes encoded image bytes.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Bitmap bitmap = null;

                    if(i == 0 || i % 2 == 0){
                        bitmap = BitmapFactory.decodeResource(mParentActivity.getBaseContext().getResources(), R.drawable.drawable_zipper_pdf_y);
                    }
                    else{
                        bitmap = BitmapFactory.decodeResource(mParentActivity.getBaseContext().getResources(), R.drawable.drawable_zipper_pdf_w);
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    Image myImg = Image.getInstance(stream.toByteArray());
                    myImg.setAlignment(Image.ALIGN_LEFT);

                    PdfPCell nullParagraph;
                    PdfPCell myImgParagraph;
                    if (!no_eat.equals(mDiaryTableRowList.get(i).food_name)){
                        // Out-of-range values switch font to the warning color for the sugar cell;
                        // the reset after that cell keeps the red from reaching the other columns.
                        if((rows.get(i).mmol_amount < BabyPreference.getRecomended_target_glikemy_min(mParentActivity))||(rows.get(i).mmol_amount > BabyPreference.getRecomended_target_glikemy_max(mParentActivity))) {
                            font = new Font(bfComic, 12, Font.NORMAL, new Color(getResources().getColor(R.color.password_text_warning)));

                            nullParagraph = new PdfPCell(new Paragraph("", font));
                            nullParagraph.setBorder(Rectangle.NO_BORDER);
                            tableTimeAndMmol.addCell(nullParagraph);

                            myImgParagraph = new PdfPCell(myImg);
                            myImgParagraph.setHorizontalAlignment(Element.ALIGN_LEFT);
                            myImgParagraph.setBorder(Rectangle.NO_BORDER);
                            tableTimeAndMmol.addCell(myImgParagraph);

                            tableTimeAndMmol.addCell(nullParagraph);
                        }
                        else{
                            font = new Font(bfComic, 12, Font.NORMAL, new Color(getResources().getColor(R.color.color_main_text_blue)));
                        }
                    }

                    timeParagraph = new PdfPCell();

                    // A refusal row prints a large dash in place of the value. Other rows print
                    // the value and the unit label on two lines.
                    if(no_eat.equals(mDiaryTableRowList.get(i).food_name)){
                        timeParagraph = new PdfPCell(new Paragraph(" - ", new Font(bfComic, 33, Font.NORMAL, new Color(getResources().getColor(R.color.color_main_text_blue)))));

                    }
                    else{
                        timeParagraph = new PdfPCell(new Paragraph(mmol + "\n" + mParentActivity.getResources().getString(R.string.baby_diary_single_row_mmol_litr), font));
                    }

                    timeParagraph.setBorder(Rectangle.NO_BORDER);
                    timeParagraph.setColspan(3);
                    timeParagraph.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableTimeAndMmol.addCell(timeParagraph);

                    font = new Font(bfComic, 12, Font.NORMAL, new Color(getResources().getColor(R.color.color_main_text_blue)));

                    // The default cell's background is set before adding the nested table, because
                    // addCell(PdfPTable) wraps the table in a copy of the default cell. This gives
                    // the sugar column the row's stripe color.
                    if(i == 0 || i % 2 == 0){
                        table.getDefaultCell().setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_yellow)));
                    }
                    else{
                        table.getDefaultCell().setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_white)));
                    }

                    table.addCell(tableTimeAndMmol);

                    String food_name = rows.get(i).food_name;
                    String food_name2 = rows.get(i).food_name2;
                    String food_name3 = rows.get(i).food_name3;
                    String food_name4 = rows.get(i).food_name4;
                    String food_name5 = rows.get(i).food_name5;
                    String food_name6 = rows.get(i).food_name6;

                    String food_weight = rows.get(i).food_weight;
                    String food_weight2 = rows.get(i).food_weight2;
                    String food_weight3 = rows.get(i).food_weight3;
                    String food_weight4 = rows.get(i).food_weight4;
                    String food_weight5 = rows.get(i).food_weight5;
                    String food_weight6 = rows.get(i).food_weight6;

                    String food_units = rows.get(i).food_units;
                    String food_units2 = rows.get(i).food_units2;
                    String food_units3 = rows.get(i).food_units3;
                    String food_units4_ = rows.get(i).food_units4_;
                    String food_units5_ = rows.get(i).food_units5_;
                    String food_units6_ = rows.get(i).food_units6_;

                    // Products go into a one-column table, one line each. The first line is always
                    // added, as a dash for refusal and "two_hours" rows, and slots 2 to 6 are
                    // added only when their name is non-empty.
                    PdfPTable tableFoodNameAndOther = new PdfPTable(1);

                    PdfPCell food_nameParagraph;
                    if (no_eat.equals(mDiaryTableRowList.get(i).food_name) || "two_hours".equals(mDiaryTableRowList.get(i).food_name)){
                        food_nameParagraph = new PdfPCell(new Paragraph(" - ", new Font(bfComic, 33, Font.NORMAL, new Color(getResources().getColor(R.color.color_main_text_blue)))));
                        food_nameParagraph.setVerticalAlignment(Element.ALIGN_CENTER);
                        food_nameParagraph.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                    }
                    else{
                        food_nameParagraph = new PdfPCell(new Paragraph(new Paragraph(food_name + " - " + food_weight + " " + food_units, font)));
                    }

                    food_nameParagraph.setBorder(Rectangle.NO_BORDER);
                    tableFoodNameAndOther.addCell(food_nameParagraph);

                    if (!"".equals(food_name2)) {
                        PdfPCell food_nameParagraph2 = new PdfPCell(new Paragraph(food_name2 + " - " + food_weight2 + " " + food_units2, font));
                        food_nameParagraph2.setBorder(Rectangle.NO_BORDER);
                        tableFoodNameAndOther.addCell(food_nameParagraph2);
                    }

                    if (!"".equals(food_name3)) {
                        PdfPCell food_nameParagraph3 = new PdfPCell(new Paragraph(food_name3 + " - " + food_weight3 + " " + food_units3, font));
                        food_nameParagraph3.setBorder(Rectangle.NO_BORDER);
                        tableFoodNameAndOther.addCell(food_nameParagraph3);
                    }

                    if (!"".equals(food_name4)) {
                        PdfPCell food_nameParagraph4 = new PdfPCell(new Paragraph(food_name4 + " - " + food_weight4 + " " + food_units4_, font));
                        food_nameParagraph4.setBorder(Rectangle.NO_BORDER);
                        tableFoodNameAndOther.addCell(food_nameParagraph4);
                    }

                    if (!"".equals(food_name5)) {
                        PdfPCell food_nameParagraph5 = new PdfPCell(new Paragraph(food_name5 + " - " + food_weight5 + " " + food_units5_, font));
                        food_nameParagraph5.setBorder(Rectangle.NO_BORDER);
                        tableFoodNameAndOther.addCell(food_nameParagraph5);
                    }

                    if (!"".equals(food_name6)) {
                        PdfPCell food_nameParagraph6 = new PdfPCell(new Paragraph(food_name6 + " - " + food_weight6 + " " + food_units6_, font));
                        food_nameParagraph6.setBorder(Rectangle.NO_BORDER);
                        tableFoodNameAndOther.addCell(food_nameParagraph6);
                    }

                    table.addCell(tableFoodNameAndOther);

                    PdfPTable vuglevodiTable = new PdfPTable(1);

                    // The carb cell shows a dash for refusals and insHE with its unit otherwise.
                    // It is not added at all for "two_hours" rows.
                    PdfPCell vuglevodiParagraph;
                    if (no_eat.equals(mDiaryTableRowList.get(i).food_name)){
                        vuglevodiParagraph = new PdfPCell(new Paragraph(" - ", new Font(bfComic, 33, Font.NORMAL, new Color(getResources().getColor(R.color.color_main_text_blue)))));
                        vuglevodiParagraph.setVerticalAlignment(Element.ALIGN_CENTER);
                        vuglevodiParagraph.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
                    }
                    else{
                        vuglevodiParagraph = new PdfPCell(new Paragraph(rows.get(i).insHE + " " + mParentActivity.getResources().getString(R.string.baby_diary_single_row_XE), font));
                    }

                    vuglevodiParagraph.setBorder(Rectangle.NO_BORDER);
                    if(!"two_hours".equals(mDiaryTableRowList.get(i).food_name)){
                        vuglevodiTable.addCell(vuglevodiParagraph);
                    }

                    stream = new ByteArrayOutputStream();
                    bitmap = null;

                    // The activity icon goes in for every row except refusal rows. Activity must
                    // be 0, 1 or 2, the only values that load a bitmap before it is compressed.
                    if(!no_eat.equals(mDiaryTableRowList.get(i).food_name) || "two_hours".equals(mDiaryTableRowList.get(i).food_name)){

                        switch (mDiaryTableRowList.get(i).activity) {
                            case 0:
                                if(i == 0 || i % 2 == 0){
                                    bitmap = BitmapFactory.decodeResource(mParentActivity.getBaseContext().getResources(), R.drawable.drawable_ic_diary_study_pdf_y);
                                }
                                else{
                                    bitmap = BitmapFactory.decodeResource(mParentActivity.getBaseContext().getResources(), R.drawable.drawable_ic_diary_study_pdf_w);
                                }
                                break;
                            case 1:
                                if(i == 0 || i % 2 == 0){
                                    bitmap = BitmapFactory.decodeResource(mParentActivity.getBaseContext().getResources(), R.drawable.drawable_ic_diary_game_pdf_y);
                                }
                                else{
                                    bitmap = BitmapFactory.decodeResource(mParentActivity.getBaseContext().getResources(), R.drawable.drawable_ic_diary_game_pdf_w);
                                }
                                break;
                            case 2:
                                if(i == 0 || i % 2 == 0){
                                    bitmap = BitmapFactory.decodeResource(mParentActivity.getBaseContext().getResources(), R.drawable.drawable_ic_diary_sleep_pdf_y);
                                }
                                else{
                                    bitmap = BitmapFactory.decodeResource(mParentActivity.getBaseContext().getResources(), R.drawable.drawable_ic_diary_sleep_pdf_w);
                                }
                                break;
                        }

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        myImg = Image.getInstance(stream.toByteArray());
                        myImg.setAlignment(Image.ALIGN_CENTER);

                        // A blank, the icon and another blank are stacked in the carb table, below
                        // the carb value when that was added.
                        nullParagraph = new PdfPCell(new Paragraph("", font));
                        nullParagraph.setBorder(Rectangle.NO_BORDER);
                        vuglevodiTable.addCell(nullParagraph);

                        myImgParagraph = new PdfPCell(myImg);
                        myImgParagraph.setBorder(Rectangle.NO_BORDER);
                        vuglevodiTable.addCell(myImgParagraph);
                        vuglevodiTable.setHorizontalAlignment(Element.ALIGN_CENTER);


                        vuglevodiTable.addCell(nullParagraph);
                    }

                    // Resets the font to blue for the insulin cell, in case an out-of-range row
                    // changed it earlier in this pass.
                    font = new Font(bfComic, 12, Font.NORMAL, new Color(getResources().getColor(R.color.color_main_text_blue)));

                    // Sets the default cell to the stripe color again before adding the carb table
                    // and the insulin phrase. Both are wrapped in the default cell.
                    if(i == 0 || i % 2 == 0){
                        table.getDefaultCell().setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_yellow)));
                    }
                    else{
                        table.getDefaultCell().setBackgroundColor(new Color(getResources().getColor(R.color.color_cell_white)));
                    }

                    table.addCell(vuglevodiTable);

                    // Insulin column: a dash for refusal and "two_hours" rows, the injection text
                    // when the amount is "0.0", and otherwise the amount with its unit.
                    Paragraph injection;
                    if (no_eat.equals(mDiaryTableRowList.get(i).food_name) || "two_hours".equals(mDiaryTableRowList.get(i).food_name)){
                        injection = new Paragraph(" - ", new Font(bfComic, 33, Font.NORMAL, new Color(getResources().getColor(R.color.color_main_text_blue))));
                    }
                    else{
                        if("0.0".equals(rows.get(i).insME)){
                            injection = new Paragraph(rows.get(i).injection, font);
                        }
                        else{
                            injection = new Paragraph(rows.get(i).insME + " " + mParentActivity.getResources().getString(R.string.baby_diary_single_row_ME), font);
                        }
                    }
                    injection.setAlignment(Element.ALIGN_CENTER);
                    table.addCell(injection);

                }

            }

            // written becomes true only once the table has been added without an exception. If a
            // DocumentException or IOException is thrown earlier, no send chooser is opened.
            doc.add(table);
            written = true;

        } catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        } finally {
            // The share intent is built in finally. It runs only when the document was
            // written, and it points at whatever file carries the current mDiaryDate name.
            doc.close();

            // Builds the same folder and file name as the try block, so the attachment points at
            // the file just written.
            if (written) try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ getResources().getString(R.string.app_name);

                File file = new File(path);
                if (!file.exists())
                    file.mkdirs();
                path = path + "/diary_" + mDiaryDate + ".pdf";

                Log.i(getClass().getSimpleName(), "send  task - start");

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                String address = "";
                String subject = "diary_" + mDiaryDate + ".pdf";
                String emailtext = getResources().getString(R.string.pdf_diary_emailtext);

                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailtext);

                startActivity(Intent.createChooser(emailIntent, "Send mail..."));

            } catch (Throwable t) {
                // Any Throwable from building or starting the chooser is shown as a long toast and
                // not rethrown.
                Toast.makeText(mParentActivity, "Request failed: " + t.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    String mDiaryDate = "";

    /**
     * Handles both buttons. Show reloads the list for the picked range and refreshes the adapter.
     * Send builds the PDF only when the adapter has rows, and otherwise shows a short toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_diary_button_show_diary:
                // The range runs from 00:00:00 on the start date to 23:59:59 on the end date, so
                // both picked days are included in full.
                Calendar calFrom = Calendar.getInstance();
                calFrom.set(Calendar.DAY_OF_MONTH, mDayFrom);
                calFrom.set(Calendar.MONTH, mMonthFrom);
                calFrom.set(Calendar.YEAR, mYearFrom);
                calFrom.set(Calendar.HOUR_OF_DAY, 00);
                calFrom.set(Calendar.MINUTE, 00);
                calFrom.set(Calendar.SECOND, 00);

                Calendar calTo = Calendar.getInstance();
                calTo.set(Calendar.DAY_OF_MONTH, mDayTo);
                calTo.set(Calendar.MONTH, mMonthTo);
                calTo.set(Calendar.YEAR, mYearTo);
                calTo.set(Calendar.HOUR_OF_DAY, 23);
                calTo.set(Calendar.MINUTE, 59);
                calTo.set(Calendar.SECOND, 59);

                mLinearLayoutBabyDiaryFragmentDate.setVisibility(View.VISIBLE);
                // Shows the picked range in the text typed in the two fields.
                mDayNow.setText(mETMinDate.getText().toString()+" - "+mETMaxDate.getText().toString());

                long from = calFrom.getTimeInMillis();
                long to = calTo.getTimeInMillis();
                // Replaces rows, mDiaryTableRowList and the sums; the adapter sees the new list
                // after notifyDataSetChanged.
                diaryTableRowList(from, to);

                String[] texts = getResources().getString(R.string.baby_diary_header_middle_glikemia).split(",");
                float middle = (float) (mSugarSum/mSugarCount);

                texts = getResources().getString(R.string.baby_diary_header_middle_xo).split(",");
                middle = (float) (mXOSum/mSugarCount);

                mDiaryAdapter.notifyDataSetChanged();
                // A period with records can be sent even when today had none. An empty period
                // leaves the button as it was, and send then says there is nothing to send.
                if (mDiaryAdapter.getCount() > 0) {
                    mSendPdf.setEnabled(true);
                    mSendPdf.setAlpha(1);
                }

                // Hides the soft keyboard from the focused view's window, when something has
                // focus.
                if(mParentActivity.getCurrentFocus()!=null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) mParentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mParentActivity.getCurrentFocus().getWindowToken(), 0);
                }
                break;

            case R.id.baby_diary_button_send_pdf:
                // The non-zero check guarantees that createPDF finds at least one row, which it
                // needs for rows.get(0) and for the averages.
                if(mDiaryAdapter.getCount()!=0){
                    createPDF();
                }
                else{
                    Toast.makeText(mParentActivity, "" + getResources().getString(R.string.diary_not_records), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the same show-then-close dialog sequence after super.onDestroy, still using the
        // activity cached in onAttach.
        final Dialog pd = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        pd.setContentView(R.layout.empty);
        pd.setCancelable(true);
        pd.show();
        pd.cancel();pd.dismiss();
    }
}
