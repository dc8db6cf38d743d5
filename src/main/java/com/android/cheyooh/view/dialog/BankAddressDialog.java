package com.android.cheyooh.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.picker.ArrayWheelAdapter;
import com.android.cheyooh.view.picker.OnWheelChangedListener;
import com.android.cheyooh.view.picker.WheelView;

/**
 * 开户行所在地选择: 省份和城市两个滚轮(名称不带"省""市"), 确定后回调 ICitySelectorListener
 */
public class BankAddressDialog extends Dialog implements OnWheelChangedListener {

	/** 每项为 "省份:城市,城市,..." */
	private static final String[] AREAS = {
			"北京:北京", "天津:天津", "上海:上海", "重庆:重庆",
			"河北:石家庄,唐山,秦皇岛,邯郸,邢台,保定,张家口,承德,沧州,廊坊,衡水",
			"山西:太原,大同,阳泉,长治,晋城,朔州,晋中,运城,忻州,临汾,吕梁",
			"内蒙古:呼和浩特,包头,乌海,赤峰,通辽,鄂尔多斯,呼伦贝尔,巴彦淖尔,乌兰察布",
			"辽宁:沈阳,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,盘锦,铁岭,朝阳,葫芦岛",
			"吉林:长春,吉林,四平,辽源,通化,白山,松原,白城",
			"黑龙江:哈尔滨,齐齐哈尔,鸡西,鹤岗,双鸭山,大庆,伊春,佳木斯,七台河,牡丹江,黑河,绥化",
			"江苏:南京,无锡,徐州,常州,苏州,南通,连云港,淮安,盐城,扬州,镇江,泰州,宿迁",
			"浙江:杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水",
			"安徽:合肥,芜湖,蚌埠,淮南,马鞍山,淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,六安,亳州,池州,宣城",
			"福建:福州,厦门,莆田,三明,泉州,漳州,南平,龙岩,宁德",
			"江西:南昌,景德镇,萍乡,九江,新余,鹰潭,赣州,吉安,宜春,抚州,上饶",
			"山东:济南,青岛,淄博,枣庄,东营,烟台,潍坊,济宁,泰安,威海,日照,临沂,德州,聊城,滨州,菏泽",
			"河南:郑州,开封,洛阳,平顶山,安阳,鹤壁,新乡,焦作,濮阳,许昌,漯河,三门峡,南阳,商丘,信阳,周口,驻马店",
			"湖北:武汉,黄石,十堰,宜昌,襄阳,鄂州,荆门,孝感,荆州,黄冈,咸宁,随州",
			"湖南:长沙,株洲,湘潭,衡阳,邵阳,岳阳,常德,张家界,益阳,郴州,永州,怀化,娄底",
			"广东:广州,韶关,深圳,珠海,汕头,佛山,江门,湛江,茂名,肇庆,惠州,梅州,汕尾,河源,阳江,清远,东莞,中山,潮州,揭阳,云浮",
			"广西:南宁,柳州,桂林,梧州,北海,防城港,钦州,贵港,玉林,百色,贺州,河池,来宾,崇左",
			"海南:海口,三亚,三沙,儋州",
			"四川:成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳",
			"贵州:贵阳,六盘水,遵义,安顺,毕节,铜仁",
			"云南:昆明,曲靖,玉溪,保山,昭通,丽江,普洱,临沧",
			"西藏:拉萨,日喀则,昌都,林芝,山南,那曲",
			"陕西:西安,铜川,宝鸡,咸阳,渭南,延安,汉中,榆林,安康,商洛",
			"甘肃:兰州,嘉峪关,金昌,白银,天水,武威,张掖,平凉,酒泉,庆阳,定西,陇南",
			"青海:西宁,海东",
			"宁夏:银川,石嘴山,吴忠,固原,中卫",
			"新疆:乌鲁木齐,克拉玛依,吐鲁番,哈密",
			"香港:香港", "澳门:澳门", "台湾:台北,高雄,台中,台南"};

	public interface ICitySelectorListener {
		void onCitySelect(String province, String city);

		void onCitySelectCancel();
	}

	private WheelView mProvinceView;
	private WheelView mCityView;
	private String[] mProvinces = new String[AREAS.length];
	private ICitySelectorListener mListener;

	public BankAddressDialog(Context context) {
		super(context, R.style.custom_dialog_theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		for (int i = 0; i < AREAS.length; i++) {
			mProvinces[i] = AREAS[i].split(":")[0];
		}

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.drawable.dialog_bg);
		LinearLayout wheels = new LinearLayout(context);
		mProvinceView = new WheelView(context);
		mProvinceView.setAdapter(new ArrayWheelAdapter<String>(mProvinces, 4));
		mProvinceView.addChangingListener(this);
		mCityView = new WheelView(context);
		mCityView.setAdapter(new ArrayWheelAdapter<String>(getCities(0), 5));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		wheels.addView(mProvinceView, lp);
		wheels.addView(mCityView, new LinearLayout.LayoutParams(lp));
		root.addView(wheels);

		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context, null, 0, R.style.dialog_left_button);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onCitySelectCancel();
				}
				dismiss();
			}
		});
		Button ok = new Button(context, null, 0, R.style.dialog_right_button);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					String province = mProvinces[mProvinceView.getCurrentItem()];
					String city = getCities(mProvinceView.getCurrentItem())[mCityView.getCurrentItem()];
					mListener.onCitySelect(province, city);
				}
				dismiss();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(lp));
		buttons.addView(ok, new LinearLayout.LayoutParams(lp));
		root.addView(buttons);
		setContentView(root, new LinearLayout.LayoutParams(UITools.dip2px(context, 300), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setCitySelectorListener(ICitySelectorListener listener) {
		mListener = listener;
	}

	private static String[] getCities(int province) {
		return AREAS[province].split(":")[1].split(",");
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// 换省份后城市从第一个开始
		mCityView.setAdapter(new ArrayWheelAdapter<String>(getCities(newValue), 5));
		mCityView.setCurrentItem(0);
	}
}
