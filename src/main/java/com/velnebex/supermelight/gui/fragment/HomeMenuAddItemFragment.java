/*
 * Form for adding a user product: a name, a measuring unit from a spinner, the amount per XE, an
 * integer amount outside XE, a quality color or the vegetable flag, and an optional photo taken
 * through AddFoodActivity. onViewCreated wires the widgets and listeners. The spinner listener
 * keeps the chosen unit name in mUnit, and onActivityResult keeps the photo path in imagePath;
 * both are read when Save is pressed. Save checks and converts the input, writes the product with
 * DB.addProduct and replaces the container with HomeMenuFragment. Cancel does the same replacement
 * without writing anything.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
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
import com.velnebex.supermelight.preference.ProgramPreference;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class HomeMenuAddItemFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "HomeMenuAddItemFragment";

    private Spinner spinner;

    private ParentActivity mParentActivity;
    private EditText mFoodName;
    private EditText mFoodIn1Xe;

    private EditText mAddHomeMenuEdittextFoodInNotXe;
    private CheckBox mCheckBoxVegetable;


    /**
     * These two values are compared directly with the resultCode passed to onActivityResult.
     */
    private static final int RESULT_CANCELED = -1;
    private static final int RESULT_OK = 0;
    private byte[] imageInByte;
    ImageView image;
    Button buttonOk;
    Button buttonCancel;
    Button buttonImage;
    FragmentTransaction _fragmentTransaction;
    FragmentManager _fragmentManager;

    /**
     * Loaded in onViewCreated; its order matches arrayUnits, and Save uses it to map the chosen
     * unit name back to its id.
     */
    private List<FoodMenuUnit> listUnits;
    private String[] arrayUnits;
    /**
     * Name of the spinner's current unit, written by the spinner listener and read on Save.
     */
    private String mUnit;
    /**
     * Unit id found on Save; if no unit name matches, it keeps its last value, which is 0 at
     * first.
     */
    private int mMeasure;

    RadioGroup mAddHomeMenuQuality;
    RadioGroup mAddHomeMenuMeasure;

    Intent intent;
    /**
     * Stays empty until onActivityResult sets it; Save passes it to addProduct as it is.
     */
    String imagePath = "";

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);

        // The cast requires a ParentActivity host; the fragment name recorded here is also stored
        // in the preferences in onViewCreated.
        mParentActivity = (ParentActivity) activity;
        mParentActivity.mNowFragment = "HomeMenuAddItemFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(Consts.isTablet){
            // Inflates without a parent, so the layout root's own layout parameters are not
            // applied against the container.
            return inflater.inflate(R.layout.home_menu_add_item_fragment_tablet, null);
        }else {
            return inflater.inflate(R.layout.home_menu_add_item_fragment, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mParentActivity.rotateMenuImage();
        ProgramPreference.setNowFragment(mParentActivity, "HomeMenuAddItemFragment");


        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_home_menu_add_item_fragment);
        // Stretches the form to at least the screen size that the activity recorded.
        linearLayout.setMinimumHeight(mParentActivity.mHeightScreen);
        linearLayout.setMinimumWidth(mParentActivity.mWidthScreen);
        // Loaded once and captured by the adapter below, which applies it to both the closed
        // spinner view and each drop-down row; the casts there require both item layouts to have a
        // TextView root.
        final Typeface tf = Typeface.createFromAsset(mParentActivity.getAssets(), "fonts/RotondaC_Bold.otf");
        spinner = (Spinner) view.findViewById(R.id.spinner);

        listUnits = ShugarBabyApplication.DB.getUnitList();
        /**Передаю единицы измерения в спинер*/
        arrayUnits = new String[listUnits.size()];
        // Position i in the spinner matches index i in listUnits.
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
        // устанавливаем обработчик нажатия
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the name rather than the position; Save turns the name back into an id.
                mUnit = spinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        /**чек бокс для продуктов, которые не содержат углеводы*/
        mCheckBoxVegetable = (CheckBox) view.findViewById(R.id.add_home_menu_vegetables);

        buttonOk = (Button) view.findViewById(R.id.add_home_menu_save_food);
        buttonOk.setOnClickListener(this);
        buttonCancel = (Button) view.findViewById(R.id.add_home_menu_delete_food);
        buttonCancel.setText(mParentActivity.getResources().getText(R.string.home_menu_cancel));
        buttonCancel.setOnClickListener(this);

        buttonImage = (Button) view.findViewById(R.id.add_home_menu_button_add_food_photo);
        buttonImage.setOnClickListener(this);
        image = (ImageView) view.findViewById(R.id.imageView2_home_add_item);

        mFoodName = (EditText) view.findViewById(R.id.add_home_menu_edittext_food_name);

        // тип измерения
        mAddHomeMenuMeasure = (RadioGroup) view.findViewById(R.id.add_home_menu_measure);

        mFoodIn1Xe = (EditText) view.findViewById(R.id.add_home_menu_edittext_food_in_1_xe);
        mFoodIn1Xe.setText("0");

        mAddHomeMenuEdittextFoodInNotXe = (EditText) view.findViewById(R.id.add_home_menu_edittext_food_in_not_xe);
        mAddHomeMenuEdittextFoodInNotXe.setText("0");

        mAddHomeMenuQuality = (RadioGroup) view.findViewById(R.id.add_home_menu_quality);

        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.drawable_ic_plus);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        imageInByte = stream.toByteArray();
        // Keeps the vegetable flag and the quality group mutually exclusive. Clearing the group
        // fires the group's listener, which unchecks the box, so the box is checked again right
        // after; by then the group is empty, so clearing it again changes nothing.
        mCheckBoxVegetable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
                if (mCheckBoxVegetable.isChecked()) {

                    mAddHomeMenuQuality.clearCheck();
                    mCheckBoxVegetable.setChecked(true);

                }
            }
        });
        mAddHomeMenuQuality.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change in the group, including the clear above, unchecks the vegetable box.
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

        // Any result code other than the two handled here leaves the form unchanged.
        switch (resultCode) {
            case RESULT_OK:
                // a cancelled activity also returns 0, without data
                if (data == null) {
                    break;
                }
                /**доступ к картинке*/
                imagePath = data.getStringExtra("imagePath");

                // The returned photo is cut into a circle and shown, and the add-photo button is
                // made transparent and its label removed.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                bitmap = getRoundedShape(bitmap);
                image.setImageBitmap(bitmap);
                buttonImage.setBackgroundColor(mParentActivity.getResources().getColor(R.color.transparent));
                buttonImage.setText("");
                break;

            case RESULT_CANCELED:
                break;
        }
    }

    /**
     * The square's side is the source height on tablets and the width elsewhere. For example, a
     * 400×600 photo on a phone gives a 400×400 bitmap with radius 200; the source's top-left
     * 400×400 square is drawn into it at the same size, and the circular clip keeps only the
     * inscribed disc.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {

        int targetWidth = 0;
        int targetHeight = 0;
        if (Consts.isTablet){
            targetWidth = scaleBitmapImage.getHeight();
            targetHeight = scaleBitmapImage.getHeight();
        }else{
            targetWidth = scaleBitmapImage.getWidth();
            targetHeight = scaleBitmapImage.getWidth();
        }
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

        int radius = Math.min(targetWidth / 2, targetHeight / 2);
        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        path.addCircle(targetWidth / 2, targetHeight / 2, radius, Path.Direction.CCW);

        // The clip must be set before drawing; pixels outside the circle stay transparent in the
        // ARGB_8888 bitmap.
        canvas.clipPath(path);
        Bitmap sourceBitmap = scaleBitmapImage;
        if (Consts.isTablet) {
            canvas.drawBitmap(sourceBitmap,
                    new Rect(0, 0, sourceBitmap.getHeight(), sourceBitmap.getHeight()),
                    new Rect(0, 0, targetWidth, targetHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        }else{
            canvas.drawBitmap(sourceBitmap,
                    new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getWidth()),
                    new Rect(0, 0, targetWidth, targetHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        }

        return targetBitmap;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_home_menu_button_add_food_photo:
                // Without a camera no activity is started and imagePath keeps its value. Request
                // code 0 is not checked when the result comes back.
                if (mParentActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    intent = new Intent(mParentActivity, AddFoodActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(mParentActivity, "Камера не доступна", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.add_home_menu_save_food:

                float xe;

                String name = mFoodName.getText().toString();

                // Matches the spinner's unit name against the list; with duplicate names the last
                // match wins.
                for (int i = 0; i < listUnits.size(); i++) {
                    if (mUnit.equals(listUnits.get(i).getNameUnit())) {
                        mMeasure = listUnits.get(i).getIDUnit();
                    }
                }

                // Converts the amount per XE into XE per unit. For example, 12 entered gives 1/12
                // ≈ 0.0833. Text that is not a number, or a decimal in the integer field below,
                // shows the fill-in dialog instead of saving. A zero amount gives Infinity, which
                // only a vegetable may keep, as vegetables always count 0 XE.
                int mNoXeIn;
                try {
                    xe = 1 / Float.parseFloat(mFoodIn1Xe.getText().toString());
                    // An empty field also fails to parse, so clearing either preset 0 brings up
                    // the dialog.
                    mNoXeIn = Integer.parseInt(mAddHomeMenuEdittextFoodInNotXe.getText().toString());
                } catch (NumberFormatException e) {
                    Dialogs.ShowDialogAddOrUpdateItemHomeMenu(mParentActivity);
                    break;
                }


                // mColorId stays 0 only if a checked button is none of the three; nothing checked,
                // as after ticking vegetable, counts as 1. For example, a vegetable saved with 0
                // per XE gets color 1 and an infinite xe, and still passes the check below.
                int mColorId=0;
                int qualityPosition = mAddHomeMenuQuality.getCheckedRadioButtonId();

                if (qualityPosition==-1){
                    mColorId=1;
                }else {
                    switch (qualityPosition){
                        case R.id.add_home_menu_cb_reen:
                            mColorId = 1;
                            break;
                        case R.id.add_home_menu_cb_yellow:
                            mColorId = 2;
                            break;
                        case R.id.add_home_menu_cb_red:
                            mColorId = 3;
                            break;
                    }
                }

                boolean vegetable = false;
                vegetable = mCheckBoxVegetable.isChecked();



                // проверка на правильность заполнения основных значений
                if ("".equals(name)||mColorId == 0||(Float.isInfinite(xe) && !vegetable)) {

                    Dialogs.ShowDialogAddOrUpdateItemHomeMenu(mParentActivity);
                } else {

                    // добавление продуктов
                    ShugarBabyApplication.DB.addProduct(name, mMeasure, xe, mColorId, mNoXeIn, vegetable, imagePath,1);

                    // переход
                    _fragmentManager = getActivity().getFragmentManager();
                    // The form gives way to the home menu only after the write; Cancel uses the
                    // same replace, so both exits show a new HomeMenuFragment under that tag.
                    _fragmentTransaction = _fragmentManager.beginTransaction();
                    _fragmentTransaction.replace(R.id.conteiner, new HomeMenuFragment(), "HomeMenuFragment");
                    _fragmentTransaction.commit();

                }
                break;

            // Cancel writes nothing, not even a photo already returned, and goes back to a new
            // HomeMenuFragment.
            case R.id.add_home_menu_delete_food:
                _fragmentManager = getActivity().getFragmentManager();
                _fragmentTransaction = _fragmentManager.beginTransaction();
                _fragmentTransaction.replace(R.id.conteiner, new HomeMenuFragment(), "HomeMenuFragment");
                _fragmentTransaction.commit();
                break;
        }

    }
}
