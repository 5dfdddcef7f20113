/*
 * Reads every noti_cal row into a cursor-backed list, opens a row's url when it has one, and then
 * marks all open rows as closed. The listing and the update share one writable database handle.
 * Because every open row is closed here, the open-row count that frontscreen reads drops to zero
 * after this screen is opened.
 */
package brinoria.status.save.share;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists the stored push messages, newest first. Opening it marks them all read, which clears the
 * bell's count on frontscreen.
 */
public class Noti_Fragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti);
        Toolbar toolbar = findViewById(R.id.toolbar11);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setTitle("Notifications");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opened writable because the same handle runs the update at the end of onCreate.
        SQLiteDatabase db = new DataBaseHelper(this).getWritableDatabase();
        // The id is aliased to _id because SimpleCursorAdapter requires a column named _id; "order
        // by id desc" puts the most recently inserted row first.
        final Cursor c = db.rawQuery("select id as _id, title, message, date, time, url from " + DataBaseHelper.TABLE + " order by id desc", null);
        ListView list = findViewById(R.id.noti_list);
        // The empty view replaces the list while the cursor has no rows.
        list.setEmptyView(findViewById(R.id.emptytxt));
        list.setAdapter(new SimpleCursorAdapter(this, R.layout.noti_item, c,
                new String[]{"title", "message", "date", "time"},
                new int[]{R.id.noti_title, R.id.noti_message, R.id.noti_date, R.id.noti_time}, 0));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list row's position is also the cursor's row, so moving there reads the url
                // of the tapped message.
                c.moveToPosition(position);
                String url = c.getString(c.getColumnIndex("url"));
                // A null or empty url makes the tap do nothing; anything else is handed to
                // whichever app handles ACTION_VIEW for it.
                if (url != null && url.length() > 0) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        ContentValues closed = new ContentValues();
        closed.put("isclose", 1);
        // Sets isclose to 1 on every row where it is 0, including any that are not yet shown.
        db.update(DataBaseHelper.TABLE, closed, "isclose=?", new String[]{"0"});
    }
}
