package com.belravel.nba.mobile.home.fragment;

import com.nbaimd.nbadl.android.R;

/**
 * The card list sized to its content, for embedding in a scrolling page: the list does not
 * scroll by itself.
 */
public class WrapContentCardsListFragment extends CardListFragment {

    /** The card list at the path (under the base URL) or full URL. */
    public static WrapContentCardsListFragment newInstance(String cardsUrl) {
        WrapContentCardsListFragment fragment = new WrapContentCardsListFragment();
        fragment.setArguments(buildArguments(cardsUrl, null, null, null));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_list_wrap_content_fragment;
    }
}
