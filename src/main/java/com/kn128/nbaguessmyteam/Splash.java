/*
 * Shows a splash screen with the name of category 1 in parentheses, then after five seconds starts
 * MainActivity and closes itself. Opening DBHelper here creates or upgrades the database from the
 * init script before the game screen runs its queries.
 */
package com.kn128.nbaguessmyteam;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Splash extends AppCompatActivity {

    DBHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        dbHelper = new DBHelper(Splash.this);
        dbHelper.open();

        // If category row 1 is missing, the title keeps its text from the layout.
        Cursor cg = dbHelper.select("SELECT * FROM category where _id = 1");
        TextView cat = findViewById(R.id.title3);
        while (cg.moveToNext()) {
            // UPDATING THE CATEGORY
            cat.setText("("+cg.getString(cg.getColumnIndexOrThrow("name"))+")");
        }
        cg.close();

        // SPLASH DELAY
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /* Start the main activity. */
                Intent mainIntent = new Intent(Splash.this,MainActivity.class);
                Splash.this.startActivity(mainIntent);
                Splash.this.finish();
            }
        }, 5000);
    }
}
