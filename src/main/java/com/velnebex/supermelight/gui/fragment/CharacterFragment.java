/*
 * A settings screen inside ParentActivity with a toggle for the character preference and two
 * tappable containers that mark the wolf and the cat as bought. On attach it records itself as the
 * current fragment. onViewCreated then retitles the shared action bar, shows the help button,
 * saves its tag, sizes the layout to the full screen and syncs the toggle with the stored flag.
 * The bought flags set here are the ones CharacterBabyFragment checks before unlocking those
 * characters.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.preference.ProgramPreference;

public class CharacterFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = "CharacterFragment";
    private ParentActivity mParentActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a ParentActivity host, and the reference is used in onViewCreated for
        // the shared action bar and screen sizes.
        mParentActivity  = (ParentActivity) activity;
        mParentActivity.mNowFragment = TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.character_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_character));
        mParentActivity.mHelpActionbar.setVisibility(View.VISIBLE);
        mParentActivity.rotateMenuImage();
        ProgramPreference.setNowFragment(mParentActivity, TAG);

        /* Установим высоту и ширину */
        RelativeLayout relativeLayout_password_fragment = (RelativeLayout) view.findViewById(R.id.relativeLayout_character_fragment);
        // The full screen height is used without subtracting bar heights, and this applies on
        // every device, not only tablets.
        relativeLayout_password_fragment.setMinimumHeight(mParentActivity.mHeightScreen);
        relativeLayout_password_fragment.setMinimumWidth(mParentActivity.mWidthScreen);
        /*-----------------------------------------------------------------------*/
         /* find view*/
        ToggleButton additional_heroes_fragment_tb_on_off_heroes = (ToggleButton) view.findViewById(R.id.additional_heroes_fragment_tb_on_off_heroes);
        // The checked state is restored before the listener is attached, so restoring it does not
        // write the preference back.
        if(ProgramPreference.getIsCharacter(mParentActivity)) {
            additional_heroes_fragment_tb_on_off_heroes.setChecked(true);
        }else additional_heroes_fragment_tb_on_off_heroes.setChecked(false);
        additional_heroes_fragment_tb_on_off_heroes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Each toggle writes the new state straight to preferences, with no confirmation
                // step.
                if (isChecked) {
                    ProgramPreference.setIsCharacter(mParentActivity, true);
                } else {
                    ProgramPreference.setIsCharacter(mParentActivity, false);
                }

            }
        });

        FrameLayout mWolfContainer = (FrameLayout) view.findViewById(R.id.additional_heroes_fragment_wolf_container);
        mWolfContainer.setOnClickListener(this);
        // The id names a rabbit container, but tapping it sets the cat's bought flag.
        FrameLayout mCatContainer = (FrameLayout) view.findViewById(R.id.additional_heroes_fragment_rabbit_container);
        mCatContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.additional_heroes_fragment_wolf_container:
                // This only ever sets the flag to true, and nothing in this fragment sets it back
                // to false.
                ProgramPreference.setWolfIsBuy(getActivity(), true);
                break;
            case R.id.additional_heroes_fragment_rabbit_container:
                ProgramPreference.setCatIsBuy(getActivity(), true);
                break;
        }
    }


}
