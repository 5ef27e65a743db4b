/*
 * Loads a card-list feed, then each card's own data, and shows it all as one scrolling list. The
 * two observable methods give the base class the feed URL and extra request parameters, and the
 * parsed feed comes back to onDataAvailable. That method styles the host's title bar, builds the
 * cards and starts one background load that turns every card into rows through rowsOf and itemsOf.
 * When all cards are done, CardsAdapter gets the rows on the main thread and picks a title, game,
 * media or plain view for each. The cardsLoading subscription is cancelled by a new feed or by
 * destroying the view.
 */
package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.CardListFragmentHost;
import com.belravel.nba.mobile.home.cards.DataConverter;
import com.belravel.nba.mobile.home.cards.ShadowCard;
import com.belravel.nba.mobile.home.recycler.MediaItemViewFactory;
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.BaseScheduleViewHolder;
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD1SViewHolder;
import com.belravel.nba.mobile.util.config.Config;
import com.nbaimd.nbadl.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A list of cards loaded from a card-list feed under the base URL:
 * <pre>
 * &lt;CardList&gt;
 *   &lt;TitleBar backgroundColor="#1D428A" tintColor="#FFFFFF" show="true" title="" imageUrl=""/&gt;
 *   &lt;Card id="..." title="..." contentType="GameScores" dataUrl="/Game/LeagueScores" analyticsId="..."&gt;
 *     &lt;Style .../&gt;
 *   &lt;/Card&gt; ...
 * &lt;/CardList&gt;
 * </pre>
 * (see {@link Card}). Each card's data is loaded from its {@code dataUrl} and flattened by
 * {@link DataConverter} into rows: a title row for a card with a title, then one row per item -
 * a game card for scores games, the media rows of {@link MediaItemViewFactory} for media items,
 * and a plain text row for anything else. A card whose data cannot be loaded shows nothing. The
 * optional {@code TitleBar} styles the title bar of a {@link CardListFragmentHost} activity.
 */
public class CardListFragment extends RxLoadingFragment<Node> {

    /**
     * Keys of the arguments Bundle: buildArguments writes them, and the loading methods and
     * onViewCreated read them back.
     */
    private static final String ARG_PATH = "card list fragment path";
    private static final String ARG_YCURL = "card list fragment original ycurl";
    private static final String ARG_ANALYTICS_MAJOR = "card list fragment analytics major";
    private static final String ARG_ANALYTICS_MINOR = "card list fragment analytics minor";

    /** Link parameters the card list screen reads itself; any others are sent with the feed request. */
    private static final List<String> SCREEN_LINK_PARAMETERS =
            Arrays.asList("path", "title", "majorResource", "minorResource", "type", "value");

    /**
     * Turns each card's loaded data into a list of row items; it is called from io threads inside
     * itemsOf.
     */
    private final DataConverter dataConverter = new DataConverter();
    protected RecyclerView recyclerView;
    private CardsAdapter adapter;
    /**
     * The load of all cards for the latest feed; it is replaced on each delivery and cancelled in
     * onDestroyView, so an outdated or orphaned load does not write rows into the adapter.
     */
    private Subscription cardsLoading;

    /** The card list at the path (under the base URL, e.g. "/Cards/Home"). */
    public static CardListFragment newInstance(String path) {
        return newInstance(path, null, null, null);
    }

    /**
     * The card list at the path; the link it was opened with (may be null) adds its other query
     * parameters to the feed request, and card taps are reported under the analytics names.
     */
    public static CardListFragment newInstance(String path, YCUrl ycUrl, String analyticsMajor, String analyticsMinor) {
        CardListFragment fragment = new CardListFragment();
        fragment.setArguments(buildArguments(path, ycUrl, analyticsMajor, analyticsMinor));
        return fragment;
    }

    protected static Bundle buildArguments(String path, YCUrl ycUrl, String analyticsMajor, String analyticsMinor) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_PATH, path);
        arguments.putSerializable(ARG_YCURL, ycUrl);
        arguments.putString(ARG_ANALYTICS_MAJOR, analyticsMajor);
        arguments.putString(ARG_ANALYTICS_MINOR, analyticsMinor);
        return arguments;
    }

    /** A full http(s) URL as it is; a path is taken under the base URL. */
    static String feedUrl(String pathOrUrl) {
        // Null becomes an empty value, and surrounding whitespace is dropped before the scheme
        // check.
        String value = pathOrUrl == null ? "" : pathOrUrl.trim();
        if (value.startsWith("http://") || value.startsWith("https://")) {
            return value;
        }
        // A missing leading slash is added: "Cards/Home" and "/Cards/Home" both give the base URL
        // plus "/Cards/Home", while null or "" gives the base URL plus "/".
        return Config.getBaseUrl() + (value.startsWith("/") ? value : "/" + value);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_list_fragment;
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        return Observable.just(feedUrl(getArguments().getString(ARG_PATH)));
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        YCUrl ycUrl = (YCUrl) getArguments().getSerializable(ARG_YCURL);
        // No link, or a link without a query, sends an empty map rather than null.
        if (ycUrl == null || TextUtils.isEmpty(ycUrl.getRequestQueryString())) {
            return Observable.just(Collections.<String, String>emptyMap());
        }
        Map<String, String> parameters = new HashMap<>();
        // Each "&"-separated pair is split at its first "="; the name is URL-decoded and the value
        // is taken from the link. For example "path=/Cards/Team&teamId=12&type=team" sends only
        // teamId. An empty name, as from "&&", is skipped.
        for (String pair : ycUrl.getRequestQueryString().split("&")) {
            String name = android.net.Uri.decode(pair.split("=", 2)[0]);
            if (!name.isEmpty() && !SCREEN_LINK_PARAMETERS.contains(name)) {
                parameters.put(name, ycUrl.getQueryParameter(name));
            }
        }
        return Observable.just(parameters);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.card_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The adapter is built before super.onViewCreated because the result handler in
        // onDataAvailable calls adapter.setRows and needs it in place; the analytics names go on
        // to game rows.
        adapter = new CardsAdapter(recyclerView, getArguments().getString(ARG_ANALYTICS_MAJOR),
                getArguments().getString(ARG_ANALYTICS_MINOR));
        recyclerView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a running card load from calling setRows on an adapter whose view
        // is gone.
        if (cardsLoading != null) {
            cardsLoading.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    protected void onDataAvailable(Node feed) {
        // The TitleBar child is fetched even when it is absent; the presence flag is what keeps
        // styleTitlebar from using it then.
        styleTitlebar(feed.getChildWithName("TitleBar"), feed.hasChildWithName("TitleBar"));
        List<Card> cards = new ArrayList<>();
        for (Node cardNode : feed.getChildrenWithName("Card")) {
            cards.add(new Card(cardNode));
        }
        // A second delivery of the feed drops the previous card load, so only the newest feed's
        // rows reach the list.
        if (cardsLoading != null) {
            cardsLoading.unsubscribe();
        }
        // Cards load one after another in the background; the list shows them all, in feed order.
        cardsLoading = Observable.from(cards)
                .concatMap(new Func1<Card, Observable<List<ShadowCard>>>() {
                    @Override
                    public Observable<List<ShadowCard>> call(final Card card) {
                        // toList emits only once every card is done, so nothing shows until the
                        // slowest card has loaded; an empty feed emits an empty list and clears
                        // the adapter.
                        return Observable.fromCallable(new Callable<List<ShadowCard>>() {
                            @Override
                            public List<ShadowCard> call() {
                                // rowsOf turns a RuntimeException from loading into no rows, so
                                // one failing card does not end the whole load.
                                return rowsOf(card);
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<List<ShadowCard>>>() {
                    @Override
                    public void call(List<List<ShadowCard>> rowsPerCard) {
                        List<ShadowCard> rows = new ArrayList<>();
                        for (List<ShadowCard> cardRows : rowsPerCard) {
                            rows.addAll(cardRows);
                        }
                        adapter.setRows(rows);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // On an error that reaches here the adapter is not touched, so the list
                        // keeps the rows it had.
                        DLog.e("Loading cards failed", error);
                    }
                });
    }

    private void styleTitlebar(Node titleBar, boolean present) {
        if (!present || !(getActivity() instanceof CardListFragmentHost)) {
            return;
        }
        // A missing or unparsable colour gives null from parseColor and is replaced by the app's
        // default title bar colour.
        Integer background = Card.Style.parseColor(titleBar.getAttributeWithName("backgroundColor"));
        // Only a show value of "false", in any case and ignoring spaces, hides the title bar; any
        // other value, including empty, shows it.
        Integer tint = Card.Style.parseColor(titleBar.getAttributeWithName("tintColor"));
        ((CardListFragmentHost) getActivity()).applyTitlebarStyling(
                background != null ? background : ContextCompat.getColor(requireContext(), R.color.card_titlebar_default_background),
                tint != null ? tint : ContextCompat.getColor(requireContext(), R.color.card_titlebar_default_tint),
                !"false".equalsIgnoreCase(titleBar.getAttributeWithName("show").trim()),
                new DynamicTitleBarData(titleBar));
    }

    /** Loads the card's data (on a background thread) and makes its rows; none when it fails. */
    private List<ShadowCard> rowsOf(Card card) {
        List<Object> items;
        try {
            items = itemsOf(card);
        } catch (RuntimeException e) {
            DLog.e("Card " + card.id + " failed", e);
            items = Collections.emptyList();
        }
        List<ShadowCard> rows = new ArrayList<>();
        // A card without items gets no rows at all, not even its title row.
        if (items.isEmpty()) {
            return rows;
        }
        if (!TextUtils.isEmpty(card.title)) {
            // The title row has null data, which is how the adapter and PlainCardViewHolder
            // recognise it.
            rows.add(new ShadowCard(card, null, 0));
        }
        // carouselPosition is the item's index within the card, so a card titled "Scores" with
        // three games gives four rows: the title at 0, then games at 0, 1 and 2.
        for (int i = 0; i < items.size(); i++) {
            rows.add(new ShadowCard(card, items.get(i), i));
        }
        return rows;
    }

    private List<Object> itemsOf(Card card) {
        if (card.contentType == Card.ContentType.SSOProfile || card.contentType == Card.ContentType.SSOForm) {
            // Sign-in cards have no feed of their own: the card itself is their data.
            return dataConverter.flattenResponse((Object) card, card.contentType);
        }
        if (TextUtils.isEmpty(card.dataUrl)) {
            return Collections.emptyList();
        }
        // The dataUrl goes through feedUrl, so a path resolves under the base URL and a full
        // http(s) URL is used as is.
        Connection connection = ConnectionFactory.getConnection(feedUrl(card.dataUrl),
                ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
        // A failed response leaves data null and the card without rows; the bytes are parsed only
        // on success.
        Node data = connection.successfulResponse() ? NodeFactory.nodeFromBytes(connection.data) : null;
        if (data == null) {
            return Collections.emptyList();
        }
        return dataConverter.flattenResponse(data, card.contentType);
    }

    /** The rows of all cards. */
    static class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // Distinct from the media view types MediaItemViewFactory hands out.
        static final int TYPE_TITLE = 2001;
        static final int TYPE_GAME = 2002;
        static final int TYPE_PLAIN = 2003;

        private final RecyclerView recyclerView;
        private final String analyticsMajor;
        private final String analyticsMinor;
        /**
         * Replaced as a whole by setRows, never edited in place; empty until the first load
         * completes.
         */
        private List<ShadowCard> rows = new ArrayList<>();

        CardsAdapter(RecyclerView recyclerView, String analyticsMajor, String analyticsMinor) {
            this.recyclerView = recyclerView;
            this.analyticsMajor = analyticsMajor;
            this.analyticsMinor = analyticsMinor;
        }

        void setRows(List<ShadowCard> rows) {
            this.rows = rows;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The checks run in order: null data is a title row, a Game is a game row, a MediaItem
            // gets the media factory's type, and any other item is a plain text row.
            ShadowCard row = rows.get(position);
            if (row.data == null) {
                return TYPE_TITLE;
            }
            if (Card.getGameScoresItem(row) != null) {
                return TYPE_GAME;
            }
            if (row.data instanceof MediaItem) {
                return MediaItemViewFactory.getInstance().getViewType((MediaItem) row.data);
            }
            return TYPE_PLAIN;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_TITLE:
                case TYPE_PLAIN:
                    return new PlainCardViewHolder(inflater.inflate(R.layout.card_plain_item, parent, false));
                case TYPE_GAME:
                    ScheduleD1SViewHolder holder = new ScheduleD1SViewHolder(inflater.inflate(R.layout.card_schedule_d1s, parent, false));
                    holder.setAnalyticsResources(analyticsMajor, analyticsMinor);
                    return holder;
                default:
                    // Any type not listed above is taken to be one that the media factory handed
                    // out in getItemViewType.
                    return MediaItemViewFactory.getInstance().createViewHolder(parent, viewType, recyclerView);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShadowCard row = rows.get(position);
            // Binding follows the holder class; a holder that is neither schedule nor plain is
            // bound as a media holder, with the row's data cast to MediaItem.
            if (holder instanceof BaseScheduleViewHolder) {
                ((BaseScheduleViewHolder) holder).bind(row);
            } else if (holder instanceof PlainCardViewHolder) {
                ((PlainCardViewHolder) holder).bind(row);
            } else {
                MediaItemViewFactory.getInstance().bindViewHolder((Bindable<MediaItem>) holder, (MediaItem) row.data);
            }
        }
    }

    /**
     * A plain row: a card's title (title row), or an item's text (the item's own toString; nothing
     * for an item that has none), in the card's colours.
     */
    static class PlainCardViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView text;

        PlainCardViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.card_plain_title);
            text = itemView.findViewById(R.id.card_plain_text);
        }

        void bind(ShadowCard row) {
            // Visibility, text, colours and background are all set on every bind because holders
            // are reused between title and item rows.
            boolean isTitle = row.data == null;
            String content = isTitle ? row.card.title : textOf(row.data);
            title.setVisibility(isTitle ? View.VISIBLE : View.GONE);
            // An item with empty text hides the text view, leaving only the card background.
            text.setVisibility(isTitle || content.isEmpty() ? View.GONE : View.VISIBLE);
            title.setText(isTitle ? content : "");
            text.setText(isTitle ? "" : content);
            title.setTextColor(row.style.getCardPrimaryTintColor(itemView.getContext()));
            text.setTextColor(row.style.getCardPrimaryTextColor(itemView.getContext()));
            // Item rows take the card's background colour; a title row clears the background so
            // that a recycled item row's colour does not stay.
            if (!isTitle) {
                itemView.setBackgroundColor(row.style.getCardBackgroundColor(itemView.getContext()));
            } else {
                itemView.setBackground(null);
            }
        }

        private static String textOf(Object item) {
            try {
                // getMethod finds the most specific public toString; when that is still Object's,
                // the item has no text of its own and shows as empty.
                if (item.getClass().getMethod("toString").getDeclaringClass() == Object.class) {
                    return "";
                }
            } catch (NoSuchMethodException e) {
                return "";
            }
            return String.valueOf(item);
        }
    }
}
