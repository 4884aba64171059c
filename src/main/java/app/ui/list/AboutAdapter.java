/*
 * Fills rows inflated from item_about with the title, body text and optional image of each
 * AboutItem. RecyclerView calls onCreateViewHolder to inflate a row and cache its three views in
 * AboutViewHolder. It then calls onBindViewHolder, which passes the work to bindAbout to fill
 * those views for the item at that position. The title colour is chosen on every bind from colour
 * strings that depend on night mode. Glide loads the image only when the item has a non-empty
 * image value.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telletra.gov.kominfo.cekranmordki.R;

import java.util.List;

import app.main.AppHelper;
import app.model.AboutItem;

public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutViewHolder> {

    private final List<AboutItem> items;
    private final Context context;

    public AboutAdapter(Context context, List<AboutItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull AboutViewHolder holder, int position) {
        bindAbout(holder, position);
    }

    public  void bindAbout(@NonNull AboutViewHolder holder, int position){
        AboutItem items = this.items.get(position);
        TextView title = holder.title, content = holder.content;
        ImageView image = holder.image;
        title.setText(items.getTitle());
        content.setText(items.getContent());

        // Both colour strings must be in a form Color.parseColor accepts, such as "#RRGGBB"; any
        // other form throws IllegalArgumentException while the row binds.
        String warnaMerah = AppHelper.isNightMode() ? context.getString(R.string.warna_merah_dark) :  context.getString(R.string.warna_merah_light);
        String warnaText = AppHelper.isNightMode() ? context.getString(R.string.warna_text_dark) :  context.getString(R.string.warna_text_light);

        // A title that contains "PERINGATAN" anywhere, matched case-sensitively, gets warnaMerah;
        // every other title gets warnaText, which also resets a recycled row that was red before.
        title.setTextColor(Color.parseColor(items.getTitle().contains( "PERINGATAN") ? warnaMerah : warnaText));

        // getImage must not return null. An empty value hides the view with GONE so the row
        // collapses. Setting visibility in both branches keeps a recycled row from showing the
        // image of its earlier item.
        if (!items.getImage().isEmpty()){
            image.setVisibility(View.VISIBLE);
            // thumbnail(0.5f) makes Glide show a half-size rendering of the same image while the
            // full-size image loads into the view.
            Glide.with(context)
                    .load(items.getImage())
                    .thumbnail(0.5f)
                    .into(image);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public AboutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_about, parent, false);
        return new AboutViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class AboutViewHolder extends RecyclerView.ViewHolder {
        TextView title, content;
        ImageView image;

        AboutViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.about_title);
            content = itemView.findViewById(R.id.about_content);
            image = itemView.findViewById(R.id.about_image);
        }
    }
}
