/*
 * Shows a paged tutorial in a bottom sheet, built from a JSON string argument. onCreate parses
 * that JSON into a list of announcements plus a preference key and value. onCreateDialog inflates
 * the binding and captures the sheet behavior, then onViewCreated fills layouts with one entry per
 * page, and that list sets the pager count and the dots. A single page hides navigation and
 * listens for the hidden state; several pages get dots and a next button. Closing or finishing
 * stores newId under idKey in preferences.
 */
package com.milelor.athmovil.android.view.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milelor.athmovil.android.AppManager;
import com.milelor.athmovil.android.R;
import com.milelor.athmovil.android.databinding.DynamicTutorialBinding;
import com.milelor.athmovil.android.databinding.TutorialItemBinding;
import com.milelor.athmovil.android.model.responses.Announcement;
import com.milelor.athmovil.android.objects.TutorialPages;
import com.milelor.athmovil.android.utils.AthMovilUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import text.HtmlFormatter;

/**
 * Modal bottom sheet, used for show the main features of the app.
 */
@Instrumented
public class TutorialBottomSheetFragment extends BottomSheetDialogFragment {

    // Objects
    private DynamicTutorialBinding binding;
    /**
     * Replaced by the parsed list in onCreate. It stays empty when the argument is absent or the
     * JSON is malformed, which yields a pager with no pages.
     */
    private List<Announcement> tutorialPagesData;
    /**
     * Holds one entry per page. Its size, not that of tutorialPagesData, drives getCount, the dots
     * and the last-page check, so both lists must stay the same length.
     */
    private final List<Integer> layouts;
    /**
     * Stored under idKey whenever the sheet is closed or finished. It stays null if parsing did
     * not set it.
     */
    private Float newId;
    private String idKey;
    /**
     * Assigned only in onCreateDialog when the content root has a View parent. The close, next and
     * callback code all use it afterwards.
     */
    private BottomSheetBehavior<View> behavior;

    public TutorialBottomSheetFragment() {
        // Initialize
        tutorialPagesData = new ArrayList<>();
        layouts = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle is called before super.onCreate so the theme is in place when the dialog is
        // built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogTheme);
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("tutorialPages")) {
            String tutorialPages = getArguments().getString("tutorialPages");
            if (tutorialPages != null) {
                Gson gson = new Gson();

                try {
                    // A JsonSyntaxException is reported through submitException, and the empty
                    // list and null id and key are kept.
                    TutorialPages tutorialPagesObject = GsonInstrumentation.fromJson(gson, tutorialPages, TutorialPages.class);
                    if (tutorialPagesObject != null) {
                        tutorialPagesData = tutorialPagesObject.getTutorialPagesData();
                        newId = tutorialPagesObject.getNewId();
                        idKey = tutorialPagesObject.getIdKey();
                    }
                } catch (JsonSyntaxException e) {
                    AppManager.submitException(e);
                }
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheet = (BottomSheetDialog) dialog;
            // The binding is inflated here, not in onCreateView, and onCreateView depends on it
            // already existing.
            binding = DynamicTutorialBinding.inflate(getLayoutInflater());
            bottomSheet.setContentView(binding.getRoot());
            // Outside taps do not cancel the sheet, but it can still be dragged away because it is
            // hideable.
            bottomSheet.setCanceledOnTouchOutside(false);

            if (binding.getRoot().getParent() instanceof View) {
                behavior = BottomSheetBehavior.from((View) binding.getRoot().getParent());

                behavior.setHideable(true);
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(true);

                // The sheet opens fully expanded, and because skipCollapsed is set, a downward
                // drag hides it instead of collapsing it.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            return bottomSheet;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view setup hook is run by hand on the dialog's content, since that content was
        // attached in onCreateDialog.
        onViewCreated(binding.getRoot(), savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // For example, three announcements add three entries, giving three pages and three dots.
        for (int i = 0; i < tutorialPagesData.size(); i++) {
            layouts.add(R.layout.tutorial_item);
        }

        // Adapter
        TutorialPagerAdapter adapter = new TutorialPagerAdapter();
        binding.dynamicTutorialViewPager.setAdapter(adapter);

        // With exactly one page, the dots and next button are hidden and the page listener is not
        // added. With zero pages the else branch runs, and addBottomDots guards the empty case.
        if (tutorialPagesData.size() == 1) {
            binding.rlNavigationContainer.setVisibility(View.GONE);
            bottomSheetCallbackListener();
        } else {
            addBottomDots(0);
            setOnclickListeners();
        }

        closeBottomSheet();
    }

    /**
     * Rebuilds every dot on each call. For example, with three pages and selectedItem 1, three
     * grey dots of size 35 are added, and then the middle one turns black at size 44.
     */
    private void addBottomDots(int selectedItem) {
        TextView[] dots = new TextView[layouts.size()];

        binding.llDynamicTutorialDotsContainer.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(getContext());
            dots[i].setText(HtmlFormatter.fromHtml("&#8226;", 0));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.main_black_20, null));
            binding.llDynamicTutorialDotsContainer.addView(dots[i]);
        }

        // Prevents indexing an empty array when there are no pages.
        if (dots.length > 0) {
            dots[selectedItem]
                    .setTextColor(getResources().getColor(R.color.main_black_100, null));
            dots[selectedItem].setTextSize(44);
        }
    }

    /**
     * Update the dots and the next button when a page is selected.
     */
    private final ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);

            // Change arrow image if it's the last page
            if (position == layouts.size() - 1) {
                binding.ibDynamicTutorialNext.setImageResource(R.drawable.ic_circle_checkmark);
            } else {
                binding.ibDynamicTutorialNext.setImageResource(R.drawable.next_button);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Registered only in the single-page case, so hiding that sheet by dragging still records
     * newId in preferences.
     */
    private void bottomSheetCallbackListener() {
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (getContext() != null) {
                        AthMovilUtils.setPrefsFloat(idKey, newId, getContext());
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    private void closeBottomSheet() {
        binding.ibBottomSheetClose.setOnClickListener(view -> {
            if (getContext() != null) {
                AthMovilUtils.setPrefsFloat(idKey, newId, getContext());
            }
            // Hides the sheet through the behavior, so the registered state callback also sees
            // STATE_HIDDEN.
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        });
    }

    private void setOnclickListeners() {

        // Show navigation controls
        binding.rlNavigationContainer.setVisibility(View.VISIBLE);
        binding.dynamicTutorialViewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        /*
         * Change to next item
         */
        binding.ibDynamicTutorialNext.setOnClickListener(v -> {

            // This is the index of the next page. With three pages on index 1 it moves to 2; on
            // index 2 the value 3 is not below 3, so newId is stored and the sheet hides.
            int current = binding.dynamicTutorialViewPager.getCurrentItem() + 1;
            if (current < layouts.size()) {
                // Move to next screen
                binding.dynamicTutorialViewPager.setCurrentItem(current);
            } else {
                if (getContext() != null) {
                    AthMovilUtils.setPrefsFloat(idKey, newId, getContext());
                }
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    /**
     * Pages come from layouts for the count and from tutorialPagesData by the same position for
     * the content.
     */
    public class TutorialPagerAdapter extends PagerAdapter {

        TutorialPagerAdapter() {
            // Empty constructor
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflate the tutorial item layout
            TutorialItemBinding tutorialBinding = TutorialItemBinding.inflate(getLayoutInflater());
            // A fresh item is inflated for each position, and its root view itself is returned as
            // the page key that isViewFromObject compares against.
            tutorialBinding.llDynamicTutorialContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Picasso loads the image URL asynchronously into the page's image view.
            Picasso.get().load(tutorialPagesData.get(position).getImageUrl()).into(tutorialBinding.ivTutorialImage);
            tutorialBinding.tvTutorialTitle.setText(tutorialPagesData.get(position).getTitle());
            tutorialBinding.tvTutorialMessage.setText(tutorialPagesData.get(position).getMessage());

            container.addView(tutorialBinding.getRoot());
            return tutorialBinding.getRoot();
        }

        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object obj) {
            return view.equals(obj);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // The object is the root view returned by instantiateItem, so removing it detaches the
            // page from the pager.
            if (object instanceof View) {
                View view = (View) object;
                container.removeView(view);
            }
        }
    }

}
