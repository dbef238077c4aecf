/*
 * Shows the words that match the search query and opens the explanation screen for a tapped match.
 * words is the full source list and copyOfWords is the list on screen. The filter builds the
 * matches from words in the background, and publishResults swaps them into copyOfWords, refreshes
 * all rows and toggles the Search screen's empty-result text. Binding, item count and taps all
 * index copyOfWords, so positions refer to the filtered list. A tap stores the word id and
 * increments a click counter through SharedManager, updates the main activity and starts
 * Explanation with the id.
 */
package com.cyrerel.pharmacy.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerel.pharmacy.Activities.Explanation;
import com.cyrerel.pharmacy.Activities.MainActivity;
import com.cyrerel.pharmacy.Activities.Search;
import com.cyrerel.pharmacy.Entity.Words;
import com.cyrerel.pharmacy.Fonts.CustomView;
import com.cyrerel.pharmacy.R;
import com.cyrerel.pharmacy.SharedManager;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private ArrayList<Words> words = new ArrayList<>();
    private ArrayList<Words> copyOfWords = new ArrayList<>();
    private SharedManager sharedManager;
    private MainActivity mainActivityInstance = new MainActivity();
    private Search search = new Search();
    public SearchAdapter(Context c, ArrayList<Words> w) {
        words = w;
        // Both fields start as the same list, so the full list shows before any query. Filtering
        // never changes words: matches are collected into a new list, or words itself is returned.
        copyOfWords = w;
        context = c;
        sharedManager = new SharedManager(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        LinearLayout linearLayout;
        CardView cardView;
        public ViewGroup.MarginLayoutParams layoutParams;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.card1_text);
            linearLayout = itemView.findViewById(R.id.ll);
            cardView = itemView.findViewById(R.id.card_view_custom_view);
            layoutParams = (ViewGroup.MarginLayoutParams)itemView.findViewById(R.id.card_view_custom_view).getLayoutParams();
            setTypeFace(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No position while the list waits to be laid out again after a refilter.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    sharedManager.setCountclick(sharedManager.getCountclick() + 1);
                    // Reads from copyOfWords because positions refer to the filtered list. With
                    // the query "ol", position 0 is the first matching word, not the first word
                    // overall.
                    sharedManager.setPosition(copyOfWords.get(getAdapterPosition()).getId());
                    mainActivityInstance.mainActivity.update();
                    Intent intent = new Intent(context,Explanation.class);
                    // Explanation receives the word id under the "id" key.
                    intent.putExtra("id",copyOfWords.get(getAdapterPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_view_main_activity, parent, false);

        return new MyViewHolder(view);
    }

    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // Sets only the text. This adapter applies no margins and no highlight colour.
            holder.textView.setText(copyOfWords.get(position).getWord());
    }


    @Override
    public int getItemCount() {
        return copyOfWords.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The query is matched against the full source list, never against the previous
                // results. Deleting characters can therefore bring words back.
                String charString = constraint.toString();
                ArrayList<Words> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {

                    // An empty query returns the source list itself, so clearing the search shows
                    // every word again.
                    filteredList = words;
                } else {

                    // Scans in source order, so matches keep the order of words. For the query
                    // "Ol" and the words "Alcohol", "Olive", "Bowl", the result is "Alcohol" then
                    // "Olive".
                    for (Words word : words) {

                        // case-insensitive substring match on the word
                        if (word.getWord().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(word);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                // The count is filled in, but publishResults reads only values.
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread. Replacing the list here, then refreshing
                // every row, is what brings the RecyclerView up to date. Until the new layout
                // happens, clicks can see NO_POSITION.
                copyOfWords = (ArrayList<Words>) results.values;
                notifyDataSetChanged();
                // With no matches, the Search screen shows nullText. Any match hides it again.
                if (copyOfWords.size() == 0){
                    search.searchInstance.nullText.setVisibility(View.VISIBLE);
                }else{
                    search.searchInstance.nullText.setVisibility(View.GONE);
                }
            }
        };
    }


    /**
     * Gives the card text a bold typeface through CustomView. Each holder calls it once, from its
     * constructor.
     */
    public void setTypeFace(View v){
        TextView textView = v.findViewById(R.id.card1_text);
        CustomView customView = new CustomView(context);
        customView.setTypeFaceBold(context,textView);
    }

}
