/*
 * Shows the words for one id, taken from the fragment's arguments, in a two-column right-to-left
 * grid and loads them from MyDBHandler in pages of limit rows (18). onCreateView resets the paging
 * state, loads the first page and adds the scroll listener. Each scroll event that finds the
 * adapter larger than previousTotal fetches the next page at offset + limit and appends it to
 * words, the list the adapter displays. Paging stops once a page returns fewer than limit rows.
 */
package com.cyrerel.pharmacy;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerel.pharmacy.Adapters.MainCardAdapter;
import com.cyrerel.pharmacy.Entity.Words;

import java.util.ArrayList;

public class MainFragment extends Fragment {


    View view;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    MainCardAdapter adapter;
    MyDBHandler myDBHandler;
    private ArrayList<Words> words = new ArrayList<>();
    private ArrayList<Words> allWords = new ArrayList<>();
    private ArrayList<Words> partOfWords = new ArrayList<>();
    private SharedManager sharedManager;
    private int rows;
    private boolean isLoading = true;
    private int limit = 18;
    private int offset = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    int visibleItemCount;
    int totalItemCount;
    private int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myDBHandler = MyDBHandler.getInstance(getContext());
        sharedManager = new SharedManager(getContext());
        // The fragment must be created with an arguments bundle; the id chooses which words are
        // queried.
        id = getArguments().getInt("id");

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        // Reset because onCreateView runs again each time the view is recreated; an old offset
        // would skip rows and add them at the wrong positions.
        offset = 0;
        previousTotal = 0;
        loading = true;

        myDBHandler.onOpen();
        // The database is opened just for these queries and closed right after.
        words = myDBHandler.getArrayOfWords(id, limit, offset);
        allWords = myDBHandler.getArrayOfAllWordsOfChar(id);
        myDBHandler.close();
        adapter = new MainCardAdapter(getContext(), words);
        recyclerView = view.findViewById(R.id.recycler_main_fragment);
        recyclerView.setItemAnimator(null);
        mLayoutManager = new RTLGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        scrollRecycler(recyclerView);
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Rebinds every loaded item one position at a time, with item animations turned off.
     */
    public void update() {

        for (int i = 0; i < words.size(); i++) {
            adapter.notifyItemChanged(i);
            recyclerView.setItemAnimator(null);
        }
    }

    public void scrollRecycler(RecyclerView mRecyclerView) {

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();

                if (loading) {
                    // Any scroll event loads a page once the count has grown, not only near the
                    // end: 18 items against a previousTotal of 0 loads offset 18, after which 36 >
                    // 18 loads offset 36 on a later scroll.
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                        Log.i("Yaeye!", "end called");
                        myDBHandler.onOpen();
                        offset += limit;

                        partOfWords = myDBHandler.getArrayOfWords(id, limit, offset);
                        myDBHandler.close();

                        for (int i = 0; i < partOfWords.size(); i++) {
                            words.add(words.size(), partOfWords.get(i));
                        }

                        // offset equals the old size of words because each earlier page was full,
                        // so the new rows start there, e.g. offset 18 inserts positions 18 to 35.
                        adapter.notifyItemRangeInserted(offset, partOfWords.size());

                        // A short page means no rows are left, so loading stays false and no more
                        // queries run.
                        if (partOfWords.size() < limit) {
                            loading = false;
                        } else {
                            loading = true;
                        }
                    }
                }
            }
        });

    }

}
