/*
 * Shows a form for editing an existing food item and saves or deletes it. onViewCreated fills the
 * form from the values held in FoodPreference and builds the unit spinner from the database unit
 * list. Saving in onClick checks the input, writes it with DB.updateProduct and swaps the
 * container back to HomeMenuFragment. A new photo comes back from AddFoodActivity through
 * onActivityResult and sets imagePath. mParentActivity is set in onAttach and used by every later
 * step, and listUnits and mUnit must be filled before a save can map the unit name to its id.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.ShugarBabyApplication;
import com.velnebex.supermelight.gui.activity.AddFoodActivity;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.classes.Dialogs;
import com.velnebex.supermelight.gui.classes.FoodMenuUnit;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.FoodPreference;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.List;

public class HomeMenuUpdateItemFragment extends Fragment implements View.OnClickListener {

    /**
     * The value 0 also serves as the request code in onClick, and onActivityResult treats a result
     * code of 0 as success.
     */
    private static final int RESULT_OK = 0;// Код успешного результата
    private static final int RESULT_CANCELED = -1;// Код провального результата

    public static final String TAG = "HomeMenuUpdateItemFragment";

    Button buttonImage;
    ImageView image;
    Intent intent;
    /**
     * An empty string means the item has no photo, and it is passed to updateProduct unchanged in
     * that case.
     */
    String imagePath = "";


    Button buttonOk;
    Button buttonDelete;
    private EditText et_foodName;
    private EditText mFoodIn1Xe;
    private EditText mAddHomeMenuEdittextFoodInNotXe;
    RadioGroup mAddHomeMenuMeasure;
    RadioGroup mAddHomeMenuQuality;
    /**
     * Holds the id of the unit whose name matches mUnit on save; if no name matches, it keeps its
     * earlier value, which starts at 0.
     */
    private int mMeasure;
    /**
     * Updated by the spinner listener with the selected unit's display name, which onClick then
     * looks up in listUnits.
     */
    private String mUnit;
    private Spinner spinner;
    FragmentManager _fragmentManager;
    FragmentTransaction _fragmentTransaction;
    private List<FoodMenuUnit> listUnits;
    /**
     * Index i here holds the name of listUnits entry i, so spinner positions line up with the
     * database list.
     */
    private String[] arrayUnits;
    private CheckBox mCheckBoxVegetable;
    private ParentActivity mParentActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be a ParentActivity; it also records this
        // fragment as the current one on the activity.
        mParentActivity = (ParentActivity) activity;
        mParentActivity.mNowFragment = TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Picks the tablet or phone layout from the global flag; both layouts must contain every
        // view id looked up in onViewCreated.
        if (Consts.isTablet) {
            v = inflater.inflate(R.layout.home_menu_add_item_fragment_tablet, null);
        } else {
            v = inflater.inflate(R.layout.home_menu_add_item_fragment, null);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mParentActivity.rotateMenuImage();
        ProgramPreference.setNowFragment(mParentActivity, TAG);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_home_menu_add_item_fragment);
        linearLayout.setMinimumHeight(mParentActivity.mHeightScreen);
        linearLayout.setMinimumWidth(mParentActivity.mWidthScreen);

        // Both adapter overrides use this font, so the closed spinner and its drop-down rows look
        // the same.
        final Typeface tf = Typeface.createFromAsset(mParentActivity.getAssets(), "fonts/RotondaC_Bold.otf");
        spinner = (Spinner) view.findViewById(R.id.spinner);
        listUnits = ShugarBabyApplication.DB.getUnitList();
        arrayUnits = new String[listUnits.size()];
        for (int i = 0; i < listUnits.size(); i++) {
            arrayUnits[i] = listUnits.get(i).getNameUnit();
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(view.getContext(), R.layout.spinner_item, arrayUnits) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTypeface(tf);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(tf);
                return v;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                mUnit = spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Preselects the spinner row whose text equals the saved unit name; the match is on
        // display text, not on the unit id.
        String unit = FoodPreference.getUnitsText(mParentActivity);
        ArrayAdapter<String> arrayAdapter = (ArrayAdapter) spinner.getAdapter();
        int spinnerPosition = arrayAdapter.getPosition(unit);
        spinner.setSelection(spinnerPosition);

        mCheckBoxVegetable = (CheckBox) view.findViewById(R.id.add_home_menu_vegetables);
        buttonOk = (Button) view.findViewById(R.id.add_home_menu_save_food);
        buttonOk.setOnClickListener(this);
        buttonDelete = (Button) view.findViewById(R.id.add_home_menu_delete_food);
        // The button is labelled with the cancel string, but its click opens the delete
        // confirmation dialog.
        buttonDelete.setText(mParentActivity.getResources().getText(R.string.home_menu_cancel));
        buttonDelete.setOnClickListener(this);
        buttonImage = (Button) view.findViewById(R.id.add_home_menu_button_add_food_photo);
        // With a photo present, this text stays on a transparent button and the photo goes into
        // the ImageView; without one, the branch below covers the button with the round default
        // picture.
        buttonImage.setText(mParentActivity.getResources().getText(R.string.home_menu_update));
        buttonImage.setBackgroundColor(mParentActivity.getResources().getColor(R.color.transparent));
        buttonImage.setOnClickListener(this);
        image = (ImageView) view.findViewById(R.id.imageView2_home_add_item);
        et_foodName = (EditText) view.findViewById(R.id.add_home_menu_edittext_food_name);
        et_foodName.setText(FoodPreference.getName_food(mParentActivity));

        mAddHomeMenuMeasure = (RadioGroup) view.findViewById(R.id.add_home_menu_measure);
        mFoodIn1Xe = (EditText) view.findViewById(R.id.add_home_menu_edittext_food_in_1_xe);
        // Shows the reciprocal of the stored value, so a stored 0.05 appears as "20.0"; onClick
        // inverts it again when saving.
        mFoodIn1Xe.setText(String.valueOf(1.0F / FoodPreference.getXE(mParentActivity)));
        mAddHomeMenuEdittextFoodInNotXe = (EditText) view.findViewById(R.id.add_home_menu_edittext_food_in_not_xe);
        mAddHomeMenuEdittextFoodInNotXe.setText(String.valueOf(FoodPreference.getNoXE_In(mParentActivity)));
        mAddHomeMenuQuality = (RadioGroup) view.findViewById(R.id.add_home_menu_quality);

        // A vegetable item leaves all quality buttons unchecked, and a quality value other than 1,
        // 2 or 3 also leaves them unchecked.
        if (FoodPreference.getIsVegetable(mParentActivity)) {
            mCheckBoxVegetable.setChecked(true);
        } else {
            mCheckBoxVegetable.setChecked(false);
            if (FoodPreference.getColorQuality(mParentActivity) == 1) {
                mAddHomeMenuQuality.check(R.id.add_home_menu_cb_reen);
            } else if (FoodPreference.getColorQuality(mParentActivity) == 2) {
                mAddHomeMenuQuality.check(R.id.add_home_menu_cb_yellow);
            } else if (FoodPreference.getColorQuality(mParentActivity) == 3) {
                mAddHomeMenuQuality.check(R.id.add_home_menu_cb_red);
            }
        }
        imagePath = FoodPreference.getPicturePath(mParentActivity);
        if (!"".equals(imagePath)) {//если у продукта не пустой путь к фото - оно установится в ImageView
            // decodeFile returns null if the file cannot be read, and in that case the ImageView
            // is left as the layout defined it.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                bitmap = getRoundedShape(bitmap);
                image.setImageBitmap(bitmap);
            }

        } else {//если пустой, то установится дефаутное фото
            Bitmap bmpDrawable = BitmapFactory.decodeResource(mParentActivity.getResources(), R.drawable.drawable_button_default_food_foto);
            bmpDrawable = getRoundedShape(bmpDrawable);
            BitmapDrawable bdrawable = new BitmapDrawable(mParentActivity.getResources(), bmpDrawable);
            buttonImage.setBackground(bdrawable);
            buttonImage.setText("");
        }
        mCheckBoxVegetable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // clearCheck triggers the radio group listener below, which unchecks this box; the
                // next line checks it again, so choosing vegetable clears the quality.
                if (mCheckBoxVegetable.isChecked()) {

                    mAddHomeMenuQuality.clearCheck();
                    mCheckBoxVegetable.setChecked(true);
                }
            }
        });
        mAddHomeMenuQuality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any quality change, including the one fired by clearCheck, unchecks the
                // vegetable box, so a quality button and vegetable are never both selected.
                mCheckBoxVegetable.setChecked(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {

            case RESULT_OK:
                // Закрытие экрана кнопкой "назад" тоже даёт код 0, но без данных
                if (data == null) {
                    break;
                }
                // The new path replaces the loaded one and is saved only if the user then presses
                // save.
                imagePath = data.getStringExtra("imagePath");
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                bitmap = getRoundedShape(bitmap);
                image.setImageBitmap(bitmap);
                // Removes the default round picture that may have been set as the button
                // background, so the new photo in the ImageView shows through.
                buttonImage.setBackgroundColor(mParentActivity.getResources().getColor(R.color.transparent));
                buttonImage.setText("");
                break;
            default:
                break;
        }

    }

    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        int targetWidth;
        int targetHeight;
        // On tablets the output square takes its side from the height, and on phones from the
        // width. Example: a 200x300 phone bitmap gives a 200x200 result with its circle centred at
        // (100,100), radius 100.
        if (Consts.isTablet) {
            targetWidth = scaleBitmapImage.getHeight();
            targetHeight = scaleBitmapImage.getHeight();
        } else {
            targetWidth = scaleBitmapImage.getWidth();
            targetHeight = scaleBitmapImage.getWidth();
        }
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);
        int w = Math.min(targetWidth / 2, targetHeight / 2);
        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // Integer division puts the centre and radius on whole pixels, so an odd side of 201 gives
        // centre 100 and radius 100.
        path.addCircle(targetWidth / 2
                , targetHeight / 2, w, Path.Direction.CCW);
        // Pixels outside the circle are never drawn and stay transparent in the ARGB_8888 target.
        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        if (Consts.isTablet) {
            // Only the top-left square of the source is copied, scaled into the whole target
            // square, and the filter flag smooths that scaling.
            canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getHeight(),
                    sourceBitmap.getHeight()), new Rect(0, 0, targetWidth,
                    targetHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(),
                    sourceBitmap.getWidth()), new Rect(0, 0, targetWidth,
                    targetHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return targetBitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_home_menu_button_add_food_photo:
                // Проверка наличия камеры
                if (mParentActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    intent = new Intent(mParentActivity, AddFoodActivity.class);
                    startActivityForResult(intent, RESULT_OK);
                } else {
                    Toast.makeText(mParentActivity,
                            "Камера не доступна",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.add_home_menu_save_food:
                String name = et_foodName.getText().toString();
                // Turns the selected unit name into its database id; if two units shared a name,
                // the later one in the list would win.
                for (int i = 0; i < listUnits.size(); i++) {
                    if (mUnit.equals(listUnits.get(i).getNameUnit())) {
                        mMeasure = listUnits.get(i).getIDUnit();
                    }
                }
                // Typing 20 stores 1 / 20 = 0.05. Text "0" gives float Infinity rather than an
                // exception. Empty or non-numeric text makes parseFloat throw, and the dialog
                // shows.
                float quantity;
                int noXeIn;
                try {
                    quantity = 1 / Float.parseFloat(mFoodIn1Xe.getText().toString());
                    noXeIn = Integer.parseInt(mAddHomeMenuEdittextFoodInNotXe.getText().toString());
                } catch (NumberFormatException e) {
                    Dialogs.ShowDialogAddOrUpdateItemHomeMenu(mParentActivity);
                    break;
                }
                int quality = 0;
                // With nothing selected the id is -1 and quality defaults to 1, which is also the
                // case when vegetable is checked. Quality stays 0 only for a checked id that none
                // of these cases lists.
                switch (mAddHomeMenuQuality.getCheckedRadioButtonId()) {
                    case -1:
                        quality = 1;
                        break;
                    case R.id.add_home_menu_cb_reen:
                        quality = 1;
                        break;
                    case R.id.add_home_menu_cb_yellow:
                        quality = 2;
                        break;
                    case R.id.add_home_menu_cb_red:
                        quality = 3;
                        break;
                }
                Boolean vegetable = mCheckBoxVegetable.isChecked();
                // An empty name, quality 0, or Infinity for anything but a vegetable shows the
                // dialog and saves nothing.
                if ("".equals(name) || quality == 0 || (Float.isInfinite(quantity) && !vegetable)) {
                    Dialogs.ShowDialogAddOrUpdateItemHomeMenu(mParentActivity);//вывод диалогового окна
                } else {
                    // The item being edited is found by the id stored in FoodPreference; the final
                    // argument is passed as the constant 1.
                    ShugarBabyApplication.DB.updateProduct(FoodPreference.getId_food(mParentActivity)
                            , name, mMeasure, quantity, quality, noXeIn
                            , vegetable, imagePath, 1);

                    // Replacing the container removes this fragment and shows a new
                    // HomeMenuFragment under the tag "HomeMenuFragment".
                    _fragmentManager = getActivity().getFragmentManager();
                    _fragmentTransaction = _fragmentManager.beginTransaction();
                    _fragmentTransaction.replace(R.id.conteiner, new HomeMenuFragment(), "HomeMenuFragment");
                    _fragmentTransaction.commit();
                }
                break;
            case R.id.add_home_menu_delete_food:
                dialogDelelteFood();
                break;
        }
    }

    private void dialogDelelteFood() {
        // Uses a full-screen Holo theme without an action bar; the window background is black at
        // alpha 90 of 255, which dims the screen behind the dialog content.
        final Dialog dialog = new Dialog(mParentActivity, android.R.style.Theme_Holo_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        dialog.getWindow().setWindowAnimations(R.style.ShowDialog_Notification);
        dialog.setContentView(R.layout.alert_delete_food);
        dialog.setCancelable(true);
        Button buttonBack = (Button) dialog.findViewById(R.id.button_back_alert_delete_food);

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialog buttons set the first-open flag before closing the dialog, so
                // backing out has the same effect on that flag as deleting.
                ProgramPreference.setFirstOpen(mParentActivity, true);
                dialog.cancel();
            }
        });

        Button buttonDelete = (Button) dialog.findViewById(R.id.button_delete_alert_delete_food);

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgramPreference.setFirstOpen(mParentActivity, true);
                // Deletes the product by the id stored in FoodPreference, closes the dialog and
                // then returns to HomeMenuFragment the same way a save does.
                ShugarBabyApplication.DB.deleteProduct(FoodPreference.getId_food(mParentActivity));
                dialog.cancel();

                _fragmentManager = getActivity().getFragmentManager();
                _fragmentTransaction = _fragmentManager.beginTransaction();
                _fragmentTransaction.replace(R.id.conteiner, new HomeMenuFragment(), "HomeMenuFragment");
                _fragmentTransaction.commit();
            }
        });
        dialog.show();
    }
}
