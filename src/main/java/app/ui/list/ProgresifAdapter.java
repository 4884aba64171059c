/*
 * Shows the nested list of ProgresifItem entries that the PkbAdapter tooltip contains, one
 * item_progresif row per entry. bindProgresif shows the full nopol in white and shows jenis only
 * when it is not empty. It also marks some entries with a strike-through and binds a tap to
 * openDetail. openDetail passes the plate cut from the nopol, together with the nik, to
 * AppHelper.sendRequest in DARK or LIGHT form, chosen by the app_dark_mode preference.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telletra.gov.kominfo.cekranmordki.R;

import java.util.List;

import app.main.AppHelper;
import app.model.ProgresifItem;

public class ProgresifAdapter extends RecyclerView.Adapter<ProgresifAdapter.ProgresifViewHolder> {

    private final List<ProgresifItem> items;
    private final Context context;

    public ProgresifAdapter(Context context, List<ProgresifItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ProgresifViewHolder holder, int position) {
        bindProgresif(holder, position);
    }

    /**
     * app_dark_mode must be stored as a Boolean for the cast, with false passed as the fallback,
     * which selects LIGHT.
     */
    private void openDetail(String nopol, String nik, View v) {
        AppHelper appHelper = new AppHelper(context);
        appHelper.sendRequest(nopol, nik, false, (Boolean) appHelper.getPreference("app_dark_mode", false) ? "DARK" : "LIGHT");
    }

    public  void bindProgresif(@NonNull ProgresifViewHolder holder, int position){
        ProgresifItem items = this.items.get(position);
        TextView progresifJenis = holder.jenis;
        TextView progresifNopol = holder.nopol;
        // Both texts are set to white on every bind, whatever the night-mode setting.
        progresifJenis.setTextColor(Color.parseColor("#FFFFFF"));
        progresifNopol.setTextColor(Color.parseColor("#FFFFFF"));
        String queryNopol = items.getNopol();
        String nik = items.getNik();
        // nopol must be at least 14 characters, or binding throws StringIndexOutOfBoundsException.
        // Characters 4 through 13 are the plate that a tap searches; a 14-character nopol gives its
        // last 10.
        String nopol = queryNopol.substring(4, 14);
        String jenis = items.getJenis();
        // The full queryNopol is displayed, while a tap sends only the cut nopol.
        progresifNopol.setText(queryNopol);

        // Entries whose first two characters are "01" are struck through; a recycled view loses the
        // strike for any other entry.
        if (queryNopol.substring(0, 2).contains("01")) {
            progresifNopol.setPaintFlags(progresifNopol.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            progresifNopol.setPaintFlags(progresifNopol.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Setting visibility in both branches keeps a recycled row from showing the jenis of an
        // earlier entry.
        if (!jenis.isEmpty()) {
            progresifJenis.setText(jenis);
            progresifJenis.setVisibility(View.VISIBLE);
        } else {
            progresifJenis.setVisibility(View.GONE);
        }

        // The lambda captures this entry's nopol and nik, so rebinding a recycled view replaces
        // the listener with the new entry's values.
        progresifNopol.setOnClickListener(v -> openDetail(nopol, nik, v));
    }




    @NonNull
    @Override
    public ProgresifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progresif, parent, false);
        return new ProgresifViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ProgresifViewHolder extends RecyclerView.ViewHolder {
        TextView jenis, nopol;
        ProgresifViewHolder(View itemView) {
            super(itemView);
            jenis = itemView.findViewById(R.id.jenisProgresif);
            nopol = itemView.findViewById(R.id.nopolProgresif);
        }
    }
}
