/*
 * Inflates activity_main and fills its two containers with a LoginFragment and a RegisterFragment
 * in one fragment transaction.
 */
package norbevik.www.kdpro.view.activity;

import android.os.Bundle;

import norbevik.www.kdpro.R;

/**
 * The login and register screen: LoginFragment above RegisterFragment in one layout.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the transaction, because the fragments go into login_container and
        // register_container from this layout.
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragments back from the saved state, so they are added
        // only the first time.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.login_container, new LoginFragment())
                    .add(R.id.register_container, new RegisterFragment())
                    .commit();
        }
    }
}
