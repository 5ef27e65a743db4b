/*
 * Sets the fragment's list view field from the view with id lfp_club_squad_list when constructed,
 * failing if that view is absent. unbind nulls the field and the target, so a second call throws
 * IllegalStateException.
 */
package com.belravel.nba.mobile.leaguescores;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nbaimd.nbadl.android.R;

public class LeagueScoreFragment_ViewBinding implements Unbinder {
  private LeagueScoreFragment target;

  public LeagueScoreFragment_ViewBinding(LeagueScoreFragment target, View source) {
    this.target = target;

    target.leagueScheduleListView = Utils.findRequiredViewAsType(source, R.id.lfp_club_squad_list, "field 'leagueScheduleListView'", ListView.class);
  }

  @Override
  public void unbind() {
    LeagueScoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leagueScheduleListView = null;
  }
}
