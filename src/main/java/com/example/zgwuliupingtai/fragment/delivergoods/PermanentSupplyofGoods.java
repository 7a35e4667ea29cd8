/*
 * Shows the frequent-goods list in a vertical RecyclerView. A hint view is visible instead when
 * the list is empty.
 */
package com.example.zgwuliupingtai.fragment.delivergoods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.adapter.PermanentSupplyofAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 常发货源: the frequent goods as item_permanentsupplyof rows through PermanentSupplyofAdapter; the
 * empty hint shows while the list holds none.
 */
public class PermanentSupplyofGoods extends Fragment {
    /**
     * Nothing in this class adds to the list, so the adapter here starts with no rows.
     */
    private final List<String> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permanentsupplyofgoods, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.permanentsupplyof_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new PermanentSupplyofAdapter(getContext(), list));
        // Evaluated once when the view is created; changes to list later do not update the hint.
        view.findViewById(R.id.permanentsupplyof_tv_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
