/*
 * Lists the reminders stored in the local database and switches between the list and an
 * empty-state view. onCreate loads the reminders and hands them to RemainderAdapter, with this
 * activity as its CountListener. It then sets the initial visibility from the adapter's item
 * count. After that, the adapter reports new counts through onCountChanged, which applies the same
 * visibility rule.
 */
package com.telletra.gov.kominfo.cekranmordki;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.main.AppHelper;
import app.main.BannerAdActivity;
import app.main.InfoDatabaseHelper;
import app.model.RemainderItem;
import app.ui.list.RemainderAdapter;

public class RemainderActivity extends AppCompatActivity
        implements RemainderAdapter.CountListener {

    private final AppHelper alertHelper = new AppHelper(this, this);
    private RecyclerView reminderList;
    private TextView emptyView;
    private final BannerAdActivity adHelper = new BannerAdActivity();
    /**
     * Raw List; onCreate replaces it with the list returned by the database.
     */
    private List reminders = new ArrayList<RemainderItem>();

    @Override
    public void onCountChanged(int reminderCount) {
        updateEmptyState(reminderCount);
    }

    private void updateEmptyState(int reminderCount) {
        // A count of zero or less hides the list and shows the empty view instead.
        if (reminderCount <= 0) {
            reminderList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            reminderList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remainder);
        alertHelper.loadBackground();
        reminderList = findViewById(R.id.scrollableviewRemainder);
        emptyView = findViewById(R.id.empty_view);
        final InfoDatabaseHelper reminderDatabase = new InfoDatabaseHelper(this);
        reminders.clear();
        reminders = reminderDatabase.getReminders();
        final RemainderAdapter adapter = new RemainderAdapter(this, reminders, this);
        reminderList.setAdapter(adapter);
        // Sets the starting visibility from the freshly loaded data, using the same rule the count
        // callback applies.
        updateEmptyState(adapter.getItemCount());
        reminderList.setLayoutManager(new LinearLayoutManager(this));
        reminderList.setHasFixedSize(true);
        FrameLayout adView = findViewById(R.id.ad_view_container);
        adHelper.loadBanner(this, adView, MainActivity.appBack, 2);
    }

}
