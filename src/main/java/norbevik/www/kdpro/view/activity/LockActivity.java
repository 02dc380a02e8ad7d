/*
 * A full screen that only finish() closes. A click on the unlock button ends it, and back presses
 * are swallowed.
 */
package norbevik.www.kdpro.view.activity;

import android.os.Bundle;
import android.view.View;

import norbevik.www.kdpro.R;

/**
 * Covers the desk controls of UserOperationActivity until the unlock button is pressed.
 */
public class LockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        findViewById(R.id.btn_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the activity underneath.
                finish();
            }
        });
    }

    /**
     * Back does nothing while locked: only the unlock button closes this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
