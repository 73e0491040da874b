// Stand-in for the barcode scanner screen (a camera scanner): the code is typed into a field instead,
// and "确定" returns it as the String extra "result" with RESULT_OK.
package com.google.zxing.decoding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MipcaActivityCapture extends Activity implements View.OnClickListener {
	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeEdit = new EditText(this);
		codeEdit.setHint("请输入条码");
		layout.addView(codeEdit);
		Button okButton = new Button(this);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		layout.addView(okButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("result", codeEdit.getText().toString());
		setResult(RESULT_OK, data);
		finish();
	}
}
