/*
 * Lists the league's transactions, newest first, in a RecyclerView. loadWithNode turns each
 * transaction child of the feed's root node into a Transaction and sorts them in place. populate
 * then puts an adapter over that same list before running the base class's own populate. Each row
 * shows the description above a line with the date and team.
 */
package com.belravel.nba.mobile.application.transactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobileapp.databinding.TransactionActivityBinding;
import com.nbaimd.nbadl.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The league's transactions (signings, waivers, assignments), newest first, from the
 * Transactions feed. The layout is bound through TransactionActivityBinding.
 */
public class DLeagueTransactionsActivity extends LoadingActivity {

    private TransactionActivityBinding binding;
    /**
     * Filled and sorted by loadWithNode and shared with the adapter, which keeps this same list
     * rather than a copy.
     */
    private final List<Transaction> transactions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.transactions_title);
        binding = TransactionActivityBinding.inflate(getLayoutInflater());
        binding.transactionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(binding.getRoot());
        // The new content took the place of the spinner the load put up; show it until the feed
        // arrives.
        postShowSpinner();
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_TRANSACTIONS;
    }

    @Override
    protected void loadWithNode(Node node) {
        // Cleared first so that a second load replaces the rows instead of appending duplicates.
        transactions.clear();
        for (Node child : node.getChildrenWithName("transaction")) {
            transactions.add(new Transaction(child));
        }
        // Uses compareTo, which puts later dates first; the sort is stable, so transactions on the
        // same day keep their feed order.
        Collections.sort(transactions);
    }

    @Override
    protected void populate() {
        binding.transactionRecyclerView.setAdapter(new TransactionAdapter(transactions));
        super.populate();
    }

    /** One transaction of the feed, ordered newest first. */
    static class Transaction implements Comparable<Transaction> {
        /**
         * Reads the date attribute as year-month-day; DateFormat.parse reads from the start of the
         * text, and a missing attribute gives "" and so a ParseException.
         */
        private static final SimpleDateFormat FEED_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        /**
         * Locale.US keeps the month abbreviation in English whatever the device language.
         */
        private static final SimpleDateFormat SHOWN_DATE = new SimpleDateFormat("MMM d, yyyy", Locale.US);

        final Date date;
        final String team;
        final String description;

        Transaction(Node node) {
            date = parseDate(node.getAttributeWithName("date"));
            team = node.getTextForChild("team");
            description = node.getTextForChild("description");
        }

        private static Date parseDate(String text) {
            try {
                return FEED_DATE.parse(text);
            } catch (ParseException e) {
                // An undated transaction sorts last.
                return new Date(0);
            }
        }

        /**
         * An undated transaction, held as new Date(0), shows the epoch date in the device's time
         * zone here.
         */
        String getSubtitle() {
            return SHOWN_DATE.format(date) + " · " + team;
        }

        @Override
        public int compareTo(Transaction other) {
            // Compares the other date against this one, which reverses the natural order: when
            // this date is later the result is negative, so this transaction comes first.
            return other.date.compareTo(date);
        }
    }

    /** Rows of description over date and team. */
    static class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
        private final List<Transaction> items;

        TransactionAdapter(List<Transaction> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // android.R.layout.simple_list_item_2 provides the text1 and text2 views that the
            // ViewHolder looks up; attachToRoot is false because RecyclerView adds rows to the
            // parent itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Transaction transaction = items.get(position);
            holder.title.setText(transaction.description);
            holder.subtitle.setText(transaction.getSubtitle());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView subtitle;

            ViewHolder(View view) {
                super(view);
                title = view.findViewById(android.R.id.text1);
                subtitle = view.findViewById(android.R.id.text2);
            }
        }
    }
}
