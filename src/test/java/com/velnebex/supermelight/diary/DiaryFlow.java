package com.velnebex.supermelight.diary;

import static com.velnebex.supermelight.AppFlow.*;

import android.content.Context;
import android.content.Intent;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.db.dbSQL;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.alarms.AlarmRepeatTimeEat;
import com.velnebex.supermelight.gui.classes.JournalItem;
import com.velnebex.supermelight.gui.fragment.DiaryFragment;
import com.velnebex.supermelight.preference.BabyPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.ArrayList;

/** The way into the diary as the app joins it, and journal rows written as the app's flows write them. */
final class DiaryFlow {

    private DiaryFlow() {
    }

    /** The app's start (which opens the database), then the parent settings as the parent screens store them. */
    static MainBabyActivity start() {
        MainBabyActivity main = startMain();
        completeParentSettings();
        return main;
    }

    /** A girl's data (target 4.0-10.0), diet, password 1234. */
    private static void completeParentSettings() {
        childData("Оля", 5, 3, 2016, 9, 30f, 14f, 4f, 10f);
        dietChecked(12f);
        passwordSet();
        firstOpenSeen();
    }

    /** Settings button on the main screen → password 1234 → parent menu → diary button. */
    static DiaryFragment openDiary(MainBabyActivity main) {
        ParentActivity parent = openParent(main, "1234");
        parent.findViewById(R.id.buttonDiary_parent_layout).performClick();
        idle(1000);
        return (DiaryFragment) fragment(parent, "DiaryFragment");
    }

    /** A meal as WhatAreYouGonnaDo writes it: "Category: Product" items with count, unit and XE. */
    static void writeMeal(long date, float sugar, float insulin, int activity, Object... products) {
        JournalItem record = new JournalItem();
        record._date = date;
        record._bazalniy_insulin = false;
        record._shugar = sugar;
        record._insulin_amount = insulin;
        record._injection = insulin > 0;
        record._injection_time = date;
        record._activity = activity;
        ArrayList<JournalItem> meal = new ArrayList<JournalItem>();
        for (int i = 0; i < products.length; i += 4) {
            JournalItem product = new JournalItem();
            product._product_name = (String) products[i];
            product._product_count = (Integer) products[i + 1];
            product._units_name = (String) products[i + 2];
            product._xe = (Float) products[i + 3];
            meal.add(product);
        }
        ShugarBabyApplication.DB.addJournalRecord(record, meal);
        pause();
    }

    /** The two-hour check as WhatAreYouGonnaDo writes it: sugar and activity, product "two_hours". */
    static void writeTwoHourCheck(float sugar, int activity) {
        writeMeal(dbSQL.Date_Current_Milli(), sugar, 0f, activity, "two_hours", 0, "", 0f);
    }

    /** A declined meal: the repeat reminder fires once more after the last allowed repeat. */
    static void declineMeal(Context c) {
        ProgramPreference.setInsulinCalc(c, true);
        ProgramPreference.setDiaryTimeEat(c, false);
        ProgramPreference.setCountRepeatEat(c, BabyPreference.getBaby_diet_et_sugar_level_how_much_ask_if_canceled(c) + 1);
        new AlarmRepeatTimeEat().onReceive(c, new Intent(c, AlarmRepeatTimeEat.class));
        pause();
    }

    /** The journal finds a new record by its millisecond date, so two records need two dates. */
    private static void pause() {
        long t = System.currentTimeMillis();
        while (System.currentTimeMillis() <= t + 1) Thread.yield();
    }
}
