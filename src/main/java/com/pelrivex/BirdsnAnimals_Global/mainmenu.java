/*
 * Runs the app's main menu: four mode images, four corner floating buttons, and three dialogs for
 * language, category and high scores. Tapping a mode image stores its view tag as the shared quiz
 * type and opens the category dialog. Picking a category writes the category, learn array name and
 * game level into the shared application object, then launches the activity that matches the quiz
 * type. Choosing a language updates the application object and redraws every menu label through
 * refreshIcons. All on-screen text is drawn as bitmaps by the application's textToBitmap rather
 * than as text views, so a language change means rendering the images again.
 */
package com.pelrivex.BirdsnAnimals_Global;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Acts as the click listener for the four mode images; the dialog buttons get their own anonymous
 * listeners.
 */
public class mainmenu extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_learn;
    ImageView iv_quiz;
    ImageView iv_chart;
    ImageView iv_optional;
    ImageView iv_mode;
    ImageView ivheader;

    /**
     * Guard that keeps a second language dialog from stacking on the first; cancel clears it, and
     * so does refreshIcons after a language is chosen.
     */
    Boolean languageDialogShowing = false;
    /**
     * Pixel size applied to every dialog window, filled in by onCreate from the display metrics.
     */
    int dialogHeight;
    int dialogWidth;
    /**
     * Shared application object that holds the current language, the labels, the quiz settings and
     * the preference helpers used by all three dialogs.
     */
    MyApp app;

    /**
     * Shows the language picker unless one is already open, renders each language's own name onto
     * its image, and on a tap applies that language and closes the picker.
     */
    private void showLanguageDialog() {
        // A second tap on the globe button while the picker is open does nothing.
        if(languageDialogShowing) return;
        languageDialogShowing=true;
        final Dialog languageDialog = new Dialog(mainmenu.this, R.style.CustomDialog);
        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        languageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        languageDialog.setCanceledOnTouchOutside(true);
        languageDialog.setCancelable(true);
        languageDialog.setContentView(R.layout.langselector);
        languageDialog.getWindow().setLayout(dialogWidth, dialogHeight);
        // Back or an outside touch cancels the dialog, which must clear the guard or the picker
        // could never be reopened.
        languageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                languageDialogShowing = false;
            }
        });
        languageDialog.show();
        ImageView iv_en = languageDialog.findViewById(R.id.en);
        ImageView iv_da = languageDialog.findViewById(R.id.da);
        ImageView iv_de = languageDialog.findViewById(R.id.de);
        ImageView iv_es = languageDialog.findViewById(R.id.es);
        ImageView iv_fr = languageDialog.findViewById(R.id.fr);
        ImageView iv_hi = languageDialog.findViewById(R.id.hi);
        ImageView iv_in = languageDialog.findViewById(R.id.in);
        ImageView iv_it = languageDialog.findViewById(R.id.it);
        ImageView iv_nl = languageDialog.findViewById(R.id.nl);
        ImageView iv_ru = languageDialog.findViewById(R.id.ru);
        ImageView iv_sv = languageDialog.findViewById(R.id.sv);
        ImageView iv_uk = languageDialog.findViewById(R.id.uk);
        iv_en.setOnClickListener(this);
        iv_da.setOnClickListener(this);
        iv_de.setOnClickListener(this);
        iv_es.setOnClickListener(this);
        iv_fr.setOnClickListener(this);
        iv_hi.setOnClickListener(this);
        iv_in.setOnClickListener(this);
        iv_it.setOnClickListener(this);
        iv_nl.setOnClickListener(this);
        iv_ru.setOnClickListener(this);
        iv_sv.setOnClickListener(this);
        iv_uk.setOnClickListener(this);
        // Each language name is written in its own script, so the label stays readable whatever
        // language is active.
        Bitmap bmp;
        bmp=app.textToBitmap("English", "15");
        iv_en.setImageBitmap(bmp);
        bmp=app.textToBitmap("dansk", "15");
        iv_da.setImageBitmap(bmp);
        bmp=app.textToBitmap("Deutsche", "15");
        iv_de.setImageBitmap(bmp);
        bmp=app.textToBitmap("Espa\u00f1ol", "15");
        iv_es.setImageBitmap(bmp);
        bmp=app.textToBitmap("fran\u00e7ais", "15");
        iv_fr.setImageBitmap(bmp);
        bmp=app.textToBitmap("\u0939\u093f\u0928\u094d\u0926\u0940", "15");
        iv_hi.setImageBitmap(bmp);
        bmp=app.textToBitmap("Indonesia", "15");
        iv_in.setImageBitmap(bmp);
        bmp=app.textToBitmap("italiano", "15");
        iv_it.setImageBitmap(bmp);
        bmp=app.textToBitmap("Nederlands", "15");
        iv_nl.setImageBitmap(bmp);
        bmp=app.textToBitmap("\u0440\u0443\u0441\u0441\u043a\u0438\u0439", "15");
        iv_ru.setImageBitmap(bmp);
        bmp=app.textToBitmap("svenska", "15");
        iv_sv.setImageBitmap(bmp);
        bmp=app.textToBitmap("\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0438\u0439", "15");
        iv_uk.setImageBitmap(bmp);
        // Each flag's tag holds the language it selects
        iv_en.setOnClickListener(new View.OnClickListener() {
            // dismiss() does not call the cancel listener, so the guard is cleared by refreshIcons
            // here; the order also means the menu is already redrawn in the new language when the
            // picker closes.
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons();languageDialog.dismiss();} });
        iv_da.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
        iv_de.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
        iv_es.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
        iv_fr.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
        iv_hi.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
        iv_in.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
        iv_it.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
        iv_nl.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
        iv_ru.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
        iv_sv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
        iv_uk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {app.setLanguage(String.valueOf(v.getTag()), true); refreshIcons(); languageDialog.dismiss(); }});
    }

    /**
     * Lets the user pick one of four categories, then stores the choice in the shared application
     * object and starts the screen chosen earlier by onClick.
     */
    private void showOptionDialog() {
        final Dialog optionDialog = new Dialog(mainmenu.this);
        optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        optionDialog.setCanceledOnTouchOutside(true);
        optionDialog.setCancelable(true);
        optionDialog.setContentView(R.layout.optionselector);
        optionDialog.getWindow().setLayout(dialogWidth, dialogHeight);
        optionDialog.show();
        ImageView iv_domestic = optionDialog.findViewById(R.id.domestic);
        ImageView iv_wild = optionDialog.findViewById(R.id.wild);
        ImageView iv_aquatic = optionDialog.findViewById(R.id.aquatic);
        ImageView iv_birds = optionDialog.findViewById(R.id.birds);
        Bitmap bmp;
        // Category labels come from the application's current-language strings, so they follow the
        // last language change.
        bmp=app.textToBitmap(app.domesticTitle, "15");
        iv_domestic.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.wildLabel, "15");
        iv_wild.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.aquaticTitle, "15");
        iv_aquatic.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.birdsTitle, "15");
        iv_birds.setImageBitmap(bmp);
        iv_domestic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the category, an array name made of the category, an underscore and the
                // language code, and a level from 1 to 4 before launching. For example, with
                // language code "en" this stores "Domestic_en" and level 1.
                app.category="Domestic";
                app.learnArrayName="Domestic_"+app.languageCode;

                app.setGameLevel(1);
                // Launched before the dialog is dismissed; the quiz type that chooses the target
                // was set by onClick before this dialog opened.
                startModeActivity();
                optionDialog.dismiss();
            } });
        iv_wild.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Wild maps to level 2 and the array name "Wild_" plus the language code.
                app.category="Wild";
                app.learnArrayName= "Wild_"+app.languageCode;
                app.setGameLevel(2);
                startModeActivity();
                optionDialog.dismiss();
            }} );
        iv_aquatic.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Aquatic maps to level 3.
                app.category="Aquatic";
                app.learnArrayName="Aquatic_"+app.languageCode;
                app.setGameLevel(3);
                startModeActivity();
                optionDialog.dismiss();
            }} );
        iv_birds.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Birds maps to level 4.
                app.category="Birds";
                app.learnArrayName="Birds_"+app.languageCode;
                app.setGameLevel(4);
                startModeActivity();
                optionDialog.dismiss();
            }} );
    }

    /**
     * Builds the high-score dialog from saved preferences: four rows, each with a name, a grade
     * and a right-over-total score, beside the four category labels.
     */
    private void showScoreCard() {
        final Dialog scoreDialog = new Dialog(mainmenu.this);
        scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        scoreDialog.setCanceledOnTouchOutside(true);
        scoreDialog.setCancelable(true);
        scoreDialog.setContentView(R.layout.scorecard);
        scoreDialog.getWindow().setLayout(dialogWidth, dialogHeight);
        scoreDialog.show();
        ImageView   iv_title,iv_name1,iv_name2, iv_name3, iv_name4,iv_grade1,iv_grade2, iv_grade3, iv_grade4,iv_score1, iv_score2,
                iv_score3, iv_score4,iv_easy,iv_medium,iv_hard,iv_expert,ok,reset;
        iv_title = scoreDialog.findViewById(R.id.ivtitle);
        iv_easy = scoreDialog.findViewById(R.id.iv_easy);
        iv_medium = scoreDialog.findViewById(R.id.iv_medium);
        iv_hard = scoreDialog.findViewById(R.id.iv_hard);
        iv_expert = scoreDialog.findViewById(R.id.iv_expert);
        iv_name1 = scoreDialog.findViewById(R.id.name1);
        iv_name2 = scoreDialog.findViewById(R.id.name2);
        iv_name3 = scoreDialog.findViewById(R.id.name3);
        iv_name4 = scoreDialog.findViewById(R.id.name4);
        iv_grade1 = scoreDialog.findViewById(R.id.grade1);
        iv_grade2 = scoreDialog.findViewById(R.id.grade2);
        iv_grade3 = scoreDialog.findViewById(R.id.grade3);
        iv_grade4 = scoreDialog.findViewById(R.id.grade4);
        iv_score1 = scoreDialog.findViewById(R.id.score1);
        iv_score2 = scoreDialog.findViewById(R.id.score2);
        iv_score3 = scoreDialog.findViewById(R.id.score3);
        iv_score4 = scoreDialog.findViewById(R.id.score4);
        Bitmap bmp;
        bmp=app.textToBitmap(app.highScoresTitle, "3");
        iv_title.setImageBitmap(bmp);
        // Category labels run in the same order as the levels 1 to 4 set in showOptionDialog, and
        // they sit beside score rows 1 to 4.
        bmp=app.textToBitmap(app.domesticTitle, "15");
        iv_easy.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.wildLabel, "15");
        iv_medium.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.aquaticTitle, "15");
        iv_hard.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.birdsTitle, "15");
        iv_expert.setImageBitmap(bmp);

        ok = scoreDialog.findViewById(R.id.ok);
        reset = scoreDialog.findViewById(R.id.reset);
        ok.setOnClickListener(this);
        reset.setOnClickListener(this);
        bmp=app.textToBitmap(app.okLabel, "15");
        ok.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.resetLabel, "15");
        reset.setImageBitmap(bmp);
        // %-30s left-justifies the stored name and pads it with spaces to 30 characters, so "Ann"
        // becomes "Ann" followed by 27 spaces; longer names are not cut.
        bmp=app.textToBitmap(String.format("%-30s", app.getStringPreference("NAME1", mainmenu.this) ), "15");
        iv_name1.setImageBitmap(bmp);
        bmp=app.textToBitmap(String.format("%-30s", app.getStringPreference("NAME2", mainmenu.this) ), "15");
        iv_name2.setImageBitmap(bmp);
        bmp=app.textToBitmap(String.format("%-30s", app.getStringPreference("NAME3", mainmenu.this) ), "15");
        iv_name3.setImageBitmap(bmp);
        bmp=app.textToBitmap(String.format("%-30s", app.getStringPreference("NAME4", mainmenu.this) ), "15");
        iv_name4.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.getStringPreference("GRADE1", mainmenu.this), "15");
        iv_grade1.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.getStringPreference("GRADE2", mainmenu.this), "15");
        iv_grade2.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.getStringPreference("GRADE3", mainmenu.this), "15");
        iv_grade3.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.getStringPreference("GRADE4", mainmenu.this), "15");
        iv_grade4.setImageBitmap(bmp);
        // The score text joins two stored strings with a slash, for example "7" and "10" give
        // "7/10".
        bmp=app.textToBitmap(app.getStringPreference("RIGHTANS1", mainmenu.this) +"/"+ app.getStringPreference("TOTQUES1", mainmenu.this), "15");
        iv_score1.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.getStringPreference("RIGHTANS2", mainmenu.this) +"/"+ app.getStringPreference("TOTQUES2", mainmenu.this), "15");
        iv_score2.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.getStringPreference("RIGHTANS3", mainmenu.this) +"/"+ app.getStringPreference("TOTQUES3", mainmenu.this), "15");
        iv_score3.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.getStringPreference("RIGHTANS4", mainmenu.this) +"/"+ app.getStringPreference("TOTQUES4", mainmenu.this), "15");
        iv_score4.setImageBitmap(bmp);
        // The anonymous listeners set here take over from the activity listener set earlier, so OK
        // only closes the dialog.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {scoreDialog.dismiss();}
        });
        // Reset clears the stored scores and closes the dialog without redrawing it; the next time
        // the dialog opens it reads the preferences again.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {app.resetScores(); scoreDialog.dismiss(); }
        });
    }

    /**
     * Must run after setContentView, since it looks up the menu views in that layout; it also
     * takes the shared application object before anything reads it.
     */
    public void setupViews() {
        app=(MyApp)getApplicationContext();
        iv_learn=findViewById(R.id.iv_learn);
        iv_quiz=findViewById(R.id.iv_quiz);
        iv_chart=findViewById(R.id.iv_chart);
        iv_optional=findViewById(R.id.iv_optional);
        iv_mode=findViewById(R.id.iv_mode);
        ivheader=findViewById(R.id.ivheader);
        // Only these four images route to onClick; iv_mode and ivheader only display content.
        iv_learn.setOnClickListener(this);
        iv_quiz.setOnClickListener(this);
        iv_chart.setOnClickListener(this);
        iv_optional.setOnClickListener(this);
        // Floating buttons are built in code rather than in the layout; the two in the bottom-left
        // corner differ only in the last margin value, 5 versus 80.
        FloatingButton moreAppsButton = new FloatingButton.FloatingButtonBuilder(this)
                .setIcon( getResources().getDrawable(R.mipmap.moreapp_cicrle_icon) )
                .setColor( Color.TRANSPARENT )
                .setGravity( Gravity.BOTTOM|Gravity.LEFT)
                .setMargins(0,0,16,5)
                .build();
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // ACTION_VIEW with a web address lets the system pick a browser or store app to
                // handle it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio&hl=en"));
                startActivity(i);
            }
        });
        FloatingButton rateButton = new FloatingButton.FloatingButtonBuilder(this)
                .setIcon( getResources().getDrawable(R.mipmap.rateus) )
                .setColor( Color.TRANSPARENT )
                .setGravity( Gravity.BOTTOM|Gravity.LEFT)
                .setMargins(0,0,16,80)
                .build();
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.com.samplestudio.BirdsnAnimals_Global"));
                startActivity(i);
            }
        });
        // The bottom-right button opens the high-score dialog.
        FloatingButton scoreCardButton = new FloatingButton.FloatingButtonBuilder(this)
                .setIcon( getResources().getDrawable(R.mipmap.report_card) )
                .setColor( Color.TRANSPARENT )
                .setGravity( Gravity.BOTTOM|Gravity.RIGHT)
                .setMargins(0,0,16,16)
                .build();
        scoreCardButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showScoreCard();
            }
        });
        // The top-right button opens the language picker.
        FloatingButton languageButton = new FloatingButton.FloatingButtonBuilder(this)
                .setIcon( getResources().getDrawable(R.mipmap.globe) )
                .setColor( Color.TRANSPARENT )
                .setGravity( Gravity.TOP|Gravity.RIGHT)
                .setMargins(0,16,16,0)
                .build();
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showLanguageDialog();
            }
        });
        // Records in preferences that the first run is done once the menu has been set up.
        if(app.firstRun.equals("y")) app.savePreference("firstrun","n");
        // Draws the labels for the first time, using the language that is current at startup.
        refreshIcons();
    }

    /**
     * Renders every main-menu label from the application's current strings and resets the header
     * image. It is called at setup and after each language choice, and it also clears the
     * language-dialog guard.
     */
    public void refreshIcons() {
        Bitmap bmp;
        bmp=app.textToBitmap(app.selectModeLabel, "1");
        iv_mode.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.learnLabel, "3");
        iv_learn.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.quizLabel, "3");
        iv_quiz.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.chartsTitle, "3");
        iv_chart.setImageBitmap(bmp);
        bmp=app.textToBitmap(app.guessTitle, "3");
        iv_optional.setImageBitmap(bmp);
        ivheader.setImageDrawable(app.headerDrawable);
        languageDialogShowing=false;
    }

    /**
     * Maps the stored quiz type to its activity: "Learn", "Quiz", "Chart" and "Optional" each pick
     * one screen, and any other value falls back to the learn screen set on the first line.
     */
    public void startModeActivity() {
        Intent intent = new Intent(mainmenu.this, learn.class);
        if(app.quizType.equals("Learn")) intent = new Intent(mainmenu.this, learn.class);
        if(app.quizType.equals("Quiz")) intent = new Intent(mainmenu.this, MainQuiz.class);
        if(app.quizType.equals("Chart")) intent = new Intent(mainmenu.this, chart.class);
        if(app.quizType.equals("Optional")) intent = new Intent(mainmenu.this, optional.class);
        startActivity(intent);
    }

    @Override public void onClick(View view) {
        // All four mode images take the same path; only their tags differ.
        switch (view.getId()) {
            case R.id.iv_learn:
            case R.id.iv_quiz:
            case R.id.iv_chart:
            case R.id.iv_optional:
                // The tapped image's tag becomes the quiz type, so a tag of "Quiz" later launches
                // MainQuiz.
                app.quizType = String.valueOf(view.getTag());
                showOptionDialog();
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen mode is set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_menu);
        setupViews();
        // Dialogs take 80% of the screen height and 90% of its width
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // On a 1080 by 1920 screen this gives a height of 1536 and a width of 972. These run after
        // setupViews, but the sizes are only read when a dialog opens from a click, which comes
        // after onCreate has returned.
        dialogHeight=(int)(metrics.heightPixels*0.8);
        dialogWidth=(int)(metrics.widthPixels*0.9);
    }

}
