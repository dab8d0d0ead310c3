/*
 * Drives a RecyclerView of wallpaper thumbnails built from the recycler_wallpaper_item layout.
 * onCreateViewHolder inflates an item and its holder keeps the ImageView and Context.
 * onBindViewHolder then loads the resource id at that position into the thumbnail with Glide,
 * showing a loading drawable until the image is ready and center-cropping it to the view.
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

/**
 * Shows one thumbnail per wallpaper resource id. Tapping a thumbnail opens EditCardActivity
 * for that id.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    public ArrayList<Integer> wallpaperIds = new ArrayList<>();

    public WallpaperAdapter(ArrayList<Integer> wallpaperIds) {
        // Keeps the caller's list itself, replacing the empty list from the field initializer; a
        // null argument leaves the adapter with zero items.
        this.wallpaperIds = wallpaperIds;
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_wallpaper_item, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WallpaperViewHolder holder, final int position) {
        Glide.with(holder.context)
                .load(wallpaperIds.get(position))
                .placeholder(R.drawable.loading)
                .centerCrop()
                .into(holder.thumbnail);


        // The listener is reattached on every bind, so a recycled view opens the wallpaper of the
        // position it was last bound to.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editWallpaper = new Intent(holder.context, EditCardActivity.class);
                // Uses the drawable_id key, the same one TemplateCardAdapter uses, so both
                // adapters hand EditCardActivity their id in one way.
                editWallpaper.putExtra("drawable_id", wallpaperIds.get(position));

                holder.context.startActivity(editWallpaper);

            }
        });


    }

    @Override
    public int getItemCount() {
        return wallpaperIds == null ? 0 : wallpaperIds.size();
    }


    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        Context context;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            this.context = itemView.getContext();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}
