/*
 * Loads and lists the games for one league-scores tab. onCreate reads a query parameter name and
 * value from the fragment arguments set by newInstance. The request to base_url plus
 * "/Game/LeagueScores" carries them as one extra parameter when both are non-empty.
 * onDataAvailable parses the response into ScoresData and flattens its days into one game list. It
 * then regroups the games by date through CurrentGamesView.sortGames, builds header and game rows,
 * and installs a new LeagueScoreAdapter on the bound ListView. The view binding is created in
 * onCreateView and released in onDestroyView, and automatic refresh is turned off.
 */
package com.belravel.nba.mobile.leaguescores;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nbaimd.nbadl.android.R;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.view.CurrentGamesView;
import com.belravel.nba.mobile.scores.data.Day;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.scores.data.ScoresData;
import com.belravel.nba.mobile.scores.list.ScoreRow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public class LeagueScoreFragment extends RxLoadingFragment<Node> {

	public static final String ARG_QUERY_PARAM = "query parameter key";
	public static final String ARG_QUERY_ID  = "query param actual value";

    private List<Game> games;

    // list of headers and scores
    private ArrayList<ScoreRow> leagueRowList;
    /**
     * Intermediate header/game rows, each wrapped as a ScoreRow for the adapter.
     */
    private List<Row> rows;

    //array list of scores of the date
	ScoresData scoresData;
    @BindView(R.id.lfp_club_squad_list) ListView leagueScheduleListView;
    
    LeagueScoreAdapter leagueScoreAdapter;
    Context mContext;
    private Unbinder unbinder;
	/**
	 * Both stay empty strings when the arguments lack them; the request adds a parameter only if
	 * both are non-empty.
	 */
	public String mWeekQueryParameter = "";
	public String mweekId = "";
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.league_score_fragment, container, false);
        // The returned binding is kept so onDestroyView can clear the list view field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(ARG_QUERY_PARAM))
        {  
            mWeekQueryParameter = bundle.getString(ARG_QUERY_PARAM);
        }
		else
		{
			mWeekQueryParameter = "";
		}

        if (bundle != null && bundle.containsKey(ARG_QUERY_ID))
        {
            mweekId = bundle.getString(ARG_QUERY_ID);
        }
		else
		{
			mweekId = "";
		}
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved for the adapter, whose button taps start activities with this context.
        mContext = context;
    }

    @Override
    protected void onDataAvailable(Node node) {

		// series of days with each day having a series of games scores
		scoresData = new ScoresData(node);

		// List of Games
		games = new ArrayList<>();

		leagueRowList = new ArrayList<>();
		// date headers and games in display order
		rows = new ArrayList<>();

		// Create list of games for the activity
		Iterator<Day> dayIterator = scoresData.iterator();
		// Flattens every day's games into one list; the day grouping is rebuilt by sortGames
		// below.
		while (dayIterator.hasNext()) {
			for (Game game : dayIterator.next()) {
				games.add(game);
			}
		}
        // If grouping or conversion throws, the error is only logged. The adapter is still
        // installed with the rows added before the failure, which may be none.
        try {
        	// creates map of headers and List of Games in that tab sorted into sections
            Map<Date, List<Game>> gamesByDay = CurrentGamesView.sortGames(games);
            // Creates the rows of the current tab dynamically bases on games of sectioned dates and date headers
            for (Date d: gamesByDay.keySet()) {
                // Each date contributes a header row followed by its games, in the map's key
                // iteration order.
                rows.add(new Row(d));
                for (Game g: gamesByDay.get(d)) {
                    rows.add(new Row(g));
                }
            }

            // Converts rows into ScoreRows (for games and gameheader) for the adapter
            for (Row r:rows) {
                leagueRowList.add(new ScoreRow(r));
            }

        } catch (Exception e) {
            DLog.e("Error mapping games to days", e);
        }

        
        // Each load creates a fresh adapter, replacing the previous one and its rows.
        leagueScoreAdapter = new LeagueScoreAdapter(mContext);    
        leagueScoreAdapter.setItems(leagueRowList);

		leagueScheduleListView.invalidateViews();
        leagueScheduleListView.setAdapter(leagueScoreAdapter);


    }
    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

	/**
	 * Arguments go in a Bundle so the fragment can be recreated with the same tab query.
	 */
	public static Fragment newInstance(String queryParam, String queryID) {
		Bundle args = new Bundle();
		LeagueScoreFragment fragment = new LeagueScoreFragment();
		args.putString(ARG_QUERY_PARAM, queryParam);
		args.putString(ARG_QUERY_ID, queryID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	protected Observable<String> getLoadingUrlObservable() {
		return Observable.fromCallable(new Callable<String>() {
			@Override
			public String call() throws Exception {
				return getString(R.string.base_url) + "/Game/LeagueScores";
			}
		});
	}

	@Override
	protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
		return Observable.fromCallable(new Callable<Map<String, String>>() {
			@Override
			public Map<String, String> call() throws Exception {
				Map<String, String> parameters = new HashMap<>(0);
				// A parameter name "week" with id "12" yields {week=12}; if either is empty, the
				// map is sent empty.
				if (mWeekQueryParameter.length() > 0 && mweekId.length() > 0)
				{
					parameters.put(mWeekQueryParameter, mweekId);
				}
				return parameters;
			}
		});
	}

    /**
     * A Row is either a date header or a game. Game rows are always SCORE_1_LINE here, so this
     * fragment never produces SCORE_2_LINE rows.
     */
    public static class Row {

        public Game game;
        public ScoreRow.Type type;
        public java.util.Date date;

        public Row(java.util.Date date) {
            this.date = date;
            type = ScoreRow.Type.HEADER;
        }

        public Row(Game game) {
            this.game = game;
            type = ScoreRow.Type.SCORE_1_LINE;
        }
    }

	@Override
	public boolean shouldAutoUpdate() {
		// Returns false so this list is not refreshed automatically.
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.league_score_fragment;
	}

}
