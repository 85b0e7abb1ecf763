/*
 * Lists the user's coupons and lets the user claim one. onCreate wires a ListView whose empty view
 * is shown while it has no rows, then initData attaches a fresh adapter and asks
 * UserRequest.coupon for the list. The callback hands that list to the adapter, which binds one
 * row per coupon. A claim button calls UserRequest.getCoupon, and on success initData runs again
 * to rebuild the list with the new remaining counts.
 */
package obnerel.core.ui.usercenter.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.beans.Coupon;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.EmptyListener;
import obnerel.core.listener.ListCouponAdapter;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.weight.TitleView;

import java.util.ArrayList;

public class KyzhCouponActivity extends KyzhBaseActivity {

  /**
   * Set once in onCreate; initData needs it to be non-null, so it must run after the findViewById
   * below.
   */
  private ListView rvCoupon;

  /**
   * Takes no extras, so any Context can open the screen.
   */
  public static void start(Context context){
    Intent starter = new Intent(context, KyzhCouponActivity.class);
    context.startActivity(starter);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(CPResourceUtil.getLayoutId("htb_activity_coupon"));

    TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
    titleView.setText("代金券");

    rvCoupon = findViewById(CPResourceUtil.getId("rvCoupon"));
    View rl_empty = findViewById(CPResourceUtil.getId("rl_empty"));
    // Until the first coupon callback the adapter's count is 0, so this empty view shows instead
    // of a blank list.
    rvCoupon.setEmptyView(rl_empty);

    initData(true);
  }

  /**
   * Each call swaps in a new adapter, so rows from the previous fetch vanish at once and the list
   * stays empty until the new callback arrives. onCreate passes true, and a reload after a claim
   * passes false.
   */
  private void initData(boolean isShowLoad){
    CouponAdapter couponAdapter = new CouponAdapter(KyzhCouponActivity.this);
    rvCoupon.setAdapter(couponAdapter);
    UserRequest.coupon(this, isShowLoad, new ListCouponAdapter() {
      @Override public void getCouponList(ArrayList<Coupon> list) {
        couponAdapter.setData(list);
      }
    });
  }

  /**
   * beans stays null until setData is called, and getCount reports 0 for that case.
   */
  private class CouponAdapter extends BaseAdapter {

    ArrayList<Coupon> beans;
    Context context;
    private LayoutInflater mInflater;

    public CouponAdapter(Context mContext) {
      context = mContext;
      this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list reference is kept as given, then notifyDataSetChanged makes the ListView call
     * getView again for the new rows.
     */
    public void setData(ArrayList<Coupon> list) {
      beans = list;
      notifyDataSetChanged();
    }

    @Override public int getCount() {
      if (beans == null) return 0;
      return beans.size();
    }

    @Override public Object getItem(int position) {
      return beans.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      if (convertView == null) {
        convertView = mInflater.inflate(CPResourceUtil.getLayoutId("htb_item_coupon"), null, false);
        viewHolder = new ViewHolder();
        viewHolder.btGet = convertView.findViewById(CPResourceUtil.getId("btGet"));
        viewHolder.tv2 = convertView.findViewById(CPResourceUtil.getId("tv2"));
        viewHolder.tv3 = convertView.findViewById(CPResourceUtil.getId("tv3"));
        viewHolder.tv4 = convertView.findViewById(CPResourceUtil.getId("tv4"));
        viewHolder.tv5 = convertView.findViewById(CPResourceUtil.getId("tv5"));
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      // item is effectively final, so the click listener below captures this row's coupon.
      Coupon item = beans.get(position);
      viewHolder.tv2.setText(item.jian);
      viewHolder.tv3.setText(item.name);
      viewHolder.tv4.setText("剩余可领取" + item.num + " 次");
      viewHolder.tv5.setText("有效期至" + item.end_time);
      // num is compared as text, so only the exact string "0" counts as used up. For example "0"
      // gives a disabled grey button, while "3" gives an enabled button with the gradient
      // background.
      viewHolder.btGet.setEnabled(!TextUtils.equals(item.num,"0"));
      if (TextUtils.equals(item.num,"0")){
        viewHolder.btGet.setBackgroundColor(getResources().getColor(CPResourceUtil.getColorId("bgF5")));
        viewHolder.btGet.setText("已领取");
        viewHolder.btGet.setTextColor(getResources().getColor(CPResourceUtil.getColorId("textColor")));
      } else {
        viewHolder.btGet.setBackgroundResource(CPResourceUtil.getDrawableId("htb_login_button_bg_l_to_r"));
        viewHolder.btGet.setText("领取");
        viewHolder.btGet.setTextColor(Color.WHITE);
      }
      // The listener is set again on every bind because a recycled row may now show a different
      // coupon.
      viewHolder.btGet.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          UserRequest.getCoupon(KyzhCouponActivity.this, item.id, new EmptyListener() {
            @Override public void notice() {
              initData(false);
            }
          });
        }
      });
      return convertView;
    }

    class ViewHolder {
      TextView btGet;
      TextView tv2;
      TextView tv3;
      TextView tv4;
      TextView tv5;
    }
  }

}
