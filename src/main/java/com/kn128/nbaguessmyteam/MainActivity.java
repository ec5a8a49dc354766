/*
 * Runs the guessing game. It shows a grayscale player picture, offers a grid of team logos, scores
 * each guess, and stores points and solved status in the database. onCreate opens the database;
 * new_game then picks a picture row, and generate_choices builds a shuffled grid of the correct
 * logo plus random wrong ones, while update_asset reads the stored points and the level. Shared
 * fields carry state between these steps: current_id is the picture on screen, level_points is the
 * reward still available for it, and player_points is the cached total. The hint, reward and
 * correct-answer handlers write rows first and then call new_game and update_asset to redraw the
 * screen from the database.
 */
package com.kn128.nbaguessmyteam;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    DBHelper dbHelper;
    /**
     * The _id of the category row. It is set to 1 in onCreate and used by both the category query
     * and the picture query in new_game.
     */
    int category;
    /**
     * Reward for the current picture. It starts at 50 for each new picture, and each wrong guess
     * or hint takes off 5 while it is above 10: 50, 45, … 15, 10, then it stays at 10.
     */
    int level_points = 0;
    /**
     * no_of_wrong comes from the picture row's random column and sets how many wrong logos are
     * shown. player_points caches the points of assets row 1 and is refreshed only by
     * update_asset.
     */
    int no_of_wrong, player_points;
    /**
     * current_id is the _id of the picture on screen. current_level is the number of solved rows
     * plus one, as computed in update_asset.
     */
    int current_id, current_level;
    CountDownTimer countDownTimer;
    GridAdapter adapter;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        load_ads();
        // The interstitial must exist before new_game runs, because new_game calls load_popup,
        // which loads an ad into mInterstitialAd.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_popup));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        loadRewardedVideoAd();
        dbHelper = new DBHelper(MainActivity.this);
        // The database must be open before new_game and update_asset query it.
        dbHelper.open();

        category = 1;
        // Id 0 asks new_game for the next unsolved picture rather than a specific row.
        new_game(0);
        // Runs after new_game so that player_points and current_level are set before any click
        // handler reads them.
        update_asset();

        //SHOW HINT
        ImageView show_hint = findViewById(R.id.show_hint);
        show_hint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final Dialog npDialog = new Dialog(MainActivity.this);
                npDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                npDialog.setContentView(R.layout.hint);
                npDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                npDialog.setCancelable(false);

                Button yesBtn = npDialog.findViewById(R.id.yes);
                yesBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // A hint costs 100 points, checked against the cached player_points. For
                        // example, a total of 130 passes and 30 is written back.
                        if (player_points >= 100) {

                            // Applies the same 5-point cut and floor of 10 as a wrong guess.
                            if(level_points > 10){
                                level_points -= 5;
                            }
                            //SET NEW POINTS
                            ContentValues cv_update = new ContentValues();
                            cv_update.put("points", player_points-100);
                            dbHelper.updateRow("assets", "_id = 1", cv_update);

                            //REDUCE RANDOM OPTIONS
                            ContentValues cv_update_2 = new ContentValues();
                            // The lower count is stored in the picture's row, so the smaller grid
                            // remains if the picture is loaded again later. A count of 0 becomes
                            // -1, which generate_choices treats like 0 because its loop then runs
                            // no times.
                            cv_update_2.put("random", no_of_wrong-1);
                            dbHelper.updateRow("main_table", "_id = " + current_id, cv_update_2);

                            //REFRESH
                            new_game(current_id);
                            update_asset();
                            npDialog.dismiss();

                        }
                        else {
                            Toast.makeText(MainActivity.this, "You do not have enough points to continue.", Toast.LENGTH_SHORT).show();
                        }


                    }
                });

                Button noBtn = npDialog.findViewById(R.id.no);
                noBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        npDialog.dismiss();
                    }
                });

                final Button GetCoins = npDialog.findViewById(R.id.get_coins);
                GetCoins.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Shows the video only when one has loaded; otherwise the tap does nothing
                        // and the dialog stays open.
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                            npDialog.dismiss();
                        }
                    }
                });

                // Visibility is decided once, when the dialog is built, and does not change if a
                // video loads while the dialog is open.
                if (mRewardedVideoAd.isLoaded()) {
                    GetCoins.setVisibility(View.VISIBLE);
                } else {
                    GetCoins.setVisibility(View.GONE);
                }

                npDialog.show();
            }

        });

    }

    private void update_asset() {
        Cursor a = dbHelper.select("SELECT * FROM assets where _id = 1 LIMIT 1 ");
        TextView points = findViewById(R.id.asset_points);
        // The query returns at most one row. If assets row 1 is missing, player_points keeps its
        // old value and the label is left unchanged.
        while (a.moveToNext()) {
            int points_column_index = a
                    .getColumnIndexOrThrow("points");
            player_points = a.getInt(points_column_index);
            points.setText("POINTS : " + player_points);
        }
        a.close();

        Cursor b = dbHelper.select("SELECT * FROM main_table where status = 1");
        TextView level = findViewById(R.id.asset_level);
        // The level is derived from the solved count across all categories, with no category
        // filter. For example, 4 solved rows give LEVEL : 5.
        current_level = b.getCount() + 1;
        level.setText("LEVEL : " + current_level);
        b.close();
    }

    /**
     * When id is 0, this picks the unsolved picture in the category with the highest stat.
     * Otherwise it loads the row with that _id. When no row matches, as once every picture is
     * solved, it says so and closes the game screen.
     */
    private void new_game(int id) {
        // Starts a new interstitial request each time a picture is loaded.
        load_popup();
        //LOAD THE CATEGORY
        Cursor cg = dbHelper.select("SELECT * FROM category where _id = " + category);
        TextView cat = findViewById(R.id.category);
        while (cg.moveToNext()) {
            // UPDATING THE CATEGORY
            cat.setText(cg.getString(cg.getColumnIndexOrThrow("name")));
        }
        cg.close();
        // LOAD PICS
        Cursor c;
        if (id == 0) {
            // Among the unsolved rows of the category, the one with the highest stat is taken. The
            // query sets no order among rows with equal stat.
            c = dbHelper.select("SELECT * FROM main_table where status = 0 AND category_id = " + category + " ORDER BY stat DESC LIMIT 1 ");
        } else {
            // The row is looked up by _id alone, so its status and category are not checked.
            c = dbHelper.select("SELECT * FROM main_table where _id = " + id + " ORDER BY stat DESC");
        }
        String answer = null;
        String picture = null;
        String name = "";
        // Each column is read from every returned row, so if several rows came back, the values of
        // the last one would remain.
        while (c.moveToNext()) {
            // THE ANSWER
            int answer_column_index = c
                    .getColumnIndexOrThrow("answer");
            answer = c.getString(answer_column_index);
            // UPDATING THE PHOTO
            int picture_column_index = c
                    .getColumnIndexOrThrow("player");
            picture = c.getString(picture_column_index).trim();

            // NO OF WRONG
            int no_of_wrong_column_index = c
                    .getColumnIndexOrThrow("random");
            no_of_wrong = c.getInt(no_of_wrong_column_index);

            // NEW DISPLAY NAME
            int get_name_column_index = c
                    .getColumnIndexOrThrow("display_name");
            name = c.getString(get_name_column_index);

            int get_id_column_index = c
                    .getColumnIndexOrThrow("_id");
            current_id = c.getInt(get_id_column_index);
        }
        c.close();
        // picture stays null only when the query returned no row.
        if (picture == null) {
            Toast.makeText(MainActivity.this, "You have solved every picture.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // SET LEVEL POINTS: a new picture starts at 50; reloading it for a hint keeps what is left.
        if (id == 0) {
            level_points = 50;
        }
        // getIdentifier returns 0 when no drawable has this name.
        int resID = getDrawableId(picture);
        TextView display_name = findViewById(R.id.name);
        display_name.setText(name);
        Bitmap player = BitmapFactory.decodeResource(getResources(), resID);
        ImageView player_img = findViewById(R.id.player_photo);
        player_img.setImageBitmap(player);

        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 renders the picture in grayscale.
        matrix.setSaturation(0);
        player_img.setColorFilter(new ColorMatrixColorFilter(matrix));

        generate_choices(answer, no_of_wrong);

    }

    private int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    /**
     * Builds the choices from the correct logo plus numberOfWrongChoices other logos from the
     * team_logos array, then shuffles them so the correct one can land in any cell. Each wrong
     * pick is removed from teams, so no logo appears twice. For example, 3 wrong choices give a
     * grid of 4. The count must not be larger than the number of other logos, because once teams
     * is empty, nextInt(0) throws.
     */
    private void generate_choices(final String correctTeamLogo, int numberOfWrongChoices) {

        List<String> teams = new ArrayList<String>();
        String[] logos = getResources().getStringArray(R.array.team_logos);
        for (int i = 0; i < logos.length; i++) {
            teams.add(logos[i]);
        }
        // Removing the correct logo first means it can never be drawn as a wrong choice. If the
        // logo is not in the array, nothing is removed.
        teams.remove(correctTeamLogo);
        ArrayList<item_choice> choices = new ArrayList<item_choice>();
        choices.add(new item_choice(correctTeamLogo));

        Random random = new Random();
        for (int i = 0; i < numberOfWrongChoices; i++) {
            String randomWrongChoice = teams.get(random.nextInt(teams.size()));
            choices.add(new item_choice(randomWrongChoice));
            teams.remove(randomWrongChoice);
        }

        Collections.shuffle(choices);

        GridView gridview = findViewById(R.id.gridview);
        adapter = new GridAdapter(this, choices);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                item_choice answer = (item_choice) parent.getItemAtPosition(position);
                if (answer.getLogo().equals(correctTeamLogo)) {
                    final Dialog npDialog = new Dialog(MainActivity.this);
                    npDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    npDialog.setContentView(R.layout.correct);
                    npDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    npDialog.setCancelable(false);
                    load_win_ads(npDialog);
                    //UPDATING POINTS
                    ContentValues cv_update = new ContentValues();
                    // The new total is the cached player_points plus the remaining reward. For
                    // example, 120 + 45 stores 165.
                    cv_update.put("points", player_points + level_points);
                    dbHelper.updateRow("assets", "_id = 1", cv_update);

                    // UPDATING PIC
                    ContentValues cv_win = new ContentValues();
                    // Status 1 marks the picture as solved, so the id-0 query in new_game skips it
                    // and update_asset counts it toward the level.
                    cv_win.put("status", 1);
                    dbHelper.updateRow("main_table", "_id = " + current_id, cv_win);
                    TextView points_reward = npDialog.findViewById(R.id.points_reward);
                    points_reward.setText("Your reward is " + level_points + " points!");

                    // current_level still holds the value from before this solve. The interstitial
                    // shows on levels 3, 6, 9 and so on, and the next one is requested right away.
                    if(current_level % 3 == 0){
                        mInterstitialAd.show();
                        load_popup();
                    }

                    // CONTINUE BUTTON
                    final Button newgame = npDialog.findViewById(R.id.continue_btn);
                    // Counts down 5 seconds in 1-second ticks. The continue button ignores clicks
                    // until onFinish sets its tag.
                    countDownTimer = new CountDownTimer(5000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            newgame.setText("PLEASE WAIT");
                            newgame.setTag("loading");
                        }
                        public void onFinish() {
                            newgame.setText("CONTINUE");
                            newgame.setTag("success");
                        }
                    };

                    newgame.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (newgame.getTag() == "success") {
                                // Loads the next unsolved picture; the one just solved is now
                                // excluded because its status is 1.
                                new_game(0);
                                update_asset();
                                npDialog.dismiss();
                            }

                        }
                    });

                    npDialog.show();
                    countDownTimer.start();

                } else {
                    // Each wrong guess lowers the reward by 5 but never below 10. For example,
                    // three wrong guesses take 50 down to 35.
                    if(level_points > 10){
                        level_points -= 5;
                    }
                    // Unlike the hint and correct dialogs, this dialog keeps the default
                    // cancelable setting, so the back key also closes it.
                    final Dialog npDialog = new Dialog(MainActivity.this);
                    npDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    npDialog.setContentView(R.layout.wrong);
                    npDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    Button wrongBtn = npDialog.findViewById(R.id.wrong_btn);
                    wrongBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            npDialog.dismiss();
                        }
                    });
                    npDialog.show();

                }
            }
        });
    }

    protected void load_ads(){
        // Load banner ads

        MobileAds.initialize(this, getString(R.string.ads_app_id));
        // Builds the banner in code and adds it to the lv_ads_banner container in the activity
        // layout.
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.ads_banner));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout banner = findViewById(R.id.lv_ads_banner);
        banner.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * The dialog's content view must already be set, because the banner goes into
     * lv_ads_banner_win, which is looked up in the dialog.
     */
    protected void load_win_ads(Dialog npDialog){
        // Load banner ads in the dialog

        MobileAds.initialize(this, getString(R.string.ads_app_id));
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.ads_banner));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout banner = npDialog.findViewById(R.id.lv_ads_banner_win);
        banner.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    protected void load_popup(){

        AdRequest adRequest = new AdRequest.Builder().build();
        // Each call replaces any pending request with a new one for the next interstitial.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Requests a rewarded video and sets its listener. Because onRewardedVideoAdClosed calls this
     * method again, each closed video is followed by a new request.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.ads_reward),
                new AdRequest.Builder().build());
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem reward) {

                ContentValues cv_plus = new ContentValues();
                // Adds the reward to the cached player_points; update_asset then reads the stored
                // total back into the label and the field.
                cv_plus.put("points", player_points+reward.getAmount());
                dbHelper.updateRow("assets", "_id = 1", cv_plus);

                Toast.makeText(MainActivity.this, "Congratulations! You received " + reward.getAmount() + " points.", Toast.LENGTH_SHORT).show();

                update_asset();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    @Override
    public void onResume() {
        // Passes the activity's lifecycle on to the rewarded video ad.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

}
