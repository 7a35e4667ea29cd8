/*
 * Reuses the order-list endpoint and AllorderFormAdapter from the all-orders tab, but with a fixed
 * filter and no refresh or paging. initData sends the single request and then attaches the adapter
 * to the recycler view. The reply comes back through httpResponse under tag 1. A click callback
 * can be registered from outside through setOnDecidedClickLister.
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

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.adapter.AllorderFormAdapter;
import com.example.zgwuliupingtai.bean.OrderListBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 待定订单Fragment: requests page 1 with status 10 and lists what comes back.
 */
public class ToBeDecidedOrderFormFragment extends Fragment implements HttpRxListener {
	private RecyclerView recyclerView;
	private List<OrderListBean.ResultBean.ListBean> list = new ArrayList<>();
	private AllorderFormAdapter allorderFormAdapter;

	/**
	 * Stores the callback in the field declared below.
	 */
	public void setOnDecidedClickLister(onDecidedClickLister onDecidedClickLister) {
		this.onDecidedClickLister = onDecidedClickLister;
	}

	private onDecidedClickLister onDecidedClickLister;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_tobedecidedorderform, null);
		initView(view);
		initData();
		return view;
	}


	private void initView(View view) {
		recyclerView = view.findViewById(R.id.decidedorderform_recycler);
	}

	private void initData() {
		//网络请求
		getTobedecidedNet();
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		allorderFormAdapter = new AllorderFormAdapter(getActivity(), list);
		recyclerView.setAdapter(allorderFormAdapter);
	}

	private void getTobedecidedNet() {
		Map<String, String> map = new HashMap<>();
		map.put("token", SpUtils.getToken(getActivity()));
		map.put("uid", SpUtils.getId(getActivity()));
		map.put("page", 1 + "");
		// The status is fixed as the string "10".
		map.put("status", 10 + "");
		Observable<OrderListBean> orderListBeanObservable = RtRxOkHttp.getApiService().getOrderlist(map);
		RtRxOkHttp.getInstance().createRtRx(getActivity(), orderListBeanObservable, this, 1);
	}

	@Override
	public void httpResponse(Object o, boolean isSuccess, int tag) {
		// Failed requests are dropped without any message.
		if (isSuccess) {
			switch (tag) {
				case 1:
					OrderListBean orderListBean = (OrderListBean) o;
					if (orderListBean.getStatus() == 1) {
						// A successful reply adds its orders to list, and the same list is handed
						// to the adapter; a server-side failure shows the server message as a
						// toast.
						list.addAll(orderListBean.getResult().getList());
						allorderFormAdapter.setNewData(list);
					} else {
						ToastUtils.showShort(orderListBean.getResult().getMessage());
					}
					break;
			}
		}
	}

	/**
	 * One-method callback that takes an int.
	 */
	public interface onDecidedClickLister {
		void onDecidedClick(int which);
	}

}
