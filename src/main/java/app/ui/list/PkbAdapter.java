/*
 * Shows PkbItem title and content pairs in a RecyclerView, then one footer row rendered from HTML.
 * getItemViewType marks the position equal to items.size() as the footer. onCreateViewHolder
 * inflates item_footer or item_pkb to match and tags the footer view, so PkbViewHolder can look up
 * the right TextViews, and bindPkb fills either kind of row. When the static flag
 * PkbActivity.progresifList is set, a tap on the text_kendaraanke row opens a modal tooltip. That
 * tooltip is built from MainActivity.progresifDescription and MainActivity.progresifNopol and
 * holds a nested ProgresifAdapter list.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telletra.gov.kominfo.cekranmordki.MainActivity;
import com.telletra.gov.kominfo.cekranmordki.PkbActivity;
import com.telletra.gov.kominfo.cekranmordki.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.main.AppHelper;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import app.model.PkbItem;
import app.model.ProgresifItem;

/**
 * Shows the PkbItem rows plus one trailing footer row, so an empty list still shows the footer.
 * Colours, click behaviour and the tooltip all depend on PkbActivity.progresifList at bind time.
 */
public class PkbAdapter extends RecyclerView.Adapter<PkbAdapter.PkbViewHolder> {
    /**
     * Log tag for the JSON and tooltip errors, taken from the runtime class name.
     */
    private final String tag =  getClass().getSimpleName();
    private final Context context;
    private final List<PkbItem> items;
    /**
     * HTML for the footer row; when it is null, bindPkb leaves the footer view's text as the
     * layout or an earlier bind set it.
     */
    private final String footerText;
    /**
     * Used only by the click handler to scroll the tapped row to the top; its layout manager must
     * be a LinearLayoutManager for the cast there.
     */
    private final RecyclerView recyclerView;

    public PkbAdapter(Context context, List<PkbItem> items, RecyclerView recyclerView,  String footerText) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        this.footerText = footerText;
    }

    @NonNull
    @Override
    public PkbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
       // TYPE_FOOTER comes from getItemViewType, so only the extra last position reaches this
       // branch.
       if(type == TYPE_FOOTER) {
            view = inflater.inflate(R.layout.item_footer, parent, false);
            // The tag must be set before the holder is built, because the PkbViewHolder
            // constructor reads it to choose footerPkb instead of titlePkb and contentPkb.
            view.setTag("FOOTER");
        } else  {
            view = inflater.inflate(R.layout.item_pkb, parent, false);
        }
        return new PkbViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0 to 2 are TYPE_ITEM and position 3 is TYPE_FOOTER; an empty
        // list has only position 0, which is the footer.
        return position == items.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull PkbViewHolder holder, int position) {
        bindPkb(holder, position);
    }

    public void bindPkb(@NonNull PkbViewHolder holder, int position) {
        // A new helper is made on each bind; the click listener captures it to show its error
        // toasts.
        AppHelper appHelper = new AppHelper(context);
        TextView contentPkb = holder.content;
        TextView titlePkb = holder.title;
        // Positions below items.size() are data rows. The one remaining position is the footer,
        // whose holder has no title view, so it must never enter this branch.
        if (position < items.size()) {
            PkbItem pkbItem = items.get(position);
            // Each of the four colours is a string resource in a form Color.parseColor accepts,
            // with its dark or light variant chosen by AppHelper.isNightMode at bind time.
            String warnaText = AppHelper.isNightMode() ? context.getString(R.string.warna_text_dark) : context.getString(R.string.warna_text_light);
            String warnaMerah = AppHelper.isNightMode() ? context.getString(R.string.warna_merah_dark) : context.getString(R.string.warna_merah_light);
            String warnaBiru = AppHelper.isNightMode() ?  context.getString(R.string.warna_biru_dark) :  context.getString(R.string.warna_biru_light);
            String warnaBack = AppHelper.isNightMode() ?  context.getString(R.string.warna_back_dark) :  context.getString(R.string.warna_back_light);

            // The first matching rule wins. warnaMerah goes to either denda title, to a title of
            // exactly two, three, four or five spaces, or to content equal to one of the listed
            // status or total strings. If none match, the text_kendaraanke row in progresif mode
            // gets warna_putih, and any other row keeps warnaText, which also clears a red colour
            // left on a recycled view.
            if (pkbItem.getTitle().contentEquals(context.getString(R.string.text_denda_pajak)) || pkbItem.getTitle().contentEquals(context.getString(R.string.text_denda_swdkllj)))
                warnaText = warnaMerah;

            else if (pkbItem.getTitle().contentEquals("  ")
                    || pkbItem.getTitle().contentEquals("   ")
                    || pkbItem.getTitle().contentEquals("    ")
                    || pkbItem.getTitle().contentEquals("     "))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_kunjungi_samsat)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_jatuh_tempo)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_nopol_blokir_etle)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_nopol_blokir_polisi)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_nopol_jual)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_nopol_blokir_jual)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_nopol_dijual)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_nopol_jual_blokir)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_pajak_habis)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_stnk_habis)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_total_biaya)))
                warnaText = warnaMerah;

            else if (pkbItem.getContent().contentEquals(context.getString(R.string.text_skp)))
                warnaText = warnaMerah;

            else if (pkbItem.getTitle().contentEquals(context.getString(R.string.text_kendaraanke)) && PkbActivity.progresifList)
                warnaText = context.getString(R.string.warna_putih);

            contentPkb.setTextColor(Color.parseColor(warnaText));
            // In progresif mode the text_kendaraanke row gets warnaBiru behind its warna_putih
            // text, and every other row gets warnaBack, so text and background colour are both
            // reset on each bind.
            contentPkb.setBackgroundColor(Color.parseColor(pkbItem.getTitle().equals(context.getString(R.string.text_kendaraanke)) && PkbActivity.progresifList ? warnaBiru : warnaBack));
            titlePkb.setText(pkbItem.getTitle());
            contentPkb.setText(pkbItem.getContent());

            // Outside progresif mode the text_kendaraanke content is cut to its first four
            // characters, so "12345" shows as "1234"; content shorter than four characters throws
            // StringIndexOutOfBoundsException.
            if (!PkbActivity.progresifList){
                if (pkbItem.getTitle().contentEquals(context.getString(R.string.text_kendaraanke))){
                    contentPkb.setText(pkbItem.getContent().substring(0, 4));
                }
                // Holders are recycled, so clearing the listener stops a row that was bound
                // earlier in progresif mode from still opening the tooltip.
                contentPkb.setOnClickListener(null);
            } else {
                // Every row gets a listener in progresif mode, but onClick acts only for the
                // text_kendaraanke row, so taps on other rows do nothing.
                contentPkb.setOnClickListener(new View.OnClickListener() {
                    // Owned by this listener and cleared on each tap, so tapping again rebuilds
                    // the nested rows instead of adding duplicates.
                    final ArrayList<ProgresifItem> progresifItems = new ArrayList<>();
                    // Set on each tap to the RecyclerView found in the tooltip's content view.
                    RecyclerView progresifList;

                    @Override
                    public void onClick(View v) {
                        // A null progresifDescription or progresifNopol, or a missing view in the
                        // tooltip, throws NullPointerException, which the outer catch turns into
                        // the error_nopolprogresif toast.
                        try {
                            // pkbItem and position come from the bind that created this listener.
                            // The row is first scrolled to offset 0 at the top of recyclerView,
                            // and then the tooltip is anchored below contentPkb.
                            if (pkbItem.getTitle().contentEquals(context.getString(R.string.text_kendaraanke))) {
                                 ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                                // The text before ";" is the tooltip title, the text after it the footer
                                String orderNo = MainActivity.progresifDescription.split(";")[0].trim();
                                // With no ";" in progresifDescription, waMessage is empty and the
                                // footer is hidden. For "A;B;C" the title is "A", the footer is
                                // "B", and "C" is ignored.
                                String waMessage = MainActivity.progresifDescription.split(";").length >= 2 ? MainActivity.progresifDescription.split(";")[1].trim() : "";
                                // The tooltip uses list_progresif as its content, and
                                // progresifTitle receives the title text. It is modal, is
                                // dismissed only by touches outside it, and is drawn without
                                // animation over a transparent overlay.
                                SimpleTooltip tooltip = new SimpleTooltip.Builder(context)
                                        .anchorView(contentPkb)
                                        .text(Html.fromHtml(orderNo, null, new HtmlTagHandler()))
                                        .gravity(Gravity.BOTTOM)
                                        .animated(false)
                                        .highlightShape(1)
                                        .dismissOnOutsideTouch(true)
                                        .dismissOnInsideTouch(false)
                                        .transparentOverlay(true)
                                        .modal(true)
                                        .showArrow(true)
                                        .margin(R.dimen.simpletooltip_margin)
                                        .padding(10f)
                                        .contentView(R.layout.list_progresif, R.id.progresifTitle)
                                        .build();
                                try {
                                    progresifItems.clear();
                                    // progresifNopol must be a JSON array of objects with "nopol",
                                    // "jenis" and "nik" keys. A missing key throws JSONException,
                                    // which stops the loop but keeps the rows already added. An
                                    // empty nik is shown as text_nonik.
                                    if (!MainActivity.progresifNopol.isEmpty()) {
                                        // An empty progresifNopol skips parsing and leaves the
                                        // nested list empty; a string that is not a JSON array
                                        // throws JSONException into the catch below.
                                        JSONArray jsonArray = new JSONArray(MainActivity.progresifNopol);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            final String nopol = jsonObject.getString("nopol");
                                            // An empty jenis stays empty, which makes
                                            // ProgresifAdapter hide the jenis view for that row.
                                            final String jenis = jsonObject.getString("jenis").isEmpty() ? "" : jsonObject.getString("jenis");
                                            final String nik = jsonObject.getString("nik").isEmpty() ? context.getString(R.string.text_nonik) : jsonObject.getString("nik");
                                            progresifItems.add(new ProgresifItem(jenis, nopol, nik));
                                        }
                                    }
                                } catch (JSONException e) {
                                    Log.e(tag, "get-str-json-progresif " + e.getMessage());
                                }
                                // These lookups search the tooltip's content view, so both ids
                                // must exist in list_progresif; a missing one yields null and ends
                                // in the NullPointerException toast.
                                TextView progrsFooter = tooltip.findViewById(R.id.progresifFooter);
                                if (!waMessage.isEmpty()) {
                                    progrsFooter.setText(Html.fromHtml(waMessage, null, new HtmlTagHandler()));
                                } else {
                                    progrsFooter.setVisibility(View.GONE);
                                }
                                progresifList = tooltip.findViewById(R.id.nopolProgresifViewResult);

                                // From 13 rows up, the nested list is limited to 40 percent of the
                                // screen height in integer pixels, so a 2000 px screen gives 800.
                                // Smaller lists keep their layout height. context must be an
                                // Activity for the window-manager cast.
                                if (progresifItems.size() >= 13) {
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                    progresifList.getLayoutParams().height = (displayMetrics.heightPixels * 40 / 100);
                                }

                                // Each tap sets a new ProgresifAdapter over the rebuilt
                                // progresifItems; tapping one of its rows starts a detail request.
                                ProgresifAdapter adapter = new ProgresifAdapter(context, progresifItems);
                                progresifList.setAdapter(adapter);
                                progresifList.setLayoutManager(new LinearLayoutManager(context));
                                progresifList.setItemAnimator(new DefaultItemAnimator());

                                // show() runs last, after the title, the footer and the nested
                                // list are filled.
                                tooltip.show();
                            }

                        } catch (NullPointerException e) {
                            // Both catches show error_nopolprogresif, but only the null case is
                            // logged as well.
                            appHelper.showToast(context.getString(R.string.error_nopolprogresif));
                            Log.e(tag,  String.valueOf(e.getMessage()));
                        } catch (ArrayIndexOutOfBoundsException e) {
                            appHelper.showToast(context.getString(R.string.error_nopolprogresif));
                        }
                    }
                });
            }
        } else  if (footerText != null){
            // footerPkb is the footer holder's content view and gets its text only here, with
            // HtmlTagHandler adding the line breaks and bullets.
            contentPkb.setText(Html.fromHtml(footerText, null, new HtmlTagHandler()));
        }
    }

    /**
     * The two view type values only need to differ; getItemViewType returns one of them and
     * onCreateViewHolder tests for TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 1;

    private static final int TYPE_FOOTER = 3;


    @Override
    public int getItemCount() {
        // One more than the data, so the footer always has a position, even when items is empty.
        return items.size() + 1;
    }

    /**
     * title stays null in the footer holder, so only content may be used on it.
     */
    public static class PkbViewHolder extends RecyclerView.ViewHolder {
        public TextView title, content;

        PkbViewHolder(View itemView) {
            super(itemView);
            // onCreateViewHolder sets this tag before construction on footer views only, so
            // item_pkb views take the else branch.
            if (itemView.getTag() == "FOOTER") {
                content = itemView.findViewById(R.id.footerPkb);
            } else {
                title = itemView.findViewById(R.id.titlePkb);
                content = itemView.findViewById(R.id.contentPkb);
            }
        }
    }
}
