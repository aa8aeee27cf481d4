/*
 * Shows the one-time codes that the host's callback supplies. A large display shows the selected
 * key, and a horizontal, snapping pager holds pages of up to four issuer names, with arrows that
 * hide at the ends. onAttach takes the callback from the host, and onResume reloads the key list
 * into the pager and the display. A tap on a name travels from MiniCodeHolder through
 * CodePageListAdapter to onMiniCodeClick, which updates the display, the stored last-seen key and
 * the copy menu item. The menu saved in onPrepareOptionsMenu is reused later to toggle that item.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.code;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Optional;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.databinding.FragmentCodeListBinding;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.utils.clipboard.Clipboard;

import java.util.List;
import java.util.Objects;

public class CodeListFragment extends BaseFragment implements MiniCodeClickListener {

    /**
     * Taken from the host in onAttach and cleared in onDetach, so it can only be used while the
     * fragment is attached.
     */
    @Nullable private CodeListCallback codeListCallback;

    RecyclerView pager;
    ImageView rightArrow;
    ImageView leftArrow;
    TextView offlineTag;
    ConstraintLayout codeView;
    ConstraintLayout emptyCodeView;
    Toolbar toolbar;
    private CodeDisplay codeDisplay;
    private CodePageListAdapter miniListAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Saved by onPrepareOptionsMenu and read by updateCopyOptionVisibility, so the menu must have
     * been prepared before a mini code is tapped.
     */
    private Menu optionsMenu;
    private Clipboard clipboard;

    public static Fragment newInstance() {
        return new CodeListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        FragmentCodeListBinding binding = FragmentCodeListBinding.inflate(inflater, container, false);
        setUpViews(binding);
        // Screenshots stay disabled for as long as this view exists; onDestroyView turns them back
        // on.
        disableScreenShots();
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clipboard helper needs a context, so it is built once here, while the fragment is
        // already attached.
        clipboard = new Clipboard(requireContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        enableScreenShots();
    }

    private void setUpViews(FragmentCodeListBinding binding) {

        pager = binding.pager;
        offlineTag = binding.offlineTag;
        leftArrow = binding.leftArrow;
        leftArrow.setOnClickListener(v -> onLeftArrowClicked());
        rightArrow = binding.rightArrow;
        rightArrow.setOnClickListener(v -> onRightArrowClicked());
        codeView = binding.animatedCodeView.getRoot();
        emptyCodeView = binding.staticCodeView.getRoot();
        toolbar = binding.toolbar;
    }

    @Override
    protected void initViews() {
        initElementsVisibilityBasedOnScreenMode();
        // Creates codeDisplay, layoutManager and the adapter, which refreshMiniListView, the arrow
        // handlers and the menu callbacks all rely on.
        initCodeViews();
        initToolbar();
    }

    private void initToolbar() {
        getBaseActivity().setSupportActionBar(toolbar);
        // The title is hidden so the toolbar shows only the menu items.
        Objects.requireNonNull(getBaseActivity().getSupportActionBar()).setDisplayShowTitleEnabled(false);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces onPrepareOptionsMenu to run again so the copy and remove items match the current
        // key list, and then reloads the list and the display.
        requireActivity().invalidateOptionsMenu();
        refreshMiniListView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.codes_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        optionsMenu = menu;
        // With no keys, copy and remove are hidden and only the items from the inflated menu that
        // are left untouched, such as add, stay.
        if (codeListCallback.getCodeKeys().isEmpty()) {
            menu.findItem(R.id.menu_copy_code).setVisible(false);
            menu.findItem(R.id.menu_remove_code).setVisible(false);
        } else {
            // An absent current key becomes null, which leaves the copy item as it was.
            updateCopyOptionVisibility(codeListCallback.CurrentCodeKey().orNull());
            MenuItem itemRemoveCode = menu.findItem(R.id.menu_remove_code);
            // Recolors the whole remove title, from index 0 to its length, with the negative
            // color.
            SpannableString spanText = new SpannableString(itemRemoveCode.getTitle());
            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.negative)), 0, spanText.length(), 0);
            itemRemoveCode.setTitle(spanText);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_add_code) {
            codeListCallback.goToNewCodeScreen();
        } else if (itemId == R.id.menu_copy_code) {
            copyCodeToClipboard();
        } else if (itemId == R.id.menu_remove_code) {
            codeListCallback.goToCodeDeletionScreen(codeDisplay.getDisplayedCodeKey());
        }
        // Always falls through to the superclass, whichever item matched.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement CodeView; any other context makes attachment fail with
        // a RuntimeException.
        if (context instanceof CodeView) {
            codeListCallback = ((CodeView) context).getCodeCallback();
        } else {
            throw new RuntimeException(String.format("%s must implement CodeView", context));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        codeListCallback = null;
    }

    void onLeftArrowClicked() {
        // Moves one page relative to the first visible page; for example, first visible 2 scrolls
        // to 1 here, or to 3 with the right arrow.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        pager.smoothScrollToPosition(firstVisibleItem - 1);
    }

    void onRightArrowClicked() {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        pager.smoothScrollToPosition(firstVisibleItem + 1);
    }

    private void copyCodeToClipboard() {
        // Logs the copy event first, then copies the code currently shown in codeDisplay.
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.TOTP_ACTION_COPY);
        clipboard.copyOneTimePasscode(this.codeDisplay.getDisplayedCode());
    }

    public void initElementsVisibilityBasedOnScreenMode(){
        // Missing arguments or a missing flag count as online, and the tag then keeps the
        // visibility set in the layout.
        boolean isOffline = getArguments() != null && getArguments().getBoolean(getString(R.string.offline_key), false);
        if(isOffline){
            offlineTag.setVisibility(View.VISIBLE);
        }
    }
    public void initCodeViews() {
        codeDisplay = new CodeDisplay(codeView);
        layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setDrawingCacheEnabled(true);
        miniListAdapter = new CodePageListAdapter(this);
        pager.setAdapter(miniListAdapter);
        // The snap helper settles each scroll on a single page, so the first visible item is the
        // page being viewed.
        new LinearSnapHelper().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Arrow visibility is recomputed on every scroll from the first visible page.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                updateLeftArrowVisibility(firstVisibleItem);
                updateRightArrowVisibility(firstVisibleItem);
            }
        });
    }

    private void reportCodeCount(int codeCount) {
        Bundle bundle = new Bundle();
        // The count is logged on every refresh that finds keys, including each resume.
        bundle.putInt("count", codeCount);
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.TOTP_ACCOUNT_COUNT, bundle);
    }

    public void refreshMiniListView() {
        List<CodeKey> codeKeyList = codeListCallback.getCodeKeys();
        // An empty list swaps in the static empty view and removes the code display.
        if(codeKeyList.isEmpty()) {
            emptyCodeView.setVisibility(View.VISIBLE);
            codeView.setVisibility(View.GONE);
        } else {
            emptyCodeView.setVisibility(View.GONE);
            codeView.setVisibility(View.VISIBLE);
            reportCodeCount(codeKeyList.size());

            Optional<CodeKey> selectedItem = codeListCallback.CurrentCodeKey();
            // The pager appears only with at least two keys and a selected key. Otherwise it is
            // INVISIBLE, so it keeps its space while the display alone shows the code.
            if ( codeKeyList.size() > 1 && selectedItem.isPresent() ){
                pager.setVisibility(View.VISIBLE);
                miniListAdapter.updateCodeKeyList(codeKeyList, selectedItem.get());
            } else {
                pager.setVisibility(View.INVISIBLE);
            }

            if (selectedItem.isPresent()) {
                codeDisplay.updateHolder(selectedItem.get());
            }
        }
    }

    public void updateRightArrowVisibility(final int firstVisibleItem){
        int pageCount = miniListAdapter.getItemCount();
        // The decrement only changes the local count. With 3 pages, first visible 1 is below 2, so
        // the arrow shows; first visible 2 hides it. With no pages it stays hidden.
        if (pageCount > 0 && firstVisibleItem < --pageCount){
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

    public void updateLeftArrowVisibility(final int firstVisibleItem){
        // A negative position, as when no item is visible, matches neither branch and leaves the
        // arrow unchanged.
        if (firstVisibleItem == 0){
            leftArrow.setVisibility(View.INVISIBLE);
        } else if (firstVisibleItem > 0) {
            leftArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMiniCodeClick(CodeKey codeKey) {
        // The adapter stored the tapped key as selected before calling here, so rebinding every
        // page moves the bold highlight and getSelectedCodeKey returns the tapped key.
        miniListAdapter.notifyDataSetChanged();
        codeListCallback.setLastSeenCode(miniListAdapter.getSelectedCodeKey());
        codeDisplay.updateHolder(codeKey);
        updateCopyOptionVisibility(codeKey);
    }

    private void updateCopyOptionVisibility( @Nullable CodeKey codeKey){
        // Keys for which isWindows is true get no copy item, and a null key changes nothing.
        if (codeKey != null){
            optionsMenu.findItem(R.id.menu_copy_code).setVisible(codeKey.isWindows() ? false : true);
        }
    }

    /**
     * Supplied by the host through CodeView. The fragment reads the keys and the current key from
     * it and hands navigation back to it.
     */
    public interface CodeListCallback {

        List<CodeKey> getCodeKeys();

        /**
         * Absent when no key is selected, in which case the display is not updated.
         */
        Optional<CodeKey> CurrentCodeKey();

        /**
         * Receives the key tapped in the pager.
         */
        void setLastSeenCode(final CodeKey lastSeenCode);

        @Deprecated
        CodeKey getLastSeenCode();

        void goToNewCodeScreen();

        void goToCodeDeletionScreen(CodeKey codeKey);
    }
}
