/*
 * Checks the diary's period filter: both date fields must be picked before Show is enabled, a
 * shown period lists only the records within its whole days, and Send follows the shown period.
 * Dates are picked through each field's date picker, and the field text, the period title and the
 * PDF names all use dd.MM.yyyy. An empty period gives a toast, no chooser and no output folder,
 * while a period with records enables Send even when today has none.
 */
package com.velnebex.supermelight.diary;

import static com.velnebex.supermelight.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.velnebex.supermelight.AppFlow;
import com.velnebex.supermelight.R;
import com.velnebex.supermelight.db.dbSQL;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.fragment.DiaryFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DiaryPeriodTest {

    @Before
    public void reset() {
        AppFlow.resetStatics();
    }

    @Test
    public void pickedPeriodListsItsWholeDaysOnly() throws Exception {
        MainBabyActivity main = DiaryFlow.start();
        // Three days ago: a meal in the first and one in the last second of that day; today one more.
        Calendar day = Calendar.getInstance();
        // Three days back at 00:00:01, one second into that day.
        day.add(Calendar.DAY_OF_MONTH, -3);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 1);
        day.set(Calendar.MILLISECOND, 0);
        DiaryFlow.writeMeal(day.getTimeInMillis(), 5f, 1f, 0, "Каші: Вівсянка", 3, "ст. л.", 0.5f);
        // 86398000 ms is 23 h 59 min 58 s, so this meal falls at 23:59:59, the last second of the
        // same day.
        DiaryFlow.writeMeal(day.getTimeInMillis() + 86398000L, 7f, 1f, 0, "Фрукти: Яблуко", 1, "шт.", 1f);
        // Today's meal lies outside the period picked below and must not be listed.
        DiaryFlow.writeMeal(dbSQL.Date_Current_Milli(), 6f, 1f, 0, "Хліб: Батон", 1, "шматок", 1f);

        DiaryFragment diary = DiaryFlow.openDiary(main);
        View screen = diary.getView();
        ListView list = (ListView) screen.findViewById(R.id.baby_diary_fragment_listview);
        View show = screen.findViewById(R.id.baby_diary_button_show_diary);
        // Before a period is picked only today's meal is listed, one row of the three.
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(show.isEnabled());

        pick(screen, R.id.baby_diary_fragment_et_min_date, day);
        // One date is not enough: Show stays disabled until the second is picked.
        assertFalse(show.isEnabled());
        pick(screen, R.id.baby_diary_fragment_et_max_date, day);
        assertTrue(show.isEnabled());
        show.performClick();

        String dayText = new SimpleDateFormat("dd.MM.yyyy").format(day.getTime());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_baby_diary_fragment_date).getVisibility());
        assertEquals(dayText + " - " + dayText, ((TextView) screen.findViewById(R.id.baby_diary_fragment_tv_date)).getText().toString());
        // Both meals of the picked day are listed, from its first and last second, and today's
        // meal is left out.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Каші: Вівсянка - 3 ст. л.", text(first, R.id.baby_diary_single_row_textview_food_name));
        // The seconds are dropped by the hours-and-minutes display, so 00:00:01 shows as 00:00 and
        // 23:59:59 as 23:59.
        assertEquals("00:00", text(first, R.id.baby_diary_fragment_tv_time_single_row1));
        assertEquals("23:59", text(list.getAdapter().getView(1, null, list), R.id.baby_diary_fragment_tv_time_single_row1));

        // The PDF of a shown period is named after it and holds its rows.
        screen.findViewById(R.id.baby_diary_button_send_pdf).performClick();
        // A shown period names the file diary_<from> - <to>.pdf instead of using today's date.
        File pdf = new File(Environment.getExternalStorageDirectory(),
                main.getString(R.string.app_name) + "/diary_" + dayText + " - " + dayText + ".pdf");
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        String pdfText = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        assertTrue(pdfText, pdfText.contains("Фрукти: Яблуко - 1 шт."));
        assertFalse(pdfText, pdfText.contains("Хліб: Батон"));
    }

    @Test
    public void sendOnAPeriodWithoutRecordsSaysSoAndWritesNothing() {
        MainBabyActivity main = DiaryFlow.start();
        DiaryFlow.writeMeal(dbSQL.Date_Current_Milli(), 6f, 1f, 0, "Хліб: Батон", 1, "шматок", 1f);
        DiaryFragment diary = DiaryFlow.openDiary(main);
        View screen = diary.getView();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(screen, R.id.baby_diary_fragment_et_min_date, yesterday);
        pick(screen, R.id.baby_diary_fragment_et_max_date, yesterday);
        screen.findViewById(R.id.baby_diary_button_show_diary).performClick();
        // Yesterday has no records, so the shown list is empty.
        assertEquals(0, ((ListView) screen.findViewById(R.id.baby_diary_fragment_listview)).getAdapter().getCount());

        screen.findViewById(R.id.baby_diary_button_send_pdf).performClick();
        assertEquals(main.getString(R.string.diary_not_records), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(diary.getActivity()).getNextStartedActivity());
        // Not even the app-named folder is created for an empty period.
        assertFalse(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name)).exists());
    }

    @Test
    public void aPeriodWithRecordsCanBeSentWhenTodayHasNone() {
        MainBabyActivity main = DiaryFlow.start();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday at the current time of day, so today itself has no record.
        DiaryFlow.writeMeal(yesterday.getTimeInMillis(), 6f, 1f, 0, "Хліб: Батон", 1, "шматок", 1f);
        View screen = DiaryFlow.openDiary(main).getView();
        View send = screen.findViewById(R.id.baby_diary_button_send_pdf);
        // With nothing listed for today, Send starts disabled.
        assertFalse(send.isEnabled());
        pick(screen, R.id.baby_diary_fragment_et_min_date, yesterday);
        pick(screen, R.id.baby_diary_fragment_et_max_date, yesterday);
        screen.findViewById(R.id.baby_diary_button_show_diary).performClick();
        // Showing a period with records enables Send, whatever today holds.
        assertTrue(send.isEnabled());
    }

    /** Taps the date field and sets the day in the date picker it opens. */
    private static void pick(View screen, int field, Calendar day) {
        screen.findViewById(field).performClick();
        AppFlow.pickDate(day);
        // The picker writes the day back into the field as dd.MM.yyyy, the form the tests also use
        // for titles and file names.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(day.getTime()), ((EditText) screen.findViewById(field)).getText().toString());
    }
}
