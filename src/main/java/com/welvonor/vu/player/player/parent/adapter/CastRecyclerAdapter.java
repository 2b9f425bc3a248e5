/*
 * Shows a horizontal list of cast members, each with a circle-cropped photo loaded by Glide and a
 * name. When the list is null or empty, it shows eight placeholder items instead. A click on a
 * real item calls onItemAction with the model, the position and true. Gaining focus calls it with
 * a null model, the position and false, and also swaps the image background to a white circle. The
 * static handleItemClick and applyFocus methods only forward to the private handlers.
 */
package com.welvonor.vu.player.player.parent.adapter;

import actions.AppConfig;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvonor.vu.player.player.ColorRes;
import com.welvonor.vu.player.player.DrawableResources;
import com.welvonor.vu.player.player.LayoutIds;
import com.welvonor.vu.player.player.ViewIds;
import com.welvonor.vu.player.player.parent.parentmodel.CastModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class CastRecyclerAdapter extends RecyclerView.Adapter<CastRecyclerAdapter.VodStalkerHolder> {
    /**
     * May be null or empty; either case switches binding and item count into placeholder mode.
     */
    private List<CastModel> casts;
    public Context context;
    /**
     * Receives (model, position, flag): the flag is true with the bound model on a click, and
     * false with a null model on focus gain.
     */
    public Function3<CastModel, Integer, Boolean, Unit> onItemAction;

    /**
     * Losing focus only clears the background to transparent and makes no callback. Gaining focus
     * reports a null model with false, so a listener can tell focus from a click by the flag.
     */
    private void updateFocusBackground(int position, VodStalkerHolder holder, boolean hasFocus) {
        int bg = hasFocus ? DrawableResources.circle_white :  ColorRes.trans_parent;
        if (hasFocus) {
            if (onItemAction != null) {
                onItemAction.invoke(null, position, false);
            }
        }
        holder.imageView.setBackgroundResource(bg);
    }

    /**
     * Give AdapterClickListener and RecyclerFocusListener access to the private handlers.
     */
    public static void handleItemClick(CastRecyclerAdapter adapter, CastModel model, int position, View v) {
        adapter.notifyItemSelected(model, position, v);
    }

    public static void applyFocus(CastRecyclerAdapter adapter, int position, VodStalkerHolder holder, View v, boolean hasFocus) {
        adapter.setFocusState(position, holder, v, hasFocus);
    }

    private void notifyItemSelected(CastModel model, int position, View v) {
        if (onItemAction != null) {
            onItemAction.invoke(model, position, true);
        }
    }

    public CastRecyclerAdapter(Context context,
                               List<CastModel> casts,
                               Function3<CastModel, Integer, Boolean, Unit> onItemAction) {
        this.casts = casts;
        this.context = context;
        this.onItemAction = onItemAction;
        // The stable ids are the positions returned by getItemId, so an id follows the slot and
        // not the cast member in it.
        setHasStableIds(true);
    }

    private void setFocusState(int position, VodStalkerHolder holder, View v, boolean hasFocus) {
        updateFocusBackground(position, holder, hasFocus);
    }

    /**
     * Replaces the list reference and redraws every row; passing null or an empty list brings back
     * the eight placeholders.
     */
    public void setCasts(List<CastModel> casts) {
        this.casts = casts;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VodStalkerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.item_cast, parent, false);
        return new VodStalkerHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull VodStalkerHolder holder, int position) {
        bindCast(holder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * In placeholder mode the click listener is removed, so tapping a placeholder reports nothing.
     * The focus listener below is still set, so focusing a placeholder still calls back.
     */
    public void bindCast(VodStalkerHolder holder, int position) {
        final int placeholder = DrawableResources.cast_icon;

        if (casts == null || casts.size() == 0) {
            Glide.with(context).load(placeholder).circleCrop().into(holder.imageView);
            holder.nameView.setText("");
            holder.itemView.setOnClickListener(null);
        } else {
            // Safe to index here because getItemCount returns the list size whenever the list is
            // non-empty.
            CastModel cast = casts.get(position);

            String path = cast != null ? cast.getProfile_path() : null;
            // The image URL is AppConfig.tmdbImageUrl followed by the profile path. A null or empty
            // path loads the placeholder directly.
            RequestBuilder<Drawable> request = (path != null && !path.isEmpty())
                    ? Glide.with(context)
                            .load(AppConfig.tmdbImageUrl + path)
                            .placeholder(placeholder)
                            .error(placeholder)
                    : Glide.with(context).load(placeholder);

            // Both branches are circle-cropped, so the placeholder and the real photo have the
            // same shape.
            request.circleCrop().into(holder.imageView);

            // A null entry shows an empty name but stays clickable, and a click reports a null
            // model with true.
            holder.nameView.setText(cast != null ? cast.getName() : "");

            // The lambda captures this bind's cast and position, and each rebind replaces the
            // listener, so a recycled view reports its current item.
            holder.itemView.setOnClickListener(
                    v -> notifyItemSelected(cast, position, v)
            );
        }

        // Set in both branches, so placeholders also react to focus.
        holder.itemView.setOnFocusChangeListener(
                (v, hasFocus) -> setFocusState(position, holder, v, hasFocus)
        );
    }

    @Override
    public int getItemCount() {
        // For example, a null list gives 8 placeholder rows and a list of 3 casts gives 3 rows.
        return (casts == null || casts.size() == 0) ? 8 : casts.size();
    }

    public static class VodStalkerHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView imageView;

        public VodStalkerHolder(View view) {
            super(view);
            nameView = view.findViewById(ViewIds.txt_name);
            imageView = view.findViewById(ViewIds.image_cast);
        }
    }
}
