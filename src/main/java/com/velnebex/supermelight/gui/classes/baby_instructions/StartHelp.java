/*
 * Shows a help dialog that points at given views. The constructor creates one HelpDialogFragment,
 * and every method passes its data to that same instance. playHelpAnimation reads each view's
 * screen position and then shows the dialog, so texts and corrections set through playHelpText or
 * setVerticalViewCorrection before that call reach the fragment before it is shown.
 */
package com.velnebex.supermelight.gui.classes.baby_instructions;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

public class StartHelp {
    private Activity mContext;
    private HelpDialogFragment helpDialogFragment;

    public StartHelp(Activity context) {
        mContext = context;
        helpDialogFragment = new HelpDialogFragment();
    }

    public void playHelpAnimation(View... vToAnimate) {
        ArrayList<Coordinates> coordinateList = new ArrayList<Coordinates>();
        // With no views, nothing is passed to the fragment and the dialog is not shown.
        if (vToAnimate.length > 0) {

                for (int i = 0; i < vToAnimate.length; i++) {
                    int[] singleCoordPair = new int[2];
                    // getLocationOnScreen fills the pair with x then y in screen pixels, so
                    // coordinateList keeps the same order as vToAnimate.
                    vToAnimate[i].getLocationOnScreen(singleCoordPair);
                    Coordinates coords = new Coordinates(singleCoordPair[0], singleCoordPair[1]);
                    coordinateList.add(coords);
                }
                helpDialogFragment.setControls(vToAnimate);
                helpDialogFragment.setCoordinates(coordinateList);
                helpDialogFragment.setCancelable(true);
                helpDialogFragment.show(mContext.getFragmentManager(), "Help");

        }
    }

    public void playHelpText(String... texts) {
        if (texts.length > 0) {
            helpDialogFragment.setTexts(texts);
        } else {
            // With no texts, a one-element array is passed instead of an empty one, so the
            // fragment always gets at least one entry.
            String[] emptyText = {""};
            helpDialogFragment.setTexts(emptyText);
        }
    }

    public void setVerticalViewCorrection(int... correction) {
        // An empty correction leaves whatever the fragment already holds unchanged.
        if (correction.length > 0) {
            helpDialogFragment.setHelpVerticalCorrection(correction);
        }
    }
}
