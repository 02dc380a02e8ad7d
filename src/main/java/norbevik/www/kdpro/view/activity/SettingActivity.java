/*
 * Lets the user view and edit the mesh name, mesh password, factory name and factory password held
 * by the application object. On creation the four text fields are filled from the stored mesh when
 * one exists. One click listener sends the back icon to closing the screen and the save button to
 * saveMesh. Saving copies the trimmed field text into a Mesh, persists it and hands it back to the
 * application only when persisting succeeds.
 */
package norbevik.www.kdpro.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import norbevik.www.kdpro.R;
import norbevik.www.kdpro.app.MainApp;
import norbevik.www.kdpro.application.TelinkLightApplication;
import norbevik.www.kdpro.model.bean.Mesh;
import norbevik.www.kdpro.service.TelinkLightService;
import norbevik.www.kdpro.util.LanguageUtil;
import norbevik.www.kdpro.util.SPUtil;

public class SettingActivity extends BaseActivity {

    private TelinkLightApplication mApplication;

    private ImageView backView;

    private Button btnSave;

    /**
     * Serves both buttons and tells them apart by comparing the clicked view with the stored
     * references, so backView and btnSave must be assigned before a click can arrive, as onCreate
     * does.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == backView) {
                SettingActivity.this.finish();
            } else if (v == btnSave) {
                SettingActivity.this.saveMesh();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // The default "nothing" means no language was stored, so the base context is used
        // unchanged; otherwise it is wrapped so resources load in the stored language. This runs
        // before onCreate, so the layout is inflated with the chosen language.
        String languageToLoad = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");  // your language
        if (languageToLoad.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, languageToLoad));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the window
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        this.mApplication = (TelinkLightApplication) this.getApplication();
        this.backView = (ImageView) this.findViewById(R.id.img_header_menu_left);
        this.backView.setOnClickListener(this.clickListener);
        this.btnSave = (Button) this.findViewById(R.id.btn_save);
        this.btnSave.setOnClickListener(this.clickListener);
        this.updateGUI();
        TelinkLightService.Instance().idleMode(false);
    }

    private void updateGUI() {
        // When the application reports an empty mesh the fields keep whatever text the layout
        // declares.
        if (!this.mApplication.isEmptyMesh()) {
            EditText txtMeshName = (EditText) this.findViewById(R.id.txt_mesh_name);
            EditText txtPassword = (EditText) this.findViewById(R.id.txt_mesh_password);
            EditText txtFactoryMeshName = (EditText) this.findViewById(R.id.txt_factory_name);
            EditText txtFactoryPassword = (EditText) this.findViewById(R.id.txt_factory_password);
            Mesh mesh = this.mApplication.getMesh();
            txtMeshName.setText(mesh.name);
            txtPassword.setText(mesh.password);
            txtFactoryMeshName.setText(mesh.factoryName);
            txtFactoryPassword.setText(mesh.factoryPassword);
        }
    }

    /**
     * Fields are looked up and read again at save time, and text is trimmed, so " home " is stored
     * as "home" and a field of only spaces becomes an empty string.
     */
    @SuppressLint("ShowToast")
    private void saveMesh() {
        Log.e("main1","11111");
        EditText txtMeshName = (EditText) this.findViewById(R.id.txt_mesh_name);
        EditText txtPassword = (EditText) this.findViewById(R.id.txt_mesh_password);
        EditText txtFactoryMeshName = (EditText) this.findViewById(R.id.txt_factory_name);
        EditText txtFactoryPassword = (EditText) this.findViewById(R.id.txt_factory_password);
        Mesh mesh = this.mApplication.getMesh();

        /**
         * 获取当前用户在用户设置页面输入的信息
         */
        String newMeshName = txtMeshName.getText().toString().trim();
        String newMeshPwd = txtPassword.getText().toString().trim();
        String factoryName = txtFactoryMeshName.getText().toString().trim();
        String factoryPwd = txtFactoryPassword.getText().toString().trim();

        // A missing mesh is replaced by a new Mesh so saving also works when nothing was stored
        // yet.
        if (mesh == null) {
            mesh = new Mesh();
        }
        mesh.name = newMeshName;
        mesh.password = newMeshPwd;
        mesh.factoryName = factoryName;
        mesh.factoryPassword = factoryPwd;

        Log.e("main1","2222");

        // The application's mesh is replaced and the toast shown only when saveOrUpdate returns
        // true; on false the user gets no message.
        if (mesh.saveOrUpdate()) {
            this.mApplication.setMesh(mesh);
            Toast.makeText(this, "Save Mesh Success", Toast.LENGTH_SHORT).show();
        }
        Log.e("main1","3333");
    }
}
