/*
 * Shows the about-project screen inside ParentActivity and turns three text views into actions.
 * Two of them open a web address through ACTION_VIEW, and one opens a chooser for composing an
 * email. On attach it records itself as the activity's current fragment. Once the view exists it
 * retitles the shared action bar, hides the help button and saves its tag through
 * ProgramPreference. On tablets it also stretches the layout to fill the space under the bars.
 */
package com.velnebex.supermelight.gui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

public class AboutProjectFragment extends Fragment implements View.OnClickListener{

    public static final String TAG = "AboutProjectFragment";
    private ParentActivity mParentActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a ParentActivity, and any other host throws
        // ClassCastException. The reference is kept for onViewCreated, which reads the activity's
        // shared action bar views and screen sizes.
        mParentActivity  = (ParentActivity) activity;
        // This literal equals TAG, so the activity field and the preference saved in onViewCreated
        // name this fragment the same way.
        mParentActivity.mNowFragment = "AboutProjectFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.about_project_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

       /* findViewById*/
        TextView mMailGlowberrybooks = (TextView) view.findViewById(R.id.textView_mail_glowberrybooks);
        TextView mMailSuperme = (TextView) view.findViewById(R.id.textView_mail_superme);
        TextView sinevoUrlTextView = (TextView) view.findViewById(R.id.textView_sinevo_url);

        mMailGlowberrybooks.setOnClickListener(this);
        mMailSuperme.setOnClickListener(this);
        sinevoUrlTextView.setOnClickListener(this);

        // This runs after onAttach, so mParentActivity is already set, but the host must have
        // initialised these action bar fields.
        mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_project));
        ProgramPreference.setNowFragment(mParentActivity, AboutProjectFragment.TAG);
        mParentActivity.mHelpActionbar.setVisibility(View.INVISIBLE);
        mParentActivity.rotateMenuImage();
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.linerLayout_about_project_fragment);
        // On tablets the minimum height is the screen height minus the action bar height and
        // mTitle. For example, 1280 - 112 - 50 = 1118 px, so the content fills the area under the
        // bars.
        if(Consts.isTablet){
            linearLayout.setMinimumHeight(mParentActivity.mHeightScreen - mParentActivity.mActionBarHeight - mParentActivity.mTitle);
            linearLayout.setMinimumWidth(mParentActivity.mWidthScreen);
        }
    }
    @Override
    public void onClick(View v) {

        // The switch dispatches on the clicked view's id. Any id not listed does nothing.
        switch (v.getId()) {
            case R.id.textView_mail_glowberrybooks:
                String url = "http://www.publisher.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // startActivity throws ActivityNotFoundException if no installed app handles
                // ACTION_VIEW for this URI.
                startActivity(i);

                break;
            case R.id.textView_mail_superme:

                /* --- отправка сообщения -------------------*/
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                String address = "test@studio.example";
                String subject = getResources().getString(R.string.app_name);
                String emailtext = "";
                // The text/plain type and EXTRA_EMAIL, given as a one-element array, let mail apps
                // prefill the recipient, and the subject comes from the app_name string.
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{address});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailtext);

                // createChooser makes the system show an app picker each time instead of going
                // straight to a default handler.
                startActivity(Intent.createChooser(emailIntent, "Отправка email..."));
                break;
            case R.id.textView_sinevo_url:
                String sinevoUrl = "http://www.synevo.ua";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(sinevoUrl));
                startActivity(intent);
                break;
        }
    }


}
