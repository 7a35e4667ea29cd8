/*
 * Hosts three bottom-navigation tabs, each a fragment placed in the main_fl container.
 * selectedFragment builds one transaction that hides every fragment already created, then either
 * adds the chosen one on first use, tagged through getMaskFragment, or shows it again. Each tab
 * fragment is therefore created once and kept alive while hidden. onSaveInstanceState drops the
 * saved fragment state, so after recreation the fields start null and the tabs are built afresh
 * rather than restored next to new instances.
 */
package com.example.zgwuliupingtai;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.example.zgwuliupingtai.fragment.DeliverGoodsFragment;
import com.example.zgwuliupingtai.fragment.MyFragment;
import com.example.zgwuliupingtai.fragment.OrderFormFragment;
import com.example.zgwuliupingtai.utils.CommonUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * 项目主界面
 */
public class MainActivity extends AppCompatActivity  {

    private BottomNavigationView bnv;
    private DeliverGoodsFragment deliverGoodsFragment;
    private OrderFormFragment orderFormFragment;
    private MyFragment myFragment;
    /**
     * True between onResume and onPause, readable by other classes as a static flag.
     */
    public static boolean isForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.log("MainActivity onCreate");
        setContentView(R.layout.activity_main);
        initView();
        initData();
    }


    private void initView() {
        bnv = findViewById(R.id.bnv);
        // A null tint list lets the navigation icons draw in their own colours instead of the
        // default tint.
        bnv.setItemIconTintList(null);

        // Tab 0 is shown at start; initView must run before initData because initData sets its
        // listener on the bnv found here.
        selectedFragment(0);
    }

    private void initData() {
        bnv.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Menu ids map to tab indices 0, 1 and 2; returning true marks the item as
                // selected, and an unknown id changes no fragment but is still selected.
                switch (item.getItemId()) {
                    case R.id.delivergoods:      //发货
                        selectedFragment(0);
                        break;
                    case R.id.orderform:      //订单
                        selectedFragment(1);
                        break;
                    case R.id.my:      //我的
                        selectedFragment(2);
                        break;
                }
                return true;
            }
        });
    }


    private String getMaskFragment(int type) {
        // Tag format: index 1 gives "getMaskFragment_1".
        return "getMaskFragment_" + type;
    }


    private void selectedFragment(int i) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding everything first leaves only the requested fragment visible after commit; an
        // index outside 0 to 2 leaves all of them hidden.
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (deliverGoodsFragment == null) {
                    deliverGoodsFragment = new DeliverGoodsFragment();
                    transaction.add(R.id.main_fl, deliverGoodsFragment, getMaskFragment(i));
                } else {
                    transaction.show(deliverGoodsFragment);
                }
                break;
            case 1:
                if (orderFormFragment == null) {
                    orderFormFragment = new OrderFormFragment();
                    transaction.add(R.id.main_fl, orderFormFragment, getMaskFragment(i));
                } else {
                    transaction.show(orderFormFragment);
                }
                break;
            case 2:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.main_fl, myFragment, getMaskFragment(i));
                } else {
                    transaction.show(myFragment);
                }
                break;
        }
        transaction.commit();
    }


    private void hideFragment(FragmentTransaction transaction) {
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (deliverGoodsFragment != null) {
            transaction.hide(deliverGoodsFragment);
        }
        if (orderFormFragment != null) {
            transaction.hide(orderFormFragment);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the Back key keeps Back from closing this screen; all other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        CommonUtils.log("MainActivity onResume");

    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * Activity 退出时调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtils.log("MainActivity onDestroy");
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    /**
     * 不保存 Fragment 状态
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // After super has written its state, the support fragment entry is overwritten with null
        // so the FragmentManager restores no old fragments that the null fields would not know
        // about.
        outState.putParcelable("android:support:fragments", null);
        CommonUtils.log("MainActivity onSaveInstanceState");
    }

}
