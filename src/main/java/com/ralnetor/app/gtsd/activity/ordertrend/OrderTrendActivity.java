/*
 * Fetches the enterprise's monthly order amounts from the statistics web service each time the
 * screen resumes and draws them as a single line chart. getData sends a GET carrying the stored
 * entId. On code "0" the callback fills xList with months and dataList with amounts taken from the
 * first entry of the returned list. It then calls getYmax, getDataset and getRenderer in that
 * order, because the renderer reads the yMax and titleList the first two set. The chart built from
 * the ds and render fields replaces the container's content, while empty data or another code only
 * shows a toast.
 */
package com.ralnetor.app.gtsd.activity.ordertrend;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralnetor.app.gtsd.BaseTabFragmentActivity;
import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.entity.ResponseModel;
import com.ralnetor.app.gtsd.entity.StatisticModelSubjectDataType;
import com.ralnetor.app.gtsd.entity.StatisticModelType;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类说明 订单走势
 */
public class OrderTrendActivity extends BaseTabFragmentActivity {
	private Button bt_week, bt_mounth;
	private String year;
	private BitmapUtils bUtils;
	private List<String> dataList;
	private List<StatisticModelSubjectDataType> dataTypeList;
	private List<String> xList;
	private GraphicalView gv;
	private XYMultipleSeriesRenderer render;
	private XYMultipleSeriesDataset ds;
	private XYSeries series;
	private List<String> titleList;
	private XYSeriesRenderer xyRender;
	/**
	 * Top of the y axis: getData resets it to 0 for each answer and getYmax raises it to the
	 * largest amount plus headroom.
	 */
	private double yMax = 0;
	/**
	 * Picked by series index in getRenderer; with the single series only the first entry is used.
	 */
	private int colors[] = { Color.BLUE, Color.RED, Color.BLUE, Color.YELLOW };

	@Override
	protected void onBeforeOnCreate() {
		setLayoutResourceID(R.layout.ordertrend_main);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onAfterOnCreate() {
	}

	@Override
	public void initThisContent() {
		onAfterOnCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than at creation means each return to this tab reloads and redraws
		// the chart.
		getData();
	}

	/**
	 * Builds one series whose x positions start at 1, so the amount at list index i sits at x = i
	 * + 1, matching text label i + 1 in getRenderer; for example amounts "120" and "80" become
	 * points (1, 120) and (2, 80). It expects dataList to be filled, which getData ensures before
	 * calling it.
	 */
	private XYMultipleSeriesDataset getDataset() {
		titleList = new ArrayList<String>();
		titleList.add("总金额/月份");

		ds = new XYMultipleSeriesDataset();
		int nr = dataList.size();
		// titleList holds one title, so only case 0 runs and the dataset always gets exactly one
		// series.
		for (int k = 0; k < titleList.size(); k++) {
			series = new XYSeries(titleList.get(k));
			switch (k) {
			case 0:
				int xPos = 1;
				for (int i = 0; i < nr; i++) {
					String dataString = dataList.get(i);
					double yPos = StringUtil.getDouble(dataString);
					series.add(xPos, yPos);
					xPos = xPos + 1;
				}
				// 将序列添加到序列集合中
				ds.addSeries(series);
				break;
			}

		}
		return ds;
	}

	/**
	 * Reads year, xList, yMax and titleList, so it has to run after getYmax and getDataset; it
	 * stores the result in the render field used by the chart view.
	 */
	@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
	public XYMultipleSeriesRenderer getRenderer() {

		render = new XYMultipleSeriesRenderer();
		render.setZoomEnabled(false, false);
		render.setAxisTitleTextSize(20);
		render.setChartTitleTextSize(25);
		// With year Y and months "1" to "6" the title reads "Y.1-Y.6订单走势"; get(0) needs a
		// non-empty xList, which getData checks before calling.
		render.setChartTitle(year + "." + xList.get(0) + "-" + year + "."
				+ xList.get(xList.size() - 1) + "订单走势");
		render.setXLabelsColor(Color.BLACK);
		
		render.setYLabelsColor(0, Color.BLACK);
		render.setLabelsTextSize(20);
		render.setLegendTextSize(15);
		render.setMargins(new int[] { 30, 50, 30, 5 });
		render.setPanEnabled(false, false);
		render.setMarginsColor(Color.argb(0, 255, 0, 0));
		render.setBackgroundColor(Color.TRANSPARENT);
		render.setApplyBackgroundColor(true);

		render.setYLabels((xList.size() + 1));
		render.setXLabelsAlign(Paint.Align.RIGHT);
		render.setYLabelsAlign(Paint.Align.CENTER);
		render.setZoomButtonsVisible(true);
		render.setGridColor(getResources().getColor(R.color.white));
		render.setAxesColor(getResources().getColor(R.color.black));
		render.setFitLegend(true);
		// Fixing the maximum from getYmax keeps the highest point below the top edge instead of
		// letting the axis fit the data exactly.
		render.setYAxisMax(yMax);
		render.setYAxisMin(0.0);
		render.setShowGrid(true);
		render.setLabelsColor(Color.BLACK);
		render.setLegendTextSize(30);
		render.setShowGridY(false);
		// Zero numeric x labels, so only the month text labels added below are drawn on the x
		// axis.
		render.setXLabels(0);
		
		// Labels run from x = 1 to x = xList.size(), the same positions getDataset gives the
		// points.
		for (int i = 1; i < xList.size() + 1; i++) {
			String string = xList.get(i - 1);
			render.addTextLabel(i, string);
		}

		// One series renderer per title, so the renderer count matches the single series in the
		// dataset.
		for (int i = 0; i < titleList.size(); i++) {
			xyRender = new XYSeriesRenderer();
			xyRender.setPointStyle(PointStyle.TRIANGLE);
			xyRender.setColor(colors[i]);
			xyRender.setFillPoints(true);
			xyRender.setLineWidth(3f);
			render.addSeriesRenderer(xyRender);
		}
		return render;
	}

	/**
	 * 获取后台数据
	 */
	public void getData() {
		// The dialog is dismissed in the failure callback and in each branch of the success
		// callback, including the JSONException handler.
		final ProgressDialog mProgressDialog = ProgressUtil
				.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		String url = getString(R.string.webserviceUrl)
				+ "/webservice/rest/statService/statOrderAmountTrend.json";
		SharedPreferences sp = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		String entId = sp.getString("entId", "");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("entId", entId);
		HttpUtils http = new HttpUtils();
		// Repeated resumes within ten seconds may be answered from the xUtils HTTP cache for this
		// GET instead of a new request.
		http.configCurrentHttpCacheExpiry(10 * 1000);
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mProgressDialog.dismiss();
						Toast.makeText(OrderTrendActivity.this,
								"哎呀！！网络太不给力了！！！",
								Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							// The body is read as a ResponseModel; code "0" marks success and
							// message is what gets shown otherwise.
							ResponseModel<StatisticModelType> responseModel = JSONUtils
									.fromJson(
											result.result,
											new TypeToken<ResponseModel<StatisticModelType>>() {
											});
							String code = responseModel.getCode();
							String message = responseModel.getMessage();
							LogUtils.i("code:" + code);
							LogUtils.i("message:" + message);
							List<String> responseDataList = new ArrayList<String>();
							// Parsing the raw text here is what can raise the JSONException caught
							// at the end of this callback.
							JSONObject obj = new JSONObject(result.result);
							StatisticModelType statisticModelType = new StatisticModelType();
							LogUtils.i("code:" + code);
							LogUtils.i("message:" + message);
							if ("0".equals(code)) {
								// each answer replaces the data, the maximum and the chart of the previous one
								xList = new ArrayList<String>();
								OrderTrendActivity.this.dataList = new ArrayList<String>();
								yMax = 0;
								List<StatisticModelType> list = responseModel
										.getList();
								if (list.size() > 0) {
									for (int i = 0; i < list.size(); i++) {
										StatisticModelType statisticModelType2 = list
												.get(0);
										year = statisticModelType2.getYear();
										dataTypeList = statisticModelType2
												.getSubjectData();
									}
									// Months and amounts are appended in the same loop, so xList
									// and dataList stay index-aligned, which getDataset and the
									// label loop rely on.
									if (dataTypeList.size() > 0) {
										for (int j = 0; j < dataTypeList.size(); j++) {
											xList.add(dataTypeList.get(j).getMonth());
											dataList.add(dataTypeList.get(j)
													.getAmountData());
										}
									}
								}
								// 停止进度条
								if (xList.size() > 0 && dataList.size() > 0) {
									mProgressDialog.dismiss();
									// Order matters: getYmax sets the axis maximum and getDataset
									// sets titleList, both read by getRenderer.
									getYmax();
									getDataset();
									getRenderer();
									LinearLayout ll = (LinearLayout) findViewById(R.id.chart);
									// Clearing first keeps a single chart in the container when a
									// resume draws it again.
									ll.removeAllViews();
									gv = ChartFactory.getLineChartView(
											getApplicationContext(), ds,
											render);
									ll.addView(gv, new WindowManager.LayoutParams(
											WindowManager.LayoutParams.MATCH_PARENT,
											WindowManager.LayoutParams.MATCH_PARENT));

									// Forces the new view to draw with the dataset and renderer
									// just built.
									gv.repaint();
								} else {
									mProgressDialog.dismiss();
									Toast.makeText(OrderTrendActivity.this,
											"没有订单数据", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								mProgressDialog.dismiss();
								Toast.makeText(OrderTrendActivity.this,
										message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							mProgressDialog.dismiss();
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 获取当前年份
	 * 
	 * @return
	 */
	public String getYear() {
		Calendar cal = Calendar.getInstance();
		int cur_year = cal.get(Calendar.YEAR);
		// The year is the text before the first '-' of today's date formatted as "yyyy-MM-dd",
		// that is its four-digit year.
		String year = DateUtil.convertDate2DateString(new Date(), "yyyy-MM-dd");
		year = year.substring(0, year.indexOf("-"));

		return year;
	}

	/**
	 * 计算Y轴最大值
	 */
	public void getYmax() {
		// Keeps the largest parsed amount; since getData resets yMax to 0 first, all-negative or
		// all-zero amounts leave it at 0.
		for (int i = 0; i < dataList.size(); i++) {
			String amountData = dataList.get(i);
			double yMaxStr = StringUtil.getDouble(amountData);
			if (yMaxStr > yMax) {
				yMax = yMaxStr;
			}
		}

		// the headroom follows the order of magnitude of the largest amount itself
		double max = yMax;
		boolean boo = max > 10 & max < 100;
		if (boo) {
			yMax = yMax + 10;
		}
		boolean boos = max > 100 & max < 1000;
		if (boos) {
			yMax = yMax + 100;
		}
		boolean boos1 = max > 1000 & max < 10000;
		if (boos1) {
			yMax = yMax + 1000;
		}
		boolean boos2 = max > 10000 & max < 100000;
		if (boos2) {
			yMax = yMax + 10000;
		}
		boolean boos3 = max > 100000 & max < 1000000;
		if (boos3) {
			yMax = yMax + 100000;
		}
		boolean boos4 = max > 1000000 & max < 10000000;
		if (boos4) {
			yMax = yMax + 1000000;
		}
		boolean boos5 = max > 10000000 & max < 100000000;
		if (boos5) {
			yMax = yMax + 10000000;
		}

	}

}
