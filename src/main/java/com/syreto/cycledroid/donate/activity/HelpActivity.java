/*
 * Shows an asset file in a WebView. HelpOpener puts the file name into the intent's HELP_FILE
 * extra and starts this activity, and onCreate reads that extra back and loads the file from the
 * asset folder.
 */
package com.syreto.cycledroid.donate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.syreto.cycledroid.donate.activity.settings.SettingsSystem;
import com.syreto.cycledroid.donate.ui.ActivityManager;
import com.syreto.cycledroid.donate.ui.ActivityManagerSettings;

/**
 * Shows a help file from the application's assets.
 */
public class HelpActivity extends Activity {

    /**
     * Key shared by HelpOpener and onCreate; both must use it for the file name to arrive.
     */
    private static final String INTENT_HELP_FILE = "HELP_FILE";

    private ActivityManager activityManager;

    /**
     * Opens the help screen with the given help file.
     */
    public static class HelpOpener {
        private final Context context;
        private final String helpFile;

        public HelpOpener(Context context, String helpFile) {
            this.context = context;
            this.helpFile = helpFile;
        }

        public void openHelp() {
            Intent intent = new Intent(context, HelpActivity.class);
            intent.putExtra(INTENT_HELP_FILE, helpFile);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView view = new WebView(this);
        setContentView(view);
        // The extra is a path relative to the assets folder, e.g. a helpFile of "help.html" is
        // appended to the asset prefix above.
        view.loadUrl("file:///android_asset/" + getIntent().getStringExtra(INTENT_HELP_FILE));

        // Created after the page starts loading; onDestroy detaches the activity from it.
        activityManager = new ActivityManagerSettings(this, SettingsSystem.getInstance(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityManager.detachActivity(this);
    }
}
