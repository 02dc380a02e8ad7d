/*
 * Shows the activity_user_help layout and adds nothing to what BaseActivity sets up.
 */
package norbevik.www.kdpro.view.activity;

import android.os.Bundle;

import norbevik.www.kdpro.R;

/**
 * Shows the help text for driving a desk.
 */
public class UserHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);
    }
}
