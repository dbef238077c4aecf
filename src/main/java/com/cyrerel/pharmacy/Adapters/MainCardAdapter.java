/*
 * Binds a list of words to cards on the main screen and opens the explanation screen for a tapped
 * word. A tap stores the word's id through SharedManager. onBindViewHolder reads that id back and
 * paints the matching card in the hover colour, while every other card gets the normal colour. A
 * tap also increments a click counter and calls update on the main activity, then starts
 * Explanation with the id as the "id" extra. The first two positions get larger top and bottom
 * margins than the rest.
 */
package com.cyrerel.pharmacy.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrerel.pharmacy.Activities.Explanation;
import com.cyrerel.pharmacy.Activities.MainActivity;
import com.cyrerel.pharmacy.Entity.Words;
import com.cyrerel.pharmacy.Fonts.CustomView;
import com.cyrerel.pharmacy.R;
import com.cyrerel.pharmacy.SharedManager;

import java.util.ArrayList;
import java.util.HashMap;

public class MainCardAdapter extends RecyclerView.Adapter<MainCardAdapter.MyViewHolder> {
    /**
     * Static, so all instances share it. It holds the context of the most recently constructed
     * adapter, which the view holder constructor also reads for colours.
     */
    private static Context context;
    private ArrayList<Words> words = new ArrayList<>();
    private ArrayList<HashMap<Integer,MyViewHolder>> hashMapArrayList = new ArrayList<>();
    private HashMap<Integer,MyViewHolder> hashMap = new HashMap<>();
    private SharedManager sharedManager;
    private MainActivity mainActivityInstance = new MainActivity();
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        LinearLayout linearLayout;
        CardView cardView;
        /**
         * The card's margin parameters. onBindViewHolder edits them in place for each position.
         */
        public ViewGroup.MarginLayoutParams layoutParams;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.card1_text);
            linearLayout = itemView.findViewById(R.id.ll);
            cardView = itemView.findViewById(R.id.card_view_custom_view);
            layoutParams = (ViewGroup.MarginLayoutParams)itemView.findViewById(R.id.card_view_custom_view).getLayoutParams();
            // Initial colour only. onBindViewHolder sets the colour again on every bind because
            // holders are recycled.
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.medium_card_color));
            setTypeFace(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sharedManager.setCountclick(sharedManager.getCountclick() + 1);
                    // The stored value is the word's id, not its adapter position. Highlighting
                    // therefore follows the word wherever it sits in the list.
                    sharedManager.setPosition(words.get(getAdapterPosition()).getId());
                    // Highlights the tapped card at once. Other cards lose the hover colour only
                    // when they are rebound and their id no longer matches the stored one.
                    cardView.setCardBackgroundColor(context.getResources().getColor(R.color.medium_hover));
                    mainActivityInstance.mainActivity.update();
                    Intent intent = new Intent(context,Explanation.class);
                    // Explanation receives the word id under the "id" key.
                    intent.putExtra("id",words.get(getAdapterPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    public MainCardAdapter(Context c, ArrayList<Words> w) {
        context = c;
        words = w;
        sharedManager = new SharedManager(c);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_view_main_activity, parent, false);

        return new MyViewHolder(view);
    }

    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Positions 0 and 1 get margins (8, 45, 8, 18). Every other position, for example 2, gets
        // (8, 15, 8, 15).
        if(position == 0 || position == 1){
            holder.layoutParams.setMargins(8, 45, 8, 18);
            // Editing the params object in place does not relayout the card by itself, so a layout
            // pass is requested.
            holder.cardView.requestLayout();
        }else{
            holder.layoutParams.setMargins(8, 15, 8, 15);
            holder.cardView.requestLayout();
        }
        holder.textView.setText(words.get(position).getWord());
        // Reset before the id check. Without it, a recycled holder that was highlighted would keep
        // the hover colour for an unrelated word.
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.medium_card_color));
        if(words.get(position).getId()== sharedManager.getPosition()){
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.medium_hover));
        }

    }


    @Override
    public int getItemCount() {
        return words.size();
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
