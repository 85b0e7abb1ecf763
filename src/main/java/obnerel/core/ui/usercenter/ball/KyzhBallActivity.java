/*
 * Shows a menu panel made of a dimmed backdrop that closes the screen when tapped, a loading
 * spinner, and a grid filled from UserRequest.getBallContent. When the content arrives, the
 * spinner is hidden, the user's head image and pet_name are shown, and the nav list is handed to
 * NavAdapter for the grid. A tapped entry with a url opens in BrowserActivity. Otherwise its
 * numeric type picks a user-center screen, and any unlisted type logs out. The item listener reads
 * the same ballInfo.nav list the adapter displays, so grid positions and list indexes match.
 */
package obnerel.core.ui.usercenter.ball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.BallInfo;
import obnerel.core.floatview.FloatUtils;
import obnerel.core.htfloatwin.FloatWinManager;
import obnerel.core.http.request.UserRequest;
import obnerel.core.init.KyzhLib;
import obnerel.core.init.KyzhSdk;
import obnerel.core.listener.BallListener;
import obnerel.core.ui.browser.BrowserActivity;
import obnerel.core.ui.usercenter.KyzhUserCenterActivity;
import obnerel.core.ui.usercenter.about.KyzhServiceActivity;
import obnerel.core.ui.usercenter.coupon.KyzhCouponActivity;
import obnerel.core.ui.usercenter.gift.KyzhGiftActivity;
import obnerel.core.ui.usercenter.news.KyzhNewsActivity;
import obnerel.core.ui.usercenter.pay.KyzhPayHistoryActivity;
import obnerel.core.ui.usercenter.verify.KyzhVerifyActivity;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.ImageUtils;
import obnerel.core.utils.SPUtils;
import obnerel.core.utils.ToastUtils;

import java.util.ArrayList;

public class KyzhBallActivity extends KyzhBaseActivity {
	private RelativeLayout rev_closs;
	private ProgressBar pbLoading;
	private ImageView ivHead;
	private TextView tvUserName;
	private GridView gvBall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId("htb_activity_ball"));
		initView();
	}

	private void initView() {
		rev_closs = findViewById(CPResourceUtil.getId("rev_closs"));
		pbLoading = this.findViewById(CPResourceUtil.getId("pbLoading"));
		ivHead = this.findViewById(CPResourceUtil.getId("ivHead"));
		tvUserName = this.findViewById(CPResourceUtil.getId("tvUserName"));
		gvBall = this.findViewById(CPResourceUtil.getId("gvBall"));
		rev_closs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The colour is in ARGB form: an alpha of 0x5c (92 of 255, about 36%) over a dark grey
		// gives a translucent backdrop.
		rev_closs.setBackgroundColor(Color.parseColor("#5c262626"));
		// All content-dependent wiring happens inside this callback, so the grid stays empty and
		// the spinner stays visible until the request delivers.
		UserRequest.getBallContent(this, new BallListener() {
			@Override
			public void ball(final BallInfo ballInfo) {
				pbLoading.setVisibility(View.GONE);
				ImageUtils.loadImage(KyzhBallActivity.this, ballInfo.user.head, ivHead);
				tvUserName.setText(ballInfo.user.pet_name);
				// The adapter is attached before its data is set. setData then calls
				// notifyDataSetChanged, which makes the grid redraw with the nav items.
				NavAdapter navAdapter=new NavAdapter(KyzhBallActivity.this);
				gvBall.setAdapter(navAdapter);
				navAdapter.setData(ballInfo.nav);
				gvBall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						final BallInfo.Nav nav = ballInfo.nav.get(position);
						// A non-empty url takes precedence over type, so only entries without a
						// url are dispatched by their type.
						if (TextUtils.isEmpty(nav.url)) {
							switch (nav.type) {
								case 0:
									KyzhUserCenterActivity.start(KyzhBallActivity.this);
									break;
								case 1:
									// Type 1 opens verification only while the cached
									// IDCARD_VERIFY flag is false. Otherwise it just shows a toast
									// saying the user is already verified.
									if (!KyzhSpDatas.IDCARD_VERIFY) {
										KyzhVerifyActivity.start(KyzhBallActivity.this);
									} else {
										ToastUtils.showL(KyzhBallActivity.this, "您已实名,无需重复认证");
									}
									break;
								case 2:
									KyzhPayHistoryActivity.start(KyzhBallActivity.this);
									break;
								case 3:
									KyzhGiftActivity.start(KyzhBallActivity.this);
									break;
								case 4:
									KyzhCouponActivity.start(KyzhBallActivity.this);
									break;
								case 5:
									KyzhNewsActivity.start(KyzhBallActivity.this);
									break;
								case 6:
									KyzhServiceActivity.start(KyzhBallActivity.this);
									break;
								default:
									// Any other nav type logs the user out
									KyzhSpDatas.TOKEN = "";
									KyzhSpDatas.UID = "";
									KyzhSpDatas.PRE_TOKEN = "";
									// In addition to the static fields above, the pre-token and
									// uid stored through SPUtils are removed.
									SPUtils spUtils = new SPUtils(KyzhBallActivity.this.getApplicationContext());
									spUtils.remove(SPUtils.KYZH_PRE_TOKEN);
									spUtils.remove(SPUtils.KYZH_UID);
									Log.e("KyzhLib", "登出，清理缓存");
									KyzhSpDatas.isLoginOut = true;
									// Both floating-window mechanisms are closed so that neither
									// remains visible after logout.
									FloatUtils.closeFloatWindow();
									FloatWinManager.getInstance().hideFloatWin();

									// If the host has registered a logoutListener, the host is
									// notified and only this panel closes. Without one, every
									// activity in KyzhSdk.finishActivitys is finished and the
									// process exits through System.exit(0).
									if (KyzhLib.logoutListener != null){
										KyzhLib.logoutListener.success();
										KyzhBallActivity.this.finish();
									}else {
										for (Activity finishActivity : KyzhSdk.finishActivitys) {
											finishActivity.finish();
										}

										System.exit(0);
									}
									break;
							}
						} else {
							BrowserActivity.start(KyzhBallActivity.this, nav.title, nav.url);
						}
					}
				});
			}

			@Override
			public void ball(BallInfo ballInfo, Boolean show) {

			}
		});
	}

	/**
	 * This is the grid adapter over the nav list. getCount returns 0 while beans is null, so the
	 * grid shows nothing until setData is called.
	 */
	private class NavAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ArrayList<BallInfo.Nav> beans;
		Context context;

		public NavAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		void setData(ArrayList<BallInfo.Nav> beans) {
			this.beans = beans;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return beans == null ? 0 : beans.size();
		}

		@Override
		public Object getItem(int position) {
			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply the positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Uses view-holder reuse: a row layout is inflated only when no recycled view is
			// given, and its two child views are cached in the tag. Later calls then only rebind
			// the icon and title.
			if (convertView == null) {
				convertView = mInflater.inflate(CPResourceUtil.getLayoutId("htb_activity_ball_item"), null, false);
				viewHolder = new ViewHolder();
				viewHolder.iv1 = convertView.findViewById(CPResourceUtil.getId("iv1"));
				viewHolder.tv1 = convertView.findViewById(CPResourceUtil.getId("tv1"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			BallInfo.Nav nav = beans.get(position);
			// The stored context is cast to Activity for ImageUtils. It is the KyzhBallActivity
			// passed in at construction.
			ImageUtils.loadImage((Activity) context, nav.icon, viewHolder.iv1);
			viewHolder.tv1.setText(nav.title);
			return convertView;
		}

		class ViewHolder {
			ImageView iv1;
			TextView tv1;
		}
	}
}
