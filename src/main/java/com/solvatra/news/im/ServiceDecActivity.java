package com.solvatra.news.im;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.solvatra.news.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_service_dec)
public class ServiceDecActivity extends AppCompatActivity {

    @ViewById(R.id.id_title_1_tv)
    TextView title1Tv;
    @ViewById(R.id.id_content_1_tv)
    TextView content1Tv;
    @ViewById(R.id.id_title_2_tv)
    TextView title2Tv;
    @ViewById(R.id.id_content_2_tv)
    TextView content2Tv;

    @Extra
    String title_1;
    @Extra
    String content_1;
    @Extra
    String titles_2;
    @Extra
    String contents_2;

    @AfterViews
    void initViews() {
        initToolBar();
        title1Tv.setText(title_1);
        title2Tv.setText(titles_2);
        content1Tv.setText(content_1);
        content2Tv.setText(contents_2);
    }

    private void initToolBar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
