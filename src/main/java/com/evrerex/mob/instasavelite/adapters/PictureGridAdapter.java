/*
 * Shows image files as a grid of square cells and handles taps on them. The adapter keeps the
 * caller's file list by reference, so removals the owner makes appear here once it calls the
 * notify methods. RecyclerView's create and bind callbacks forward to createHolder and bindItem. A
 * tap opens a full-screen viewer with the file's URI as a string extra, and a long press passes
 * the cell's position to the registered listener.
 */
package com.evrerex.mob.instasavelite.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrerex.mob.instasavelite.FullScreenImageActivity;
import com.evrerex.mob.instasavelite.R;
import com.evrerex.mob.instasavelite.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;

public class PictureGridAdapter extends
        RecyclerView.Adapter {
    /**
     * The caller's own list, not a copy; each index here is the grid position of the same file.
     */
    ArrayList<File> files;
    private Context context;
    private OnPictureLongClickListener listener;
    private final int itemSize;

    public PictureGridAdapter(ArrayList<File> files, Context context) {
        this.context = context;
        // Integer division gives one third of the screen width per side, so 1080 gives 360, and
        // 1081 also gives 360 because the remainder is dropped.
        itemSize = DeviceUtils.getScreenWidth(context) / 3;
        this.files = files;
    }

    public PictureViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        // The cast needs the RecyclerView to use a StaggeredGridLayoutManager, since only then
        // does the inflated view carry these params.
        final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.height = itemSize;
        layoutParams.width = itemSize;
        // Each cell takes a single span instead of stretching across the whole row.
        layoutParams.setFullSpan(false);
        view.setLayoutParams(layoutParams);
        return new PictureViewHolder(view);
    }

    /**
     * Position is captured as a final value in both listeners, so a cell must be rebound after
     * earlier items are removed, or its taps act on a stale index.
     */
    public void bindItem(PictureViewHolder holder, final int position) {
        final Uri uri = Uri.fromFile(files.get(position));
        Glide.with(context)
                .load(uri)
                .placeholder(R.drawable.center_logo_gray)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, FullScreenImageActivity.class);
                i.putExtra("EXTRA_IMAGE_URI", uri.toString());
                context.startActivity(i);
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // setListener must have been called before any long press, because the listener is
                // called with no null check. Returning true consumes the long press, so no click
                // follows it.
                listener.onPictureLongClick(view, position);
                return true;
            }
        });
    }

    public void setListener(OnPictureLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PictureViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnPictureLongClickListener {
        public void onPictureLongClick(View view, int position);
    }

    public class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public PictureViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.img_post_grid);
        }
    }
}
