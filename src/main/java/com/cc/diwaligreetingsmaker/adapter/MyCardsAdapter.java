/*
 * Binds a list of image file paths to a RecyclerView, one item per path, each showing the file as
 * a center-cropped thumbnail with a share button. onCreateViewHolder inflates the item and the
 * holder caches the thumbnail, the share button and the item's Context. onBindViewHolder uses that
 * Context both for Glide and for launching the share chooser.
 */
package com.cc.diwaligreetingsmaker.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cc.diwaligreetingsmaker.R;

import java.io.File;
import java.util.ArrayList;

public class MyCardsAdapter extends RecyclerView.Adapter<MyCardsAdapter.MyCardViewHolder> {
    private ArrayList<String> filePaths = new ArrayList<>();

    public MyCardsAdapter(ArrayList<String> filePaths) {
        // The caller's list is kept by reference, not copied, so later edits to it appear only
        // after the adapter is notified. A null list gives zero items.
        this.filePaths = filePaths;
    }

    @Override
    public MyCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_cards_recycler_item, parent, false);
        return new MyCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyCardViewHolder holder, final int position) {
        Glide.with(holder.context)
                .load(new File(filePaths.get(position)))
                .placeholder(R.drawable.loading)
                .centerCrop()
                .into(holder.thumbnail);


        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePaths.get(position))));
                holder.context.startActivity(Intent.createChooser(shareIntent, "Send to"));

            }
        });


    }

    @Override
    public int getItemCount() {
        return filePaths == null ? 0 : filePaths.size();
    }


    public static class MyCardViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView shareButton;
        Context context;

        MyCardViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            shareButton = (ImageView) itemView.findViewById(R.id.ic_share);
            this.context = itemView.getContext();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}
