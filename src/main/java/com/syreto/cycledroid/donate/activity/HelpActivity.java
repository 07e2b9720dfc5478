package com.syreto.cycledroid.donate.activity;

import android.app.Activity;
import android.content.Context;

/**
 * SKELETON: the settings work fills it in.
 */
public class HelpActivity extends Activity {

    public static class HelpOpener {
        public HelpOpener(Context context, String helpFile) {
        }

        public void openHelp() {
        }
    }
}
