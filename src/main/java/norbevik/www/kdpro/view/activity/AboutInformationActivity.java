/*
 * Adds only its layout on top of BaseActivity's onCreate and has no logic of its own.
 */
package norbevik.www.kdpro.view.activity;

import android.os.Bundle;

import norbevik.www.kdpro.R;

/**
 * Shows the information about the app.
 */
public class AboutInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_information);
    }
}
