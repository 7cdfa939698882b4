/*
 * Shows the user's orders on two tabs, unpaid and paid, each page being a ListView built in code.
 * When the fragment starts and a phone number is stored, it POSTs two order requests, for type "0"
 * and type "1". Each reply is routed by its own type into oneListData or twoListData, and that
 * tab's adapter is rebuilt. Unpaid rows offer a cancel that goes through a confirmation dialog,
 * cancelOrder and a reload of the unpaid tab. Paid rows open a dialog listing order details. Both
 * kinds of row can open the service list.
 */
package com.solvatra.news.orders;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.solvatra.news.R;
import com.solvatra.news.connect.NetworkConst;
import com.solvatra.news.base.BaseApplication;
import com.solvatra.news.base.BaseWebActivity_;
import com.solvatra.news.im.ServeListActivity_;
import com.solvatra.news.utils.NToast;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.ResultCallback;
import com.zhy.http.okhttp.request.OkHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 订单
 */
@EFragment(R.layout.fragment_order_layout)
public class FragmentOrder extends Fragment{

    @ViewById(R.id.id_order_tablayout)
    TabLayout mTabLayout;
    @ViewById(R.id.id_order_viewpager)
    ViewPager mViewPager;
    /**
     * Shown instead of the orders when no user phone is stored.
     */
    @ViewById(R.id.is_no_login_tv)
    View noLoginView;

    /**
     * Tab labels, matched by index to the pages in mList: 0 is unpaid and 1 is paid.
     */
    String[] mTitle=new String[]{"未付款","已付款"};
    /**
     * Always two pages after initListView. Index 0 shows type "0" orders and index 1 shows type
     * "1", and the network callbacks and setAdapter rely on this order.
     */
    List<ListView >mList =new ArrayList<>();
    /**
     * Latest unpaid order list, replaced by each successful type "0" reply.
     */
    List<OrderBean.DataEntity> oneListData;
    List<OrderBean.DataEntity> twoListData;

    @AfterViews
    void initViews(){
        // Builds the pages when the views are bound. mList must be filled before any order reply
        // arrives, because the callbacks index into it.
        initListView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Checked on every start, so coming back to this screen reloads both tabs, or shows the
        // login hint if the stored phone number is empty.
        if (!TextUtils.isEmpty
                (BaseApplication.getInstance().getData("user_phone"))){
            noLoginView.setVisibility(View.GONE);
            getNetworkDatas("0");
            getNetworkDatas("1");
        }else {
            noLoginView.setVisibility(View.VISIBLE);
        }
    }

    private void initListView() {
        // Clearing first keeps the list at exactly two pages if the views are bound again.
        mList.clear();

        mList.add(new ListView(getActivity()));
        mList.add(new ListView(getActivity()));

        mList.get(0).setDividerHeight(0);
        mList.get(1).setDividerHeight(0);

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the ListViews themselves, so a page matches its key only when they are
                // the same object.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitle[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The stored ListView is added and also returned as the key that isViewFromObject
                // compares against.
                container.addView(mList.get(position));
                return mList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mList.get(position));
            }
        });

        // The tabs take their labels from getPageTitle, that is, from mTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * Replaces the adapter of one tab with its current data list. A type other than "0" or "1"
     * changes nothing.
     */
    private void setAdapter(String type){

        if ("0".equals(type)){
            mList.get(0).setAdapter(new QuickAdapter<OrderBean.DataEntity>(getActivity(), R.layout.item_order_layout,oneListData) {
                @Override
                protected void convert(BaseAdapterHelper helper, final OrderBean.DataEntity item) {

                    helper.setText(R.id.item_order_number_tv,item.getMy_order_orderid());
                    helper.setText(R.id.item_order_time_tv,item.getMy_order_addtime());
                    helper.setText(R.id.item_order_word_content_tv,item.getMy_file_name());
                    // The count is followed by the unit 篇 and the price is prefixed with ¥, both
                    // as plain string joins.
                    helper.setText(R.id.item_order_total_tv,item.getMy_order_count()+"篇");
                    helper.setText(R.id.item_order_total_pic_tv,"¥"+item.getMy_order_price());

                    ImageButton ibtn_cancel= (ImageButton) helper.getView().findViewById(R.id.item_order_cancel_ibtn);
                    // Both tabs share the row layout, so the cancel button is only made visible
                    // for unpaid rows.
                    ibtn_cancel.setVisibility(View.VISIBLE);
                    ibtn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDelete(item.getMy_order_orderid());
                        }
                    });

                    ImageButton ibtn_server= (ImageButton) helper.getView().findViewById(R.id.item_order_conn_server_ibtn);
                    ibtn_server.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showService();
                        }
                    });

                    LinearLayout line_title = (LinearLayout) helper.getView().findViewById(R.id.item_order_title);
                    LinearLayout line_price= (LinearLayout) helper.getView().findViewById(R.id.item_order_price_item);
                    // Rows are recycled, so the old title and price lines are cleared before this
                    // order's lines are added.
                    line_title.removeAllViews();
                    line_price.removeAllViews();

                    // Adds one title line and one price line per content entry, so the two columns
                    // stay row-aligned.
                    for (int i=0;i<item.getMy_order_content().size();i++){
                        TextView tv_title = new TextView(getActivity());
                        tv_title.setMaxLines(1);
                        tv_title.setMaxEms(32);
                        tv_title.setText(item.getMy_order_content().get(i).getTitle());
                        TextView tv_price = new TextView(getActivity());
                        tv_price.setText(item.getMy_order_content().get(i).getPrice());

                        line_title.addView(tv_title);
                        line_price.addView(tv_price);
                    }
                }
            });
        }else if ("1".equals(type)){

            mList.get(1).setAdapter(new QuickAdapter<OrderBean.DataEntity>(getActivity(), R.layout.item_order_layout,
                    twoListData) {
                @Override
                protected void convert(BaseAdapterHelper helper, final OrderBean.DataEntity item) {

                    helper.setText(R.id.item_order_number_tv,item.getMy_order_orderid());
                    helper.setText(R.id.item_order_time_tv,item.getMy_order_addtime());
                    helper.setText(R.id.item_order_word_content_tv,item.getMy_file_name());
                    helper.setText(R.id.item_order_total_tv,item.getMy_order_count()+"篇");
                    helper.setText(R.id.item_order_total_pic_tv,"¥"+item.getMy_order_price());

                    ImageButton ibtn_look_order= (ImageButton) helper.getView().findViewById(R.id.item_order_look_state_ibtn);
                    // In paid rows only the detail button is shown. It opens the detail dialog
                    // with this order's detail list and remark.
                    ibtn_look_order.setVisibility(View.VISIBLE);
                    ibtn_look_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOrderDialog(item.getMy_order_detail(),item.getMy_order_remark());
                        }
                    });

                    ImageButton ibtn_server= (ImageButton) helper.getView().findViewById(R.id.item_order_conn_server_ibtn);
                    ibtn_server.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showService();
                        }
                    });

                    LinearLayout line_title = (LinearLayout) helper.getView().findViewById(R.id.item_order_title);
                    LinearLayout line_price= (LinearLayout) helper.getView().findViewById(R.id.item_order_price_item);
                    line_title.removeAllViews();
                    line_price.removeAllViews();

                    for (int i=0;i<item.getMy_order_content().size();i++){
                        TextView tv_title = new TextView(getActivity());
                        tv_title.setMaxLines(1);
                        tv_title.setMaxEms(32);
                        tv_title.setText(item.getMy_order_content().get(i).getTitle());
                        TextView tv_price = new TextView(getActivity());
                        tv_price.setText(item.getMy_order_content().get(i).getPrice());

                        line_title.addView(tv_title);
                        line_price.addView(tv_price);
                    }
                }
            });
        }
    }

    
    /**
     * POSTs the user's phone and the order type. The reply's own type, not this argument, decides
     * which tab it updates.
     */
    private void getNetworkDatas(final String type) {
        Map<String,String> params=new HashMap<>();
        params.put("mem_tel", BaseApplication.getInstance().getData("user_phone"));
        params.put("type",type);

        new OkHttpRequest.Builder()
                .url(NetworkConst.ORDER_CONTENT)
                .params(params)
                .post(new ResultCallback<OrderBean>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed request only shows a toast; both tabs keep whatever they last
                        // showed.
                        NToast.shortToast(getActivity(),"网络连接失败");
                    }

                    @Override
                    public void onResponse(OrderBean response) {

                        // On success the tab for the reply's type is made visible and given the
                        // new data, then its adapter is rebuilt with that same type string. For
                        // example, a reply of type 1 sets twoListData and calls setAdapter("1").
                        if (response != null && response.getMessage()==1){

                            if ("0".equals(""+response.getType())){
                                mList.get(0).setVisibility(View.VISIBLE);
                                oneListData=response.getData();
                            }else if ("1".equals(""+response.getType())){
                                mList.get(1).setVisibility(View.VISIBLE);
                                twoListData=response.getData();
                            }

                            setAdapter(""+response.getType());
                        }else if (response!=null){
                            if ("0".equals(""+response.getType())){
                                mList.get(0).setVisibility(View.GONE);
                            }else if ("1".equals(""+response.getType())){
                                mList.get(1).setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }


    /**
     * Asks the server to cancel one order for the stored phone number. On success it reloads only
     * the unpaid tab, which is the only tab that offers cancelling.
     */
    void cancelOrder(String orderId){
        Map<String,String> params=new HashMap<>();
        params.put("mem_tel", BaseApplication.getInstance().getData("user_phone"));
        params.put("my_order_orderid",orderId);

        new OkHttpRequest.Builder()
                .url(NetworkConst.CANCEL_ORDER)
                .params(params)
                .post(new ResultCallback<CancelOrderBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        NToast.shortToast(getActivity(), "网络连接失败");
                    }

                    @Override
                    public void onResponse(CancelOrderBean response) {
                        if (response != null && response.getMessage() == 1) {
                            NToast.shortToast(getActivity(), "取消成功");
                            getNetworkDatas("0");
                        } else {
                            NToast.shortToast(getActivity(), "取消失败");
                        }
                    }
                });
    }

    /**
     * Builds a dialog listing the order's detail entries, with the remark text below them. Tapping
     * outside closes it.
     */
    public void showOrderDialog(List<OrderBean.DataEntity.MyOrderDetailEntity> orders, String dec){
        final Dialog dialog = new Dialog(getActivity(), R.style.alert_dialog);
        View contentView= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_layout, null);
        ListView lv= (ListView) contentView.findViewById(R.id.dialog_content_lv);

        lv.setAdapter(new QuickAdapter<OrderBean.DataEntity.MyOrderDetailEntity>(getActivity(),R.layout.item_dialog_order,orders) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderBean.DataEntity.MyOrderDetailEntity item) {
                helper.setText(R.id.item_order_dialog_name,item.getName());

                // Values starting with "http" (which includes "https") are drawn underlined as
                // links; other values are shown as plain text.
                if (item.getUrl().startsWith("http")) {
                    TextView tv= (TextView) helper.getView().findViewById(R.id.item_order_dialog_url);
                    tv.setText(Html.fromHtml("<u>" + item.getUrl() + "</u>"));

                }else {
                    helper.setText(R.id.item_order_dialog_url, item.getUrl());
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the entry back from the adapter by position. Only values starting with
                // "http" open a web page; taps on others do nothing.
                OrderBean.DataEntity.MyOrderDetailEntity entity= (OrderBean.DataEntity.MyOrderDetailEntity) parent.getAdapter().getItem(position);
                String url = entity.getUrl();
                if (url.startsWith("http")){
                    BaseWebActivity_.intent(FragmentOrder.this.getActivity()).url(url).start();
                }
            }
        });

        TextView tv= (TextView) contentView.findViewById(R.id.dialog_dec_tv);
        tv.setText(dec);

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showService() {
        ServeListActivity_.intent(this.getActivity()).start();
    }

    /**
     * Asks the user to confirm before cancelling. Confirming calls cancelOrder and then closes the
     * dialog; the cancel button only closes it.
     */
    private void showDelete(final String my_order_orderid) {

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this.getActivity());
        sweetAlertDialog.setTitleText("您确定删除此订单?");
        // Blank lines give the dialog body some height without any text.
        sweetAlertDialog.setContentText("\n\n");
        sweetAlertDialog.setCancelText("     取 消     ");
        sweetAlertDialog.setConfirmText("     删 除     ");
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                cancelOrder(my_order_orderid);
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }
}
