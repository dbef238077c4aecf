/*
 * Shows every word from the database in a list and filters it as the user types. onCreate
 * publishes this instance through the static searchInstance so the adapter can toggle nullText,
 * then sets up the banner, the list and search box (initial) and the cancel button (closeSearch).
 * The cancel handler reads searchView, and only initial assigns it. Each query change goes to the
 * adapter's filter, which swaps the list on screen and shows nullText when nothing matches.
 */
package com.cyrerel.pharmacy.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.cyrerel.pharmacy.Adapters.SearchAdapter;
import com.cyrerel.pharmacy.Entity.Words;
import com.cyrerel.pharmacy.Fonts.CustomView;
import com.cyrerel.pharmacy.MyDBHandler;
import com.cyrerel.pharmacy.R;
import com.cyrerel.pharmacy.SharedManager;

import java.util.ArrayList;

public class Search extends BaseActivity{
    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private SearchView searchView;
    private SharedManager sharedPref;
    private MyDBHandler myDBHandler;
    private Handler mHandler = new Handler();
    private ArrayList<Words> words = new ArrayList<>();
    private ArrayList<Words> copyOfWords = new ArrayList<>();
    public TextView nullText;
    /**
     * Static handle assigned in onCreate. SearchAdapter reaches nullText through it to show or
     * hide the no-results message.
     */
    public static Search searchInstance;
    private LinearLayout cancelLayout;
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Published before the list is built, so filter results arriving later can reach this
        // screen's nullText.
        searchInstance = this;
        myDBHandler = MyDBHandler.getInstance(this);
        sharedPref = new SharedManager(this);
        loadBannerAd();
        initial();
        closeSearch();
    }

    public void initial(){
        nullText = findViewById(R.id.null_text);
        // The database is open only for these two reads and closed right after. Filtering then
        // works on the in-memory list and never queries again.
        myDBHandler.onOpen();
        words =  myDBHandler.getArrayOfAllWords();
        copyOfWords = myDBHandler.getArrayOfAllWords();
        myDBHandler.close();

        // The adapter keeps this list as its unfiltered source. Every query is matched against it.
        adapter = new SearchAdapter(this,words);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recycler_search);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        searchView = findViewById(R.id.search_view);
        CustomView customView = new CustomView(Search.this);
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        customView.setTypeFaceBold(Search.this,searchText);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // The Filter computes matches off the UI thread and publishes them later.
                // Returning false leaves the SearchView's default handling in place.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    public void closeSearch(){
        cancelLayout = findViewById(R.id.cancel_lay);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel works in two steps. With an empty query it closes the screen. Otherwise
                // it clears the text, which fires onQueryTextChange with an empty string, and the
                // filter then restores the full list.
                if(searchView.getQuery().length() == 0)
                    finish();
                else
                    searchView.setQuery("",true);
            }
        });
    }
    private void loadBannerAd(){
        // Hands both ad containers from this layout to the base activity's banner setup.
        setupBannerAd(findViewById(R.id.advertise), findViewById(R.id.pandora_advertise));

    }
}
