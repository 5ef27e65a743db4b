// Stand-in for the consent SDK's preference center screen (part of the consent SDK stand-in, see
// OTPublishersSDK). Its layout is built in code so that it needs no resources of the app.
package com.lansano.otpublisherssdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for consent to analytics: "Allow all" saves 1, "Reject all" saves 0; either one broadcasts
 * the answer and closes the screen. Back leaves the status unchanged.
 */
public class PreferenceCenterActivity extends Activity {

    static final String EXTRA_SHOW_ALLOW_ALL = "show allow all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OTPublishersSDK sdk = new OTPublishersSDK(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView heading = new TextView(this);
        heading.setText("Privacy preferences");
        heading.setTextSize(20);
        heading.setPadding(0, 0, 0, padding);
        layout.addView(heading);

        TextView message = new TextView(this);
        message.setText("We and our partners use cookies and similar technologies for analytics"
                + " and advertising. Choose whether you allow them.");
        layout.addView(message);

        TextView current = new TextView(this);
        int status = sdk.getConsentStatus();
        current.setText(status == 1 ? "Currently: allowed"
                : status == 0 ? "Currently: rejected" : "Currently: not answered");
        current.setPadding(0, padding, 0, padding);
        layout.addView(current);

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
                setResult(RESULT_OK);
                finish();
            }
        });
        return button;
    }
}
