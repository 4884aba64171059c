/*
 * Builds the about screen from three string arrays in the resources, pairing the i-th title,
 * content and image into one AboutItem and handing the list to AboutAdapter inside a vertical
 * RecyclerView.
 */
package com.telletra.gov.kominfo.cekranmordki;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.main.AppHelper;
import app.model.AboutItem;
import app.ui.list.AboutAdapter;

/**
 * Lists the about entries kept in the app's resources: titles, contents and image URLs side by
 * side in three arrays.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        new AppHelper(this, this).loadBackground();
        String[] titles = getResources().getStringArray(R.array.about_titles);
        String[] contents = getResources().getStringArray(R.array.about_contents);
        String[] images = getResources().getStringArray(R.array.about_images);
        List<AboutItem> items = new ArrayList<>();
        // The loop runs over the titles, so the contents and images arrays must hold at least as
        // many entries: a shorter one throws ArrayIndexOutOfBoundsException, and any extra entries
        // are ignored.
        for (int i = 0; i < titles.length; i++) {
            items.add(new AboutItem(titles[i], contents[i], images[i]));
        }
        RecyclerView aboutList = findViewById(R.id.scrollableviewAbout);
        aboutList.setLayoutManager(new LinearLayoutManager(this));
        aboutList.setAdapter(new AboutAdapter(this, items));
    }
}
