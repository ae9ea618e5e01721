/*
 * Shows the help table of contents, opens one help activity per topic, then reacts to the integer
 * result that activity returns. On phones the topics come from the string array
 * R.array.table_of_contents and appear in a ListView through the inner adapter, with rows 0, 4 and
 * 7 drawn as captions. On tablets, fixed TextViews in the layout act as the links instead. Both
 * paths call startActivityForResult with request code 0, and onActivityResult maps result codes 0
 * to 3 onto the parent activity's back, menu, exit and instruction handling. The fragment keeps a
 * ParentActivity reference from onAttach and sets that activity's action-bar fields each time it
 * builds its view.
 */
package com.velnebex.supermelight.gui.helpFragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.gui.activity.ParentActivity;
import com.velnebex.supermelight.gui.helpers.Consts;
import com.velnebex.supermelight.preference.ProgramPreference;

import java.util.Arrays;
import java.util.List;

public class ContentsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Result codes compared in onActivityResult. ExpertAdviceesRootActivity, for example, returns
     * 0 on back, 1 from its menu button, 2 from its imageButton_enot_actionbar button, and 3 on
     * back while the instruction flag is set.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_PARENT_FRAGMENT = 1;
    private static final int RESULT_EXIT = 2;
    private static final int RESULT_INSTRUCTION = 3;

    public static final String TAG = "ContentsFragment";

    /**
     * Host activity, cast in onAttach; attaching to any other Activity type throws
     * ClassCastException there.
     */
    private ParentActivity mParentActivity;
    /**
     * Assigned only on phones, so it stays null on tablets; onActivityResult checks
     * Consts.isTablet before posting through it.
     */
    ListView mLvTableOfContents;
    /**
     * Topic labels loaded in onCreate; the adapter renders them by position, and onItemClick
     * matches tapped text against them by index.
     */
    List<String> content;
    FragmentManager mFragmentManager;
    /**
     * Looked up and hidden only on phones, in onViewCreated.
     */
    FrameLayout help_container;

    //for tablet version
    private TextView mTvInsulineCalc, mTvFeedSchedule, mTvFoodCatalog, mTvWatchMode,
            mTvFoodMode, mTvUsingChildDiary, mTvExpertAdvices, mTvTeachToUseApp, mTvFoodTable;
    private TextView mTvHowCalcWorks, mTvHolidayMode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Records this fragment's TAG as the host's current fragment as soon as it attaches,
        // before any view exists.
        mParentActivity = (ParentActivity) activity;
        mParentActivity.mNowFragment = TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TAG", "isTablet = " + Consts.isTablet);
        // Arrays.asList wraps the resource array in a fixed-size list; its indices are the
        // positions used both by the adapter and by onItemClick.
        content = Arrays.asList(getResources().getStringArray(R.array.table_of_contents));
        mFragmentManager = getActivity().getFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_contents, container, false);

        // Runs on every view rebuild: it hides the host's help button, sets the instruction title,
        // saves this fragment's TAG through ProgramPreference and calls rotateMenuImage on the
        // host.
        mParentActivity.mHelpActionbar.setVisibility(View.INVISIBLE);
        mParentActivity.mTitleActionBar.setText(getResources().getText(R.string.fragment_instruction));
        ProgramPreference.setNowFragment(mParentActivity, ContentsFragment.TAG);
        mParentActivity.rotateMenuImage();
        // Phones get the list; tablets get fixed TextViews, each routed to onClick by its view ID.
        if (!Consts.isTablet) {
            mLvTableOfContents = (ListView) view.findViewById(R.id.help_lv_contents);
            // With no list view in the layout, the phone screen is left without a list instead of
            // throwing.
            if (mLvTableOfContents != null) {
                mLvTableOfContents.setAdapter(new HelpTableContentsAdapter());
                mLvTableOfContents.setOnItemClickListener(this);
            }
        } else {
            // Each lookup assumes the tablet layout holds that ID; a missing view would make the
            // following setOnClickListener throw NullPointerException.
            mTvInsulineCalc = (TextView) view.findViewById(R.id.help_table_tv_about_baby);
            mTvInsulineCalc.setOnClickListener(this);
            mTvFeedSchedule = (TextView) view.findViewById(R.id.help_table_tv_feed_schedule);
            mTvFeedSchedule.setOnClickListener(this);
            mTvFoodCatalog = (TextView) view.findViewById(R.id.help_table_tv_food_catalog);
            mTvFoodCatalog.setOnClickListener(this);
            mTvWatchMode = (TextView) view.findViewById(R.id.help_table_tv_watch_mode);
            mTvWatchMode.setOnClickListener(this);
            mTvFoodMode = (TextView) view.findViewById(R.id.help_table_tv_food_mode);
            mTvFoodMode.setOnClickListener(this);
            mTvUsingChildDiary = (TextView) view.findViewById(R.id.help_table_tv_using_child_diary);
            mTvUsingChildDiary.setOnClickListener(this);
            mTvExpertAdvices = (TextView) view.findViewById(R.id.help_table_tv_expert_advices);
            mTvExpertAdvices.setOnClickListener(this);
            mTvTeachToUseApp = (TextView) view.findViewById(R.id.help_table_tv_teach_to_use_app);
            mTvTeachToUseApp.setOnClickListener(this);
            mTvFoodTable = (TextView) view.findViewById(R.id.help_table_tv_food_table);
            mTvFoodTable.setOnClickListener(this);

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!Consts.isTablet){
            help_container = (FrameLayout) view.findViewById(R.id.help_container);
            // Only phones hide this container; on tablets it keeps the visibility the layout gives
            // it.
            help_container.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on resultCode alone, since every request from this fragment uses code 0. On
     * phones each step except exit is posted through mLvTableOfContents with a 100 ms delay, so it
     * runs after this callback returns. Tablets call the host directly, because mLvTableOfContents
     * is never assigned there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK: {
                if (!Consts.isTablet) {
                    mLvTableOfContents.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mParentActivity.onBackPressed();
                        }
                    }, 100);
                } else {
                    mParentActivity.onBackPressed();
                }
                break;
            }
            case RESULT_PARENT_FRAGMENT: {

                if (!Consts.isTablet) {
                    mLvTableOfContents.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mParentActivity.menuOpen();
                        }
                    }, 100);
                } else {
                    mParentActivity.menuOpen();
                }

                break;
            }
            case RESULT_EXIT: {
                // Exit runs at once on both device types, with no delay.
                mParentActivity.exit();
                break;
            }
            case RESULT_INSTRUCTION: {
                if (!Consts.isTablet) {
                    mLvTableOfContents.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // mNowFragment is set to "Instructions" before onBackPressed, so the
                            // host's back handling sees that value instead of this fragment's TAG.
                            mParentActivity.mNowFragment = "Instructions";
                            mParentActivity.onBackPressed();
                        }
                    }, 100);
                } else {
                    mParentActivity.mNowFragment = "Instructions";
                    mParentActivity.onBackPressed();
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0, 4 and 7 are the caption rows, the same indices the adapter draws with the
        // caption layout, so taps on them do nothing.
        if (position != 0 && position != 4 && position != 7) {
            TextView textView = (TextView) view.findViewById(R.id.help_table_tv_info);
            // The row is identified by its displayed text, compared with content entries in order;
            // if two labels are equal, the first matching branch wins. For example, tapping
            // position 5 shows content.get(5) and opens FoodModeRootActivity. The chain reads
            // indices up to 12, so the array needs at least 13 entries whenever a label matches
            // none of the earlier ones.
            String itemText = (String) textView.getText();

            if (itemText.equals(content.get(1))) {
                startActivityForResult(new Intent(getActivity(), AboutBabyRootActivity.class), 0);
            } else if (itemText.equals(content.get(2))) {
                startActivityForResult(new Intent(getActivity(), FeedScheduleRootActivity.class), 0);
            } else if (itemText.equals(content.get(3))) {
                startActivityForResult(new Intent(getActivity(), CatalogEditRootActivity.class), 0);
            } else if (itemText.equals(content.get(5))) {
                startActivityForResult(new Intent(getActivity(), FoodModeRootActivity.class), 0);
            } else if (itemText.equals(content.get(6))) {
                startActivityForResult(new Intent(getActivity(), WatchModeRootActivity.class), 0);
            } else if (itemText.equals(content.get(8))) {
                startActivityForResult(new Intent(getActivity(), UsingDiaryRootActivity.class), 0);
            } else if (itemText.equals(content.get(9))) {
                startActivityForResult(new Intent(getActivity(), ExpertAdviceesRootActivity.class), 0);
            } else if (itemText.equals(content.get(10))) {
                startActivityForResult(new Intent(getActivity(), TeachToUseProgramRootActivity.class), 0);
            } else if (itemText.equals(content.get(11))) {
                startActivityForResult(new Intent(getActivity(), HolidayModeRootActivity.class), 0);
            } else if (itemText.equals(content.get(12))) {
                startActivityForResult(new Intent(getActivity(), InsulineCalculatorRootActivity.class), 0);
            }
        }
    }

    /**
     * Tablet counterpart of onItemClick that picks the activity by the clicked view's ID; IDs not
     * listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_table_tv_about_baby: {
                startActivityForResult(new Intent(getActivity(), AboutBabyRootActivity.class), 0);
                break;
            }
            case R.id.help_table_tv_feed_schedule: {
                startActivityForResult(new Intent(getActivity(), FeedScheduleRootActivity.class), 0);
                break;
            }
            case R.id.help_table_tv_food_catalog: {
                startActivityForResult(new Intent(getActivity(), CatalogEditRootActivity.class), 0);
                break;
            }
            case R.id.help_table_tv_food_mode: {
                startActivityForResult(new Intent(getActivity(), FoodModeRootActivity.class), 0);
                break;
            }
            case R.id.help_table_tv_watch_mode: {
                startActivityForResult(new Intent(getActivity(), WatchModeRootActivity.class), 0);
                break;
            }
            case R.id.help_table_tv_using_child_diary: {
                startActivityForResult(new Intent(getActivity(), UsingDiaryRootActivity.class), 0);
                break;
            }
            case R.id.help_table_tv_expert_advices: {
                startActivityForResult(new Intent(getActivity(), ExpertAdviceesRootActivity.class), 0);
                break;
            }
            case R.id.help_table_tv_teach_to_use_app: {
                startActivityForResult(new Intent(getActivity(), TeachToUseProgramRootActivity.class), 0);
                break;
            }
        }
    }

    /**
     * Phone-list adapter over content. Row type 1 marks the caption rows 0, 4 and 7, and type 0
     * marks the topic rows.
     */
    class HelpTableContentsAdapter extends BaseAdapter {
        LayoutInflater mLayoutInflater;

        HelpTableContentsAdapter() {
            mLayoutInflater = getActivity().getLayoutInflater();
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the ListView from recycling a caption layout into a topic row,
            // or the reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Must use the same positions as getView's layout choice; otherwise a recycled
            // convertView could arrive with the wrong layout.
            return (position == 0 || position == 4 || position == 7) ? 1 : 0;
        }

        @Override
        public int getCount() {
            return content.size();
        }

        @Override
        public Object getItem(int position) {
            return content.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the ID, so the id passed to onItemClick equals its
            // position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view and its holder are created only when there is nothing to recycle; a
            // recycled view already has the layout for this row's type.
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();
                if (position == 0 || position == 4 || position == 7) {
                    convertView = mLayoutInflater.inflate(R.layout.help_table_caption_item, parent, false);
                } else {
                    convertView = mLayoutInflater.inflate(R.layout.help_table_contents_item, parent, false);
                }

                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            // Both row layouts must contain help_table_tv_info, since captions and topics alike
            // take their title from it.
            viewHolder.title = (TextView) convertView.findViewById(R.id.help_table_tv_info);
            viewHolder.title.setText(content.get(position));
            return convertView;
        }

        class ViewHolder {
            public TextView title;
        }
    }

}
