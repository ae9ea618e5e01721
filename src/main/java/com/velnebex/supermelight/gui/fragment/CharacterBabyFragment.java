/*
 * Lets the user pick the baby-mode animal, which is stored through ProgramPreference as 1, 2 or 3.
 * The stored value decides which layout is inflated and which character background is highlighted.
 * The cat and wolf show a lock image until their bought flags are set, and clicks on them are
 * ignored until then. The enot can always be chosen. A valid pick saves its number and starts
 * MainBabyActivity in a fresh task.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.MainBabyActivity;
import com.velnebex.supermelight.gui.components.CharacterButton;
import com.velnebex.supermelight.preference.ProgramPreference;

public class CharacterBabyFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = "CharacterBabyFragment";

    private CharacterButton kitty_fragment;
    private CharacterButton enot_fragment;
    private CharacterButton wolf_fragment;
    private ImageButton btn_back;
    /**
     * The host activity is kept from onAttach so that goToMainScreen can build and start its
     * intent.
     */
    private Activity mActivity;
    /**
     * These are the backgrounds behind each character, and highlightChosenAnimal swaps the one for
     * the stored animal to the highlighted drawable.
     */
    private ImageView enotbackground, catBackground, wolfBackground;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the default layout. Only the value 2 replaces it with the cat variant, so 1, 3
        // or any unexpected value keeps it. Both layouts must contain every id looked up in
        // onViewCreated, or findViewById returns null and the calls there throw.
        View view = inflater.inflate(R.layout.character_baby_fragment, null);
        switch (ProgramPreference.getWhatIsAnimal(getActivity())) {
            case 1:
                view = inflater.inflate(R.layout.character_baby_fragment, null);
                break;
            case 2:
                view = inflater.inflate(R.layout.character_baby_fragment_cat, null);
                break;
            case 3:
                view = inflater.inflate(R.layout.character_baby_fragment, null);
                break;
        }

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* find view */
        ImageView mKittyZamok = (ImageView) view.findViewById(R.id.baby_characters_fragment_kitty_zamok);
        ImageView mWolfZamok = (ImageView) view.findViewById(R.id.baby_characters_fragment_wolf_zamok);

        // The lock icon is hidden once the cat is bought and shown otherwise, and the wolf below
        // follows the same rule.
        if(ProgramPreference.getCatIsBuy(getActivity()))
            mKittyZamok.setVisibility(View.GONE);
        else
            mKittyZamok.setVisibility(View.VISIBLE);
        if(ProgramPreference.getWolfIsBuy(getActivity()))
            mWolfZamok.setVisibility(View.GONE);
        else
            mWolfZamok.setVisibility(View.VISIBLE);

        enotbackground = (ImageView) view.findViewById(R.id.baby_character_enot_background);
        catBackground = (ImageView) view.findViewById(R.id.baby_character_cat_background);
        wolfBackground = (ImageView) view.findViewById(R.id.baby_character_wolf_background);

        btn_back = (ImageButton) view.findViewById(R.id.baby_characters_btn_back);
        btn_back.setOnClickListener(this);
        kitty_fragment = (CharacterButton) view.findViewById(R.id.baby_characters_fragment_kitty_container);
        // Each container is passed its string resource through Init and then routed to this
        // fragment's onClick.
        kitty_fragment.Init(getResources().getString(R.string.ukr_baby_characters_kitty));
        kitty_fragment.setOnClickListener(this);
        enot_fragment = (CharacterButton) view.findViewById(R.id.baby_characters_fragment_enot_container);
        enot_fragment.Init(getResources().getString(R.string.ukr_baby_characters_enot));
        enot_fragment.setOnClickListener(this);
        wolf_fragment = (CharacterButton) view.findViewById(R.id.baby_characters_fragment_wolf_container);
        wolf_fragment.Init(getResources().getString(R.string.ukr_baby_characters_wolf));
        wolf_fragment.setOnClickListener(this);
        // This must run after the three backgrounds are found, because highlightChosenAnimal
        // dereferences them.
        highlightChosenAnimal();
    }

    private void highlightChosenAnimal() {
        int currentAnimal = ProgramPreference.getWhatIsAnimal(getActivity());
        // 1 - енот, 2 - кот, 3 - волк
        switch (currentAnimal) {
            case 1:
                enotbackground.setImageResource(R.drawable.drawable_baby_bg_hero_back_highlited);
                break;
            case 2:
                catBackground.setImageResource(R.drawable.drawable_baby_bg_hero_back_highlited);
                break;
            case 3:
                wolfBackground.setImageResource(R.drawable.drawable_baby_bg_hero_back_highlited);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_characters_btn_back:
                // Leaving is delegated to the host's back handling, so it behaves like the system
                // back button.
                getActivity().onBackPressed();
                break;
            case R.id.baby_characters_fragment_kitty_container:
                // Tapping a locked cat does nothing, and the stored animal and the screen stay as
                // they are.
                if(ProgramPreference.getCatIsBuy(getActivity())) {
                    ProgramPreference.setWhatIsAnimal(getActivity(), 2);
                    goToMainScreen();
                }
                break;
            case R.id.baby_characters_fragment_enot_container:
                // The enot has no purchase check, so it is always selectable.
                ProgramPreference.setWhatIsAnimal(getActivity(), 1);
                goToMainScreen();
                break;
            case R.id.baby_characters_fragment_wolf_container:
                if(ProgramPreference.getWolfIsBuy(getActivity())) {
                    ProgramPreference.setWhatIsAnimal(getActivity(), 3);
                    goToMainScreen();
                }
                break;
        }
    }

    private void goToMainScreen() {
        Intent intent = new Intent(mActivity, MainBabyActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task before
        // MainBabyActivity starts, so back navigation cannot return to this picker.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
    }
}
