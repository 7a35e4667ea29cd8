/*
 * Tab that inflates its layout and gives its recycler view a vertical LinearLayoutManager. It sets
 * no adapter and sends no request, so the list stays empty.
 */
package com.example.zgwuliupingtai.fragment.orderform;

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
import com.example.zgwuliupingtai.bean.OrderListBean;

import java.util.ArrayList;
import java.util.List;

public class ToBeEvaluateFragment extends Fragment {

	private RecyclerView recyclerView;
	/**
	 * Order-item list typed like the other order tabs; nothing here fills it.
	 */
	private List<OrderListBean.ResultBean.ListBean> list = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_tobeevaluate, null);
		// initView must run first, because initData uses the recycler view it assigns.
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		recyclerView = view.findViewById(R.id.evaluate_recycler);
	}

	private void initData() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
	}
}
