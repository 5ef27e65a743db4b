/*
 * Binds ScoreRow items to list rows of two kinds: date headers, and game rows. Game rows show both
 * teams, their logos, a location, and scores, records or a start time chosen by game state, plus a
 * row of action buttons. Box-score and watch-live buttons take their label, image and border from
 * Taplytics JSON variables, with defaults built from the button's own data. Other buttons use
 * their title or image URL directly. Tapping a row opens the box score through a yc link; tapping
 * a button resolves its yc link in-app or opens its URL in WebActivity. Item view types follow the
 * row type's ordinal, so each kind recycles only its own layout.
 */
package com.belravel.nba.mobile.leaguescores;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nbaimd.nbadl.android.R;
import com.squareup.picasso.Picasso;
import com.taplytics.sdk.Taplytics;
import com.taplytics.sdk.TaplyticsVar;
import com.taplytics.sdk.TaplyticsVarListener;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.scores.list.ScoreRow;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class LeagueScoreAdapter extends ArrayListAdapter<ScoreRow>
{

    /**
     * Kept for button taps, which resolve links and start WebActivity with it; the whole-row tap
     * uses the inherited context field instead.
     */
    private Context mcontext;
    public LeagueScoreAdapter(Context context) {
        super(context, new ArrayList<ScoreRow>());
        mcontext = context;
    }


    @Override
    protected View getView(View convertView, final ScoreRow row, int position) {
        // Row types other than the three listed return null.
        switch (row.gameRow.type)
        {
            case HEADER:
                return getHeaderView(convertView, row);
            case SCORE_1_LINE:
            case SCORE_2_LINE:
                return getScoreView(convertView, row);
            default:
                return null;
        }
    }


    private View getHeaderView(View convertView, ScoreRow row)
    {
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.league_score_header_item_view, null);
        }
        try {
            // Day uses the full weekday name; date uses the full month name, a comma, the day
            // number and a four-digit year. If the row's date cannot be parsed, both header text
            // views are hidden instead.
            String dayName = DateFormatter.formatDate(row.gameRow.date, new SimpleDateFormat("EEEE"));
            String dateName = DateFormatter.formatDate(row.gameRow.date, new SimpleDateFormat("MMMM, d yyyy"));
            format.formatTextView(convertView, R.id.header_in_page_day, dayName);
            format.formatTextView(convertView, R.id.header_in_page_date, dateName);
        }
        catch (ParseException e)
        {
            format.setViewVisibility(convertView, R.id.header_in_page_day, View.GONE);
            format.setViewVisibility(convertView, R.id.header_in_page_date, View.GONE);
        }
        return convertView;
    }


    private View getScoreView(View convertView, final ScoreRow row)
    {
        if (convertView == null)
        {
            convertView = inflate.inflate(R.layout.league_score_item_view, null);
        }   
        

        // A score row without a game returns the inflated or recycled layout untouched, so a
        // recycled view keeps the previous game's content.
        if (row.gameRow.game == null) {
        	 return convertView;
        }
       
        String hometeam = row.gameRow.game.home_team.name;
        String awayteam = row.gameRow.game.away_team.name;
        String homerecord = row.gameRow.game.home_team.record;
        String awayrecord = row.gameRow.game.away_team.record;
        
        // Logo URLs for a light background are derived from each team's tri-code. An empty URL
        // skips the load, leaving whatever image the view already held.
        String homelogourl = LogoFactory.logoUrl(row.gameRow.game.home_team.triCode, LogoFactory.BackgroundType.LIGHT);
        String awaylogourl = LogoFactory.logoUrl(row.gameRow.game.away_team.triCode, LogoFactory.BackgroundType.LIGHT);
        
        ImageView awayteamlogo = (ImageView) convertView.findViewById(R.id.schedule_item_away_logo);
        ImageView hometeamlogo = (ImageView) convertView.findViewById(R.id.schedule_item_home_logo);

        if (!TextUtils.isEmpty(homelogourl)) {
        	Picasso.get().load(homelogourl).into(hometeamlogo);
        }
        
        if (!TextUtils.isEmpty(awaylogourl)) {
        	Picasso.get().load(awaylogourl).into(awayteamlogo);
        }
        
        //filling the view
        
        format.formatTextView(convertView, R.id.schedule_item_home_team,	hometeam);
        format.formatTextView(convertView, R.id.schedule_item_away_team,	awayteam);
        format.formatTextView(convertView, R.id.schedule_item_date,		row.gameRow.game.date_formatted);
        format.formatTextView(convertView, R.id.schedule_item_home_score,	row.gameRow.game.home_team.score);
        format.formatTextView(convertView, R.id.schedule_item_away_score,	row.gameRow.game.away_team.score);
        format.formatTextView(convertView, R.id.schedule_item_home_record,	homerecord);
        format.formatTextView(convertView, R.id.schedule_item_away_record,	awayrecord);

        if(row.gameRow.game.venue != null && ! row.gameRow.game.venue.isEmpty())
        {
            format.setViewVisibility(convertView, R.id.schedule_item_location, View.VISIBLE);
            format.formatTextView(convertView, R.id.schedule_item_location,	row.gameRow.game.venue);
        }
        else {
            format.setViewVisibility(convertView, R.id.schedule_item_location, View.GONE);
        }

        // The start time text is written only for games not yet played; its visibility is set a
        // few lines below.
        if (row.gameRow.game.state == Game.GameState.PREVIEW)
            format.formatTextView(convertView, R.id.schedule_item_time,		row.gameRow.game.time_formatted);

        // Visibility follows the game state: a PREVIEW game shows records and time with scores
        // hidden, and every other state shows scores with records and time hidden.
        format.setViewVisibility(convertView, R.id.schedule_item_home_score,	row.gameRow.game.state == Game.GameState.PREVIEW ? View.GONE : View.VISIBLE);
        format.setViewVisibility(convertView, R.id.schedule_item_away_score,	row.gameRow.game.state == Game.GameState.PREVIEW ? View.GONE : View.VISIBLE);

        format.setViewVisibility(convertView, R.id.schedule_item_home_record,	row.gameRow.game.state == Game.GameState.PREVIEW ? View.VISIBLE: View.GONE);
        format.setViewVisibility(convertView, R.id.schedule_item_away_record,	row.gameRow.game.state == Game.GameState.PREVIEW ? View.VISIBLE: View.GONE);
        format.setViewVisibility(convertView, R.id.schedule_item_time,		    row.gameRow.game.state == Game.GameState.PREVIEW ? View.VISIBLE: View.GONE);

        // The live label appears only for CURRENT games. The state text is filled and shown for
        // FINAL and CURRENT games and hidden for the rest.
        format.setViewVisibility(convertView, R.id.schedule_item_live_state_text, row.gameRow.game.state == Game.GameState.CURRENT? View.VISIBLE: View.GONE);
        if(row.gameRow.game.state == Game.GameState.FINAL || row.gameRow.game.state == Game.GameState.CURRENT)
        {
            format.formatTextView(convertView, R.id.schedule_item_state, row.gameRow.game.gameState);
            format.setViewVisibility(convertView, R.id.schedule_item_state, View.VISIBLE);
        }
        else{
            format.setViewVisibility(convertView, R.id.schedule_item_state, View.GONE);
        }


        // Stores the game id on the row view, alongside the id captured by the click listener
        // below.
        convertView.setTag(row.gameRow.game.game_id);

        if (row.gameRow.game.buttons != null && row.gameRow.game.buttons.size() > 0)
        {
            LinearLayout buttonContainer = (LinearLayout) convertView.findViewById(R.id.league_score_button_container);
            // Cleared before rebuilding because a recycled row still holds the previous game's
            // buttons.
            buttonContainer.removeAllViews();
            for (int i=0;i<row.gameRow.game.buttons.size(); i++)
            {
                final BoxScoreData.HeadlineButton button = row.gameRow.game.buttons.get(i);
                LinearLayout v = (LinearLayout) inflate.inflate(R.layout.league_score_button, buttonContainer, false);
                TextView textView = (TextView) v.findViewById(R.id.league_score_button_text);
                ImageView buttonImage = (ImageView) v.findViewById(R.id.league_score_button_icon);

                // DEFAULT buttons render as text. A box-score button reads its title and border
                // colour from the Taplytics variable, whose defaults are the button title and a
                // grey border. If reading or parsing fails, the error is logged and the text may
                // stay unset.
                if (button.type.equals(BoxScoreData.HeadlineButton.Type.DEFAULT))
                {
                    if(button.isBoxScoreButton()){
                        JSONObject jsonObject = (JSONObject) getTaplyticsVar(button).get();
                        try {
                            textView.setText(jsonObject.getString("title"));
                            GradientDrawable border = new GradientDrawable();
                            border.setShape(GradientDrawable.RECTANGLE);
                            // The border is a 1dp rectangle stroke, converted to pixels for this
                            // device, in the colour parsed from the variable's hex string, such as
                            // "#a6a6a6".
                            border.setStroke(UiUtils.pixelsFromDips(1, buttonImage.getContext()),
                                    Color.parseColor(jsonObject.getString("buttonBorder"))); //boarder color
                            textView.setBackground(border);
                        }
                        catch (Exception e) {
                            Log.e("Taplytics", "Error parsing taplytics variable.." +e.getMessage());
                        }
                    }
                    else {
                        textView.setText(button.title);
                    }
                    textView.setVisibility(View.VISIBLE);
                    buttonImage.setVisibility(View.GONE);
                }
                else if (button.type.equals(BoxScoreData.HeadlineButton.Type.IMAGE))
                {
                    // IMAGE buttons: a watch-live button loads the variable's imageURL and
                    // bordered icon. Other image buttons show ImageURL when present, otherwise
                    // fall back to their title as text. A button of any other type keeps the
                    // inflated layout's default visibility.
                    if(button.isWatchLiveButton()){
                        JSONObject jsonObject = (JSONObject) getTaplyticsVar(button).get();
                        try{
                            String imageurl = jsonObject.getString("imageURL");
                            if (!TextUtils.isEmpty(imageurl)) {
                                Picasso.get().load(imageurl).into(buttonImage);
                            }
                            buttonImage.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.GONE);
                            GradientDrawable border = new GradientDrawable();
                            border.setShape(GradientDrawable.RECTANGLE);
                            border.setStroke(UiUtils.pixelsFromDips(1, buttonImage.getContext()),
                                    Color.parseColor(jsonObject.getString("buttonBorder"))); //boarder color
                            buttonImage.setBackground(border);
                        }
                        catch (Exception e){
                            Log.e("Taplytics", "Error parsing taplytics variable.." +e.getMessage());
                        }
                    }
                    else {
                        if (button.ImageURL != null)
                        {
                            Picasso.get().load(button.ImageURL).into(buttonImage);
                            buttonImage.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.GONE);
                        }
                        else
                        {
                            textView.setText(button.title);
                            textView.setVisibility(View.VISIBLE);
                            buttonImage.setVisibility(View.GONE);
                        }

                    }
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(button.title != null) {
                            // The event name is the title with whitespace runs removed,
                            // lower-cased, plus a suffix; a title "Watch Live" logs
                            // "watchliveButtonClick_android". A null title logs nothing but the
                            // link is still followed.
                            Taplytics.logEvent(button.title.replaceAll("(\\s)+", "").toLowerCase() + "ButtonClick_android");
                        }
                        // yc links are handled in-app with PUSH_TOP. Any other link is passed as a
                        // string extra to WebActivity.
                        if(button.ycUrl.isYCLink()) {
                            YCUrlResolver.get().resolveUrl(button.ycUrl, mcontext, URLResolver.LaunchType.PUSH_TOP);
                        }
                        else {
                            Intent intent = new Intent(mcontext, WebActivity.class);
                            intent.putExtra("Web activity extra url", button.ycUrl.toStringUrl());
                            mcontext.startActivity(intent);
                        }
                    }
                });
                buttonContainer.addView(v);
            }
        }
        else
        {
            // clear buttons left over from a recycled view
            ((LinearLayout) convertView.findViewById(R.id.league_score_button_container)).removeAllViews();
        }
        

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                YCUrlResolver.get().resolveUrl("yc://feature/GT_BOX?id=" + row.gameRow.game.game_id, context);

            }
        });       
        
        return convertView;
    }

    /**
     * Builds a new TaplyticsVar on each call, rather than caching one per button. Box-score
     * buttons get "box_score_btn_test_1_android", with defaults from the button title and a grey
     * border. Watch-live buttons get "watch_live_btn_test_1_android", with defaults from the
     * button image URL and the same border. The listeners only log updates; the value is read with
     * get() when the row is bound. Null is returned for buttons of neither kind, or if filling the
     * defaults throws. The callers above call it only inside the matching isBoxScoreButton or
     * isWatchLiveButton branch.
     */
    private synchronized TaplyticsVar getTaplyticsVar(BoxScoreData.HeadlineButton button) {

        if(button.isBoxScoreButton()){
            JSONObject defaultValue = new JSONObject();
            try {
                defaultValue.put("title", button.title);
                defaultValue.put("buttonBorder", "#a6a6a6");
                return new TaplyticsVar<JSONObject>("box_score_btn_test_1_android", defaultValue, new TaplyticsVarListener() {
                    @Override
                    public void variableUpdated(Object newValue) {
                        if (newValue instanceof JSONObject) {
                            Log.d("Taplytics", "Value for box_score_btn_test_1 updated to:"  + newValue);
                        } else {
                            Log.e ("Taplytics", "JSONObject expected!");
                        }
                    }
                });
            }
            catch (Exception e)
            {
                Log.e("Taplytics", "Error parsing taplytics variable.." +e.getMessage());
            }
        }
        else if(button.isWatchLiveButton()){
            JSONObject defaultValue = new JSONObject();
            try {
                defaultValue.put("imageURL", button.ImageURL);
                defaultValue.put("buttonBorder", "#a6a6a6");
                return new TaplyticsVar<JSONObject>("watch_live_btn_test_1_android", defaultValue, new TaplyticsVarListener() {
                    @Override
                    public void variableUpdated(Object newValue) {
                        if (newValue instanceof JSONObject) {
                            Log.d("Taplytics", "Value for watch_live_btn_test_1 updated to:"  + newValue);
                        } else {
                            Log.e ("Taplytics", "JSONObject expected!");
                        }
                    }
                });
            }
            catch (Exception e)
            {
                Log.e("Taplytics", "Error parsing taplytics variable.." +e.getMessage());
            }
        }
        return null;
    }


    @Override
    public boolean isEnabled(ScoreRow row) {
        // Header rows report disabled so the list treats them as non-selectable; only score rows
        // are enabled.
        switch (row.gameRow.type)
        {
            case HEADER:
                return false;
            case SCORE_1_LINE:
            case SCORE_2_LINE:
                return true;
            default:
                return false;
        }
    }

    
    @Override
    public int getItemViewType(ScoreRow row) {
        // Uses the type's ordinal as the view type, so the list only hands a row a recycled view
        // from the same kind.
        return row.gameRow.type.ordinal();
    }
    @Override
    public int getViewTypeCount() {
        // The count equals the number of ScoreRow.Type constants, so every ordinal returned above
        // falls in range.
        return ScoreRow.Type.values().length;
    }

}
