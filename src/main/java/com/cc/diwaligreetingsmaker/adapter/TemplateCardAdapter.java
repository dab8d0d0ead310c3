/*
 * Fills a RecyclerView with template card thumbnails taken from a list of drawable resource ids,
 * and turns a tap on a thumbnail into an EditCardActivity launch for that template. Each holder
 * keeps the item's ImageView and Context. onBindViewHolder loads the resource through Glide with a
 * loading placeholder, then attaches a click listener that reads the id at the same position.
 */
package com.cc.diwaligreetingsmaker.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cc.diwaligreetingsmaker.EditCardActivity;
import com.cc.diwaligreetingsmaker.R;

import java.util.ArrayList;

public class TemplateCardAdapter extends RecyclerView.Adapter<TemplateCardAdapter.CardViewHolder> {

    private ArrayList<Integer> drawableIds = new ArrayList<>();


    public TemplateCardAdapter(ArrayList<Integer> drawableIds){
        this.drawableIds = drawableIds;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_card_item,parent,false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {

        Glide.with(holder.context)
                .load(drawableIds.get(position))
                .placeholder(R.drawable.loading)
                .centerCrop()
                .into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editCards = new Intent(holder.context,EditCardActivity.class);
                // The id travels as an Integer extra under the key drawable_id, the same key
                // WallpaperAdapter uses, so the editor receives both kinds of item in one way.
                editCards.putExtra("drawable_id",drawableIds.get(position));
                holder.context.startActivity(editCards);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of throwing.
        return drawableIds == null ? 0 : drawableIds.size();
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        Context context;

        CardViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding a recycled view does not search the layout
            // again.
            thumbnail = (ImageView)itemView.findViewById(R.id.img_thumbnail);
            this.context = itemView.getContext();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

}
