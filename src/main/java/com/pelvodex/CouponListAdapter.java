/*
 * Binds a list of coupon records to rows of an Android list view. Rows are reused through a
 * ViewHolder kept in each row's tag. Each coupon's status string sets how its button looks and
 * whether it reacts to taps. Tapping a usable coupon toggles its selected flag in place and hands
 * the coupon to the listener registered through setListener. setData only swaps the list reference
 * and does not refresh the view.
 */
package com.pelvodex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentpay.vo.CouponBean;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    public Context context = null;
    public LayoutInflater inflater = null;
    /**
     * Shared by reference with the caller, so the selection flags written into these objects are
     * visible to the caller too.
     */
    public List<CouponBean.DataBean.ListBean> data;
    public OnCouponSelectListener listener;

    public interface OnCouponSelectListener {
        void onCouponSelected(CouponBean.DataBean.ListBean coupon);
    }

    public void setListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    public CouponListAdapter(Context context, List<CouponBean.DataBean.ListBean> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(List<CouponBean.DataBean.ListBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so getItem and getView are only
        // reached for positions in a non-empty list.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its three text views are looked up once. Recycled rows get
        // them back from the tag instead.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(ResourceHelper.getLayoutId("mycoupon_item"), null);
            viewHolder.titleView = convertView.findViewById(ResourceHelper.getViewId("tv_title"));
            viewHolder.timeView = convertView.findViewById(ResourceHelper.getViewId("tv_time"));
            viewHolder.buttonView= convertView.findViewById(ResourceHelper.getViewId("tv_btn"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CouponBean.DataBean.ListBean coupon = data.get(position);
        viewHolder.titleView.setText(coupon.getTitle()+"");
        viewHolder.timeView.setText("有效期至："+coupon.getEndTime());
        // Only statuses 0, 1 and 2 are handled. Any other value changes nothing here, so a
        // recycled row keeps the text, background and click listener from its previous binding.
        switch (coupon.getStatus()){
            case "0":
                // 未使用可用
                viewHolder.buttonView.setBackgroundResource(ResourceHelper.getDrawableId("coupon_btn_true"));
                // The label follows the stored selected flag, so a redrawn or recycled row shows
                // the current state.
                if (!coupon.isSelected()){
                    viewHolder.buttonView.setText("使用");}else {
                    viewHolder.buttonView.setText("取消使用");
                }
                viewHolder.buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both amounts are parsed as floats on every tap, before the listener
                        // check. With a price of 10, a coupon of 15 only shows the toast and stays
                        // unselected, while a coupon of 8 is selected.
                        float amount = Float.parseFloat(PaymentConstants.PRODUCT_PRICE);
                        float couponAmount = Float.parseFloat(coupon.getAmount());
                        if (listener != null) {
                            if (!coupon.isSelected()){
                                if (couponAmount > amount){
                                    Toast.makeText(context, "优惠券大于支付金额，无法使用", Toast.LENGTH_SHORT).show();
                                }else {
                                    viewHolder.buttonView.setText("取消使用");
                                    coupon.setSelected(true);
                                    // The listener receives the same coupon whether it was
                                    // selected or cancelled, so it has to read isSelected to tell
                                    // which happened.
                                    listener.onCouponSelected(coupon);
                                }
                            }else{
                                viewHolder.buttonView.setText("使用");
                                coupon.setSelected(false);
                                listener.onCouponSelected(coupon);
                            }
                        }
                    }
                });
                break;
            case "1":
                // 已使用
                viewHolder.buttonView.setText("已使用");
                viewHolder.buttonView.setBackgroundResource(ResourceHelper.getDrawableId("coupon_btn_false"));
                // Clearing the handler stops a recycled row from keeping the toggle action of a
                // usable coupon.
                viewHolder.buttonView.setOnClickListener(null);
                break;
            case "2":
                // 已过期
                viewHolder.buttonView.setText("已过期");
                viewHolder.buttonView.setBackgroundResource(ResourceHelper.getDrawableId("coupon_btn_false"));
                viewHolder.buttonView.setOnClickListener(null);
                break;
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView buttonView;
    }
}
