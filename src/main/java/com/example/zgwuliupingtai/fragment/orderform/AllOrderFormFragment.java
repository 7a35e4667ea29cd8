/*
 * Paged order list for one order status, created through getInstance(status). initData attaches
 * the adapter, reads the status, sends the first request and installs the pull-up and pull-down
 * listeners. The field page is shared by three paths: load-more increments it, refresh resets it
 * to 1, and httpResponse reads it to decide whether to clear or append. Every reply goes through
 * httpResponse under tag 1. An empty result swaps the refresh layout for a placeholder image.
 */
package com.example.zgwuliupingtai.fragment.orderform;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AllOrderFormFragment extends Fragment implements HttpRxListener {

	private String TAG = "AllOrderFormFragment";
	private RecyclerView recyclerView;
	/**
	 * All orders loaded so far across pages; the adapter is given this same list object.
	 */
	private List<OrderListBean.ResultBean.ListBean> list = new ArrayList<>();
	private AllorderFormAdapter allorderFormAdapter;
	private SmartRefreshLayout smartRefreshLayout;
	/**
	 * One-based page number sent with each request. For example, after two pull-ups it is 3, and a
	 * pull-down sets it back to 1.
	 */
	private int page = 1;
	private ImageView iv_nodata;
	//获取到当前页面的status 传递过来的
	private String status;

	/**
	 * Puts the status in the arguments bundle, which Android keeps when it recreates the fragment;
	 * getData reads it back.
	 */
	public static AllOrderFormFragment getInstance(String status) {
		AllOrderFormFragment instance = new AllOrderFormFragment();
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		instance.setArguments(bundle);
		return instance;
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_allorderform, null);
		initView(view);
		// initView first, because initData uses the recycler view and refresh layout it finds.
		initData();
		return view;
	}


	private void initView(View view) {
		recyclerView = view.findViewById(R.id.allorderform_recycler);
		smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
		iv_nodata = view.findViewById(R.id.allorderform_iv_nodata);
	}

	/**
	 * With no arguments, status stays null and is sent as null in the request map.
	 */
	private void getData() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			status = arguments.getString("status");
		}
	}

	private void initData() {
		allorderFormAdapter = new AllorderFormAdapter(getActivity(), list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(allorderFormAdapter);
		//拿到当前 的status状态
		getData();
		Log.e(TAG, "status===" + status);
		//网络请求
		getOrderListNet();
		//上拉加载更多
		getLoadMore();
		//下拉刷新
		getRefresh();
	}


	@Override
	public void onResume() {
		super.onResume();
		Log.e("ssss", "onResume()");
		// Starts a refresh on every resume, which clears the list and reloads page 1. Together
		// with the request made in initData, the first page can be requested twice on first
		// display; each page-1 reply replaces the list, so its orders show once.
		smartRefreshLayout.autoRefresh();
	}

	private void getLoadMore() {
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Incremented before the request, so after page 1 is shown the first pull-up asks
				// for page 2 and its reply is appended.
				page++;
				getOrderListNet();
				// Called right after the request is queued, so the loading indicator closes before
				// the reply arrives.
				smartRefreshLayout.finishLoadMore();
			}
		});
	}

	private void getRefresh() {
		Log.e("ssss", "getRefresh()");
		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// Clears immediately so stale orders are not kept while page 1 reloads.
				list.clear();
				page = 1;
				getOrderListNet();
				smartRefreshLayout.finishRefresh();
			}
		});
	}

	private void getOrderListNet() {
		Map<String, String> map = new HashMap<>();
		map.put("token", SpUtils.getToken(getActivity()));
		map.put("uid", SpUtils.getId(getActivity()));
		// The page is sent as a decimal string, for example "2".
		map.put("page", "" + page);
		map.put("status", status);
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
						// Results are appended to the list, which paging depends on; a page-1 reply
						// starts it afresh.
						if (page == 1) {
							list.clear();
						}
						list.addAll(orderListBean.getResult().getList());
						// The whole accumulated list is handed to the adapter on every reply.
						allorderFormAdapter.setNewData(list);
						Log.e(TAG, "initData: " + list.toString());
						// Tests the total list, not just this page; a later page that returns no
						// orders keeps earlier orders on screen.
						if (list.size() < 1) {
							iv_nodata.setVisibility(View.VISIBLE);
							smartRefreshLayout.setVisibility(View.GONE);
						} else {
							iv_nodata.setVisibility(View.GONE);
							smartRefreshLayout.setVisibility(View.VISIBLE);
						}
					} else {
						ToastUtils.showShort(orderListBean.getResult().getMessage());
					}
					break;
			}
		}
	}


}
