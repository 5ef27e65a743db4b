/*
 * Runs a sequence of onboarding pages from LegacyOnboardingConfig. Each page's text slides in from
 * the right while the previous text slides out to the left, and the main image drops and rises.
 * Two text-area views are reused in turn: loadPage fills the hidden one, animates it in, then
 * swaps the two references so firstTextArea always names the area on screen. nextPageOrClose is
 * the single way forward, reached from the skip button, from the page action's completion
 * callback, or from the location-permission results. It marks the page viewed and then either
 * loads the next index or finishes with RESULT_OK, using currentPageIndex as the shared cursor.
 */
package com.belravel.nba.mobile.onboarding;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.nbaimd.nbadl.android.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.onboarding.Action0;
import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.settings.application.CustomSettingsManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends YinzActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = OnboardingActivity.class.getSimpleName();
    public static final int ANIMATION_DURATION = 250;
    /**
     * Distance in dp that the main image drops during a page change; it is converted to pixels
     * once in onCreate.
     */
    private static final int ANIMATE_DOWN_DP = 300;
    /**
     * Index of the page on screen; only nextPageOrClose advances it.
     */
    private int currentPageIndex;
    private int animateDownPx;
    /**
     * Display width in pixels; text areas are translated by this amount so they sit fully
     * off-screen on either side.
     */
    private int screenWidth;
    /**
     * Text area currently shown; it is swapped with secondTextArea at the end of each page
     * transition.
     */
    private View firstTextArea;
    /**
     * Off-screen text area that loadPage fills with the next page before sliding it in.
     */
    private View secondTextArea;
    private URLResolver urlResolver;
    private LegacyOnboardingConfig mOnboardingConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, while tablets keep whatever orientation the system gives.
        if ( !BaseConfig.isTabletApp) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        urlResolver = YCUrlResolver.get();
        mOnboardingConfig = LegacyOnboardingConfig.getInstance();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        animateDownPx = UiUtils.pixelsFromDips(ANIMATE_DOWN_DP, this);
        currentPageIndex = 0;

        setContentView(R.layout.onboarding_activity);

        firstTextArea = findViewById(R.id.first_text_area);
        secondTextArea = findViewById(R.id.second_text_area);
        // The second area starts hidden and parked one screen width to the right, so the first
        // page slides in from off-screen.
        if(secondTextArea != null) {
            secondTextArea.setVisibility(View.GONE);
            secondTextArea.setTranslationX(screenWidth);
            if(Config.isNBADLeagueApp()) {
                TextView desc = secondTextArea.findViewById(R.id.positive_action);
                desc.setTextColor(getResources().getColor(R.color.text_white));
            }
        }
        if (Config.isNBADLeagueApp()) {
            TextView desc = firstTextArea.findViewById(R.id.positive_action);
            desc.setTextColor(getResources().getColor(R.color.text_white));
        }
        // The first area holds no page at start; its action button stays hidden until the first
        // transition ends and re-shows it before hiding the area.
        firstTextArea.findViewById(R.id.positive_action).setVisibility(View.GONE);

        // With no first page the activity finishes; loadPage(0) then returns early on the same
        // null page, so nothing is shown.
        if (mOnboardingConfig.getPage(0) == null) {
            finish();
        }
        // The first page uses the same slide animation as later pages, replacing the empty first
        // area.
        loadPage(0);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 2 is the location page's request. The answer to the background request
        // sent with code 4 below advances the page.
        if(requestCode == 4) {
            // Any answer to the background request, granted or denied, moves on; nothing here
            // depends on its result.
            nextPageOrClose();
        }
        if(requestCode == 2) {
            boolean backgroundDialogShown = false;
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Android 11 or higher
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    final String[] finalPermission;
                    List<String> permissionsList = new ArrayList<>();

                    permissionsList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    finalPermission = permissionsList.toArray(new String[permissionsList.size()]);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setIcon(R.drawable.icon_location);
                    builder.setTitle(String.format(getString(R.string.location_permission_popup_title), getString(R.string.app_name)));
                    builder.setMessage(getString(R.string.location_permission_popup_description_android_11));
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code 4 routes the answer to the branch at the top of this
                            // method, which advances the page.
                            OnboardingActivity.this.requestPermissions(finalPermission, 4);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Declining stores a true flag under this key in a private preferences
                            // file of the same name, then advances without the background request.
                            SharedPreferences settings = getSharedPreferences("Ask Location Permission", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("Ask Location Permission", true);

                            //commit the edits
                            editor.commit();

                            nextPageOrClose();
                        }

                    });
                    builder.show();
                    backgroundDialogShown = true;

                }




                // These calls run for any foreground grant, whether or not the background dialog
                // was shown, so location setup happens before that dialog is answered.
                Config.initializeLocationState(this);
                //if location granted, we init the location manager
                GeofenceManager.init(getApplication(), true);
                CustomSettingsManager.enable("LOCATION");
            } else {
                // An empty or denied result turns the app's LOCATION setting off.
                CustomSettingsManager.disable("LOCATION");
            }
            // Advances whether the permission was granted or denied, unless the background-location
            // dialog is open: its answer advances.
            if (!backgroundDialogShown) this.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    OnboardingActivity.this.nextPageOrClose();
                }
            });
        }
    }

    /**
     * Fills the hidden text area with page pageIndex, then plays a 250 ms set that slides the
     * visible area out left, slides the hidden one in from the right and drops the image. A
     * missing page leaves the screen as it is.
     */
    private void loadPage(int pageIndex){
        final View secondTextArea = this.secondTextArea;

        final TextView titleTextView = secondTextArea.findViewById(R.id.title);
        final TextView descriptionTextView = secondTextArea.findViewById(R.id.description);
        final TextView instructionsTextView = secondTextArea.findViewById(R.id.instructions);
        final Button actionButton = secondTextArea.findViewById(R.id.positive_action);
        final TextView skipButton = secondTextArea.findViewById(R.id.cancel_action);
        final TextView termsTextView = secondTextArea.findViewById(R.id.terms_action);

        final OnboardingPage page = mOnboardingConfig.getPage(pageIndex);
        if(page == null){
            return;
        }

        // Skipping records the page as "id|action" in analytics and then advances, just like the
        // other ways off a page.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsManager.registerOnboardingSkip(
                        page.id + "|" + page.action.name()
                );

                nextPageOrClose();
            }
        });
        final ImageView mainImage = this.findViewById(R.id.main_image);

        // Empty text fields become INVISIBLE so they keep their space and the layout does not
        // shift, while a missing action-button title removes the button with GONE.
        setTextView(titleTextView, page.title, View.INVISIBLE);
        setTextView(descriptionTextView, page.description, View.INVISIBLE);
        setTextView(instructionsTextView, page.instructions, View.INVISIBLE);
        setTextView(actionButton, page.actionButtonTitle, View.GONE);
        setTextView(skipButton, page.skipButtonTitle, View.INVISIBLE);

        // A listener is built for each page, so the button runs the action of the page it was
        // loaded with.
        actionButton.setOnClickListener(getOnClickAction(page));

        // The terms link shows only when a title is given; a null or empty title hides it.
        if (page.termsTitle == null || "".equals(page.termsTitle)) {
            termsTextView.setVisibility(View.GONE);
        } else {
            termsTextView.setVisibility(View.VISIBLE);
            termsTextView.setText(page.termsTitle);
            termsTextView.setOnClickListener(new OnClickTerms(page.termsLink));
        }

        ObjectAnimator firstTextAreaAnimator = ObjectAnimator.ofFloat(firstTextArea, View.TRANSLATION_X, 0f, 0 - screenWidth);
        // Explicit start values reset the reused area. It may still sit at -screenWidth from
        // sliding out on an earlier page, and is moved to +screenWidth before it enters.
        ObjectAnimator secondTextAreaAnimator = ObjectAnimator.ofFloat(secondTextArea, View.TRANSLATION_X, screenWidth, 0f);

        // Move the main image down while the text areas slide; it comes back up once the next page is shown.
        ValueAnimator imageDownAnimator = ObjectAnimator.ofFloat(mainImage, View.TRANSLATION_Y, 0f, animateDownPx);
        imageDownAnimator.setInterpolator(new AccelerateInterpolator());

        final ValueAnimator imageUpAnimator = ObjectAnimator.ofFloat(mainImage, View.TRANSLATION_Y, animateDownPx, 0f);
        // This animator runs on its own outside the set, so it lasts 125 ms (250 / 2 in integer
        // math) rather than the set's 250 ms.
        imageUpAnimator.setDuration(ANIMATION_DURATION / 2);
        imageUpAnimator.setInterpolator(new DecelerateInterpolator());

        // setDuration on the set overrides the durations of the three animators played in it.
        AnimatorSet set = new AnimatorSet().setDuration(ANIMATION_DURATION);
        set.addListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The hidden area becomes visible only once the slide starts, when it is already
                // placed at the right edge.
                OnboardingActivity.this.secondTextArea.setVisibility(View.VISIBLE);
            }
            @Override public void onAnimationEnd(Animator animator) {
                // Picasso loads the new page image into the lowered view; on success the image
                // rises again, while a failed load leaves the old image in place.
                Picasso.get().load(page.imageUrl).into(mainImage, new com.squareup.picasso.Callback() {
                    @Override public void onSuccess() {
                        imageUpAnimator.start();
                    }
                    @Override public void onError(Exception exception) {
                        // do nothing
                    }
                });

                // The outgoing area's action button is restored and the area is hidden, ready to
                // be refilled as the hidden area on the next loadPage.
                firstTextArea.findViewById(R.id.positive_action).setVisibility(View.VISIBLE);
                firstTextArea.setVisibility(View.GONE);
                // After the swap, firstTextArea is the area now on screen and secondTextArea is
                // the one that just slid out.
                View temp = firstTextArea;
                firstTextArea = OnboardingActivity.this.secondTextArea;
                OnboardingActivity.this.secondTextArea = temp;
                // Also raises the image right away, without waiting for the image load above.
                imageUpAnimator.start();

                AnalyticsManager.registerOnboardingPageView(
                        page.id + "|" + page.action.name()
                );
            }

            @Override public void onAnimationCancel(Animator animator) { }
            @Override public void onAnimationRepeat(Animator animator) { }
        });


        set.playTogether(secondTextAreaAnimator, firstTextAreaAnimator, imageDownAnimator);
        set.start();
    }

    /**
     * When str is non-empty, shows it and enables the view; for null or "" the view is disabled
     * and given visiblityBehavior, INVISIBLE or GONE. The update goes through runOnUiThread.
     */
    private void setTextView(final TextView textView, final String str, final int visiblityBehavior){
        this.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(str == null || str.equals("")) {
                    textView.setVisibility(visiblityBehavior);
                    textView.setEnabled(false);
                }else{
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(str);
                    textView.setEnabled(true);
                }
            }
        });
    }
    public static Intent createIntent(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }

    /**
     * Marks the current page viewed, then loads the next page while one remains. For example, with
     * 3 pages at index 2 the test 3 < 3 fails and onboarding closes. A null current page also
     * closes.
     */
    private void nextPageOrClose(){
        OnboardingPage currentPage = mOnboardingConfig.getPage(currentPageIndex);
        if(currentPage != null) {
            mOnboardingConfig.viewedPage(this, currentPage.id);
        }
        if(currentPageIndex+1 < mOnboardingConfig.getNumberOfPages() && currentPage != null){
            currentPageIndex++;
            loadPage(currentPageIndex);
        } else {
            // Returns the launching intent with RESULT_OK, clears the stored pages, then finishes
            // with a fade instead of the default transition.
            setResult(RESULT_OK, getIntent());
            mOnboardingConfig.clearOnboardingPages();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onBackPressed() {
        // Send the task to the background instead of leaving onboarding.
        moveTaskToBack(true);
    }

    /**
     * Click listener bound to one page's terms link.
     */
    private class OnClickTerms implements View.OnClickListener {
        private String url;

        private OnClickTerms(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            showTerms(url);
        }
    }

    /**
     * The terms link, with a title query appended, is URL-encoded so it travels whole as the url
     * parameter of an in-app website link, opened on top of the stack. If encoding fails, the URL
     * stays null and nothing opens.
     */
    private void showTerms(final String url) {
        String systemAbsoluteURL = null;
        try {
            systemAbsoluteURL = "yc://feature/WEBSITE/?url=" + URLEncoder.encode(url + "?title=TERMS OF SERVICE", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UTF-8 is not a valid character encoding");
        }
        if (systemAbsoluteURL != null) {
            urlResolver.resolveUrl(systemAbsoluteURL, this, URLResolver.LaunchType.PUSH_TOP);
        }
    }

    /**
     * Builds the action button's listener: the config's factory picks the action, and
     * DefaultOnboardingPageActionFactory is used when that factory returns null.
     */
    private View.OnClickListener getOnClickAction(final OnboardingPage page) {
        OnboardingPageAction pageAction = mOnboardingConfig.getPageActionFactory().create(page, OnboardingActivity.this);

        if(pageAction == null){
            pageAction = new DefaultOnboardingPageActionFactory().create(page, OnboardingActivity.this);
        }

        final OnboardingPageAction finalAction = pageAction;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAction.call(new Action0() {
                    @Override
                    public void call() {
                        // When the action has requested location permission, the page advances
                        // from onRequestPermissionsResult instead, so it is not advanced twice
                        // here.
                        if (!(finalAction instanceof LocationPermissionRequestor) || !((LocationPermissionRequestor)finalAction).locationPermissionRequested()) {
                            // Moves the opt-in record and the page change onto the UI thread,
                            // since loadPage works on views.
                            OnboardingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    AnalyticsManager.registerOnboardingOptIn(
                                            page.id + "|" + page.action.name()
                                    );

                                    nextPageOrClose();
                                }
                            });
                        }
                    }
                });
            }
        };
    }
}
