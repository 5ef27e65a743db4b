// Stand-in for the Houndify SDK's voice-search screen. Nothing here can listen or reach Houndify's
// servers, so the screen reports a plain result: no speech recognised (or not set up).
package com.hound.android.fd;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class VoiceSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Voice search");
        TextView result = new TextView(this);
        result.setGravity(Gravity.CENTER);
        result.setTextSize(18);
        result.setText(Houndify.get(this).isConfigured()
                ? "No speech recognised." : "Voice search is not set up.");
        setContentView(result);
        setResult(RESULT_CANCELED);
    }
}
