/*
 * New-address form backed by an AMap map; on save, the point at the map's centre becomes the
 * address coordinates. Each time the camera stops, that centre is reverse-geocoded and the region
 * text from the result is written into the region field, replacing what was typed there. onCreate
 * runs initViews before initMap, and the activity forwards its lifecycle calls to the MapView.
 * Saving checks the four fields in order and sends an AddAddressRequest through the Customer
 * singleton. On err 1 it finishes with result code 1; otherwise it toasts the returned message.
 */
package com.example.epcr.ui.ui_page;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.example.epcr.R;
import com.example.epcr.ui.ui_element.TextHY45;

import unnamed.AddAddressRequest;
import unnamed.Address;
import unnamed.AppUtils;
import unnamed.CameraHelper;
import unnamed.Customer;
import unnamed.LocationHelper;
import unnamed.LocationHelper2;
import unnamed.Logger;

/** 新建地址页面 */
public class PageAdressAdd extends __Activity
{
	// 高德地图 MapView 控件
	public MapView mapView = null;
	// 地图管理器引用
	public AMap aMap = null;
	// 定位辅助类
	public LocationHelper2 locationHelper;

	// 地址填表的几个输入框控件
	public EditText receiverNameInput;// 收货人姓名
	public EditText receiverPhoneInput;// 收货人手机号
	public EditText regionInput;// 省市区
	public EditText detailInput;// 详细地址

	// 页面返回按钮
	public View backView;
	// 经纬度定位按钮
	public View locateView; // 经纬度定位按钮
	// 保存按钮
	public View saveView;// 保存按钮

	// 地图画面刚移动完毕时的事件
	public static void onCameraFinish(PageAdressAdd your, double lat, double lng)
	{
		// Called from the camera listener set in initMap. Every camera stop starts a new
		// asynchronous search, so several quick pans issue several requests.
		your.reverseGeocode(lat, lng); // 对指定坐标点进行反响地理编码
	}

	// 显示逆地址编码结果
	public static void showRegeocodeResult(PageAdressAdd self, RegeocodeAddress regeocodeAddress)
	{
		// 用返回的地理位置信息更新收货人地址输入界面
		self.fillRegion(regeocodeAddress);
	}


	// -------------------------------------------------------
	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.page_address_add_activity);
		AppUtils.setLightStatusBar(this, true);

		initViews(); // 初始化各个控件
		// initViews runs first so that regionInput already exists before any camera move started
		// in initMap can lead to fillRegion.
		this.initMap(savedInstanceState); // 初始化地图管理器

	} // onCreate

	// -------------------------------------------------------
	// 地图控件的生命周期与页面同步
	@Override public void onResume()
	{
		super.onResume();
		// MapView depends on the activity forwarding onResume, onPause, onDestroy and
		// onSaveInstanceState to it, so each override passes the call on after super.
		mapView.onResume();
	}

	@Override public void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	@Override public void onDestroy()
	{ super.onDestroy(); mapView.onDestroy();}

	@Override public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The map state is saved into the same bundle that onCreate later passes to
		// mapView.onCreate through initMap.
		mapView.onSaveInstanceState(outState);
	}

	// ---------------------------------------------------------
	/** 初始化各个控件 */
	private void initViews()
	{
		backView =  this.findViewById(R.id.bt_back);
		locateView = this.findViewById(R.id.bt_gps_location);// 定位按钮
		receiverNameInput =  this.findViewById(R.id.et_name);//收货人姓名输入框
		receiverPhoneInput =  this.findViewById(R.id.et_phone);// 收货人手机输入框
		regionInput = this.findViewById(R.id.et_region);//省市区输入框
		detailInput = this.findViewById(R.id.et_address1);//详细地址输入框
		saveView = this.findViewById(R.id.bt_save); //保存按钮

		// The custom font is applied to the four input fields.
		receiverNameInput.setTypeface(TextHY45.getFont()); // 应用自定义字体
		receiverPhoneInput.setTypeface(TextHY45.getFont());
		regionInput.setTypeface(TextHY45.getFont());
		detailInput.setTypeface(TextHY45.getFont());

		// 关闭本页面
		backView.setOnClickListener((View v) -> { closePage(v); });
		// 界面移动到当前位置
		locateView.setOnClickListener((View v) -> { locateCurrent(v); } );

		// 专用于位置定位的辅助工具类
		locationHelper = new LocationHelper2(this);
		// 保存按钮被点击了
		saveView.setOnClickListener((View v) -> { submitAddress(v); });

	}

	/* closePage - 关闭页面 */
	private void closePage(View view) { this.finish(); }

	// -------------------------------------------------------
	/** 定位当前位置 */
	private void locateCurrent(View v)
	{
		LocationHelper.startLocation();
		double lat = LocationHelper.getLatitude();
		double lng = LocationHelper.getLongitude();
		Logger.log("@@ Latitude: "+lat+" Longitude: "+lng );

		// The camera moves only when both values are >= 0 and not both zero; a negative latitude or
		// longitude, or no fix yet (0, 0), leaves the map where it is.
		if(lat>=0 && lng>=0 && (lat!=0 || lng!=0)) CameraHelper.focusOn(lat, lng, 16f, aMap);
	}

	/** 点击保存按钮后提交当前地址 */
	private void submitAddress(View v)
	{
		String receiverName = receiverNameInput.getText().toString();
		String receiverPhone = receiverPhoneInput.getText().toString();
		String region = regionInput.getText().toString();
		String address1 = detailInput.getText().toString();

		// The fields are checked in form order and only the first empty one is reported; with both
		// name and phone empty, only the name toast appears.
		if(receiverName == null || receiverName.isEmpty())
		{
			AppUtils.showToast("请输入收货人姓名!", this);
			return;
		}
		if(receiverPhone == null || receiverPhone.isEmpty())
		{
			AppUtils.showToast("请输入收货人手机号!", this);
			return;
		}
		if(region == null || region.isEmpty())
		{
			AppUtils.showToast("请输入省市区信息!", this);
			return;
		}
		if(address1 == null || address1.isEmpty())
		{
			AppUtils.showToast("请输入详细收货地址!", this);
			return;
		}

		// 向服务器提交本地址
		Address address = new Address();
		address.setReceiverName(receiverName);
		address.setReceiverPhone(receiverPhone);
		address.setRegion(region);
		address.setDetail(address1);

		// 将地图画面的中心经纬度作为当前地址的经纬度
		final CameraPosition cmpos = aMap.getCameraPosition();
		final LatLng lng = cmpos.target;
		address.setLatitude(lng.latitude);
		address.setLongitude(lng.longitude);

		final AddAddressRequest rq = new AddAddressRequest(address, this);
		// The request runs through the Customer singleton and reports back through onSaveResult
		// with an error code and a message.
		Customer.getInstance().accept(rq, ((err, msg) ->
		{
			onSaveResult(err, msg);
		}));
	}


	// -------------------------------------------------------
	/** 经纬度反响地理编码 */
	public final void reverseGeocode(final double lat, final double lng)
	{
		try
		{
			// The GeocodeSearch constructor declares AMapException, which is why this block is
			// wrapped. On failure the message is only logged and regionInput keeps its old text.
			GeocodeSearch geocoderSearch = new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener()
			{
				@Override public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i)
				{
					// The result arrives asynchronously on this listener; the street and number
					// are only logged, and the whole address goes on to fillRegion.
					RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();// 获取到地理位置信息
					StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
					Logger.log(streetNumber.getStreet());// 输出当前位置的所在街道
					Logger.log(streetNumber.getNumber());// 输出门牌号

					// 显示逆地址编码结果
					showRegeocodeResult(PageAdressAdd.this, regeocodeAddress);
				}
				@Override
				public void onGeocodeSearched(GeocodeResult geocodeResult, int i) { }
			});
			LatLonPoint point =new LatLonPoint(lat, lng);
			// 范围为200米,逆地址即根据经纬度确定地址
			RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
			geocoderSearch.getFromLocationAsyn(query);// 发起异步逆地理编码请求
		}
		catch (AMapException ex)
		{
			Logger.log(ex.getErrorMessage());
		}

	} // func

	// -------------------------------------------------------
	/** 将逆地址编码结果转为字符串，并填写到收货人界面上 */
	public final void fillRegion(RegeocodeAddress regeocodeAddress)
	{
		// With province P, city C and district D this yields "P C D"; a township T makes it "P C D
		// T". A null or empty township leaves it at three parts.
		String region = String.format("%s %s %s",
				regeocodeAddress.getProvince(),
				regeocodeAddress.getCity(),
				regeocodeAddress.getDistrict());
		// 镇/乡
		String township = regeocodeAddress.getTownship();
		if(township != null && !township.isEmpty()) region += (" "+township);

		// 填写到收货人界面上
		regionInput.setText(region);

	} // func

	// -------------------------------------------------------
	// 地图初始化
	public final void initMap(Bundle savedInstanceState)
	{
		mapView = (MapView)this.findViewById(R.id.map);
		// mapView.onCreate must run before getMap, since the map object is taken from this view.
		mapView.onCreate(savedInstanceState);

		// 获取地图对象
		if (aMap == null)
		{
			// On first creation aMap is always null, so this block sets it up and centres it on
			// the customer's saved coordinates.
			aMap = mapView.getMap();
			aMap.setTrafficEnabled(false);//不显示实时交通状况

			// 取顾客对象中已保存的坐标
			double lat = (double) Customer.getInstance().getLatitude();
			double lng = (double) Customer.getInstance().getLongitude();
			Logger.log("@@ PageModifyShopPosition lat,lng: "+String.valueOf(lat)+","+String.valueOf(lng));

			if(lat==0 && lng==0)// 用户尚未定位到位置？
			{
				CameraHelper.focusOn(
						(double) Customer.getInstance().
							getLatitude(), (double) Customer.getInstance().getLongitude(),
						16f,
						aMap);
			}
			else
			{
				// 移动到已保存的位置
				CameraHelper.focusOn(lat, lng,16f, aMap);

			}

		} // if(aMap == null)

		// 监听地图画面位置变化事件
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener()
		{
			@Override
			public void onCameraChange(com.amap.api.maps.model.CameraPosition cameraPosition)
			{
			}

			@Override public void onCameraChangeFinish(CameraPosition cameraPosition)
			{
				LatLng lng = cameraPosition.target;
				PageAdressAdd.onCameraFinish(PageAdressAdd.this, lng.latitude, lng.longitude);
			}
		});


		// 设置 UI
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);// 不显示左下角的缩放调节控制
		uiSettings.setScaleControlsEnabled(false);
		uiSettings.setLogoPosition(0);
		// The logo margin is given in dp and converted to pixels for this device.
		uiSettings.setLogoBottomMargin(Logger.dpToPx(PageAdressAdd.this, 20));
		uiSettings.setRotateGesturesEnabled(false);//不允许地图旋转
		uiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必须设置的项

		// 定位监听器被触发时，则执行本方法
		LocationHelper.setLocationListener(this, (() -> { moveToLocation(); } ) );
		// | 界面默认先显示一个位置，以防止当前用户还未开启“定位监听”，而将界面默认显示成非中国领土
		double lat = Customer.getInstance().getLatitude();
		double lng =  Customer.getInstance().getLongitude();
		// The fallback is used only when both values are <= 0. For example, (0, 0) falls back, but
		// (30, -1) is shown as given.
		if(lat <= 0 && lng<=0)
		{
			// 默认显示为北京
			lat = 39.904903676731095d;
			lng = 116.40187183564966d;
		}
		CameraHelper.showAt(lat, lng,  15.5f, aMap);

	} // func_initMap

	// -------------------------------------------------------
	// 将地图画面移动至当前位置
	public final void moveToLocation()
	{
		double lat = LocationHelper.getLatitude();
		double lng = LocationHelper.getLongitude();
		// The raw fix is stored in Customer before the fallback check, so Customer keeps the value
		// even when it is not positive.
		Customer.getInstance().setLocation(lat, lng);//将坐标值更新到顾客对象中

		// Unlike initMap, either value <= 0 triggers the fallback here. For example, (30, 0) falls
		// back here but would be kept in initMap.
		if(lat <= 0 || lng <= 0)
		{
			// 默认显示为北京
			lat = 39.904903676731095d;
			lng = 116.40187183564966d;
			CameraHelper.showAt(lat, lng,  15.5f, aMap);
		}
		else
		{
			CameraHelper.focusOn(lat,  lng, 16f,
					aMap);
		}
	}


	// ------------------------------------------------
	/** - 保存地址的请求结果 */
	public final void onSaveResult(int err, String msg)
	{
		// err 1 means success. Result code 1 reaches PageAdressManage.onActivityResult, which
		// refreshes the list for any resultCode > 0.
		if(err==1)
		{
			AppUtils.finishWithResult(1, this, null);
		}
		else
		{ AppUtils.showToast(msg, this); }
	}


} // class
