/*
 * Lets a delivery manager confirm a customer order: it lists the order lines through
 * ManagerConOrderListAdapter, keeps the grand total up to date as the service fee and
 * special-order price are edited, and posts a JSON confirmation with the staff and customer
 * passwords to the order service. onCreate must run init before initPrint, because init fills the
 * order head, customer and route fields that conOrder and printData read later. After a
 * confirmation that the server accepts, print opens a Bluetooth dialog. In it the user picks a
 * paired or scanned device, connects through BlueToothService, and prints a receipt built from the
 * same order fields and the on-screen totals. Two Handlers, a polling thread and the volatile
 * tvFlag carry the service's callbacks and state back to the UI thread.
 */
package com.ralnetor.app.gtsd.activity.manager;

import Tools.BlueToothService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;
import com.ralnetor.app.gtsd.adapter.ManagerConOrderListAdapter;
import com.ralnetor.app.gtsd.entity.BaseEnt;
import com.ralnetor.app.gtsd.entity.BaseRoadType;
import com.ralnetor.app.gtsd.entity.CustomOrderInfo;
import com.ralnetor.app.gtsd.entity.GoodsInfoModel;
import com.ralnetor.app.gtsd.entity.OrderCustomConfirmRequest;
import com.ralnetor.app.gtsd.entity.OrderHead;
import com.ralnetor.app.gtsd.entity.OrderList;
import com.ralnetor.app.gtsd.entity.OrderSpecial;
import com.ralnetor.app.gtsd.utils.DateUtil;
import com.ralnetor.app.gtsd.utils.JSONUtils;
import com.ralnetor.app.gtsd.utils.MyApplication;
import com.ralnetor.app.gtsd.utils.ProgressUtil;
import com.ralnetor.app.gtsd.utils.StringUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 配送管理端-确认订单
 */
public class ManagerConOrderListActivity extends Activity {

    /**
     * 打印功能
     */
    private ListView deviceList;// 搜索列表
    /**
     * Bonded devices last read from the service; read when the print dialog opens and read again
     * on each scan press that starts a scan.
     */
    private Set<BluetoothDevice> devices;// 已配对列表
    /**
     * Scan progress row in the print dialog; shown when a scan starts and hidden when the handler
     * reports the scan ended or a list item is picked during a scan.
     */
    private LinearLayout layoutscan;

    /************************************* 打印功能 *********************************************/
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * MESSAGE_STATE_CHANGE is also reused by the scan callback to tell the dialog handler that
     * scanning ended; MESSAGE_READ and MESSAGE_WRITE are matched and ignored in mhandler.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;

    /************************************* 打印功能End *********************************************/


    private List<OrderList> orderLists;

    // 控件
    @ViewInject(R.id.manager_con_list)
    private ListView listView;

    /**
     * Grand total shown on screen; both watchers rewrite it as goods + service fee + special
     * price, it is handed to the adapter, and its text is printed as the receipt total.
     */
    @ViewInject(R.id.total_price)
    private TextView totalPrice;

    /**
     * Goods subtotal; both watchers read its text as the base of the grand total, and the receipt
     * prints it as the goods sum.
     */
    @ViewInject(R.id.total_product)
    private TextView totalProduct;

    /**
     * Service fee shown on screen; it follows addserviceFee, and its text, not the edit field, is
     * what conOrder sends and printData prints.
     */
    @ViewInject(R.id.service_fee)
    private TextView serviceFee;

    /**
     * Read only when confirming and sent as the staff password.
     */
    @ViewInject(R.id.sendor_password)
    private TextView sendorPassword;

    /**
     * Read only when confirming and sent as the customer password.
     */
    @ViewInject(R.id.sh_password)
    private TextView shPassword;

    /**
     * Confirm-all button, bound to allList; hidden when the order has no lines.
     */
    @ViewInject(R.id.mana_con_order_all_list)
    private LinearLayout layout;

    // 适配器
    private ManagerConOrderListAdapter managerConOrderListAdapter;

    // orderHead
    private OrderHead orderHead;


    /**
     * Null for ordinary orders; when present it turns on the special-price section, takes the
     * edited price through setSetCost, and supplies the special id in the request.
     */
    private OrderSpecial orderSpecial;

    /**
     * Set only when the order has lines; printData reads the customer name from baseEnt and the
     * route code from baseRoad.
     */
    private BaseEnt baseEnt;
    private BaseRoadType baseRoad;

    /**
     * Image loader created in init and handed to the adapter.
     */
    private BitmapUtils bUtils;

    /**
     * Editable service fee, seeded from the order head's total rise cost; its watcher copies valid
     * input into serviceFee.
     */
    @ViewInject(R.id.add_service_fee)
    private EditText addserviceFee;

    /**
     * Starts true; cleared while the fee text fails StringUtil.isNo and set again on valid input;
     * conOrder refuses to submit while it is false.
     */
    private boolean flag2 = true;

    @ViewInject(R.id.specil_order_price)
    private EditText special_price;

    @ViewInject(R.id.specil_desc)
    private EditText special_desc;

    /**
     * Same role as flag2 for the special-order price field, checked after flag2 in conOrder.
     */
    private boolean flag3 = true;

    /**
     * Special-order section, made visible only when the order carries an OrderSpecial.
     */
    @ViewInject(R.id.speial_layout)
    private LinearLayout specialLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.getInstance().addActivity(this);

        setContentView(R.layout.manager_con);

        // Injection must come before init, which reads the annotated views directly.
        ViewUtils.inject(this);

        // The caller must put the order under the "customOrderInfo" extra; init reads from it at
        // once.
        CustomOrderInfo customOrderInfo = (CustomOrderInfo) getIntent().getSerializableExtra("customOrderInfo");

        init(customOrderInfo);

        // Creates the Bluetooth service and handlers that print relies on after a successful
        // confirmation.
        initPrint();

    }

    /**
     * Fills the screen from the order and installs the watchers that keep the grand total current;
     * it also sets the orderHead, baseEnt and baseRoad fields that conOrder and printData use.
     */
    public void init(CustomOrderInfo customOrderInfo) {

        orderSpecial = customOrderInfo.getOrderSpecial();

        if (orderSpecial != null) {

            specialLayout.setVisibility(View.VISIBLE);

            // The special price field starts with the special entry's delivery cost, and its
            // description field with the special description.
            special_price.setText(orderSpecial.getDelivCost());

            special_desc.setText(orderSpecial.getSpecialDesc());

            special_price.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only text that passes StringUtil.isNo updates the total; other text clears
                    // flag3 and leaves the shown totals as they were. Example: goods 100, service
                    // fee 8 and special price 20 give a total of 128.
                    if (StringUtil.isNo(special_price.getText().toString().trim())) {
                        flag3 = true;

                        // The edited price is also stored on the OrderSpecial itself, apart from
                        // the text sent in the request.
                        orderSpecial.setSetCost(special_price.getText().toString().trim());

                        double allservie =
                                StringUtil.getDouble(addserviceFee.getText().toString().trim());

                        double speialFee = StringUtil.getDouble(special_price.getText().toString().trim());

                        double total =
                                StringUtil.getDouble(totalProduct.getText().toString().trim()) + allservie + speialFee;

                        totalPrice.setText(StringUtil.getString(total));
                    } else {
                        flag3 = false;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


        // Header totals come straight from the order head as text; the service fee is set again
        // below when the order has lines.
        totalPrice.setText(customOrderInfo.getOrderHead().getDelivTotalCost());

        totalProduct.setText(customOrderInfo.getOrderHead().getDelivTotalGoodsCost());

        serviceFee.setText(customOrderInfo.getOrderHead().getDelivTotalRiseCost());

        bUtils = new BitmapUtils(this);

        List<OrderList> list = customOrderInfo.getOrderList();


        // When the order has no lines, no adapter is created and orderLists stays unset.
        if (list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                // Each line's confirmed quantity starts equal to its ordered quantity; conOrder
                // sends getFanalNum and printData prints it.
                list.get(i).setFanalNum(list.get(i).getDelivAmountUnit());
            }

            orderLists = list;

            // The adapter is given the order head, the three total views and the special price
            // field, along with the line list.
            managerConOrderListAdapter =
                    new ManagerConOrderListAdapter(customOrderInfo.getOrderHead(), list, getLayoutInflater(), bUtils,
                            this, totalPrice, totalProduct, serviceFee, special_price);

            listView.setAdapter(managerConOrderListAdapter);
        }

        // An empty order shows a toast and hides the confirm-all button; the head, customer and
        // route fields are then left unset.
        if (customOrderInfo.getOrderList().size() < 1) {
            Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();

            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);

            orderHead = customOrderInfo.getOrderHead();

            baseEnt = customOrderInfo.getBaseEnt();

            baseRoad = customOrderInfo.getBaseRoad();

            // Both fee views start from the same head value, so the first recalculation begins
            // from the server's fee.
            serviceFee.setText(orderHead.getDelivTotalRiseCost());
            addserviceFee.setText(orderHead.getDelivTotalRiseCost());

            addserviceFee.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Mirrors the special-price watcher but also writes the fee into serviceFee,
                    // so the value sent and printed follows the edit. Example: goods 100, fee 8
                    // and special price 20 show 8 as the fee and 128 as the total.
                    if (StringUtil.isNo(addserviceFee.getText().toString().trim())) {
                        flag2 = true;

                        double allservie = StringUtil.getDouble(addserviceFee.getText().toString().trim());

                        serviceFee.setText(StringUtil.getString(allservie));

                        double speialFee = StringUtil.getDouble(special_price.getText().toString().trim());

                        double total =
                                StringUtil.getDouble(totalProduct.getText().toString().trim()) + allservie + speialFee;

                        totalPrice.setText(StringUtil.getString(total));
                    } else {
                        flag2 = false;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * 配送部分
     * 
     * @param v
     */
    @OnClick(R.id.mana_con_order_partial_list)
    public void partList(View v) {
        // Reads the same getAllList as allList; the only difference is that this path sends status
        // "40".
        List<OrderList> partList = managerConOrderListAdapter.getAllList();

        orderLists = partList;

        conOrder(partList, "40");
    }

    /**
     * 配送完成
     * 
     * @param v
     */
    @OnClick(R.id.mana_con_order_all_list)
    public void allList(View v) {
        // Same list as partList, but sent with status "5".
        List<OrderList> allList = managerConOrderListAdapter.getAllList();

        orderLists = allList;

        conOrder(allList, "5");

    }

    /**
     * Validates the lines and the two edited prices, then posts the confirmation; on an accepted
     * reply it opens the print dialog. orderLists has already been set by the caller, so the
     * receipt later prints these same lines.
     */
    public void conOrder(List<OrderList> allList, String orderStatus) {
        String sendPass = sendorPassword.getText().toString().trim();

        String shPass = shPassword.getText().toString().trim();

        // An empty list shows a toast and sends nothing.
        if (allList.size() >= 1) {
            List<GoodsInfoModel> goodsList = new ArrayList<GoodsInfoModel>();

            boolean flag = true;
            // Builds one GoodsInfoModel per line from its id, unit price, final quantity and use.
            // The flag is cleared if any line fails isNum, so one bad quantity blocks the whole
            // request.
            for (int i = 0; i < allList.size(); i++) {

                GoodsInfoModel goodsInfoModel = new GoodsInfoModel();

                goodsInfoModel.setGoodsId(allList.get(i).getGoodsId());
                goodsInfoModel.setUnitPrice(allList.get(i).getUnitPrice());
                goodsInfoModel.setGoodsAmountUnit(allList.get(i).getFanalNum());
                goodsInfoModel.setGoodsUse(allList.get(i).getGoodsUse());

                goodsList.add(goodsInfoModel);

                if (allList.get(i).isNum() == false) {
                    flag = false;
                }

            }

            // Checks run in this order: quantities, service fee, special price; the first failure
            // shows its own toast and returns before any request is made.
            if (flag == false) {

                Toast.makeText(this, "确认数量输入有误", Toast.LENGTH_SHORT).show();

                return;
            }

            if (flag2 == false) {

                Toast.makeText(this, "服务费输入有误", Toast.LENGTH_SHORT).show();

                return;
            }

            if (flag3 == false) {

                Toast.makeText(this, "特殊订单价格输入有误", Toast.LENGTH_SHORT).show();

                return;
            }

            // The progress dialog cannot be closed by touching outside it; only the response
            // callbacks dismiss it.
            final ProgressDialog mProgressDialog = ProgressUtil.con(this);

            mProgressDialog.setCanceledOnTouchOutside(false);

            // The endpoint is the webserviceUrl string resource plus a fixed REST path.
            String url =
                    this.getString(R.string.webserviceUrl)
                            + "/webservice/rest/placeOrderService/orderCustomConfirm.json";

            RequestParams params = new RequestParams();

            OrderCustomConfirmRequest orderCustomConfirmRequest = new OrderCustomConfirmRequest();

            orderCustomConfirmRequest.setEntId(orderHead.getEntId());

            orderCustomConfirmRequest.setCustomPassword(shPass);

            orderCustomConfirmRequest.setStaffPassword(sendPass);

            orderCustomConfirmRequest.setOrderStatus(orderStatus);

            orderCustomConfirmRequest.setOrderId(orderHead.getOrderId());

            // The fee comes from the serviceFee view, which the fee watcher keeps equal to the
            // last valid edit.
            orderCustomConfirmRequest.setRealTotalRiseCost(serviceFee.getText().toString().trim());

            // Special id, description and confirmed price are filled in only for special orders.
            if (orderSpecial != null) {

                orderCustomConfirmRequest.setSpecialId(orderSpecial.getSpecialId());

                orderCustomConfirmRequest.setSpecialDesc(special_desc.getText().toString().trim());

                orderCustomConfirmRequest.setSpecialConfirmCost(special_price.getText().toString().trim());
            }

            orderCustomConfirmRequest.setGoodsList(goodsList);

            // The request is serialized by JSONUtils and sent as a UTF-8 string body with a JSON
            // content-type header.
            String paramsValue = JSONUtils.toJson(orderCustomConfirmRequest, false);

            HttpEntity bodyEntity = null;

            try {
                bodyEntity = new StringEntity(paramsValue, "utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            params.setBodyEntity(bodyEntity);

            HttpUtils http = new HttpUtils();

            // Sets a 10-second response cache expiry on this HttpUtils instance only.
            http.configCurrentHttpCacheExpiry(10 * 1000);// 设置缓存时间为10s

            params.addHeader("Content-type", "application/json;charset=utf-8");

            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {


                    try {

                        // The reply must be a JSON object with "code" and "message" keys.
                        JSONObject jo = new JSONObject(responseInfo.result);

                        String code = jo.getString("code");

                        LogUtils.i("code:" + code);

                        String errorMess = jo.getString("message");

                        LogUtils.i("errorMess:" + errorMess);

                        // A code of "0" means confirmed; only then is the print dialog opened. Any
                        // other code shows the server message. A reply that is not JSON or lacks
                        // these keys is only logged, and the progress dialog is closed.
                        if ("0".equals(code)) {

                            mProgressDialog.dismiss();

                            Toast.makeText(ManagerConOrderListActivity.this, "订单确认成功", Toast.LENGTH_SHORT).show();

                            // Opens the printer dialog only after the server has accepted the
                            // confirmation.
                            print();
                        } else {
                            mProgressDialog.dismiss();

                            Toast.makeText(ManagerConOrderListActivity.this, errorMess, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A transport failure closes the progress dialog and shows a network error
                    // toast.
                    mProgressDialog.dismiss();
                    Toast.makeText(ManagerConOrderListActivity.this, "哎呀！！网络太不给力了！！！", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, "没有选择确认数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回主页面
     */
    @OnClick(R.id.manager_main_header_back)
    public void returnBack(View v) {
        // Closes this screen without sending anything.
        finish();

    }



    /*****************************************
     * 打印功能
     **************************************************************/


    private BlueToothService mBTService = null;

    /**
     * Paired devices are listed first; the new-device adapter replaces them in the list when a
     * scan starts.
     */
    private ArrayAdapter<String> mPairedDevicesArrayAdapter = null,// 已经配对的设备
            mNewDevicesArrayAdapter = null;// 新发现的设备
    /**
     * mhandler is created in initPrint and handed to the service; handler is created in print, and
     * the scan callback reads the field when it fires, so it sees the handler assigned later in
     * print.
     */
    public Handler handler = null, mhandler;// 刷新数据 , 连接成功 ,连接失败的Handler

    /***********************************************/
    private TextView tv_status;
    /**
     * Status polling thread started by print; tvFlag is volatile so the loop sees the clear made
     * on the UI thread.
     */
    private Thread tv_update;
    private volatile boolean tvFlag = true;
    private static final int LINE_BYTE_SIZE = 32;

    /***********************************************/


    private Runnable scanThread;// 搜索线程

    /**
     * Creates the message handler for connection results and the BlueToothService bound to it,
     * plus the scan runnable; print needs it to have run first.
     */
    public void initPrint() {
        /**
         * 连接成功 连接失败的线程处理
         */
        mhandler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case MESSAGE_STATE_CHANGE:
                        // arg1 为蓝牙服务上报的连接结果
                        switch (msg.arg1) {
                            // Three result codes each show their own resource text, for connect
                            // success, connect failure and lost connection; any other code shows
                            // nothing.
                            case 6:
                                Toast.makeText(ManagerConOrderListActivity.this,
                                        getResources().getString(R.string.str_succonnect), 2000).show();
                                break;
                            case 5:
                                Toast.makeText(ManagerConOrderListActivity.this,
                                        getResources().getString(R.string.str_faileconnect), 2000).show();

                                break;
                            case 4:
                                Toast.makeText(ManagerConOrderListActivity.this, getResources().getString(R.string.str_lose),
                                        2000).show();
                                break;
                        }
                        break;
                    case MESSAGE_WRITE:
                        break;
                    case MESSAGE_READ:
                        break;

                }
            }

        };
        // The service reports connection events to mhandler, which runs on the thread that called
        // initPrint.
        mBTService = new BlueToothService(this, mhandler);

        scanThread = new Runnable() {

            @Override
            public void run() {
                mBTService.ScanDevice();
            }
        };

    }

    public void printOnclick(View v) {
    }

    /**
     * Turns on Bluetooth and shows a device picker dialog with scan, connect, print and cancel
     * controls; a device without Bluetooth only gets a toast.
     */
    public void print() {

        if (!mBTService.HasDevice()) {// 判断设备是否支持蓝牙
            Toast.makeText(this, getResources().getString(R.string.str_hasnodevice), 2000).show();
        } else {
            BluetoothAdapter bta = BluetoothAdapter.getDefaultAdapter();
            // The default adapter is enabled before bonded devices are read from the service.
            bta.enable();

            // The layout is set on the window after show(), so the custom dialog layout is in
            // place before its views are looked up.
            final Dialog orderDialog = new AlertDialog.Builder(this).create();
            orderDialog.setCanceledOnTouchOutside(false);
            orderDialog.show();
            Window window = orderDialog.getWindow();
            window.setContentView(R.layout.print_dialog);
            deviceList = (ListView) window.findViewById(R.id.lv_device);
            layoutscan = (LinearLayout) window.findViewById(R.id.layoutscan);
            layoutscan.setVisibility(View.GONE);
            mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
            deviceList.setAdapter(mPairedDevicesArrayAdapter);

            mPairedDevicesArrayAdapter.clear();

            String noDevices;
            devices = mBTService.GetBondedDevice();
            // With no bonded devices a single text row with no newline is listed; clicking it is
            // ignored by the item handler.
            if (devices.size() > 0) {
                for (BluetoothDevice bluetoothDevice : devices) {
                    mPairedDevicesArrayAdapter.add(bluetoothDevice.getName() + "\n" + bluetoothDevice.getAddress());
                }
            } else {
                noDevices = getResources().getString(R.string.str_nomatched);
                mPairedDevicesArrayAdapter.add(noDevices);
            }

            mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
            Button bt_scan = (Button) window.findViewById(R.id.bt_scan);
            bt_scan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // If the adapter is closed, the first press only opens it, and a later press
                    // starts the scan.
                    if (!mBTService.IsOpen()) {
                        mBTService.OpenDevice();
                    } else {
                        // 当前不在搜索中才开始新的搜索
                        if (mBTService.GetScanState() != 0) {
                            // The list switches to the new-device adapter, seeded with bonded
                            // devices, and OnReceive appends each found device.
                            layoutscan.setVisibility(View.VISIBLE);
                            mNewDevicesArrayAdapter.clear();
                            devices = mBTService.GetBondedDevice();

                            if (devices.size() > 0) {
                                for (BluetoothDevice bluetoothDevice : devices) {
                                    mNewDevicesArrayAdapter.add(bluetoothDevice.getName() + "\n"
                                            + bluetoothDevice.getAddress());
                                }
                            }
                            deviceList.setAdapter(mNewDevicesArrayAdapter);
                            new Thread(scanThread).start();
                        }
                    }
                }
            });
            /****************************** 搜寻蓝牙的返回值 */
            mBTService.setOnReceive(new BlueToothService.OnReceiveDataHandleEvent() {

                @Override
                public void OnReceive(BluetoothDevice device) {
                    // A found device is appended as name, newline, address; a null device marks
                    // the end of the scan and is sent to handler as MESSAGE_STATE_CHANGE.
                    if (device != null) {
                        mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                    } else {
                        Message msg = new Message();
                        msg.what = MESSAGE_STATE_CHANGE;
                        handler.sendMessage(msg);
                    }
                }
            });
            /****************************************************/

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // MESSAGE_STATE_CHANGE stops the scan, hides the progress row and toasts;
                    // message 2, sent when a list item is picked during a scan, only hides the
                    // row.
                    switch (msg.what) {
                        case MESSAGE_STATE_CHANGE:
                            mBTService.StopScan();
                            layoutscan.setVisibility(View.GONE);
                            Toast.makeText(ManagerConOrderListActivity.this, getResources().getString(R.string.str_scanover), 2000)
                                    .show();
                            break;
                        case 2:
                            layoutscan.setVisibility(View.GONE);// 结束动画
                            break;

                    }
                }
            };

            // Picking a row opens the adapter if it is closed; otherwise it ends any running scan
            // and connects to the row's device.
            deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (!mBTService.IsOpen()) {
                        mBTService.OpenDevice();
                    } else {

                        if (mBTService.GetScanState() == 0) {// 停止搜索
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }

                        // 不在连接中时，取列表项末尾的设备地址进行连接
                        if (mBTService.getState() != 2) {
                            String info = ((TextView) view).getText().toString();
                            // The address is taken as the last 17 characters of the list row,
                            // which matches the rows built here as name, newline, then the
                            // address; a row without that newline, such as the
                            // no-paired-devices text, connects to nothing.
                            if (info.indexOf('\n') < 0) return;
                            // A colon-separated Bluetooth MAC address is 17 characters, six pairs
                            // plus five colons, which is why exactly that many trailing characters
                            // are taken.
                            String address = info.substring(info.length() - 17);
                            // Any current connection is dropped before the new one is requested.
                            mBTService.DisConnected();
                            mBTService.ConnectToDevice(address);

                        }
                    }
                }
            });

            /********************************************/

            // 更新蓝牙连接，断开状态

            tv_status = (TextView) window.findViewById(R.id.tv_status);
            // Polls the service every 200 ms and posts the status text to the UI thread; it runs
            // until tvFlag is cleared when the dialog is dismissed or in onBackPressed.
            orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    tvFlag = false;
                }
            });
            tv_update = new Thread() {

                @Override
                public void run() {
                    while (tvFlag) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The update is posted to tv_status so it runs on the UI thread; the null
                        // check covers onBackPressed clearing mBTService while the loop is still
                        // running.
                        tv_status.post(new Runnable() {

                            @Override
                            public void run() {
                                if (mBTService != null) {
                                    // State 3 shows the connected text, state 2 the connecting
                                    // text, and any other state the disconnected text.
                                    if (mBTService.getState() == 3) {
                                        tv_status.setText(getResources().getString(R.string.str_connected));
                                    } else if (mBTService.getState() == 2) {
                                        tv_status.setText(getResources().getString(R.string.str_connecting));
                                    } else {
                                        tv_status.setText(getResources().getString(R.string.str_disconnected));
                                    }
                                }
                            }
                        });
                    }
                };
            };
            tv_update.start();
            /********************************************************/
            Button bt_print = (Button) window.findViewById(R.id.bt_print);
            bt_print.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Printing is allowed only in state 3, the same state the poller shows as
                    // connected; otherwise a not-connected toast appears.
                    if (mBTService.getState() != 3) {
                        Toast.makeText(ManagerConOrderListActivity.this,
                                getResources().getString(R.string.str_unconnected), 2000).show();
                    } else {

                        try {
                            printData();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

            Button bt_cel = (Button) window.findViewById(R.id.bt_cel);
            bt_cel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing the dialog also stops the poller through the dismiss listener;
                    // then it disconnects if connected and returns to ManagerMainActivity with
                    // CLEAR_TOP.
                    orderDialog.dismiss();

                    if (mBTService.getState() == 3)
                        mBTService.DisConnected();

                    Intent intent = new Intent();
                    intent.setClass(ManagerConOrderListActivity.this, ManagerMainActivity.class);
                    // 添加跳转FLAG
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds the receipt text from the order fields, the confirmed lines and the on-screen totals,
     * then sends it to the connected printer; with no lines it only shows a toast.
     */
    public void printData() throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        int index = 0;
        int nameLength = 10;
        int numLength = 9;
        int priceLength = 9;
        if (orderLists.size() >= 1) {
            sb.append("G T S C");
            // Index runs from 4 to 7, so four spaces separate the header labels from the service
            // phone; the next loop adds twelve spaces before the web line.
            for (index = 4; index < 8; index++) {
                sb.append(" ");
            }
            sb.append("客服:" + getString(R.string.gs_tel) + "\n");

            for (index = 0; index < 12; index++) {
                sb.append(" ");
            }
            sb.append(getString(R.string.gs_web) + "\n");

            sb.append("国通水产");

            for (index = 4; index < 8; index++) {
                sb.append(" ");
            }
            sb.append(getString(R.string.gs_addr) + "\n");
            sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
            sb.append("线路:" + baseRoad.getRoadCode() + "\n");
            sb.append("送货日期:" + DateUtil.getString(orderHead.getOrderDate(), "yyyy年MM月dd日") + "\n");
            sb.append("订单编号:" + orderHead.getOrderNo() + "\n");
            sb.append("用户名称:" + baseEnt.getEntName() + "\n");
            sb.append("联系人:" + orderHead.getOrderContact() + "\n");
            sb.append("联系电话:" + orderHead.getOrderMobile() + "\n");
            sb.append("配送地址:" + orderHead.getOrderAddr() + "\n");
            sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
            sb.append("商品编号/名称");
            // Column headings are padded to nameLength, priceLength and numLength using
            // StringUtil.getBytesLength, so characters count by that measure rather than by string
            // length.
            for (index = StringUtil.getBytesLength("商品编号/名称"); index < nameLength; index++) {
                sb.append(" ");
            }
            sb.append("单价");

            for (index = StringUtil.getBytesLength("单价"); index < priceLength; index++) {
                sb.append(" ");
            }
            sb.append("数量");
            for (index = StringUtil.getBytesLength("数量"); index < numLength; index++) {
                sb.append(" ");
            }
            sb.append("单品总价\n");


            double totals = 0;
            for (int i = 0; i < orderLists.size(); i++) {

                OrderList orderList = orderLists.get(i);

                sb.append(orderList.getGoodsSn());

                // The goods code is followed by a fixed eleven spaces rather than padded to
                // nameLength.
                for (int j = 0; j < 11; j++) {
                    sb.append(" ");
                }

                sb.append(orderList.getUnitPrice() + "元");

                // Price is padded to priceLength; for example, if getBytesLength gives 5 for the
                // price text, four spaces follow it.
                for (index = StringUtil.getBytesLength(orderList.getUnitPrice() + "元"); index < priceLength; index++) {
                    sb.append(" ");
                }
                sb.append(orderList.getFanalNum() + orderList.getGoodsUnit());
                for (index = StringUtil.getBytesLength(orderList.getFanalNum() + orderList.getGoodsUnit()); index < numLength; index++) {
                    sb.append(" ");
                }

                // Each line total is computed by StringUtil.twodoubleResult from unit price and
                // final quantity; totals is reassigned for each line and not summed.
                totals = StringUtil.twodoubleResult(orderList.getUnitPrice(), orderList.getFanalNum());
                sb.append(StringUtil.getString(totals) + "元");

                sb.append("\n");
                // The goods name goes on its own line under the code row.
                sb.append(orderList.getGoodsName() + "\n");
            }
            sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
            // Sums are taken from the on-screen text, so the receipt matches the values confirmed
            // with the server.
            sb.append("商品合计:" + totalProduct.getText().toString().trim() + "元\n");
            sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
            sb.append("服务费:" + serviceFee.getText().toString().trim() + "元\n");

            // The special section is printed only for special orders, using the edited description
            // and price.
            if (orderSpecial != null) {
                sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
                sb.append("特殊订单:\n");
                sb.append("描述:\n" + special_desc.getText().toString().trim() + "\n");

                sb.append("价格:" + special_price.getText().toString().trim() + "元\n");
            }
            String allFee = totalPrice.getText().toString().trim();
            sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
            sb.append("总计:" + allFee + "元\n");
            sb.append("一一一一一一一一一一一一一一一一一一一一一\n");
            sb.append("客户确认:\n");
            sb.append(DateUtil.getString(orderHead.getOrderDate(), "yyyy年MM月dd日") + "\n");
            sb.append(" \n");
            sb.append(" \n");
            sb.append(" \n");
            byte[] bt = new byte[] {0x1B, 56, 0x01};
            mBTService.write(bt);
            // The whole receipt is sent in one PrintCharacters call after the raw command bytes.
            mBTService.PrintCharacters(sb.toString());
        } else {
            Toast.makeText(this, getResources().getString(R.string.str_no_data), 2000).show();
        }
    }

    /**
     * Stops the status poller and waits 200 ms, disconnects and drops the service, waits one
     * second, then ends the whole process with System.exit(0) instead of just finishing this
     * screen.
     */
    @Override
    public void onBackPressed() {

        if (tv_update != null) {
            tvFlag = false;
            tv_update = null;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mBTService != null) {
            mBTService.DisConnected();
            mBTService = null;
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    /*********************************
     * 底层方法的映射
     */
    /**
     * 取消请求配对界面
     * 
     * @throws Exception
     */
    public static boolean cancelPairingUserInput(Class btClass, BlueToothService device) throws Exception {
        // Looks up a public no-argument method named cancelPairingUserInput on btClass, invokes it
        // on device, and unboxes its Boolean result; lookup, invocation and cast errors propagate
        // to the caller.
        Method createBondMethod = btClass.getMethod("cancelPairingUserInput");
        Boolean returnValue = (Boolean) createBondMethod.invoke(device);
        return returnValue.booleanValue();
    }

    /*******************************************************************************************/

}
