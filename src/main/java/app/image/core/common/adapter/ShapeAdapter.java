/*
 * Binds a list of ImageFileInfo shapes to square ImageViews in a RecyclerView, loading each
 * thumbnail through Glide's RequestManager. The selected row is tracked by position only, so
 * setSelectedPosition must be followed by refresh before the backgrounds change. Taps go to the
 * ShapeSelectListener with the position and the shape.
 */
package app.image.core.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appisbeautiful.dslr_blur_camera.R;
import com.bumptech.glide.RequestManager;

import java.util.Collections;
import java.util.List;

import app.image.save.model.ImageFileInfo;
import common.app.editor.util.res.ResourceLookup;

/**
 * The shape editor's row of shape thumbnails; a tap hands the shape to the listener and the
 * selected one is marked.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeHolder> {
    private final Context context;
    private final RequestManager imageLoader;
    private final List<ImageFileInfo> shapes;
    private final ShapeSelectListener listener;
    private int selectedPosition = -1;

    public ShapeAdapter(Context context, RequestManager imageLoader, List<ImageFileInfo> shapes, ShapeSelectListener listener) {
        this.context = context;
        this.imageLoader = imageLoader;
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.shapes = shapes == null ? Collections.<ImageFileInfo>emptyList() : shapes;
        this.listener = listener;
    }

    /**
     * The drawable id named name in resourceClass (R.drawable when null), 0 when there is none.
     */
    public static int getDrawableId(String name, Class<?> resourceClass) {
        return ResourceLookup.getResourceId(name, resourceClass);
    }

    /**
     * The raw resource id named name in packageName (the app's when null), 0 when there is none.
     */
    public static int getRawResId(Context context, String name, String packageName) {
        // getIdentifier looks the name up under the raw type and returns 0 when nothing matches.
        return context.getResources().getIdentifier(name, "raw", packageName == null ? context.getPackageName() : packageName);
    }

    public void setSelectedPosition(int position) {
        // Only stores the index; nothing is redrawn until refresh or another bind.
        selectedPosition = position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 56 dp in pixels, e.g. 112 at density 2.0, which gives a padding of 14 (an eighth) on
        // each side.
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new ShapeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ShapeHolder holder, int position) {
        final ImageFileInfo shape = shapes.get(position);
        // The thumbnail is the drawable named prefix + fileName, looked up under R.drawable.
        imageLoader.load(getDrawableId(shape.getPrefix() + shape.getFileName(), null)).into(holder.image);
        // The selected position gets the btn_bg_color_current colour, every other one an opaque
        // light grey.
        holder.image.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.btn_bg_color_current) : 0xFFEEEEEE);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, while shape is the one
                // captured when the row was bound.
                listener.onShapeSelected(holder.getAdapterPosition(), shape);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shapes.size();
    }

    static class ShapeHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ShapeHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    public interface ShapeSelectListener {
        void onShapeSelected(int position, ImageFileInfo shapeModel);
    }
}
