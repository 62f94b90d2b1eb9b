// Stand-in for the Bluetooth ESC/POS printer SDK (package Tools): no printer; uses the phone's BluetoothAdapter, keeps what it is sent.
package Tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

/**
 * ConnectToDevice sets state to 3 for a well-formed address and 0 otherwise, posting message what
 * 1 with arg1 6 or 5; while state is 3, write and PrintCharacters only store their input in static
 * fields, read back through lastWritten and lastPrinted.
 */
public class BlueToothService {
	public interface OnReceiveDataHandleEvent {
		void OnReceive(BluetoothDevice device);
	}

	private static volatile String lastPrinted;
	private static volatile byte[] lastWritten;

	private final Context context;
	private final Handler handler;
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private volatile int state = 0;
	private volatile int scanState = 1;
	private OnReceiveDataHandleEvent onReceive;
	private BroadcastReceiver receiver;

	public BlueToothService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public boolean HasDevice() {
		return adapter != null;
	}

	public boolean IsOpen() {
		return adapter.isEnabled();
	}

	public void OpenDevice() {
		adapter.enable();
	}

	public Set<BluetoothDevice> GetBondedDevice() {
		Set<BluetoothDevice> devices = adapter.getBondedDevices();
		return devices == null ? new HashSet<BluetoothDevice>() : devices;
	}

	public void setOnReceive(OnReceiveDataHandleEvent l) {
		onReceive = l;
	}

	public int GetScanState() {
		return scanState;
	}

	public synchronized void ScanDevice() {
		scanState = 0;
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (onReceive == null)
					return;
				if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
					onReceive.OnReceive(null);
				} else {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED)
						onReceive.OnReceive(device);
				}
			}
		};
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		context.registerReceiver(receiver, filter);
		adapter.startDiscovery();
	}

	public synchronized void StopScan() {
		adapter.cancelDiscovery();
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		scanState = 1;
	}

	public int getState() {
		return state;
	}

	public void ConnectToDevice(String address) {
		boolean ok = BluetoothAdapter.checkBluetoothAddress(address);
		state = ok ? 3 : 0;
		handler.obtainMessage(1, ok ? 6 : 5, -1).sendToTarget();
	}

	public void DisConnected() {
		state = 0;
	}

	public void write(byte[] data) {
		if (state == 3)
			lastWritten = data.clone();
	}

	public void PrintCharacters(String text) {
		if (state == 3)
			lastPrinted = text;
	}

	public static String lastPrinted() {
		return lastPrinted;
	}

	public static byte[] lastWritten() {
		return lastWritten;
	}
}
