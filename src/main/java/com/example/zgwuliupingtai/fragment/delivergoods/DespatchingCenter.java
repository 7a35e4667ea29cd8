/*
 * Home screen for sending goods, built in two steps: initView finds the views, then initData fills
 * them and wires the ship button. initData fills an image banner from test data, rotates four
 * fixed notice lines in a text switcher and wires the ship button. Each time the fragment resumes,
 * getMyInFoNet asks the server for the user's info, and httpResponse stores the returned auth flag
 * in SpUtils. The ship button reads that stored flag at click time. The four help buttons open a
 * one-button dialog with fixed text or place a phone call.
 */
package com.example.zgwuliupingtai.fragment.delivergoods;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.delivergoodsfragment.IsSueFreightActivity;
import com.example.zgwuliupingtai.activity.my.IdentityAuthenticationActivity;
import com.example.zgwuliupingtai.adapter.ImageAdapter;
import com.example.zgwuliupingtai.bean.DataBean;
import com.example.zgwuliupingtai.bean.MyInFoBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.CommonUtils;
import com.example.zgwuliupingtai.utils.SpUtils;
import com.example.zgwuliupingtai.view.CustomDialog;
import com.example.zgwuliupingtai.view.CustomTextSwitcher;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Handles the user-info reply through HttpRxListener and the help-button clicks through
 * View.OnClickListener.
 */
public class DespatchingCenter extends Fragment implements HttpRxListener, View.OnClickListener {

	private Button bt_despat;
	private Banner banner;
	CustomTextSwitcher tvLeftRightTextSwitcher, tvDownUpTextSwitcher;
	/**
	 * Auth flag as text: "1" sends the ship button to IsSueFreightActivity, any other value to
	 * IdentityAuthenticationActivity.
	 */
	private String is_auth;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_despatchingcenter, null);
		// initView must run first, because initData uses the banner, switcher and button fields it
		// assigns.
		initView(view);
		initData();

		return view;
	}

	private void initView(View view) {
		bt_despat = view.findViewById(R.id.despatchingcenter_bt_despatching);
		banner = view.findViewById(R.id.banner);
		tvDownUpTextSwitcher = view.findViewById(R.id.tvDownUpTextSwitcher);

		view.findViewById(R.id.btn_1).setOnClickListener(this);
		view.findViewById(R.id.btn_2).setOnClickListener(this);
		view.findViewById(R.id.btn_3).setOnClickListener(this);
		view.findViewById(R.id.btn_4).setOnClickListener(this);
	}


	private void initData() {
		// The banner's images come from DataBean.getTestData(), not from the server.
		ImageAdapter imageAdapter = new ImageAdapter(DataBean.getTestData());
		banner.setAdapter(imageAdapter)
				.addBannerLifecycleObserver(this)//添加生命周期观察者
				.setBannerRound(BannerUtils.dp2px(5))
				.setIndicator(new CircleIndicator(getContext()));
		// Four fixed notice lines, bound to the down-up switcher and switched with
		// startSwitch(1000).
		String[] data = new String[]{"王**先生，刚发往了一件至上海的包裹。",
				"孙*先生，刚发往了一件至北京的包裹。",
				"欧阳***先生，刚发往了一件至甘肃的包裹。",
				"郑**先生，刚发往了一件至山东的包裹。"};

		tvDownUpTextSwitcher
				.setInAnimation(R.anim.animation_down_up_in_animation)
				.setOutAnimation(R.anim.animation_down_up_out_animation)
				.bindData(data)//绑定数据
				.startSwitch(1000);

//立即发货
		bt_despat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the flag from SpUtils at click time rather than trusting the field, so the
				// value saved by the latest server reply applies.
				is_auth = SpUtils.getIsAuth(getActivity());
				Log.e("测试结果：=", "sss=:" + is_auth);
				if (is_auth.equals("1")) {
					//直接跳转到发货页面
					startActivity(new Intent(getActivity(), IsSueFreightActivity.class));
				} else {
					//跳转到认证页面
					startActivity(new Intent(getActivity(), IdentityAuthenticationActivity.class));
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the stored auth flag is refreshed each time the screen comes
		// back to the front, for example after returning from another activity.
		getMyInFoNet();
	}

	private void getMyInFoNet() {
		Map<String, String> map = new HashMap<>();
		map.put("token", SpUtils.getToken(getContext()));
		map.put("uid", SpUtils.getId(getContext()));
		Observable<MyInFoBean> myInFoBeanObservable = RtRxOkHttp.getApiService().getMyInFoNet(map);
		// Tag 1 routes the reply to case 1 in httpResponse.
		RtRxOkHttp.getInstance().createRtRx(getContext(), myInFoBeanObservable, this, 1);
	}

	@Override
	public void httpResponse(Object o, boolean isSuccess, int tag) {
		// Failed requests and unknown tags are dropped without any message.
		if (isSuccess) {
			switch (tag) {
				case 1:
					MyInFoBean myIn = (MyInFoBean) o;
					// A status of 1 means the server accepted the request; otherwise its message
					// is shown as a toast.
					if (myIn.getStatus() == 1) {
						// Converted to text so it can be saved in preferences and compared with
						// "1" by the ship button.
						is_auth = myIn.getResult().getInfo().getIs_auth().toString();
						SpUtils.saveIsAuth(getActivity(), is_auth);
					} else {
						ToastUtils.showShort(myIn.getResult().getMessage());
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_1:
				showDialog("在线下单选择\"拼单发货\"，按提示填写相关详细，即可与大家一起拼单。拼单发货更便捷、更优惠、更省钱！");
				break;
			case R.id.btn_2:
				showDialog("不需要。用户在线下单后，我们会立即派发订单至离您最近的专务物流人员。您只需等待我们的专员上门取货即可，完全免费！");
				break;
			case R.id.btn_3:
				showDialog("客户下单后，系统会自动派发订单至离您最近的营业网点。我们会第一时间联系您，并确认详细的取货信息。");
				break;
			case R.id.btn_4:
				// Only btn_4 leaves the screen; the other three show fixed help text.
				CommonUtils.callPhone(getActivity());
				break;
		}
	}

	/**
	 * Builds a dialog whose single button only dismisses it; customDialog is final so the
	 * anonymous listener can capture it.
	 */
	private void showDialog(String content) {
		final CustomDialog customDialog = new CustomDialog(getActivity());
		customDialog.setTitle("提示");
		customDialog.setMessage(content);
		customDialog.setYesOnclickListener("我知道了", new CustomDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}


}
