/*
 * Holds the views of the transaction_activity layout for data binding. The static inflate builds
 * the concrete TransactionActivityBindingImpl over a newly inflated root, and callers reach the
 * list through the public field.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nbaimd.nbadl.android.R;

/**
 * Binding of layout transaction_activity: the root FrameLayout and its RecyclerView.
 */
public abstract class TransactionActivityBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView transactionRecyclerView;

    protected TransactionActivityBinding(@Nullable DataBindingComponent bindingComponent, View root,
                                         int localFieldCount, RecyclerView transactionRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        // Assigned only here, once, so the field keeps the RecyclerView passed in for the life of
        // the binding.
        this.transactionRecyclerView = transactionRecyclerView;
    }

    /** Inflates transaction_activity and binds it. */
    @NonNull
    public static TransactionActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the returned root is unattached and
        // the caller must set it as content or add it to a container.
        return new TransactionActivityBindingImpl(null,
                inflater.inflate(R.layout.transaction_activity, null, false));
    }
}
