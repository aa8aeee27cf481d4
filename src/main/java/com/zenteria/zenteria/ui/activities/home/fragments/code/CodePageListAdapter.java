/*
 * Splits the key list into pages of at most four keys and binds each page as one RecyclerView
 * item, a one-row GridLayout of equal-width MiniCodeHolder views. The adapter keeps track of the
 * selected key. Taps on a name come back through its own onMiniCodeClick, which records the new
 * selection before forwarding it to the listener given at construction.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.code;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.code.CodeKey;

import java.util.ArrayList;
import java.util.List;

public class CodePageListAdapter extends RecyclerView.Adapter<CodePageListAdapter.CodeHolder> implements MiniCodeClickListener {


    /**
     * Set only between attach and detach; updateFields scrolls it to the page that holds the
     * selected key.
     */
    @Nullable
    private RecyclerView miniList;
    private CodeKey selectedCodeKey;
    private List<List<CodeKey>> codePageList = new ArrayList<>();
    private MiniCodeClickListener miniCodeClickListener;

    CodePageListAdapter(MiniCodeClickListener miniCodeClickListener) {
        this.miniCodeClickListener = miniCodeClickListener;
    }

    /**
     * Replaces all pages and the selection together, then rebinds every page.
     */
    void updateCodeKeyList(List<CodeKey> codeKeyList, CodeKey selectedCodeKey) {
        this.codePageList = getPagesFrom(codeKeyList);
        this.selectedCodeKey = selectedCodeKey;
        notifyDataSetChanged();
    }


    CodeKey getSelectedCodeKey() {
        return selectedCodeKey;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.miniList = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        miniList = null;
    }

    @NonNull
    @Override
    public CodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View codePage = LayoutInflater.from(parent.getContext()).inflate(R.layout.code_page_item, parent, false);
        return new CodeHolder(codePage);
    }

    @Override
    public void onBindViewHolder(@NonNull CodeHolder holder, int position) {
        holder.updateFields(codePageList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return codePageList.size();
    }

    @Override
    public void onMiniCodeClick(CodeKey selectedCodeKey) {
        // The selection is recorded first so that the listener's rebind and getSelectedCodeKey
        // already see the new key.
        this.selectedCodeKey = selectedCodeKey;
        miniCodeClickListener.onMiniCodeClick(selectedCodeKey);
    }

    private List<List<CodeKey>> getPagesFrom(List<CodeKey> codeKeyList) {
        // Consecutive slices of four keys: ten keys give pages of 4, 4 and 2, so the last page can
        // be shorter.
        return Lists.partition(codeKeyList, 4);
    }

    class CodeHolder extends RecyclerView.ViewHolder {
        GridLayout codePage;

        CodeHolder(@NonNull View itemView) {
            super(itemView);
            codePage = itemView.findViewById(R.id.code_page);
        }

        void updateFields(List<CodeKey> codeKeyList, int position) {
            // Old views are removed because a recycled holder may still hold another page's names.
            codePage.removeAllViews();
            codePage.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
            // The column count equals the page size, so a two-key page has two wider cells rather
            // than four.
            codePage.setColumnCount(codeKeyList.size());
            codePage.setRowCount(1);
            for (int i = 0; i < codeKeyList.size(); i++) {
                GridLayout.Spec rowSpec = GridLayout.spec(0, 1, 1f);
                GridLayout.Spec columnSpec = GridLayout.spec(i, 1, 1f);
                MiniCodeHolder miniCodeHolder = new MiniCodeHolder(codePage, codeKeyList.get(i), CodePageListAdapter.this);
                // Keys are matched by id rather than by object identity, so a fresh CodeKey for
                // the same entry still counts as selected.
                if (selectedCodeKey != null && codeKeyList.get(i).getId().equals(selectedCodeKey.getId())) {
                    miniCodeHolder.setItemSelected(true);
                    // Binding the page that holds the selected key scrolls the pager to that page.
                    miniList.scrollToPosition(position);
                } else {
                    miniCodeHolder.setItemSelected(false);
                }
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = columnSpec;
                params.rowSpec = rowSpec;
                // A width of 0 with a column weight of 1 splits the row evenly among the page's
                // keys.
                params.width = 0;
                codePage.addView(miniCodeHolder.getView(), params);
            }
        }
    }
}
