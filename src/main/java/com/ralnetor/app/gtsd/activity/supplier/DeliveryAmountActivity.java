/*
 * Draws a line chart of a supplier's monthly order amounts for up to two years. Each onResume
 * calls init, which reads supplierId from the "userInfo" preferences and sends a GET to the
 * statistic service. When the code is "0", the callback copies months and amounts from the first
 * year and amounts from the second. It then calls getYmax, getDataset and getRenderer in that
 * order, and swaps a new achartengine view into the chart layout. That order is required:
 * getRenderer uses yMax as the top of the y axis and reads titleList, which getDataset fills. An
 * error code, an empty answer or a network failure dismisses the progress dialog and shows a
 * toast; a JSONException only dismisses it.
 */
package com.ralnetor.app.gtsd.activity.supplier;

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

/***
 * 发货金额走势
 */
public class DeliveryAmountActivity extends BaseTabFragmentActivity{
	/**
	 * xList, dataList and dataList2 are made anew for every successful response.
	 */
	private BitmapUtils bUtils;
	/**
	 * titleList holds the two year names; getDataset rebuilds it, and getRenderer uses its size as
	 * the count of series renderers.
	 */
	private List<String> xList,dataList,dataList2,titleList;
	private List<StatisticModelSubjectDataType> dataTypeList,dataTypeList2;
	/**
	 * yMax is reset for every successful response, then raised by getYmax.
	 */
	private double yMax=0;
	private Button bt_week,bt_mounth;
	/**
	 * Indexed by series number in getRenderer; since titleList always holds two entries, only
	 * entries 0 and 1 are read.
	 */
	private int[] colors={Color.BLUE,Color.RED,Color.BLUE,Color.YELLOW};
	/**
	 * render and ds are rebuilt by getRenderer and getDataset, then passed together to
	 * ChartFactory in init.
	 */
	private XYMultipleSeriesRenderer render;
	private XYMultipleSeriesDataset ds;
	private XYSeries series;
	private XYSeriesRenderer xyRender;
	private GraphicalView gv;
	/**
	 * year2 is reset to "" on each success. A one-year answer therefore gives a second series with
	 * an empty title and no points, rather than the previous year's.
	 */
	private String year,year2;
	
	@Override
	protected void onBeforeOnCreate() {
		this.setLayoutResourceID(R.layout.ordertrend_main);	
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
		// Fetching here rather than once at creation reloads the chart each time the screen comes
		// back to the front.
		init();
		
		
	}
	
	/**
	 * Builds two series, one per year, both plotted at x = 1..n where n is dataList's size; the
	 * second stops early when dataList2 holds fewer values.
	 */
	private XYMultipleSeriesDataset getDataset() {
		titleList=new ArrayList<String>();		
		 titleList.add(year);
		 titleList.add(year2);
		 ds= new XYMultipleSeriesDataset();
		 // nr bounds both series, so the second never gets more points than there are month
		 // labels.
		 int nr=dataList.size();
		 double m=0;
		 for (int i = 0; i <titleList.size() ; i++) {
	      	  series=new XYSeries(titleList.get(i));
	      	  // x starts at 1 to line up with the month text labels that getRenderer adds at 1..n.
	      	  int j=1;
	      	  switch (i) {
	   			case 0:
	   				for (int k=0;k<nr;k++) {
	   					// Amounts arrive as strings and are converted for plotting.
	   					m=StringUtil.getDouble(dataList.get(k));
	      				series.add(j,m);
	      				j++;
	      			} 
	      			ds.addSeries(series);
	   				break;
	   			case 1:
	   				j=1;
		      		// For example, with 12 months and 5 second-year amounts, the second series
		      		// gets points at x = 1..5.
		      		for (int k = 0; k< nr && k < dataList2.size(); k++) {
		      			m=StringUtil.getDouble(dataList2.get(k));
		      			series.add(j,m);
		      			j++;
		      		}
		      		 ds.addSeries(series);
	   				break;
	   			}
	      }
		return ds;
	}
	
	@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
	public XYMultipleSeriesRenderer getRenderer() {
		// xList and titleList must be filled before this runs; getDataset fills titleList, so it
		// has to be called first.
		render=new XYMultipleSeriesRenderer();
        render.setZoomEnabled(false, false);//设置图表是否可以缩放
        render.setAxisTitleTextSize(20f);//设置轴标题的字体大小
        render.setChartTitleTextSize(25f);//设置图表标题的字体大小
        render.setChartTitle("订单金额走势统计");
        render.setXLabelsColor(Color.BLACK);//设置x轴标签颜色
        render.setYLabelsColor(0,Color.BLACK);//设置y轴标签颜色
        render.setLabelsTextSize(20);//设置标签的字体大小
	    render.setLegendTextSize(15f);//设置图例文本大小 
	    render.setMargins(new int[] { 30, 50, 30, 5 });//设置图表的外边框(上/左/下/右)	
	    render.setPanEnabled(false, false);//设置禁止移动
	    render.setMarginsColor(Color.argb(0, 255, 0, 0));
	    render.setBackgroundColor(0);//设置背景颜色
	    render.setApplyBackgroundColor(true);
	    // The y-label count follows the month count plus one; for example, 12 months give 13 y
	    // labels.
	    render.setYLabels(xList.size()+1);//设置y轴标签个数
	    render.setXLabelsAlign(Paint.Align.RIGHT);//设置x轴标签的对齐方式 
	    render.setYLabelsAlign(Paint.Align.CENTER);//设置y轴标签的对齐方式
	    render.setZoomButtonsVisible(true);//设置缩放按钮是否可见
	    render.setGridColor(getResources().getColor(R.color.white));//设置网格颜色
	    render.setAxesColor(getResources().getColor(R.color.black));//设置坐标轴的颜色
	    render.setFitLegend(true);//设置最佳适应的图例
	    // yMax must already be set by getYmax, so the highest amount sits below the top of the
	    // axis.
	    render.setYAxisMax(yMax);//设置y轴的最大值
	    render.setYAxisMin(0);//设置y轴的最小值
	    render.setShowGrid(true);//x和y轴显示网格
	    render.setLabelsColor(Color.BLACK);//设置轴标签的颜色
	    // This later call overrides the earlier one, so legends use size 30.
	    render.setLegendTextSize(30f);//设置图例文本大小
	    render.setShowGridY(false);	    
	    // Zero turns off achartengine's numeric x labels, leaving only the month text labels added
	    // below.
	    render.setXLabels(0);
	    // Label i is month i-1, matching the points that getDataset placed at x = i.
	    for (int i = 1; i <xList.size()+1; i++) {
		     render.addTextLabel(i, xList.get(i-1) );
	    }	
        // achartengine pairs renderers with series by index, so these are added in the same order
        // getDataset added the two series.
        for (int i = 0; i < titleList.size(); i++) {
	      	xyRender=new XYSeriesRenderer();
	      	xyRender.setPointStyle(PointStyle.TRIANGLE);
	        xyRender.setColor(colors[i]);  
	        xyRender.setFillPoints(true);	        
	        xyRender.setLineWidth(3);
	        render.addSeriesRenderer(xyRender);
        }        
         return render;
	}
	
	public void init(){
		final ProgressDialog  mProgressDialog=ProgressUtil.getProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		String url=this.getString(R.string.webserviceUrl)+"/webservice/rest/statService/statSupplierOrderAmount.json";
		//请求数据的参数
		SharedPreferences sp=this.getSharedPreferences("userInfo",MODE_PRIVATE);
		// Without a saved supplierId, the request is still sent with an empty value.
		String supplierId=sp.getString("supplierId", "");
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("supplierId", supplierId);
		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.GET,url,params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			    mProgressDialog.dismiss();
			    Toast.makeText(DeliveryAmountActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String ret=info.result;
		    	try {
		    			ResponseModel<StatisticModelType> responseModel = JSONUtils.fromJson(ret, new TypeToken<ResponseModel<StatisticModelType>>(){});
		        		String code=responseModel.getCode();
		        		String message=responseModel.getMessage();
		        		LogUtils.i("code:"+code);
		        		LogUtils.i("message:"+message);
		     			List<String> list=new ArrayList<String>();
	     			// This throws JSONException if the text is not a JSON object; the catch below
	     			// then only dismisses the dialog and prints the trace.
	     			JSONObject object=new JSONObject(info.result);
	     			StatisticModelType statisticModelType=new StatisticModelType();
	     			
	     		    LogUtils.i("code:"+code);
	        		LogUtils.i("message:"+message);	        		
	        		if("0".equals(code)){
	        			// Each answer replaces the data, the maximum and the chart of the previous one.
	        			xList=new ArrayList<String>();
	        			dataList=new ArrayList<String>();
	        			dataList2=new ArrayList<String>();
	        			dataTypeList2=new ArrayList<StatisticModelSubjectDataType>();
	        			year2="";
	        			yMax=0;
	        			List<StatisticModelType> statisticModelTypeList=responseModel.getList();	
	        			// An empty list leaves every list empty, which leads to the "no data"
	        			// toast below.
	        			if(statisticModelTypeList.size()>0){
		        			for (int i = 0; i < statisticModelTypeList.size(); i++) {
		        				// Reads entries 0 and 1, whatever i is: the first is the one drawn
		        				// first and supplies the month labels; a second year is read only when
		        				// the answer has one.
		        				StatisticModelType type=statisticModelTypeList.get(0);
			        			year=type.getYear();
			        			dataTypeList=type.getSubjectData();
			        			
			        			if(statisticModelTypeList.size()>1){
			        				StatisticModelType type2=statisticModelTypeList.get(1);
			        				year2=type2.getYear();
			        				dataTypeList2=type2.getSubjectData();
			        			}
							}
		        			// Months and first-year amounts are appended in pairs, so xList and
		        			// dataList always have equal length.
		        			if(dataTypeList.size()>0){
			        			for (int i = 0; i < dataTypeList.size(); i++) {
			        				xList.add(dataTypeList.get(i).getMonth());
			        				dataList.add(dataTypeList.get(i).getAmountData());
								} 
		        			}
		        			// The second year supplies amounts only; they are plotted by position
		        			// against the first year's month labels.
		        			if(dataTypeList2.size()>0){
			        			for (int i = 0; i < dataTypeList2.size(); i++) {
			        				dataList2.add(dataTypeList2.get(i).getAmountData());
								} 
		        			}
	        			}
	        			
	        			// A chart is drawn only when the first year has at least one month.
	        			if (xList.size()>0&&dataList.size()>0) {
	    		            mProgressDialog.dismiss();
	    		            // These three calls must run in this order: yMax and titleList are
	    		            // read by getRenderer.
	    		            getYmax();
	    		          //初始化Series(坐标点集合类) 定义折线集合内容
	    		        	 getDataset();
	    		        	//初始化图表渲染器
	    		        	 getRenderer();
	    		          //定义图表组件
	    		            	LinearLayout chart_ll=(LinearLayout) findViewById(R.id.chart);
	    		    		    // The new chart view takes the old one's place.
	    		    		    chart_ll.removeAllViews();
	    		    		    gv=ChartFactory.getLineChartView(getApplicationContext(), ds, render);	    		    		    
	    		    		    chart_ll.addView(gv,new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT));
	    		             gv.repaint();	   		          	    		          
						}else{
		        			mProgressDialog.dismiss();
		        			Toast.makeText(DeliveryAmountActivity.this, "没有订单数据", Toast.LENGTH_SHORT).show();		        			
		        		}
	        			
	        		}else{
	        			mProgressDialog.dismiss();
	        			Toast.makeText(DeliveryAmountActivity.this, message, Toast.LENGTH_SHORT).show();
	        		}	    		
	     		} catch (JSONException e) {
	     			mProgressDialog.dismiss();
	     			e.printStackTrace();
	     		}    		
		    }
	   }
	);
	}
	
	public void getYmax(){
		// ymax holds the value being checked; yMax is the running maximum, starting from the 0
		// that init set.
		double ymax=0;
		 //获得y轴的最大值
	     for (int i = 0; i < dataList.size(); i++) {
			ymax=StringUtil.getDouble(dataList.get(i));
			if (ymax>yMax) {
				yMax=ymax;
			}
		 }
	     // The second year is included, so the axis fits whichever year peaks higher.
	     for (int i = 0; i < dataList2.size(); i++) {
	    	    ymax=StringUtil.getDouble(dataList2.get(i));
				if (ymax>yMax) {
					yMax=ymax;
				}
		}
	    
	     //按数量级让最大值适当变大
	     if (yMax>10&&yMax<100) {
			yMax+=10;
		 } else if (yMax>100&&yMax<1000) {
			yMax+=100;
		 } else if (yMax>1000&&yMax<10000) {
		    yMax+=1000;
	     } else if (yMax>10000&&yMax<100000) {
			yMax+=10000;
	     } else if (yMax>100000&&yMax<1000000) {
	        yMax+=100000;
	     } else if (yMax>1000000&&yMax<10000000) {
		    yMax+=1000000;
	     } else if (yMax>10000000&&yMax<100000000) {
		    yMax+=10000000;
	     } 
	}

}
