/*
 * Shows video files as a grid of square cells, each with a small still frame taken from the video
 * and a play icon. It keeps the caller's file list by reference, and RecyclerView's create and
 * bind callbacks forward to createHolder and bindItem. A tap on the play icon asks the system to
 * open the file with any app that handles its MIME type. A long press on the icon passes the
 * cell's position to the registered listener. Only the play icon gets listeners; the thumbnail
 * image has none.
 */
package com.evrerex.mob.instasavelite.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.evrerex.mob.instasavelite.R;
import com.evrerex.mob.instasavelite.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoGridAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller, not copied, so positions here match the caller's list.
     */
    ArrayList<File> files;
    private Context context;
    private OnVideoLongClickListener listener;
    private final int itemSize;

    public VideoGridAdapter(ArrayList<File> files, Context context) {
        this.context = context;
        // Integer division of the screen width: a 1080-wide screen gives 360-wide cells.
        itemSize = DeviceUtils.getScreenWidth(context) / 3;
        this.files = files;
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_video, parent, false);
        // Works only under a StaggeredGridLayoutManager, whose params type this cast expects.
        final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.height = itemSize;
        layoutParams.width = itemSize;
        layoutParams.setFullSpan(false);
        view.setLayoutParams(layoutParams);
        return new VideoViewHolder(view);
    }

    public void bindItem(VideoViewHolder holder, final int position) {
        // A new micro-size frame is pulled from the file on every bind. When extraction fails the
        // call returns null, and setImageBitmap then clears the image.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(files.get(position).getAbsolutePath(), MediaStore.Images.Thumbnails.MICRO_KIND);
        holder.image.setImageBitmap(thumb);
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri path = Uri.fromFile(files.get(position));
                File file = files.get(position);

                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // The type is derived from the name's extension: "clip.mp4" gives "mp4", which
                // maps to "video/mp4".
                String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                String type = mime.getMimeTypeFromExtension(ext);

                // A missing or unknown extension yields null, and the wildcard type lets any
                // viewing app offer to open the file.
                if (type == null)
                    type = "*/*";

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.fromFile(file);

                intent.setDataAndType(data, type);
                context.startActivity(intent);
            }
        });
        holder.playIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // setListener must run before any long press, since the listener is called with no
                // null check. Returning true keeps the press from also counting as a click.
                listener.onVideoLongClick(view, position);
                return true;
            }
        });
    }

    public void setListener(OnVideoLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnVideoLongClickListener {
        public void onVideoLongClick(View view, int position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView playIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.img_post_grid);
            playIcon = (ImageView) itemView.findViewById(R.id.imgPlayVideo);
        }
    }
}
