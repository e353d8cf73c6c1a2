// Stand-in for com.aviary.android.feather.FeatherActivity, the Aviary SDK's photo editor. It edits
// nothing: "Done" writes the source image (the intent's data) unchanged to the "output" Uri, records
// the "output-hires-session-id" session (its source and the empty list of operations applied) in
// FeatherContentProvider, and returns RESULT_OK with "bitmap-changed" false; back returns
// RESULT_CANCELED and records nothing.
package com.aviary.android.feather;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.aviary.android.feather.library.providers.FeatherContentProvider.ActionsDbColumns;
import com.aviary.android.feather.library.providers.FeatherContentProvider.SessionsDbColumns;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FeatherActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button btnDone = new Button(this);
        btnDone.setText("Done");
        btnDone.setOnClickListener(this);
        setContentView(btnDone);
    }

    @Override
    public void onClick(View view) {
        Uri output = getIntent().getParcelableExtra("output");
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData());
                OutputStream out = getContentResolver().openOutputStream(output)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1;) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String session = getIntent().getStringExtra("output-hires-session-id");
        ContentValues values = new ContentValues();
        values.put("file_name", getIntent().getData().toString());
        getContentResolver().insert(SessionsDbColumns.getContentUri(this, session), values);
        values = new ContentValues();
        values.put("actions", "[]");
        getContentResolver().insert(ActionsDbColumns.getContentUri(this, session), values);
        setResult(RESULT_OK, new Intent().putExtra("bitmap-changed", false));
        finish();
    }
}
