// Stand-in for the IM kit's private conversation screen: the app's manifest declares it for
// rong://<package>/conversation/private, which RongIM.startPrivateChat opens; it shows the chat's title and target.
package io.rong.imkit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String title = uri.getQueryParameter("title");
        setTitle(title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleTv = new TextView(this);
        titleTv.setTextSize(20);
        titleTv.setText(title);
        TextView targetTv = new TextView(this);
        targetTv.setText(uri.getQueryParameter("targetId"));
        root.addView(titleTv);
        root.addView(targetTv);
        setContentView(root);
    }
}
