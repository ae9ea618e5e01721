/*
 * Checks the diary's send button end to end: after a meal, a declined meal and a two-hour check
 * are written, sending writes a PDF under the app-named folder in external storage and launches a
 * chooser around a send intent. The PDF text is checked for the header values stored by
 * DiaryFlow.start and for the meal's row values. The send intent must carry the file name as
 * subject and the file URI as stream.
 */
package com.velnebex.supermelight.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DiaryPdfTest {

    @Before
    public void reset() {
        AppFlow.resetStatics();
    }

    @Test
    public void sendWritesTheDiaryPdfAndOffersItToSend() throws Exception {
        MainBabyActivity main = DiaryFlow.start();
        // Two spoons at 0.5 XE each: the PDF shows 1.0 ХО, the count times the per-unit XE.
        DiaryFlow.writeMeal(dbSQL.Date_Current_Milli(), 12.5f, 2.5f, 0,
                "Каші: Гречка", 2, "ст. л.", 0.5f);
        DiaryFlow.declineMeal(main);
        DiaryFlow.writeTwoHourCheck(6f, 1);
        DiaryFragment diary = DiaryFlow.openDiary(main);

        diary.getView().findViewById(R.id.baby_diary_button_send_pdf).performClick();

        // With no period picked, the file is named after today in dd.MM.yyyy.
        String name = "diary_" + new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + ".pdf";
        File pdf = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name) + "/" + name);
        assertTrue(pdf.length() > 0);
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        reader.close();
        // The header values are the ones DiaryFlow stores: the name with 05.03.2016, 12 XE a day,
        // 14 units, and a target of 4.0 to 10.0.
        for (String expected : new String[]{
                "Щоденник самоконтролю", "Оля / 05.03.2016",
                "Добова кількість ХО - 12.0 ХО", "Добова доза короткого інсуліну (короткий) - 14.0 ОД",
                "Цільова глікемія - 4.0-10.0 ммоль/л",
                "Час і цукор", "Продукти", "Інсулін", "12.5", "Каші: Гречка - 2 ст. л.", "1.0 ХО", "2.5 ОД", "6.0"}) {
            // Whitespace runs are collapsed so that text broken across lines by the extraction
            // still matches.
            assertTrue(expected + " in:\n" + text, text.replaceAll("\\s+", " ").contains(expected));
        }

        Intent chooser = shadowOf(diary.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(name, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.parse("file://" + pdf.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
