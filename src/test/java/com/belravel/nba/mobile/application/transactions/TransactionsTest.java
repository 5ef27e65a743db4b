/*
 * Follows the transactions feature link from the home screen, opens the screen it starts, and
 * reads the list's titles by binding each row through the adapter. It also checks that the list's
 * parent carries the generated binding as its tag, which is where data binding keeps it on the
 * root view.
 */
package com.belravel.nba.mobile.application.transactions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.databinding.TransactionActivityBindingImpl;
import com.nbaimd.nbadl.android.AppTestSupport;
import com.nbaimd.nbadl.android.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The transactions link opens the bound transactions screen, newest first. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void featureLinkListsTransactionsNewestFirst() {
        AppTestSupport.startPicasso();
        Activity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
        AppTestSupport.settle();
        shadowOf(home).getNextStartedActivity(); // onboarding
        // Home's onboarding start has just been popped, so the next intent read is the one this
        // link produces.
        YCUrlResolver.get().resolveUrl("yc://feature/TRANSACTIONS", home);
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(DLeagueTransactionsActivity.class, next).setup().get();
        AppTestSupport.settle();

        RecyclerView list = screen.findViewById(R.id.transaction_recycler_view);
        // The binding sits on the list's parent, the root FrameLayout, so the screen was built
        // through data binding.
        assertTrue(((View) list.getParent()).getTag() instanceof TransactionActivityBindingImpl);
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are made by hand rather than taken from laid-out children, so each item is
            // read however tall the list is. View type 0 is used for every row.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            titles.append(((TextView) row.itemView.findViewById(android.R.id.text1)).getText()).append('|');
        }
        assertEquals("Signed Jalen Whitfield.|Assigned Eli Okafor.|Waived Tomas Reyna.|", titles.toString());
    }
}
