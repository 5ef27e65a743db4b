/*
 * Binds the activity's tab layout, media list and warning text fields to their views by resource
 * id, and nulls them again on unbind.
 */
package com.belravel.nba.mobile.application.personalization;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.nbaimd.nbadl.android.R;

public class DLeaguePersonalizationActivity_ViewBinding implements Unbinder {
  private DLeaguePersonalizationActivity target;

  public DLeaguePersonalizationActivity_ViewBinding(DLeaguePersonalizationActivity target) {
    // Uses the window's decor view as the root in which the three ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public DLeaguePersonalizationActivity_ViewBinding(DLeaguePersonalizationActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, citing the quoted field name, if the id is absent or the view is not of
    // the given type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.personalization_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.personalization_media_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.warningText = Utils.findRequiredViewAsType(source, R.id.personalization_warning_text, "field 'warningText'", TextView.class);
  }

  @Override
  public void unbind() {
    DLeaguePersonalizationActivity target = this.target;
    // A second unbind throws, because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.recyclerView = null;
    target.warningText = null;
  }
}
