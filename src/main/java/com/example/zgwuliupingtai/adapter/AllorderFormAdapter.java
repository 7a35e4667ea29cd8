/*
 * Shows a list of orders in a RecyclerView, one row per order, and each row holds five panels of
 * which at most one is made visible according to the order's status string. The constructor or
 * setNewData supplies the list, and getItemCount sizes the view from it. onBindViewHolder reads
 * the order at a position and fills the matching panel with the order number, price, first goods
 * title and thumbnail. It then attaches a click that opens that status's screen with the order id
 * as the "id" extra. The view holder looks up every panel, text view and image view once per
 * inflated row, so binding only sets values and visibility.
 */
package com.example.zgwuliupingtai.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.zgwuliupingtai.R;
import com.example.zgwuliupingtai.activity.orderform.CancellationActivity;
import com.example.zgwuliupingtai.activity.orderform.EvaluateActivity;
import com.example.zgwuliupingtai.activity.orderform.ToBePayActivity;
import com.example.zgwuliupingtai.activity.orderform.ToBedecidedOrderActivity;
import com.example.zgwuliupingtai.activity.orderform.TransportationActivity;
import com.example.zgwuliupingtai.bean.OrderListBean;

import java.util.List;

/**
 * Every row shares one layout and one view type; the status string, not the view type, decides
 * which part of a row is seen.
 */
public class AllorderFormAdapter extends RecyclerView.Adapter<AllorderFormAdapter.AllorderFormViewHolder> {

    //声明
    private Context context;
    /**
     * This is the list read on every bind and on every click. It is held by reference, so changes
     * the caller makes to it show only after a notify call such as the one in setNewData.
     */
    private List<OrderListBean.ResultBean.ListBean> list;
    private String TAG="AllorderFormAdapter";
    private  int EMPTY_ITEM=0;
    private  int DEFAULT_ITEM = 1;

    /**
     * Both arguments are stored as given. A null list is allowed and shows no rows, because
     * getItemCount returns 0 for it. The context is used later for Glide loads and for starting
     * activities from clicks.
     */
    public AllorderFormAdapter(Context context, List<OrderListBean.ResultBean.ListBean> list) {
        //赋值
        this.context = context;
        this.list = list;
    }
    /**
     * Swaps in a new list and rebinds every row. The parameter is a raw List, so its elements must
     * be order list entries, and this is checked only when onBindViewHolder reads one and the
     * element is cast.
     */
    public void setNewData(List list){
        this.list=list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AllorderFormViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent's context
        // is used for inflation, not the stored one.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allorderform, parent, false);
        return new AllorderFormViewHolder(inflate);
    }


    /**
     * Two preconditions hold for every shown status. The status must not be null, since switching
     * on a null String throws. The goods list must hold at least one entry, since the title and
     * thumbnail come from goods index 0. Example: an order with status "0" shows only the
     * to-be-paid panel, with its order number, two money fields from the same price, and the first
     * goods title. A tap on that panel then opens ToBePayActivity with that order's id.
     */
    @Override
    public void onBindViewHolder(@NonNull final AllorderFormViewHolder holder, final int position) {

        //数据展示
        String status=list.get(position).getStatus();
        // Logs the status at error level on every bind, including rebinds while scrolling.
        Log.e("ceshi====",status);
        // All five panels are hidden first, and each status below shows its own, so a recycled
        // holder shows nothing of its last order. Only "0", "1", "2", "3" and "10" show one; any
        // other value, including "100", leaves them all hidden.
        holder.ll_cancell.setVisibility(View.GONE);
        holder.ll_tobepay.setVisibility(View.GONE);
        holder.ll_transportation.setVisibility(View.GONE);
        holder.ll_tobedecided.setVisibility(View.GONE);
        holder.ll_evaluate.setVisibility(View.GONE);
        // Cases match exact strings only, so a status such as "03" or "3 " matches nothing, and
        // the row keeps all five panels hidden.
        switch (status){
            case "100":
                // 内层分支只匹配其他状态值，"100" 不显示任何内容
                switch (status){
                    case "3":  //已完成
                        holder.ll_cancell.setVisibility(View.GONE);
                        holder.ll_tobepay.setVisibility(View.GONE);
                        holder.ll_transportation.setVisibility(View.GONE);
                        holder.ll_tobedecided.setVisibility(View.GONE);
                        holder.ll_evaluate.setVisibility(View.VISIBLE);
                        holder.tv_evaluate_ordercode.setText(list.get(position).getOrdersn());
                        holder.tv_evaluate_paymoney.setText(list.get(position).getPrice());
                        holder.tv_evaluate_money.setText(list.get(position).getPrice());
                        holder.tv_evaluate_name.setText(list.get(position).getGoods().get(0).getTitle());
                        Glide.with(context).load(list.get(position).getGoods().get(0).getThumb()).into(holder.iv_evaluate_head);
                        holder. ll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, EvaluateActivity.class);
                                intent.putExtra("id",list.get(position).getId());
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case "2":  //运输中
                        holder.ll_cancell.setVisibility(View.GONE);
                        holder.ll_tobepay.setVisibility(View.GONE);
                        holder.ll_transportation.setVisibility(View.VISIBLE);
                        holder.ll_tobedecided.setVisibility(View.GONE);
                        holder.ll_evaluate.setVisibility(View.GONE);
                        holder.tv_transportation_name.setText(list.get(position).getGoods().get(0).getTitle());
                        holder.tv_transportation_ordercode.setText(list.get(position).getOrdersn());
                        holder.tv_transportation_money.setText(list.get(position).getPrice());
                        Glide.with(context).load(list.get(position).getGoods().get(0).getThumb()).into(holder.iv_transportation_head);
                        holder.ll_yunshuz.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, TransportationActivity.class);
                                intent.putExtra("id",list.get(position).getId());

                                context.startActivity(intent);
                            }
                        });
                        break;
                    case "1":  //待发货
                        Log.e(TAG, "onBindViewHolder: "+list.get(position).getGoods().get(0).getTitle() );
                        holder.ll_cancell.setVisibility(View.VISIBLE);
                        holder.ll_tobepay.setVisibility(View.GONE);
                        holder.ll_transportation.setVisibility(View.GONE);
                        holder.ll_tobedecided.setVisibility(View.GONE);
                        holder.ll_evaluate.setVisibility(View.GONE);
                        holder.tv_cancell_name.setText(list.get(position).getGoods().get(0).getTitle());
                        Glide.with(context).load(list.get(position).getGoods().get(0).getThumb()).into(holder.iv_cancell_head);
                        holder. ll_cancell.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, CancellationActivity.class);
                                intent.putExtra("id",list.get(position).getId());
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case "0":  //待付款
                        holder.ll_cancell.setVisibility(View.GONE);
                        holder.ll_tobepay.setVisibility(View.VISIBLE);
                        holder.ll_transportation.setVisibility(View.GONE);
                        holder.ll_tobedecided.setVisibility(View.GONE);
                        holder.ll_evaluate.setVisibility(View.GONE);
                        holder.tv_tobepay_ordercode.setText(list.get(position).getOrdersn());
                        holder.tv_tobepay_name.setText(list.get(position).getGoods().get(0).getTitle());
                        holder.tv_tobepay_money.setText(list.get(position).getPrice());
                        holder.tv_tobepay_paymoney.setText(list.get(position).getPrice());
                        Glide.with(context).load(list.get(position).getGoods().get(0).getThumb()).into(holder.iv_tobepay_head);
                        holder.ll_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, ToBePayActivity.class);
                                intent.putExtra("id",list.get(position).getId());
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case "10":  //待确定
                        holder.ll_cancell.setVisibility(View.GONE);
                        holder.ll_tobepay.setVisibility(View.GONE);
                        holder.ll_transportation.setVisibility(View.GONE);
                        holder.ll_tobedecided.setVisibility(View.VISIBLE);
                        holder.ll_evaluate.setVisibility(View.GONE);
                        holder.tv_decided_ordercode.setText(list.get(position).getOrdersn());
                        holder.tv_decided_name.setText(list.get(position).getGoods().get(0).getTitle());
                        Glide.with(context).load(list.get(position).getGoods().get(0).getThumb()).into(holder. iv_decided_head);
                        holder.tv_decided_qimoney.setText(list.get(position).getPrice());
                        holder.ll_dingdan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context,ToBedecidedOrderActivity.class);
                                intent.putExtra("id",list.get(position).getId());
                                context.startActivity(intent);
                            }
                        });
                        break;
                }
                // This break ends the outer "100" case, so control never falls through into the
                // "3" case below.
                break;
            // Completed order: the evaluate panel gets the order number, both money fields from
            // the same price, and the first goods title and thumbnail.
            case "3":  //已完成
                holder.ll_evaluate.setVisibility(View.VISIBLE);
                holder.tv_evaluate_ordercode.setText(list.get(position).getOrdersn());
                holder.tv_evaluate_paymoney.setText(list.get(position).getPrice());
                holder.tv_evaluate_money.setText(list.get(position).getPrice());
                holder.tv_evaluate_name.setText(list.get(position).getGoods().get(0).getTitle());
                Glide.with(context).load(list.get(position).getGoods().get(0).getThumb()).into(holder.iv_evaluate_head);
                // ll is the same view as ll_evaluate, because both are looked up by one id, so
                // tapping anywhere on the panel opens EvaluateActivity.
                holder. ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EvaluateActivity.class);
                        // The id is read from the list when the tap happens, using the position
                        // captured at bind time.
                        intent.putExtra("id",list.get(position).getId());
                        context.startActivity(intent);
                    }
                });
                    break;
                // In transit: fills the name, order number and price. The click goes on
                // ll_yunshuz, the same view as ll_transportation, and opens
                // TransportationActivity.
                case "2":  //运输中
                    holder.ll_transportation.setVisibility(View.VISIBLE);
                    holder.tv_transportation_name.setText(list.get(position).getGoods().get(0).getTitle());
                    holder.tv_transportation_ordercode.setText(list.get(position).getOrdersn());
                    holder.tv_transportation_money.setText(list.get(position).getPrice());
                    Glide.with(context).load(list.get(position).getGoods().get(0).getThumb()).into(holder.iv_transportation_head);
                    holder.ll_yunshuz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, TransportationActivity.class);
                            intent.putExtra("id",list.get(position).getId());

                            context.startActivity(intent);
                        }
                    });
                    break;
            // Awaiting shipment: only the name and thumbnail are filled, with no order number or
            // price. The listener is set on ll_cancell itself and opens CancellationActivity.
            case "1":  //待发货
                // Logs the first goods title at error level; this also reads goods index 0, so it
                // needs the same non-empty goods list.
                Log.e(TAG, "onBindViewHolder: "+list.get(position).getGoods().get(0).getTitle() );
                holder.ll_cancell.setVisibility(View.VISIBLE);
                holder.tv_cancell_name.setText(list.get(position).getGoods().get(0).getTitle());
                Glide.with(context).load(list.get(position).getGoods().get(0).getThumb()).into(holder.iv_cancell_head);
                holder. ll_cancell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CancellationActivity.class);
                        intent.putExtra("id",list.get(position).getId());
                        context.startActivity(intent);
                    }
                });
                break;
            // Awaiting payment: tv_tobepay_money and tv_tobepay_paymoney both receive getPrice, so
            // in this case they show the same value.
            case "0":  //待付款
                holder.ll_tobepay.setVisibility(View.VISIBLE);
                holder.tv_tobepay_ordercode.setText(list.get(position).getOrdersn());
                holder.tv_tobepay_name.setText(list.get(position).getGoods().get(0).getTitle());
                holder.tv_tobepay_money.setText(list.get(position).getPrice());
                holder.tv_tobepay_paymoney.setText(list.get(position).getPrice());
                Glide.with(context).load(list.get(position).getGoods().get(0).getThumb()).into(holder.iv_tobepay_head);
                // ll_pay is the same view as ll_tobepay, so the whole panel opens ToBePayActivity.
                holder.ll_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ToBePayActivity.class);
                        intent.putExtra("id",list.get(position).getId());
                        context.startActivity(intent);
                    }
                });
                break;
            // Awaiting decision: the price goes into tv_decided_qimoney. The click sits on
            // ll_dingdan, the same view as ll_tobedecided, and opens ToBedecidedOrderActivity.
            case "10":  //待确定
            holder.ll_tobedecided.setVisibility(View.VISIBLE);
                holder.tv_decided_ordercode.setText(list.get(position).getOrdersn());
                holder.tv_decided_name.setText(list.get(position).getGoods().get(0).getTitle());
                Glide.with(context).load(list.get(position).getGoods().get(0).getThumb()).into(holder. iv_decided_head);
                holder.tv_decided_qimoney.setText(list.get(position).getPrice());
                holder.ll_dingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,ToBedecidedOrderActivity.class);
                        // All five target screens receive the order id under the same "id" key.
                        intent.putExtra("id",list.get(position).getId());
                        context.startActivity(intent);
                    }
                });

            break;
        }

    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero rows, so no bind happens until a non-empty
        // list is given through setNewData.
        return list == null ? 0 : list.size();
    }


    /**
     * Holds the views of all five panels for every row, whatever its status. Only onBindViewHolder
     * decides which panel is visible and which click listener is set.
     */
    class AllorderFormViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_evaluate,ll_tobedecided,ll_tobepay,ll_cancell,ll_transportation,
                ll_dingdan,ll_yunshuz,ll_pay,ll;
        private TextView tv_decided_ordercode,tv_decided_name,tv_decided_qimoney,
                tv_tobepay_name,tv_tobepay_ordercode,tv_tobepay_money,tv_tobepay_paymoney,tv_cancell_name,
                tv_transportation_money,tv_transportation_name,tv_transportation_ordercode,
                tv_evaluate_name,tv_evaluate_money,tv_evaluate_ordercode,tv_evaluate_paymoney;

        private ImageView iv_decided_head,iv_tobepay_head,iv_cancell_head,
                iv_transportation_head,iv_evaluate_head;

        public AllorderFormViewHolder(@NonNull View itemView) {
            super(itemView);
            // Panels are found by id. The same ids are looked up again below as click targets.
            ll_evaluate=itemView.findViewById(R.id.item_evaluate_all);//待评价
            ll_tobedecided=itemView.findViewById(R.id.item_tobedecided_ll_all);//待确定
            ll_tobepay=itemView.findViewById(R.id.item_tobepay_ll_all);//待付款
            ll_cancell=itemView.findViewById(R.id.item_cancell_all);//待发货
            ll_transportation=itemView.findViewById(R.id.item_transportation_all);//运输中

            // ll_dingdan, ll_yunshuz, ll_pay and ll repeat the ids of the decided, transportation,
            // to-be-paid and evaluate panels. Each therefore names the same view as its panel, so
            // a listener set on it covers the whole panel.
            ll_dingdan=itemView.findViewById(R.id.item_tobedecided_ll_all);
            ll_yunshuz=itemView.findViewById(R.id.item_transportation_all);
            ll_pay=itemView.findViewById(R.id.item_tobepay_ll_all);
            ll=itemView.findViewById(R.id.item_evaluate_all);



            // These are the views for the awaiting-decision panel. An id missing from
            // item_allorderform would leave its field null, and the bind for that status would
            // then throw.
            tv_decided_ordercode=itemView.findViewById(R.id.item_tobedecided_tv_code);//订单编号
            tv_decided_name= itemView.findViewById(R.id.item_tobedecided_tv_name);//商品名称
            iv_decided_head=itemView.findViewById(R.id.item_tobedecided_iv_head);//商品头像
            tv_decided_qimoney=itemView.findViewById(R.id.item_tobedecided_tv_qimoney);//起运价

            // The to-be-paid panel has two money views, and both are filled from the one price
            // value.
            tv_tobepay_name=itemView.findViewById(R.id.item_tobepay_tv_name);
            tv_tobepay_ordercode=itemView.findViewById(R.id.item_tobepay_tv_code);
            tv_tobepay_money=itemView.findViewById(R.id.item_tobepay_tv_money);
            tv_tobepay_paymoney=itemView.findViewById(R.id.item_tobepay_tv_paymoney);
            iv_tobepay_head=itemView.findViewById(R.id.item_tobepay_iv_head);//待付款

            // The awaiting-shipment panel has only a name and a thumbnail view, which is all
            // onBindViewHolder fills for status "1".
            tv_cancell_name=itemView.findViewById(R.id.item_cancell_tv_name);
            iv_cancell_head=itemView.findViewById(R.id.item_cancell_iv_head);//待发货

            // The transportation panel has one money view plus a name, an order number and a
            // thumbnail.
            tv_transportation_money=itemView.findViewById(R.id.item_transportation_tv_money);
            tv_transportation_name=itemView.findViewById(R.id.item_transportation_tv_name);
            tv_transportation_ordercode=itemView.findViewById(R.id.item_transportation_tv_code);
            iv_transportation_head=itemView.findViewById(R.id.item_transportation_iv_head);//运输中


            // The evaluate panel, like the to-be-paid one, has two money views that are filled
            // from the same price.
            tv_evaluate_name=itemView.findViewById(R.id.item_evaluate_tv_name);
            tv_evaluate_money=itemView.findViewById(R.id.item_evaluate_tv_money);
            tv_evaluate_ordercode=itemView.findViewById(R.id.item_evaluate_tv_code);
            tv_evaluate_paymoney=itemView.findViewById(R.id.item_evaluate_tv_paymoney);
            iv_evaluate_head=itemView.findViewById(R.id.item_evaluate_iv_head);//评价
        }
    }


}
