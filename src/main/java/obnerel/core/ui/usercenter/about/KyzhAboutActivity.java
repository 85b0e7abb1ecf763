package obnerel.core.ui.usercenter.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.beans.Service;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.ServiceListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.ImageUtils;
import obnerel.core.utils.ToastUtils;
import obnerel.core.weight.InfoView;
import obnerel.core.weight.TitleView;

public class KyzhAboutActivity extends KyzhBaseActivity {

	/**
	 * Opens the about screen with no extras, because all content is fetched in onCreate.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, KyzhAboutActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId("htb_activity_about"));
		TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
		titleView.setText("关于我们");

		final InfoView weixin = findViewById(CPResourceUtil.getId("weixin"));
		final InfoView website = findViewById(CPResourceUtil.getId("website"));
		InfoView infoPhone = findViewById(CPResourceUtil.getId("infoPhone"));
		InfoView infoEmail = findViewById(CPResourceUtil.getId("infoEmail"));
		InfoView infoAddress = findViewById(CPResourceUtil.getId("infoAddress"));
		TextView tvBq = findViewById(CPResourceUtil.getId("tvBq"));
		ImageView iv1 = findViewById(CPResourceUtil.getId("iv1"));
		weixin.setTitle("官方微信");
		weixin.setEdit(">");
        weixin.setVisibility(View.GONE);
		weixin.onEditClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the raw value set in the getService callback. Trimming first means
				// a whitespace-only value also counts as not configured, so it shows a toast
				// instead of jumping.
				if (TextUtils.isEmpty(weixin.getTag().toString().trim())) {
					ToastUtils.showL(KyzhAboutActivity.this, "未配置");
					return;
				}
				jump(weixin.getTag().toString().trim());
			}
		});

		website.setTitle("官方网站");
		website.setVisibility(View.GONE);
		website.setEdit(">");
		website.onEditClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(website.getTag().toString().trim())) {
					ToastUtils.showL(KyzhAboutActivity.this, "未配置");
					return;
				}
				jump(website.getTag().toString().trim());
			}
		});

		infoPhone.setTitle("客服电话");
		infoEmail.setTitle("公司邮箱");
		infoAddress.setTitle("公司地址");
		infoAddress.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
		infoEmail.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
		infoPhone.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
		website.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
		weixin.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
		// The rows show only titles until this callback runs. The tags set here are what the two
		// click handlers later read and open.
		UserRequest.getService(this, new ServiceListener() {
			@Override
			public void getService(Service service) {
				infoPhone.setInfo(service.phone);
				infoEmail.setInfo(service.email);
				infoAddress.setInfo(service.add);
				website.setTag(service.url);
				weixin.setTag(service.weixin);
				tvBq.setText(service.banquan1 + "\n" + service.banquan2);
				ImageUtils.loadImage(KyzhAboutActivity.this, service.logo_s, iv1);
			}
		});
	}

	/**
	 * Turns the given string into a VIEW intent, so an http address would normally open a browser.
	 * startActivity throws ActivityNotFoundException if no app handles the URI.
	 */
	public void jump(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

}
