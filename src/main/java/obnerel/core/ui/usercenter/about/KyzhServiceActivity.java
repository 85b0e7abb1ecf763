/*
 * Shows a contact screen in which three InfoView rows get fixed titles and a white colour, after
 * which UserRequest.getService supplies their values. When the record arrives, logo_s goes into
 * the top image, the weixin value is loaded as an image into iv4, and time, phone and qq fill the
 * rows.
 */
package obnerel.core.ui.usercenter.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import obnerel.core.base.KyzhBaseActivity;
import obnerel.core.beans.Service;
import obnerel.core.http.request.UserRequest;
import obnerel.core.listener.ServiceListener;
import obnerel.core.utils.CPResourceUtil;
import obnerel.core.utils.ImageUtils;
import obnerel.core.weight.InfoView;
import obnerel.core.weight.TitleView;

public class KyzhServiceActivity extends KyzhBaseActivity {
	/**
	 * Opens the contact screen with no extras, because everything it shows comes from the service
	 * request.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, KyzhServiceActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(CPResourceUtil.getLayoutId("htb_activity_service"));
		TitleView titleView = findViewById(CPResourceUtil.getId("titleView"));
		titleView.setText("联系客服");
		ImageView iv1 = findViewById(CPResourceUtil.getId("iv1"));
		InfoView iv2 = findViewById(CPResourceUtil.getId("iv2"));
		InfoView iv3 = findViewById(CPResourceUtil.getId("iv3"));
		InfoView iv5 = findViewById(CPResourceUtil.getId("iv5"));
		ImageView iv4 = findViewById(CPResourceUtil.getId("iv4"));
		iv5.setTitle("客服QQ");
		iv3.setTitle("客服电话");
		iv2.setTitle("工作时间");
		iv2.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
		iv3.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
		iv5.setColor(getResources().getColor(CPResourceUtil.getColorId("white")));
		// This is the same service request the about screen makes, but here the weixin field is
		// loaded as a picture rather than opened as a link.
		UserRequest.getService(this, new ServiceListener() {
			@Override
			public void getService(Service service) {
				ImageUtils.loadImage(KyzhServiceActivity.this, service.logo_s, iv1);
				ImageUtils.loadImage(KyzhServiceActivity.this, service.weixin, iv4);
				iv2.setInfo(service.time);
				iv3.setInfo(service.phone);
				iv5.setInfo(service.qq);
			}
		});
	}
}
