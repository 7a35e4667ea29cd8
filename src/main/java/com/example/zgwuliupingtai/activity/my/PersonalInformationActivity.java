/*
 * Shows the user's personal information and lets some of it be chosen or edited. initData first
 * starts a fetch with the stored token and uid under request code 1, then wires the listeners.
 * httpResponse later fills the name and ID number, or shows the server message as a toast. The
 * date of birth and the city are picked through SelectDateUtil and the picker library, each
 * writing straight into its TextView. The company rows open
 * ModIficationCompanyInformationActivity, and the phone row opens AlterPhoneNumberActivity. Values
 * picked here stay in the views; no code here sends them back.
 */
package com.example.zgwuliupingtai.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.bean.MyInFoBean;
import com.example.zgwuliupingtai.http.HttpRxListener;
import com.example.zgwuliupingtai.http.RtRxOkHttp;
import com.example.zgwuliupingtai.utils.SelectDateUtil;
import com.example.zgwuliupingtai.utils.SpUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

//个人信息


public class PersonalInformationActivity extends AppCompatActivity implements HttpRxListener {

    private String TAG = "PersonalInformationActivity";

    RelativeLayout rl_back;
    RelativeLayout rl_IDnumber, rl_phonenumber;
    RelativeLayout rl_gsname, rl_gssite, rl_detailedaddress, rl_businesslicense;
    /**
     * tv_city and tv_databirth are filled by the pickers rather than typed. tv_name and
     * tv_idnumber are filled from the server response.
     */
    private TextView  tv_city, tv_databirth, tv_name , tv_idnumber;
    private Button bt_confirmmod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        initView();
        initData();
    }

    private void initView() {
        rl_back = findViewById(R.id.personal_rl_back);
        rl_IDnumber = findViewById(R.id.personal_rl_idnumber);
        rl_phonenumber = findViewById(R.id.personal_rl_phonenumber);
        rl_gsname = findViewById(R.id.personal_rl_gsname);
        rl_gssite = findViewById(R.id.personal_rl_gssite);
        rl_detailedaddress = findViewById(R.id.personal_rl_detailedaddress);
        rl_businesslicense = findViewById(R.id.personal_rl_businesslicense);
        bt_confirmmod = findViewById(R.id.personal_bt_confirmmod);
        tv_city = findViewById(R.id.personal_et_city);
        tv_databirth = findViewById(R.id.personal_et_dateofbirth);

        tv_name = findViewById(R.id.personal_tv_name);
        tv_idnumber = findViewById(R.id.personal_tv_idnumber);
    }

    private void initData() {
        // Only starts the request. The response is handled later in httpResponse, so the name and
        // ID fields are blank until it arrives.
        getPersonalDataNet();

        tv_databirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SelectDateUtil is given the TextView itself and writes the chosen date into it.
                SelectDateUtil.showPickerView(PersonalInformationActivity.this,tv_databirth);
            }
        });
        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same three-level picker setup as the company screen, built fresh on
                // each tap. The province, city and district names are joined with no separator
                // into tv_city, and cancelling keeps the old text.
                JDCityPicker cityPicker = new JDCityPicker();
                JDCityConfig cityConfig = new JDCityConfig.Builder().build();
                cityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);

                cityPicker.init(PersonalInformationActivity.this);
                cityPicker.setConfig(cityConfig);

                cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        //返回结果
                        tv_city.setText(province.getName() + city.getName() + district.getName());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                cityPicker.showCityPicker();
            }
        });

        // Both rl_businesslicense and rl_detailedaddress open the same company screen with plain
        // startActivity, so no result comes back to this activity from there.
        rl_businesslicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalInformationActivity.this, ModIficationCompanyInformationActivity.class));
            }
        });
        rl_detailedaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalInformationActivity.this, ModIficationCompanyInformationActivity.class));
            }
        });
        rl_phonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalInformationActivity.this, AlterPhoneNumberActivity.class));
            }
        });
        rl_IDnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a resultCode of 1 is handled, reading the string extra under "pash" into a local
        // variable.
        if (resultCode == 1) {
            Bundle extras = data.getExtras();
            String pash = (String) extras.get("pash");
        }
    }


    /**
     * Reads the token and uid from SpUtils and uses request code 1, which httpResponse checks
     * before casting the result to MyInFoBean.
     */
    private void getPersonalDataNet() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SpUtils.getToken(this));
        map.put("uid", SpUtils.getId(this));
        Observable<MyInFoBean> observable =
                RtRxOkHttp.getApiService().getMyInFoNet(map);
        RtRxOkHttp.getInstance().createRtRx(this, observable, this,1);
    }
    @Override
    public void httpResponse(Object o, boolean isSuccess, int requestCode) {
        if (isSuccess && requestCode == 1){
            MyInFoBean bean = (MyInFoBean) o;
            // Status 1 fills the real name and bound ID number from result.info. Any other status
            // toasts result.message, and a failed request changes nothing.
            if (bean.getStatus() == 1){
                tv_name.setText(bean.getResult().getInfo().getRealname());
                tv_idnumber.setText(bean.getResult().getInfo().getBindidnumber());
            }else {
                ToastUtils.showShort(bean.getResult().getMessage());
            }

        }
    }
}
