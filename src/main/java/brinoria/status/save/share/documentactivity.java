/*
 * Builds its list once in onCreate from a single listing of the documents folder, and an item tap
 * opens that file through a chooser. File objects and display names are collected together, so the
 * list position found by a tap is also the index into documents. Subfolders are left out, and a
 * missing folder gives an empty list rather than an error.
 */
package brinoria.status.save.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the files in the WhatsApp Documents folder by name, newest first. A tap opens one with an
 * app that views its type.
 */
public class documentactivity extends AppCompatActivity {
    /**
     * Holds the same entries, in the same order, as the names shown in the list; the click handler
     * relies on that order.
     */
    ArrayList<File> documents = new ArrayList<>();
    LinearLayout ads_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        Toolbar toolbar = findViewById(R.id.toolbar11);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setTitle("Documents");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Documents").listFiles();
        // listFiles returns null when the folder is missing
        if (files == null) {
            files = new File[0];
        }
        // Newest first
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // The arguments are reversed to sort newest first: a file modified at
                // 2,000,000,000 ms sorts before one modified at 1,000,000,000 ms.
                return Long.compare(o2.lastModified(), o1.lastModified());
            }
        });
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            // Directories are skipped, so a subfolder such as "Sent" never shows as a row.
            if (file.isFile()) {
                documents.add(file);
                names.add(file.getName());
            }
        }

        ListView list = findViewById(R.id.doc_list);
        list.setEmptyView(findViewById(R.id.emptytxt));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = documents.get(position);
                String name = file.getName();
                // The extension is the text after the last dot, lowercased, so "Report.PDF" gives
                // "pdf" and maps to application/pdf. A name with no dot gives lastIndexOf -1, so
                // the whole name is looked up.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
                startActivity(Intent.createChooser(intent, "Open with"));
            }
        });
    }

    @Override
    protected void onResume() {
        // As on the other screens, the ad container is refilled on every resume, before the
        // superclass call.
        ads_lay = findViewById(R.id.ads_lay);
        frontscreen.load_addFromMain(this, ads_lay);
        super.onResume();
    }
}
