/*
 * Lists stored RemainderItem reminders. Each row shows the nopol, a day, month-name and year date,
 * and a short two-digit month and year code. A tap on the nopol sends a lookup through
 * AppHelper.sendRequest with text_nonik in place of a nik. A tap on the delete icon asks for
 * confirmation, after which ConfirmDeleteListener deletes the calendar event and the
 * InfoDatabaseHelper record. It then calls removeAt, which drops the item and reports the new size
 * to CountListener. The number of rows shown is limited by the remainder_total preference.
 */
package app.ui.list;

import android.content.Context;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telletra.gov.kominfo.cekranmordki.R;

import java.text.DateFormatSymbols;
import java.util.List;

import app.main.AppHelper;
import app.main.InfoDatabaseHelper;
import app.model.RemainderItem;

public class RemainderAdapter extends RecyclerView.Adapter<RemainderAdapter.RemainderViewHolder> {

    private final List<RemainderItem> items;
    private final AppHelper prefs;
    final Context context;
    private final CountListener listener;
    /**
     * Receives the list size after each removal; the adapter accepts a null listener and then
     * skips the call.
     */
    public interface CountListener {
        void onCountChanged(int total);
    }

    public RemainderAdapter(Context context, List<RemainderItem> items, CountListener listener) {
        this.context = context;
        this.items = items;
        this.prefs = new AppHelper(context);
        this.listener = listener;
    }

    final Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        // remainder_total is stored as a String and parsed here. With the default "10", 15 items
        // show 10 rows and 4 items show 4. A value that is not a number throws
        // NumberFormatException.
        return Math.min(items.size(), Integer.parseInt((String) prefs.getPreference("remainder_total", "10")));
    }

    public String getMonthName(int month){
        // month is 1-based, so 1 gives the first month name of the default locale; 0 throws
        // ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getMonths()[month-1];
    }

    public void bindRemainder(@NonNull RemainderViewHolder holder, int position){
        RemainderItem items = this.items.get(position);
        TextView titlePkb = holder.nopol;
        View deleteImage = holder.deleteIcon;
        TextView dateReminder = holder.date;
        TextView pajakReminder = holder.pajak;
        titlePkb.setText(" " + items.getNopol());
        // getBln must be a numeric month string; for example, "3" is shown as the third month name
        // between the day and the year.
        dateReminder.setText(String.format("%s %s %s", items.getTgl(), getMonthName(Integer.parseInt(items.getBln())), items.getThn()));
        // A month below 10 gets a leading zero, and the year keeps its characters 2 and 3, so
        // month "3" with a four-digit year gives "03 . " followed by the year's last two digits.
        // getThn needs at least four characters.
        pajakReminder.setText((Integer.parseInt(items.getBln()) < 10 ? "0" + items.getBln() : items.getBln()) + " . " + (items.getThn().substring(2, 4)));
        deleteImage.setTag(Long.valueOf(items.getIdcal())); // Simpan Event ID untuk digunakan saat dihapus
        holder.itemView.setTag(Integer.valueOf(items.getId()));

        titlePkb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up this reminder's nopol with text_nonik as the nik, themed DARK or LIGHT
                // by the app_dark_mode Boolean preference.
                prefs.sendRequest(items.getNopol(), context.getString(R.string.text_nonik), false, (Boolean) prefs.getPreference("app_dark_mode", false) ? "DARK" : "LIGHT");
            }
        });

        // The listener keeps the position from bind time, and removeAt later uses it as the list
        // index to remove.
        deleteImage.setOnClickListener(new DeleteClickListener(this, items, position));
    }

    /**
     * Holds the adapter, the reminder and its bound position, so the confirm step can reach all
     * three through one reference.
     */
    static class DeleteClickListener implements View.OnClickListener {
        final RemainderAdapter adapter;
        final RemainderItem remainder;
        final int position;

        DeleteClickListener(RemainderAdapter adapter, RemainderItem remainder, int position) {
            this.adapter = adapter;
            this.remainder = remainder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The cast works because bindRemainder stored a Long event id in the icon's tag.
            long eventId = (long) v.getTag();
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.getContext(), R.style.DialogTheme);
            // Only the YA button deletes; TIDAK or dismissing the dialog leaves the reminder in
            // place. text_confirm_delete_remainder must hold one placeholder, which receives the
            // nopol.
            builder.setTitle(R.string.text_pengingat_pajak)
                    .setMessage(String.format(adapter.context.getString(R.string.text_confirm_delete_remainder), remainder.getNopol()))
                    .setPositiveButton("YA", new ConfirmDeleteListener(this, eventId))
                    .setNegativeButton("TIDAK", null)
                    .show();
        }

        static class ConfirmDeleteListener implements DialogInterface.OnClickListener {
            final DeleteClickListener listener;
            final long id;

            ConfirmDeleteListener(DeleteClickListener listener, long id) {
                this.listener = listener;
                this.id = id;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The calendar event goes first, then the database row, then the list entry.
                // Deleting from the calendar provider needs calendar write permission at run time,
                // or the ContentResolver throws SecurityException.
                Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
                listener.adapter.getContext().getContentResolver().delete(eventUri, null, null);
                InfoDatabaseHelper helper = new InfoDatabaseHelper(listener.adapter.getContext());
                helper.deleteReminder(listener.remainder);
                listener.adapter.removeAt(listener.position);
            }
        }
    }

    /**
     * Removes the list entry, then sends item-removed and range-changed notices. A full refresh
     * follows, which rebinds the visible rows and so updates the positions their delete listeners
     * captured. The count callback runs last.
     */
    final void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
        notifyDataSetChanged();
        if (listener != null) {
            listener.onCountChanged(items.size());
        }
    }


    @NonNull
    @Override
    public RemainderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remainder, parent, false);
        return new RemainderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RemainderViewHolder holder, int position) {
        bindRemainder(holder, position);
    }

    /**
     * Holds the four views of an item_remainder row, looked up once per inflated row.
     */
    static class RemainderViewHolder extends RecyclerView.ViewHolder {
        TextView nopol, date, pajak;
        ImageView deleteIcon;
        RemainderViewHolder(View itemView) {
            super(itemView);
            nopol = itemView.findViewById(R.id.NopolRemainder);
            date = itemView.findViewById(R.id.tanggalRemainder);
            deleteIcon = itemView.findViewById(R.id.imageViewDelete);
            pajak = itemView.findViewById(R.id.NopolRemainderPajak);
        }
    }
}
