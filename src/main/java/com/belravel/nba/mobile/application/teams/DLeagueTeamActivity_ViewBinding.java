/*
 * Connects a DLeagueTeamActivity to its layout. It looks up each annotated view by id, checks its
 * type and stores it in the activity's fields. It sets debounced click listeners that call the
 * tickets, roster, schedule and stats handlers. unbind reverses this by clearing the fields and
 * listeners and dropping the target.
 */
package com.belravel.nba.mobile.application.teams;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.ui.fonts.FontButton;

public class DLeagueTeamActivity_ViewBinding implements Unbinder {
  private DLeagueTeamActivity target;

  /**
   * The clickable views are held here so unbind can remove their listeners.
   */
  private View view7f0a01b8;
  private View view7f0a01b5;
  private View view7f0a01b6;
  private View view7f0a01b7;

  @UiThread
  public DLeagueTeamActivity_ViewBinding(DLeagueTeamActivity target) {
    // With only the activity given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DLeagueTeamActivity_ViewBinding(final DLeagueTeamActivity target, View source) {
    this.target = target;

    View view;
    target.teamLogo = Utils.findRequiredViewAsType(source, R.id.team_logo, "field 'teamLogo'", ImageView.class);
    target.teamLogoAffiliate = Utils.findRequiredViewAsType(source, R.id.team_logo_affiliate, "field 'teamLogoAffiliate'", ImageView.class);
    target.teamNameAffiliate = Utils.findRequiredViewAsType(source, R.id.team_name_affiliate, "field 'teamNameAffiliate'", TextView.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamName'", TextView.class);
    target.teamDivision = Utils.findRequiredViewAsType(source, R.id.team_division, "field 'teamDivision'", TextView.class);
    target.mTeamInfoWebView = Utils.findRequiredViewAsType(source, R.id.player_activity_bio_card_text, "field 'mTeamInfoWebView'", WebView.class);
    target.mTeamStatsGridLayout = Utils.findRequiredViewAsType(source, R.id.team_stats_grid_layout, "field 'mTeamStatsGridLayout'", GridLayout.class);
    target.ticketsButton = Utils.findRequiredViewAsType(source, R.id.tickets_button, "field 'ticketsButton'", LinearLayout.class);
    // The tickets button is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.button_team_activity_tickets, "field 'ticketsFontButton' and method 'ticketClick'");
    target.ticketsFontButton = Utils.castView(view, R.id.button_team_activity_tickets, "field 'ticketsFontButton'", FontButton.class);
    view7f0a01b8 = view;
    // DebouncingOnClickListener drops a click that follows too closely on the previous one, so a
    // double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ticketClick();
      }
    });
    target.cardsFrame = Utils.findRequiredViewAsType(source, R.id.team_page_cards_frame, "field 'cardsFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.button_team_activity_roster, "method 'rosterClick'");
    view7f0a01b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rosterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_team_activity_schedule, "method 'scheduleClick'");
    view7f0a01b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scheduleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_team_activity_stat, "method 'statClick'");
    view7f0a01b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.statClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DLeagueTeamActivity target = this.target;
    // target is nulled below, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamLogo = null;
    target.teamLogoAffiliate = null;
    target.teamNameAffiliate = null;
    target.teamName = null;
    target.teamDivision = null;
    target.mTeamInfoWebView = null;
    target.mTeamStatsGridLayout = null;
    target.ticketsButton = null;
    target.ticketsFontButton = null;
    target.cardsFrame = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // handler closures.
    view7f0a01b8.setOnClickListener(null);
    view7f0a01b8 = null;
    view7f0a01b5.setOnClickListener(null);
    view7f0a01b5 = null;
    view7f0a01b6.setOnClickListener(null);
    view7f0a01b6 = null;
    view7f0a01b7.setOnClickListener(null);
    view7f0a01b7 = null;
  }
}
