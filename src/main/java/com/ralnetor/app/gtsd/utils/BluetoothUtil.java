/*
 * Shows a Bluetooth printer dialog and prints the text of a caller's StringBuffer through a
 * BlueToothService. The constructor runs initPrint, which creates the state handler, the service
 * and the scan Runnable, and then runs print, which uses all three; that order is required. print
 * lists bonded devices and wires four actions: scan, tap to connect, print and cancel. Those
 * listeners, the scan callback, a UI handler and a status-refresh thread share mBTService, the two
 * list adapters, devices and tvFlag. printData sends a fixed control sequence followed by the
 * buffer's current text.
 */
package com.ralnetor.app.gtsd.utils;

import Tools.BlueToothService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.app.gtsd.R;

import java.util.Iterator;
import java.util.Set;

public class BluetoothUtil {
	// 定义几种交互状态
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	// 蓝牙服务对象
	private BlueToothService mBTService = null;
	// 列表--已配对蓝牙名称
	private ArrayAdapter<String> mPairedDevicesArrayAdapter = null;
	// 列表--可用蓝牙名称
	private ArrayAdapter<String> mNewDevicesArrayAdapter = null;
	/**
	 * This handler is only assigned inside print, after the scan callback that sends to it has
	 * been registered. Scanning starts only from the scan button, so the handler already exists by
	 * the time the end-of-scan message is sent.
	 */
	public Handler handler = null;
	/**
	 * Receives the service's state messages. For MESSAGE_STATE_CHANGE, arg1 values 4, 5 and 6 show
	 * the str_lose, str_faileconnect and str_succonnect toasts, and any other value is ignored.
	 */
	public Handler mhandler;
	private Activity activity;
	/**
	 * This flag is written by the dialog's dismiss listener on the UI thread and read by the
	 * status thread's loop, which is why it is volatile. Nothing sets it back to true, so on this
	 * instance the status label only refreshes for the first dialog shown.
	 */
	private volatile boolean tvFlag = true;
	/**
	 * Only the reference is kept, and printData reads it when print is pressed, so text the caller
	 * appends after construction is also printed.
	 */
	private StringBuffer sb;

	// 蓝牙设备列表
	private ListView deviceList;
	private TextView tv_status;
	private Thread tv_update;
	private Runnable scanThread;

	private Set<BluetoothDevice> devices;
	private static final int LINE_BYTE_SIZE = 32;
	private LinearLayout layoutscan;

	/**
	 * Construction immediately builds the service and opens the dialog, so it must run where the
	 * activity can show one.
	 */
	public BluetoothUtil(Activity activity, StringBuffer sb) {
		this.sb = sb;
		this.activity = activity;

		initPrint();
		this.print();
	}

	/**
	 * 初始化打印机
	 */
	public void initPrint() {

		// A no-argument Handler binds to the calling thread's Looper, so initPrint must run on a
		// looper thread such as the UI thread for these toasts to work.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 状态信息
				case MESSAGE_STATE_CHANGE:
					switch (msg.arg1) {
					case 4: {
						Toast.makeText(
								activity,
								activity.getResources().getString(
										R.string.str_lose),
								2000).show();
						break;
					}
					case 5: {
						Toast.makeText(
								activity,
								activity.getResources().getString(
										R.string.str_faileconnect),
								2000).show();
						break;
					}
					case 6: {
						Toast.makeText(
								activity,
								activity.getResources().getString(
										R.string.str_succonnect),
								2000).show();
						break;
					}
					default:
						break;
					}
					break;
				}
			}
		};
		// 初始化服务
		mBTService = new BlueToothService(activity, mhandler);
		// 搜索蓝牙
		scanThread = new Runnable() {
			@Override
			public void run() {
				mBTService.ScanDevice();
			}
		};

	}

	public void print() {
		// With no device, only a toast appears. The dialog, listeners, handler and status thread
		// are not created, and handler stays null.
		if (!mBTService.HasDevice()) {
			Toast.makeText(
					activity,
					activity.getResources()
							.getString(R.string.str_hasnodevice),
					2000).show();
		} else {
			// 初始化蓝牙适配器
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			mBluetoothAdapter.enable();

			// The content view is set after show(), because AlertDialog builds its own window
			// content during show() and would replace a layout set earlier. Touching outside does
			// not close the dialog.
			final Dialog orderDialog = new AlertDialog.Builder(activity)
					.create();
			orderDialog.setCanceledOnTouchOutside(false);
			orderDialog.show();
			Window window = orderDialog.getWindow();
			window.setContentView(R.layout.print_dialog);
			deviceList = (ListView) window.findViewById(R.id.lv_device);
			layoutscan = (LinearLayout) window.findViewById(R.id.layoutscan);
			layoutscan.setVisibility(View.GONE);
			mPairedDevicesArrayAdapter = new ArrayAdapter<String>(activity,
					R.layout.device_name);
			deviceList.setAdapter(mPairedDevicesArrayAdapter);
			mPairedDevicesArrayAdapter.clear();
			devices = mBTService.GetBondedDevice();

			// When there are no bonded devices, a text placeholder is added to the list; it holds
			// no address, so tapping it connects to nothing.
			if (devices.size() > 0) {
				for (Iterator<BluetoothDevice> iterator = devices.iterator(); iterator
						.hasNext();) {
					BluetoothDevice device = iterator.next();
					// The click handler depends on this "name\naddress" format. For
					// "Printer\n00:11:22:33:44:55", the newline passes its check and the last 17
					// characters give the address.
					mPairedDevicesArrayAdapter.add(device.getName() + "\n"
							+ device.getAddress());
				}

			} else {
				String noDevices = activity.getResources().getString(
						R.string.str_nomatched);
				mPairedDevicesArrayAdapter.add(noDevices);
			}
			// This second adapter is filled both by the scan button and by the OnReceive callback,
			// so it must exist before either runs.
			mNewDevicesArrayAdapter = new ArrayAdapter<String>(activity,
					R.layout.device_name);
			Button scan = (Button) window.findViewById(R.id.bt_scan);
			scan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the service is not open, a click only opens it, and the user has to click
					// again to scan. A scan starts only when GetScanState() is non-zero; it shows
					// the progress layout, swaps the list to the scan adapter seeded with bonded
					// devices, and then launches the scan thread.
					if (!mBTService.IsOpen()) {
						mBTService.OpenDevice();
					} else {
						if (mBTService.GetScanState() != 0) {
							layoutscan.setVisibility(View.VISIBLE);
							mNewDevicesArrayAdapter.clear();
							devices = mBTService.GetBondedDevice();
							if (devices.size() > 0) {
								for (Iterator<BluetoothDevice> iterator = devices
										.iterator(); iterator.hasNext();) {
									BluetoothDevice device = iterator
											.next();
									mNewDevicesArrayAdapter.add(device
											.getName() + "\n"
											+ device.getAddress());
								}
							}
							deviceList.setAdapter(mNewDevicesArrayAdapter);
							new Thread(scanThread).start();
						}
					}
				}
			});

			mBTService
					.setOnReceive(new BlueToothService.OnReceiveDataHandleEvent() {
						@Override
						public void OnReceive(BluetoothDevice mDevice) {
							// A non-null device is appended to the scan list. A null device marks
							// the end of the scan and posts what=1 to the handler.
							if (mDevice != null) {
								mNewDevicesArrayAdapter.add(mDevice.getName()
										+ "\n" + mDevice.getAddress());
							} else {
								Message main_msg = new Message();
								main_msg.what = 1;
								handler.sendMessage(main_msg);
							}
						}
					});

			// what=1 stops the scan, hides the progress layout and shows the finished toast;
			// what=2 only hides the layout.
			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						// 搜索完毕
						mBTService.StopScan();
						layoutscan.setVisibility(View.GONE);
						Toast.makeText(activity,
								activity.getResources().getString(R.string.str_scanover),
								2000).show();
						break;
					case 2:

						layoutscan.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				}
			};
			// 设置列表单击事件
			deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> av, View v, int arg2,
						long arg3) {
					if (!mBTService.IsOpen()) {
						mBTService.OpenDevice();
					} else {
						// When GetScanState() returns 0, the progress layout is hidden. Connecting
						// is skipped while getState() is 2, which the status label shows as
						// connecting.
						if (mBTService.GetScanState() == 0) {
							Message main_msg = new Message();
							main_msg.what = 2;
							handler.sendMessage(main_msg);
						}
						if (mBTService.getState() != 2) {
							// 条目末尾 17 个字符为设备地址
							String info = ((TextView) v).getText().toString();
							// The str_nomatched placeholder has no newline, so it returns here;
							// otherwise the substring below would throw for text shorter than 17
							// characters.
							if (info.indexOf('\n') < 0) return;
							String address = info.substring(info.length() - 17);
							// The current link is dropped before connecting, so only the newly
							// tapped device is used.
							mBTService.DisConnected();
							mBTService.ConnectToDevice(address);
						}
					}

				}
			});
			// 显示蓝牙状态
			tv_status = (TextView) window.findViewById(R.id.tv_status);
			// This thread refreshes the status label every 200 ms and posts to the view so the
			// text is changed on the UI thread; it loops while tvFlag is true, until the dialog
			// is dismissed.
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
							// An interrupt is printed and the loop goes on; only tvFlag ends this
							// thread.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						tv_status.post(new Runnable() {
							@Override
							public void run() {
								// State 3 shows connected, 2 shows connecting, and any other value
								// shows disconnected.
								if (mBTService != null) {
									if (mBTService.getState() == 3) {
										tv_status.setText(activity
												.getResources().getString(
														R.string.str_connected));
									} else if (mBTService.getState() == 2) {
										tv_status
												.setText(activity
														.getResources()
														.getString(
																R.string.str_connecting));
									} else {
										tv_status.setText(activity
												.getResources().getString(
														R.string.str_disconnected));
									}
								}
							}
						});
					}
				}
			};
			tv_update.start();

			Button bt_print = (Button) window.findViewById(R.id.bt_print);
			bt_print.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Printing requires state 3; in any other state, a toast is shown and nothing
					// is written.
					if (mBTService.getState() != 3) {
						Toast.makeText(
								activity,
								activity.getResources().getString(
										R.string.str_unconnected),
								2000).show();
					} else {
						printData();
					}
				}
			});
			Button bt_cel = (Button) window.findViewById(R.id.bt_cel);
			bt_cel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing first fires the listener that clears tvFlag, and the link is then
					// closed only if connected.
					orderDialog.dismiss();
					if (mBTService.getState() == 3) {
						mBTService.DisConnected();
					}
				}
			});
		}
	}

	public void printData() {

		// 打印前发送的控制指令
		byte[] buffer = { 0x1b, 0x38, 0x01 };
		// The control bytes are written before the text, so the printer receives them first.
		mBTService.write(buffer);

		String s = sb.toString();

		mBTService.PrintCharacters(s);
	}

	/**
	 * Both axes are scaled by w divided by the width, and h only feeds scaleHeight, which the
	 * matrix never uses. For example, a 400x200 bitmap with w=200 and h=50 becomes 200x100, with
	 * its aspect ratio kept.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {

		int width = bitmap.getWidth();

		int height = bitmap.getHeight();

		float scaleWidth = ((float) w) / width;

		float scaleHeight = ((float) h) / height;

		Matrix matrix = new Matrix();

		matrix.postScale(scaleWidth, scaleWidth);

		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

	}
}
