/*
 * Shows the about screen with a blank title and the value of Constants.oldVersion; the back button
 * closes it.
 */
package com.jalteto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalteto.utils.Constants;

public class AboutActivity extends Activity {


    private TextView title;
    private Button back;
    private TextView tv_oldVersion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        title =(TextView)findViewById(R.id.title_text);
        title.setText("");
        tv_oldVersion=(TextView) findViewById(R.id.tv_oldVersion);
        back=(Button)findViewById(R.id.btn_back);
        // The empty-string concatenation makes the argument a String, so setText never takes the
        // resource-id overload even if oldVersion is numeric.
        tv_oldVersion.setText(Constants.oldVersion+"");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

            }
        });


    }


}
