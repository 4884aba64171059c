package com.telletra.gov.kominfo.cekranmordki;

import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a message from the "title" and "body" extras; the body may hold simple HTML. OK closes it.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        TextView title = findViewById(R.id.notificationTitle);
        TextView body = findViewById(R.id.notificationBody);
        title.setText(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("body");
        body.setText(content == null ? "" : Html.fromHtml(content));
        Button ok = findViewById(R.id.notificationOk);
        ok.setOnClickListener(view -> finish());
    }
}
