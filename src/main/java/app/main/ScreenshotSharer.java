/*
 * Builds a shareable image of a RecyclerView's contents. The rows are drawn one below another onto
 * a single bitmap, and the shared footer text is added under them. A translucent diagonal
 * watermark with the current date can be stamped on a copy of any bitmap. The result is written as
 * a PNG in the app cache and offered to other apps through a chooser with a FileProvider URI. The
 * context supplies resources, the cache directory and the package manager. The activity is used
 * only to start the chooser. The plate number appears only in the share subject.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.telletra.gov.kominfo.cekranmordki.MainActivity;
import com.telletra.gov.kominfo.cekranmordki.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ScreenshotSharer {
    private final Activity activity;
    private final Context context;
    private final String plateNumber;

    public ScreenshotSharer(Context context, Activity activity, String plateNumber) {
        this.context = context;
        this.activity = activity;
        this.plateNumber = plateNumber;
    }

    /**
     * Draws onto a new bitmap of the same size and config, so src itself is left unchanged.
     */
    public static Bitmap drawWatermark(Bitmap src, String watermark) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap bmOverlay = Bitmap.createBitmap(width, height, src.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(src, 0.0f, 0.0f, null);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        // An alpha of 60 out of 255 keeps the watermark faint over the screenshot.
        paint.setAlpha(60);
        paint.setTextSize(120);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setUnderlineText(false);
        Rect bounds = new Rect();
        paint.getTextBounds(watermark, 0, watermark.length(), bounds);
        // textY is the vertical baseline and textX the horizontal start; both centre the text. For
        // a 1080x1920 image and 600x90 text bounds, x = 540-300 = 240 and y = 960-45 = 915.
        int textY = (height / 2) - (bounds.height() / 2);
        int textX = (width / 2) - (bounds.width() / 2);
        // Rotates the canvas 45 degrees counterclockwise about a pivot 80 px right of the text
        // centre. With bounds of left 0, top -90 and width 600, that pivot is (240+300+80, 915+45)
        // = (620, 960).
        canvas.rotate(-45.0f, (bounds.exactCenterX() + textX) + 80.0f, textY - bounds.exactCenterY());
        canvas.drawText(watermark, textX, textY, paint);
        // The date uses the device locale and includes the weekday, time and zone offset.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm:ss Z", Locale.getDefault());
        String reportDate = dateFormat.format(new Date());
        paint.setTextSize(50);
        paint.getTextBounds(reportDate, 0, reportDate.length(), bounds);
        int textY2 = (height / 2) - (bounds.height() / 2);
        int textX2 = (width / 2) - (bounds.width() / 2);
        // The rotation is still in effect, so the date follows the same diagonal. Its bounds are
        // measured again into the same Rect, and its baseline sits 50 px below the centred
        // position.
        canvas.drawText(reportDate, textX2, 50 + textY2, paint);
        return bmOverlay;
    }

    public Bitmap captureRecyclerView(RecyclerView v) {
        // Subtracting one means rows 0 to count-2 are drawn, and the last adapter item does not
        // appear in the image.
        int totalItemCount = Objects.requireNonNull(v.getAdapter()).getItemCount() - 1;
        // One holder of view type 1 is reused for every row. It is measured once before any
        // binding, so every row is drawn at this single height.
        RecyclerView.ViewHolder vh = v.getAdapter().createViewHolder(v, 1);
        // The width is fixed at the list width + 150 and the height is left free.
        vh.itemView.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth() + 150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        vh.itemView.layout(0, 0, vh.itemView.getMeasuredWidth(), vh.itemView.getMeasuredHeight());
        // The height is the row height times the row count plus 310. For example, 10 rows of 120
        // px give 1510. The 50 px top margin leaves 260 px below the rows for the footer, and
        // lines past that are clipped.
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth() + 200, (vh.itemView.getMeasuredHeight() * totalItemCount) + 310, Bitmap.Config.ARGB_8888);
        // Opaque white outside night mode.
        int color = AppHelper.isNightMode() ? this.context.getResources().getColor(R.color.colorBackPkbTitle) : Color.WHITE;
        Canvas bigCanvas = new Canvas(bitmap);
        bigCanvas.drawColor(color);
        Paint paint = new Paint();
        int iHeight = 50;
        for (int i = 0; i < totalItemCount; i++) {
            // Binding position i into the shared holder replaces the previous row's content before
            // its drawing cache is rebuilt.
            v.getAdapter().onBindViewHolder(vh, i);
            vh.itemView.setDrawingCacheEnabled(true);
            vh.itemView.buildDrawingCache();
            bigCanvas.drawBitmap(vh.itemView.getDrawingCache(), 20.0f, iHeight, paint);
            vh.itemView.setDrawingCacheEnabled(false);
            vh.itemView.destroyDrawingCache();
            iHeight += vh.itemView.getMeasuredHeight();
        }
        if (MainActivity.footerText != null) {
            // The footer is split on "<br>". Each line becomes grey 40 px italic text at x 30, and
            // lines are spaced 50 px apart, starting 40 px below the last row.
            for (String line : MainActivity.footerText.split("<br>")) {
                bigCanvas.drawBitmap(textToBitmap(line, 40.0f, Color.GRAY, false), 30.0f, iHeight + 40, paint);
                iHeight += 50;
            }
        }
        return bitmap;
    }

    /**
     * Returns null if the write fails with an IOException. The millisecond timestamp in the name
     * gives each save a new file.
     */
    public Uri saveToCache(Bitmap finalBitmap) {
        Uri bmpUri = null;
        File dir = new File(this.context.getCacheDir(), "");
        try {
            dir.mkdirs();
            long n = Calendar.getInstance().getTimeInMillis();
            File file = new File(dir, "cekranmordki_" + String.valueOf(n).trim() + ".png");
            // The stream is closed even when writing it fails.
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 90 is ignored by compress.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            }
            // getUriForFile needs this authority to match a FileProvider declared by the app whose
            // paths cover the cache directory.
            bmpUri = FileProvider.getUriForFile(this.context, "com.telletra.gov.kominfo.cekranmordki.provider", file);
        } catch (IOException e) {
            Log.d("CAPTURE", "IOException while trying to write file for sharing: " + e.getMessage());
        }
        return bmpUri;
    }

    public void shareImage(Uri bmpUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        // The chosen target is unknown in advance, so every handler of a PNG share gets read and
        // write URI access.
        List<ResolveInfo> resInfoList = this.context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.context.grantUriPermission(packageName, bmpUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        String sharedBody = this.context.getString(R.string.app_recomended) + " " + this.context.getString(R.string.app_link2);
        // The plate passed to the constructor goes into the subject line after the app name.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.context.getString(R.string.app_name) + " nopol " + this.plateNumber);
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharedBody);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        this.activity.startActivity(Intent.createChooser(shareIntent, this.context.getString(R.string.app_choser)));
    }

    /**
     * The baseline sits at -ascent so nothing is clipped. Ascent -30 and descent 8 give height 38
     * and baseline 30. Empty text, such as a blank footer line, gets width 1, since createBitmap
     * rejects 0.
     */
    public Bitmap textToBitmap(String text, float textSize, int textColor, boolean addUnderLine) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setUnderlineText(addUnderLine);
        float baseline = -paint.ascent();
        int width = Math.max(1, (int) (paint.measureText(text) + 0.5f));
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0.0f, baseline, paint);
        return image;
    }
}
