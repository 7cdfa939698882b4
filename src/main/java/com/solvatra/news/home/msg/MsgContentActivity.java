/*
 * Displays one message that the list screen passes in as the contentRes and titleRes extras. The
 * toolbar is given an up arrow that closes the screen, and the extras are then written into two
 * TextViews.
 */
package com.solvatra.news.home.msg;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.solvatra.news.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_msg_content)
public class MsgContentActivity extends AppCompatActivity {
    @Extra
    String contentRes;
    @Extra
    String titleRes;


    @ViewById(R.id.id_title_tv)
    TextView title;
    @ViewById(R.id.id_msg_title_tv)
    TextView msgTitle_tv;
    @ViewById(R.id.id_msg_content_tv)
    TextView msgContet_tv;

    /**
     * Extras are injected before this runs, so both strings are ready. A missing extra stays null,
     * and TextView shows null as empty text.
     */
    @AfterViews
    void initViews(){
        initTop();
        msgContet_tv.setText(contentRes);
        msgTitle_tv.setText(titleRes);
    }

    private void initTop() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("最新消息");
    }
}
