package com.example.zgwuliupingtai.fragment.delivergoods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.zgwuliupingtai.R;

/**
 * 发货历史: the page has no list source of its own yet, so it shows its empty state.
 */
public class TheDeliveryHistory extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thedeliveryhistory, container, false);
    }
}
