/*
 * Connects a YoutubeViewHolder to the views of its card. The constructor looks up four required
 * views by id, assigns them to the holder's fields, and puts a debouncing click listener on the
 * share button that calls onClickShareButton. unbind clears those fields and the listener. It
 * works once only, because a second call finds target null and throws IllegalStateException.
 */
package com.belravel.youtube;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.youtubeplayer.R;

public class YoutubeViewHolder_ViewBinding implements Unbinder {
  private YoutubeViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from the share button.
   */
  private View shareButtonView;

  public YoutubeViewHolder_ViewBinding(final YoutubeViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type. The
    // description string names the field in that error.
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.media_card_title, "field 'mVideoTitle'", TextView.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", RelativeLayout.class);
    target.mOverlayImageView = Utils.findRequiredViewAsType(source, R.id.media_card_type_overlay, "field 'mOverlayImageView'", ImageView.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.media_card_date, "field 'mDateTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.card_view_media_share_button, "method 'onClickShareButton'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YoutubeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, which marks the binding as used even if a later step
    // fails.
    this.target = null;

    target.mVideoTitle = null;
    target.mVideoContainer = null;
    target.mOverlayImageView = null;
    target.mDateTextView = null;

    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
