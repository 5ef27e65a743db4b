// Stand-in for the consent SDK's preference center (see OTPublishersSDK), built in code.
package com.lansano.otpublisherssdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** "Allow all" saves 1, "Reject all" 0, and closes; Back leaves the status unchanged. */
public class PreferenceCenterActivity extends Activity {

    static final String EXTRA_SHOW_ALLOW_ALL = "show allow all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OTPublishersSDK sdk = new OTPublishersSDK(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        int status = sdk.getConsentStatus();
        message.setText("May we and our partners use analytics? Currently: "
                + (status == 1 ? "allowed" : status == 0 ? "rejected" : "not answered"));
        layout.addView(message);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_ALLOW_ALL, true)) {
            layout.addView(answerButton("Allow all", 1, sdk));
        }
        layout.addView(answerButton("Reject all", 0, sdk));
        setContentView(layout);
    }

    private Button answerButton(String text, final int status, final OTPublishersSDK sdk) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdk.saveConsent(status);
                finish();
            }
        });
        return button;
    }
}
