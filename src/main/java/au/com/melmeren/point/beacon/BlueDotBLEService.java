/*
 * Bound Android service that repeatedly scans for registered BLE beacons and reports which of them
 * are in range and which have gone. Clients reach it through LocalBinder, set a ReadingListener
 * and register beacons with addBeacon. Every client request, Handler timeout and Bluetooth state
 * broadcast goes through handleEvent, a synchronized state machine. While discovering, a scan
 * filtered by beacon MAC addresses runs for discoveryTimeoutMs; processScanResults then stops it,
 * matches sightings to beacons, notifies the listener and schedules the next scan after coolOffMs.
 * The Handler holds one pending timeout at a time, because each scheduling step first clears all
 * of its callbacks.
 */
package au.com.melmeren.point.beacon;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.indoor.Beacon;
import au.com.melmeren.application.model.indoor.BeaconSensorReading;
import au.com.melmeren.point.BluetoothDisabledError;
import au.com.melmeren.point.net.engine.ParcelableRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlueDotBLEService extends Service {

    /**
     * Length of each discovery scan in milliseconds. It is public and static, so a change affects
     * every instance from the next startScan.
     */
    public static int discoveryTimeoutMs = 20000;
    /**
     * Pause in milliseconds between processing one scan's results and the next startScan.
     */
    public static int coolOffMs = 10000;

    /**
     * Returned from onBind, so in-process clients can reach this instance through getService.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Inputs to the handleEvent state machine: client requests, Handler timeouts and Bluetooth
     * adapter changes.
     */
    private enum ScanEvent
    {
        EVENT_START_REQUEST(0), EVENT_RESUME_REQUEST(1), EVENT_STOP_REQUEST(2), EVENT_DISCOVERY_TIMEOUT(3), EVENT_COOLOFF_TIMEOUT(4),
        EVENT_BLUETOOTH_OFF(5), EVENT_BLUETOOTH_ON(6);

        private int value;

        ScanEvent(int value) {
            this.value = value;
        }
    }

    /**
     * States of handleEvent. DISABLED_SCANPENDING records that a scan was wanted while Bluetooth
     * was off, so STATE_ON starts one at once. COOLINGOFF is the wait between scans.
     */
    private enum ScanState
    {
        STATE_DISABLED(0), STATE_DISABLED_SCANPENDING(1), STATE_STOPPED(2), STATE_DISCOVERING(3),
        STATE_COOLINGOFF(4);

        private int value;

        ScanState(int value) {
            this.value = value;
        }
    }

    private BluetoothAdapter bluetoothAdapter;
    private Handler handler;
    private ReadingListener listener;
    /**
     * Set in onCreate and otherwise changed only inside handleEvent.
     */
    private ScanState state;
    /**
     * Created lazily and cast on return, so startScan and stopScan pass the same callback
     * instance.
     */
    private Object scanCallback;

    /**
     * Maps each registered beacon to the number of consecutive scans that missed it. The key set
     * also builds the scan filters. A sighting resets the count to 0, and the entry is removed on
     * the sixth miss in a row.
     */
    private Map<Beacon, Integer> missCounts;
    /**
     * Sightings from the current scan, cleared at each startScan. Equality is by address, so
     * repeated results from one device collapse into one entry.
     */
    private Set<BeaconSighting> sightings;

    /**
     * Only a new beacon triggers a start request. That request is ignored while discovering or
     * cooling off, so the beacon joins the scan filters at the next startScan.
     */
    public void addBeacon(Beacon beacon){
        // A beacon equal to one already held is ignored, so a repeat call neither resets its miss
        // count nor posts another event.
        if (!missCounts.containsKey(beacon)) {
            missCounts.put(beacon, 0);
            handleEvent(ScanEvent.EVENT_START_REQUEST);
        }
    }

    public void requestStop() {
        handleEvent(ScanEvent.EVENT_STOP_REQUEST);
    }

    /**
     * Acts only when at least one beacon is registered, and the resume request starts a scan only
     * from STATE_STOPPED.
     */
    public void resumeScan() {
        if (missCounts.size() > 0) {
            handleEvent(ScanEvent.EVENT_RESUME_REQUEST);
        }
    }

    /**
     * Runs when the discovery timeout fires. It tallies this scan's sightings against the
     * registered beacons, updates miss counts, notifies the listener and schedules the next step.
     */
    private void processScanResults() {
        // Ends the discovery scan before tallying; the next startScan begins a fresh one.
        getBluetoothAdapter().getBluetoothLeScanner().stopScan(getScanCallback());

        HashSet<BeaconSensorReading> readings = new HashSet<>();
        HashSet<BeaconSensorReading> removals = new HashSet<>();

        for(Iterator<Map.Entry<Beacon, Integer>> it = missCounts.entrySet().iterator(); it.hasNext(); ){
            Map.Entry<Beacon, Integer> pair = it.next();
            Beacon beacon = pair.getKey();
            int missCount = pair.getValue();
            boolean bFound = false;

            // A beacon without a MAC address can never match, so it only gathers misses and is
            // dropped after six scans. An empty sighting set counts as a miss for every beacon.
            if (sightings != null && sightings.size() > 0 &&
                    beacon.getMacAddress() != null && beacon.getMacAddress().length() > 0) {
                for (BeaconSighting sighting : sightings) {
                    // Compares the addresses ignoring case and with dashes turned into colons.
                    // Every matching sighting adds a reading.
                    if (macMatches(beacon.getMacAddress(), sighting.getAddress())) {
                        BeaconSensorReading bsr = new BeaconSensorReading();
                        bsr.setBeacon(beacon);
                        // A stored Tx power of 1 skips the distance estimate and reports Unknown
                        // proximity.
                        if (beacon.getTxPower() == 1) {
                            bsr.setProximity(Proximity.Unknown);
                        } else {
                            // Proximity comes from the ratio of RSSI to Tx power. RSSI -50 against
                            // -59 gives ratio 0.847, distance about 0.19, and Immediate. RSSI -70
                            // gives ratio 1.186, distance about 3.46, and Near, since up to 4
                            // counts as Near.
                            bsr.setProximity(sighting.proximity(beacon.getTxPower()));
                        }
                        readings.add(bsr);
                        bFound = true;
                    }
                }
            }

            // Consecutive misses count 1 to 5, and the sixth makes the count 6, which exceeds 5,
            // so the beacon is removed. Any sighting resets the count to 0.
            if (!bFound) {
                missCount++;
                if (missCount > 5) {
                    BeaconSensorReading bsr = new BeaconSensorReading();
                    bsr.setBeacon(beacon);
                    // Exits are reported with Far proximity.
                    bsr.setProximity(Proximity.Far);
                    removals.add(bsr);
                    // Removing through the iterator keeps the loop valid while it walks
                    // missCounts. The beacon can later be registered again through addBeacon.
                    it.remove();
                } else {
                    pair.setValue(missCount);
                }
            } else {
                pair.setValue(0);
            }
        }

        // The listener is called only for non-empty sets, with a null location. With no listener
        // set, the results are dropped but the miss counts still update.
        if (listener != null) {
            if (readings.size() > 0) {
                listener.onReadingsDetected(readings, null);
            }
            if (removals.size() > 0) {
                listener.onReadingsExited(removals, null);
            }
        }


        // With no beacons left, a stop request is posted instead of another cycle. It is posted
        // rather than called because the DISCOVERING branch sets COOLINGOFF after this method
        // returns; the posted stop then moves COOLINGOFF to STOPPED.
        if (missCounts.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    handleEvent(ScanEvent.EVENT_STOP_REQUEST);
                }
            };

            handler.post(runnable);
        } else {
            // Clears the discovery timeout that just fired and any other pending Runnable, so only
            // one follow-up is queued.
            handler.removeCallbacksAndMessages(null);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    handleEvent(ScanEvent.EVENT_COOLOFF_TIMEOUT);
                }
            };

            // The cool-off timer; COOLINGOFF turns it into the next startScan.
            handler.postDelayed(runnable, coolOffMs);
        }
    }

    /**
     * Starts a scan filtered to the registered MAC addresses, clears the previous sightings and
     * arms the discovery timeout.
     */
    private void startScan() {
        List<ScanFilter> filters = new ArrayList<>();
        for(Iterator<Map.Entry<Beacon, Integer>> it = missCounts.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Beacon, Integer> pair = it.next();
            Beacon beacon = pair.getKey();
            if (beacon.getMacAddress() != null && beacon.getMacAddress().length() > 0) {
                ScanFilter filter = new ScanFilter.Builder().setDeviceAddress(beacon.getMacAddress()).build();
                filters.add(filter);
            }
        }

        // An empty map gives one empty filter. Beacons without a MAC add no filter.
        if (missCounts.isEmpty()) {
            filters.add((new ScanFilter.Builder()).build());
        }

        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
        getBluetoothAdapter().getBluetoothLeScanner().startScan(filters, settingsBuilder.build(), getScanCallback());

        // Drops the previous scan's sightings so that processScanResults tallies only this scan.
        sightings.clear();
        // Cancels any pending cool-off before arming the new discovery timeout.
        handler.removeCallbacksAndMessages(null);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handleEvent(ScanEvent.EVENT_DISCOVERY_TIMEOUT);
            }
        };

        handler.postDelayed(runnable, discoveryTimeoutMs);
    }

    /**
     * Stops the scanner and cancels every pending Handler callback.
     */
    private void stopScan() {
        getBluetoothAdapter().getBluetoothLeScanner().stopScan(getScanCallback());
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fetches the adapter from the system BluetoothManager once and caches it; returns null when
     * no BluetoothManager is available.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) getApplicationContext().
                    getSystemService(Context.BLUETOOTH_SERVICE);

            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
        return bluetoothAdapter;
    }


    /**
     * Built once, because the platform identifies the scan to stop by its callback instance.
     */
    private ScanCallback getScanCallback() {
        if (scanCallback == null) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(final int callbackType, final ScanResult result) {
                    // A later result from the same address is not added to the set, so the first
                    // RSSI seen in a scan is the one used for proximity.
                    BeaconSighting sighting = new BeaconSighting(result.getDevice().getAddress(), result.getRssi());
                    sightings.add(sighting);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(final int errorCode) {
                    super.onScanFailed(errorCode);
                }
            };
        }

        return (ScanCallback) scanCallback;
    }

    /**
     * Entry point of the scan state machine, synchronized so that client calls, Handler callbacks
     * and the Bluetooth receiver are applied one at a time. Events not listed for the current
     * state are ignored.
     */
    private synchronized void handleEvent(ScanEvent event) {
        switch(state){
            case STATE_DISABLED: {
                switch(event) {
                    // The error tells receivers why no scan runs, and SCANPENDING keeps the
                    // request for later.
                    case EVENT_START_REQUEST:
                        broadcastError(new BluetoothDisabledError());
                        state = ScanState.STATE_DISABLED_SCANPENDING;
                        break;

                    // Bluetooth coming back with no pending request only enables scanning; a later
                    // start or resume is still needed.
                    case EVENT_BLUETOOTH_ON:
                        state = ScanState.STATE_STOPPED;
                        break;

                    default:
                        break;
                }
            }
            break;

            case STATE_DISABLED_SCANPENDING: {
                switch(event) {
                    // The deferred request is served as soon as Bluetooth reports STATE_ON.
                    case  EVENT_BLUETOOTH_ON:
                        startScan();
                        state = ScanState.STATE_DISCOVERING;
                        break;

                    // A stop while waiting drops the pending request without touching the scanner.
                    case EVENT_STOP_REQUEST:
                        state = ScanState.STATE_DISABLED;
                        break;

                    default:
                        break;
                }
            }
            break;

            case STATE_STOPPED: {
                switch(event) {
                    case EVENT_START_REQUEST:
                        startScan();
                        state = ScanState.STATE_DISCOVERING;
                        break;

                    // Resume acts like start here; in every other state it is ignored.
                    case EVENT_RESUME_REQUEST:
                        startScan();
                        state = ScanState.STATE_DISCOVERING;
                        break;

                    // No error is broadcast because no scan was wanted.
                    case EVENT_BLUETOOTH_OFF:
                        state = ScanState.STATE_DISABLED;
                        break;

                    default:
                        break;
                }
            }
            break;

            case STATE_DISCOVERING: {
                switch(event) {
                    case EVENT_STOP_REQUEST:
                        stopScan();
                        state = ScanState.STATE_STOPPED;
                        break;

                    // processScanResults posts its follow-up event rather than running it, so the
                    // event lands after COOLINGOFF is set.
                    case EVENT_DISCOVERY_TIMEOUT:
                        processScanResults();
                        state = ScanState.STATE_COOLINGOFF;
                        break;

                    // Cancels the pending timeout and waits in SCANPENDING, so startScan runs
                    // again once Bluetooth reports STATE_ON.
                    case EVENT_BLUETOOTH_OFF:
                        broadcastError(new BluetoothDisabledError());
                        cancelPendingTimeout();
                        state = ScanState.STATE_DISABLED_SCANPENDING;
                        break;

                    default:
                        break;
                }
            }
            break;

            case STATE_COOLINGOFF: {
                switch(event) {
                    case EVENT_STOP_REQUEST:
                        stopScan();
                        state = ScanState.STATE_STOPPED;
                        break;

                    // The new scan uses the current beacon set, so beacons added while cooling off
                    // are now included.
                    case EVENT_COOLOFF_TIMEOUT:
                        startScan();
                        state = ScanState.STATE_DISCOVERING;
                        break;

                    case EVENT_BLUETOOTH_OFF:
                        broadcastError(new BluetoothDisabledError());
                        cancelPendingTimeout();
                        state = ScanState.STATE_DISABLED_SCANPENDING;
                        break;

                    default:
                        break;
                }
            }

            break;

            default:
                break;
        }

    }

    /**
     * Both arguments must be non-null. The same MAC written with dashes or colons, in either case,
     * matches.
     */
    private boolean macMatches(String currentAddress, String beaconAddress) {
        boolean bRet = false;
        String currentFormatted = currentAddress.replace("-", ":");
        String targetFormatted = beaconAddress.replace("-", ":");

        if (currentFormatted.equalsIgnoreCase(targetFormatted)) {
            bRet = true;
        }


        return bRet;
    }

    /**
     * Sends the error as a Parcelable extra on a local broadcast. Receivers must register with
     * LocalBroadcastManager for this action and read the extra under the same key.
     */
    private void broadcastError(ParcelableRecord error) {

        Intent batteryDeadIntent = new Intent("bluedot_point_service_error");
        batteryDeadIntent.putExtra("bluedot_error", error);
        LocalBroadcastManager.getInstance(BlueDotBLEService.this).sendBroadcast(batteryDeadIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The starting state depends on the adapter at creation, STOPPED if Bluetooth is on and
        // DISABLED otherwise; later changes arrive through the receiver.
        state = ScanState.STATE_DISABLED;

        sightings = new HashSet<BeaconSighting>();
        missCounts = new HashMap<>();

        // Created in onCreate, which runs on the main thread for a service, so the timeouts run
        // there too.
        handler = new Handler();


        if (!getBluetoothAdapter().isEnabled()) {
            Log.e("BlueDotBLEService", "onCreate(): Bluetooth not enabled");
        } else {
            state = ScanState.STATE_STOPPED;
        }

        // Registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops an active scan and drops any pending timeout before the service goes away.
        handleEvent(ScanEvent.EVENT_STOP_REQUEST);

        try {
            unregisterReceiver(bluetoothStateReceiver);
        } catch(Exception e) {
            // Doesn't matter if receiver was not unregistered
        }
    }

    /**
     * Removes every pending Runnable, not only the timeout.
     */
    private void cancelPendingTimeout() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * processScanResults reads the listener on each cycle and skips notifying while it is null.
     */
    public void setListener(ReadingListener newListener)
    {
        listener = newListener;
    }

    /**
     * Feeds Bluetooth adapter state changes into the scan state machine.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields BluetoothAdapter.ERROR, which falls to the default branch
                // and is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                    // Both transitional states count as off; only STATE_ON re-enables scanning.
                    case BluetoothAdapter.STATE_TURNING_ON:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        handleEvent(ScanEvent.EVENT_BLUETOOTH_OFF);
                        break;

                    case BluetoothAdapter.STATE_ON:
                        handleEvent(ScanEvent.EVENT_BLUETOOTH_ON);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Lets bound clients in the same process call this service's public methods directly.
     */
    public class LocalBinder extends Binder {
        public BlueDotBLEService getService() {
            return BlueDotBLEService.this;
        }
    }

}
