/*
 * Edits a single delivery note and returns it to the caller instead of saving it. The "desc" extra
 * prefills the input. Save puts the trimmed text back under the same "desc" key with RESULT_OK.
 * The back button finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.valratix.microcommunity.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valratix.microcommunity.BaseActivity;
import com.valratix.microcommunity.R;

public class EditDeliveryDescActivity extends BaseActivity implements View.OnClickListener {
    private String desc;
    private EditText descInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_delivery_desc);

        findViewById(R.id.nav_left_button).setOnClickListener(this);
        findViewById(R.id.edit_info_save).setOnClickListener(this);

        // The note input uses the address input id from its layout.
        descInput = (EditText)findViewById(R.id.edit_address_input);

        desc = getIntent().getStringExtra("desc");

        descInput.setText(desc);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.nav_left_button:
                finish();
                break;
            case R.id.edit_info_save:
                Intent result = new Intent();
                result.putExtra("desc", descInput.getText().toString().trim());
                setResult(RESULT_OK, result);
                finish();
                break;
        }
    }
}
