/*
 * Builds the account screen: it inflates the profile layout, looks up its views, fires one profile
 * request and shows the result. The request is built from the stored token and user id, and goes
 * through RtRxOkHttp with this fragment as listener under interface id 1. httpResponse reads the
 * reply to toggle the identity views and fill in the name line. Every other tap either opens an
 * activity, shows the quit-login dialog or, for the custom row, goes to CommonUtils.callPhone.
 * initView must run before initData, since the listeners and the response handler use the view
 * fields it sets.
 */
package com.example.zgwuliupingtai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.my.CompleteInformationActivity;
import com.example.zgwuliupingtai.activity.my.DataStatisticsActivity;
import com.example.zgwuliupingtai.activity.my.FeedBaclActivity;
import com.example.zgwuliupingtai.activity.my.IdentityAuthenticationActivity;
import com.example.zgwuliupingtai.activity.my.MileageCalculateActivity;
import com.example.zgwuliupingtai.activity.my.OnlineServiceActivity;
import com.example.zgwuliupingtai.activity.my.OpinionsAndSuggestionsActivity;
import com.example.zgwuliupingtai.activity.my.PersonalInformationActivity;
import com.example.zgwuliupingtai.activity.my.RipeCarActivity;
import com.example.zgwuliupingtai.bean.MyInFoBean;
import com.example.zgwuliupingtai.dialog.QuitLoginDialog;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.CommonUtils;
import com.example.zgwuliupingtai.utils.SpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Acts as the HTTP callback for its own request and as the click listener for the custom row only;
 * the other views get their own anonymous listeners.
 */
public class MyFragment extends Fragment implements HttpRxListener , View.OnClickListener{

    private RelativeLayout rl_quitlogin;
    private CircleImageView civ;
    private CircleImageView civ_no;
    private QuitLoginDialog quitLoginDialog;
    private LinearLayout ll_mileage;
    private LinearLayout ll_identity;
    private LinearLayout ll_ripecar;
    private LinearLayout ll_data;
    private LinearLayout ll_feedback;
    private LinearLayout ll_opinions;
    private LinearLayout ll_online;
    private RelativeLayout rl_feedback;
    private RelativeLayout rl_middle;
    private RelativeLayout rl_custom;
    private TextView tv_name;
    private RelativeLayout rl_nomiddle;
    private TextView iv_biaozhi;
    /**
     * Last authentication flag read from the profile reply, kept as a string and compared against
     * "1".
     */
    private String is_auth;
    private RelativeLayout rl_nomileage;
    private String TAG = "MyFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment_my layout is built fresh on each onCreateView, so the view fields and
        // listeners below are rebound every time.
        View view = View.inflate(getActivity(), R.layout.fragment_my, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        rl_quitlogin = view.findViewById(R.id.my_rl_quitlogin);
        civ = view.findViewById(R.id.my_civ_tximg);
        civ_no = view.findViewById(R.id.my_civ_notximg);
        ll_mileage = view.findViewById(R.id.my_ll_mileage);
        rl_nomileage = view.findViewById(R.id.my_rl_nomileage);
        ll_identity = view.findViewById(R.id.my_ll_identity);
        ll_ripecar = view.findViewById(R.id.my_ll_ripe);
        ll_data = view.findViewById(R.id.my_ll_data);
        rl_nomiddle = view.findViewById(R.id.my_rl_nomiddle);
        rl_middle = view.findViewById(R.id.my_rl_middle);
        ll_feedback = view.findViewById(R.id.my_ll_feedback);
        ll_opinions = view.findViewById(R.id.my_ll_opinions);
        ll_online = view.findViewById(R.id.my_ll_online);
        rl_custom = view.findViewById(R.id.rl_custom);
        rl_feedback = view.findViewById(R.id.my_rl_feedback);
        tv_name = view.findViewById(R.id.my_tv_number);
        iv_biaozhi = view.findViewById(R.id.my_iv_renzheng);
        // Only this row is sent to the fragment's own onClick; the switch there has a case for
        // nothing else.
        rl_custom.setOnClickListener(this);
    }

    private void initData() {
        // Starts the profile request before any listener is wired; the reply is handled in
        // httpResponse under id 1.
        getMyInFoNet();
        rl_quitlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog object is created on each tap and kept in the field, replacing the
                // previous one.
                quitLoginDialog = new QuitLoginDialog(getActivity(), R.style.DialogSet);
                quitLoginDialog.show();
            }
        });
        // This row and ll_opinions both open the same opinions screen.
        rl_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), OpinionsAndSuggestionsActivity.class));
            }
        });
        civ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
            }
        });
        // Both avatar views, civ and civ_no, open the same personal-information screen; this
        // fragment does not choose which one is visible.
        civ_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),PersonalInformationActivity.class));
            }
        });
        ll_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OnlineServiceActivity.class));
            }
        });
        ll_opinions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OpinionsAndSuggestionsActivity.class));
            }
        });
        ll_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FeedBaclActivity.class));
            }
        });
        // rl_nomiddle and ll_identity both lead to identity authentication, and httpResponse hides
        // or shows the pair together.
        rl_nomiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),IdentityAuthenticationActivity.class));
            }
        });
        rl_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),CompleteInformationActivity.class));
            }
        });
        ll_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),DataStatisticsActivity.class));
            }
        });
        ll_ripecar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),RipeCarActivity.class));
            }
        });
        ll_identity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),IdentityAuthenticationActivity.class));
            }
        });
        ll_mileage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),MileageCalculateActivity.class));
            }
        });
        // Like ll_mileage, this row opens the mileage screen.
        rl_nomileage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),MileageCalculateActivity.class));
            }
        });
    }

    /**
     * The token and uid come from SpUtils for the current context and are sent as a two-entry
     * parameter map.
     */
    private void getMyInFoNet() {
        Map<String, String> map = new HashMap<>();
        map.put("token",SpUtils.getToken(getContext()));
        map.put("uid",SpUtils.getId(getContext()));
        Observable<MyInFoBean> myInFoNet = RtRxOkHttp.getApiService().getMyInFoNet(map);
        // The final argument, 1, is the interface id that httpResponse checks to recognise this
        // reply.
        RtRxOkHttp.getInstance().createRtRx(getContext(), myInFoNet, this, 1);
    }

    @Override
    public void httpResponse(Object data, boolean isSuccess, int interfaceId) {
        // A failed request returns here with no message and no change to the views.
        if (!isSuccess) return;
        if (interfaceId == 1) {
            // The cast holds because id 1 is only ever used for the MyInFoBean request above.
            MyInFoBean bean = (MyInFoBean) data;
            // Status 1 means the reply carries profile info; any other status shows the result's
            // message as a short toast instead.
            if (bean.getStatus() == 1) {
                is_auth = bean.getResult().getInfo().getIs_auth().toString();
                // The flag is also persisted through SpUtils before the views are updated.
                SpUtils.saveIsAuth(getActivity(),is_auth);
                // When the flag is "1", the identity row, the rl_nomiddle block and the badge are
                // all hidden; any other value, such as "0", makes all three visible again.
                if (is_auth.equals("1")){
                    ll_identity.setVisibility(View.GONE);
                    rl_nomiddle.setVisibility(View.GONE);
                    iv_biaozhi.setVisibility(View.GONE);
                }else {
                    iv_biaozhi.setVisibility(View.VISIBLE);
                    ll_identity.setVisibility(View.VISIBLE);
                    rl_nomiddle.setVisibility(View.VISIBLE);
                }
                Log.e(TAG, "httpResponse: "+is_auth );
                // The line joins real name and mobile with a single space, so a realname "A" and
                // mobile "123" give "A 123".
                tv_name.setText(bean.getResult().getInfo().getRealname()+" "+bean.getResult().getInfo().getMobile());
            } else {
                ToastUtils.showShort(bean.getResult().getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only R.id.rl_custom is handled, because it is the only view registered with this
        // listener.
        switch (v.getId()){
            case R.id.rl_custom:
                CommonUtils.callPhone(getActivity());
                break;
        }
    }
}
