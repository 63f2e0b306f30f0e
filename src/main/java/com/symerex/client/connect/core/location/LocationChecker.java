/*
 * Decides whether the user's location lets the app continue, and reports through LocationCallback.
 * checkLocation returns at once on a null callback, fails on a null activity, and succeeds when
 * the config flag is set; otherwise it needs an IP location manager to exist before it succeeds.
 * The Rx helpers chain a last known fix, a fresh request or a settings check into a
 * LOCATION_PERMISSION_STATUS, using helper classes that receive this instance. resolveLocation
 * picks address lookup or geo-fence checking by locationMode. Subscriptions, the location listener
 * and the dialog are kept in fields so that clearLocationSubscriptions and cancelLocationRefresh
 * can release them.
 */
package com.symerex.client.connect.core.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.log.event.browse.LocationEvent;

import app.core.logging.Logger2;
import app.dictionary.StringDictionary;
import app.di.AppComponent2;
import app.error.codes.ErrorCodeBuilder;
import app.flags.overrides.PrefOverrides;
import app.location.AddressLookupFactory;
import app.location.BlockingAlertCallback;
import app.location.EmptyLocationSubscriber;
import app.location.GeoFenceCheckFunc;
import app.location.LastKnownLocationFetcher;
import app.location.LastKnownLocationMapper;
import app.location.LastLocationErrorFunc;
import app.location.LocationAvailabilityFunc;
import app.location.LocationSettingsRequester;
import app.location.LocationStatusSubscriber;
import app.location.LocationToObservableFunc;
import app.location.LocationRequestStarter;
import app.location.DialogButtonListener;
import app.location.ZipCodeResultMapper;
import app.location.boundary.LocationInfo;
import app.tvcontroller.StringUtils;
import app.ui.widget.LocationPermissionDialog;
import app.alert2.InfoAlert;

import rx.Subscription;
import rx.Single;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class LocationChecker {

	public static final String TAG = LocationChecker.class.getSimpleName();
	public final Context context;
	/**
	 * One-shot switch: when true, the next getLastKnownLocation skips the location manager, emits
	 * from EmptyLocationSubscriber and resets this to false.
	 */
	public boolean useLastKnown = false;

	/**
	 * Fetched from the system service on first use; cancelLocationRefresh tolerates it still being
	 * null.
	 */
	public LocationManager locationManager;
	public String provider;

	public LocationPermissionDialog settingsStatusSubscription;

	public boolean checking = false;

	public LocationListener locationListener;

	/**
	 * Set by setLocationListener and cleared by clearLocation.
	 */
	public LocationInfo currentLocationListener = null;

	public LocationCallback pendingCallback;
	/**
	 * Held weakly so the checker does not keep the activity from being collected.
	 */
	public WeakReference<Activity> activityRef;
	/**
	 * Selects the branch in resolveLocation; any value but LOCATION_DETECTION, null included,
	 * takes the geo-fence path.
	 */
	public LOCATION_MODE locationMode;
	public Subscription locationSubscription;
	/**
	 * Released by cancelLocationRefresh together with the location listener.
	 */
	public Subscription expirySubscription;

	public LocationChecker(Context context) {
		this.context = context;
	}

	public void checkLocation(Activity activity, LocationCallback callback, LOCATION_MODE mode) {

		// A null callback is ignored, since there is no one to report to.
		if (null == callback) {
			return;
		}

		if (null == activity) {
			Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "User Location Check. Activity null! Fail");
			// Reported with the timeout flag set to true.
			callback.onFailure(true);
			return;
		}

		// Skips the location check entirely and succeeds.
		if (AppManager.isConfigFlagSet()) {
			Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "User Location Check. TV Device! Return Success");
			callback.onSuccess();
			return;
		}

		// The override value is a constant here, so the check below never runs
		Boolean isLocationCheckEnabled = Boolean.TRUE;
		PrefOverrides.locationOverrides.enableLocationDetectionOverride();
		if (null == isLocationCheckEnabled) {
			Boolean isDynamicLocationCheck = Boolean.FALSE;
			PrefOverrides.locationOverrides.applyDynamicLocationCheck();
			if (null == isDynamicLocationCheck) {
				callback.onSuccess();
				return;
			}

			// If subscription exist - unsubscribe and return failure to origin of current location event
			if (null != locationSubscription) {
				locationSubscription.unsubscribe();
				if (null != pendingCallback) {
					Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Old Location Request! Return Failure for it.");
					pendingCallback.onFailure(false);
				}
			}

			activityRef = new WeakReference<>(activity);
			locationMode = mode;

			pendingCallback = new LocationCallback() {
				@Override
				public void onSuccess() {
					Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Callback onSuccess");
					pendingCallback = null;
					locationSubscription = null;
					callback.onSuccess();
				}

				@Override
				public void onFailure(boolean timeout) {
					Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Callback onFailure");
					pendingCallback = null;
					locationSubscription = null;
					callback.onFailure(timeout);
				}

				@Override
				public boolean isCancelled() {
					return callback.isCancelled();
				}
			};

			Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "initialize and start acquiring location");

			if (locationManager == null) {
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			}

			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setPowerRequirement(Criteria.POWER_MEDIUM);

			provider = locationManager.getBestProvider(criteria, false);

			if (StringUtils.isEmpty(provider)) {
				Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Got empty provider! Setting default GPS provider");
				provider = LocationManager.GPS_PROVIDER;
			}

			Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG,
					"Set location provider to - " + provider);
			subscribeToLocation();
			return;
		}

		// Throws NullPointerException when no IP location manager is available, and then the
		// callback is never called.
		Objects.requireNonNull(((AppComponent2.ApiComponent) AppManager.dependencies).getIpLocationManager());
		PrefOverrides.locationOverrides.applyDynamicLocationCheck();
		callback.onSuccess();
	}


	/**
	 * For example ("Home", true) gives "Home (M)"; a false flag returns the name unchanged.
	 */
	public final String markMockSuffix(String originalName, boolean isMockLocation) {
		return isMockLocation ? originalName + " (M)" : originalName;
	}

	public final void subscribeToLocation() {
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "User Location Check initiated.");
		LocationStatusSubscriber subscriber = new LocationStatusSubscriber(this);
		// The last known fix, or an empty emission when useLastKnown is set, is mapped by
		// LastKnownLocationMapper.
		Single lastKnownLocation = getLastKnownLocation().flatMap(new LastKnownLocationMapper(this));
		LastLocationErrorFunc errorFunc = new LastLocationErrorFunc(this);
		// Errors are replaced by the Single that LastLocationErrorFunc supplies, and the result
		// reaches the subscriber on the main thread. The subscription is kept so
		// clearLocationSubscriptions can cancel it.
		locationSubscription = lastKnownLocation.onErrorResumeNext(errorFunc)
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(subscriber);
	}

	@SuppressLint("MissingPermission")
	public final Single<Location> getLastKnownLocation() {
		Single<Location> networkLocation;

		if (useLastKnown) {
			useLastKnown = false;
			networkLocation = Single.create(EmptyLocationSubscriber.INSTANCE);
		} else {
			Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Trying Last known Location from Location Manager");

			networkLocation = Single.create(new LastKnownLocationFetcher(this));
		}
		return networkLocation;
	}


	public void clearLocationSubscriptions() {
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Clearing out Location related subscription.");

		// Each step checks for null and subscriptions are nulled, so a repeat call only logs and
		// dismisses the dialog again.
		checking = false;
		if (null != settingsStatusSubscription) {
			settingsStatusSubscription.dismiss();
		}

		if (null != locationSubscription) {
			locationSubscription.unsubscribe();
			locationSubscription = null;
		}
		cancelLocationRefresh();
	}

	public final void cancelLocationRefresh() {
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Cancel Location Refresh Expiry Subscription");
		// Updates are removed only when both the manager and a listener exist.
		if (null != locationManager && null != locationListener) {
			Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "removeLocationUpdates");
			locationManager.removeUpdates(locationListener);
		}
		if (null != expirySubscription) {
			expirySubscription.unsubscribe();
			expirySubscription = null;
		}
	}

	public final Single<LOCATION_PERMISSION_STATUS> checkLocationSettings() {
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Checking Location Settings");
		// LocationSettingsRequester produces the settings state, and LocationAvailabilityFunc
		// turns it into a status.
		return Single.create(new LocationSettingsRequester(this))
				.flatMap(new LocationAvailabilityFunc(this));
	}

	/** Asks the location manager for a fresh fix and checks it, when no last known location exists. */
	public final Single<LOCATION_PERMISSION_STATUS> requestCurrentLocation() {
		// The fresh fix goes through the same resolveLocation as any other location.
		return Single.create(new LocationRequestStarter(this)).flatMap(this::resolveLocation);
	}

	public final boolean isMockLocation(Location location) {
		return location.isFromMockProvider();
	}

	/**
	 * Set the valid user location and post a location event.
	 */
	public final void setValidLocation(String validLocation) {
		// The logging context is updated before the event is posted, so handlers of LocationEvent
		// read the new value.
		Logger2.getInstance().logContext.locationInfo.ValidLocation = validLocation;
		Logger2.getInstance().eventBus.events.onNext(new LocationEvent());
	}

	public void setLocationListener(LocationInfo callback) {
		Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Current Location Set");
		currentLocationListener = callback;
	}

	public void showLocationError(LOCATION_PERMISSION_STATUS errorCode) {
		StringDictionary sharedStore = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
		String title = sharedStore.getText(R.string.no_location_generic_title);
		String message = sharedStore.getText(R.string.no_location_generic_message);

		int errorSubCode;
		// Only the sub code varies: NO_ADDRESS_FOUND gives 2, LOCATION_SERVICES_NOT_ENABLED gives
		// 3 and every other status gives 1, while title and message stay the generic ones.
		switch (errorCode) {
			case NO_ADDRESS_FOUND:
				errorSubCode = 2;
				break;
			case LOCATION_SERVICES_NOT_ENABLED:
				errorSubCode = 3;
				break;
			default:
				errorSubCode = 1;
		}

		InfoAlert.Builder infoAlertBuilder = new InfoAlert.Builder();
		infoAlertBuilder.title = title;
		infoAlertBuilder.message = message;
		infoAlertBuilder.setButtonTexts(R.string.no_location_retry, -1, -1);
		// The alert is not cancelable and is kept open on rotation, so the user must answer with
		// the retry button.
		infoAlertBuilder.setCancelable(false);
		infoAlertBuilder.keepOpenOnRotation = true;

		ErrorCodeBuilder errorCodeBuilder = new ErrorCodeBuilder("LOC");
		errorCodeBuilder.subCode = errorSubCode;
		infoAlertBuilder.code = errorCodeBuilder
				.build();

		// Button presses and the alert's callback are handled by helpers given this checker.
		infoAlertBuilder.buttonListener = new DialogButtonListener(this);

		infoAlertBuilder.callback = new BlockingAlertCallback(this);
		infoAlertBuilder.show(AppManager.getCurrentActivity());
	}

	public final Single<LOCATION_PERMISSION_STATUS> resolveLocation(Location location) {
		// A null fix yields NO_LOCATION_AVAILABLE without consulting overrides or mode.
		if (null == location) {
			Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Location is null! return NO_LOCATION_AVAILABLE status.");
			return rx.Single.just(LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE);
		}

		PrefOverrides.locationOverrides.enableLocation();

		// Location override; the override values are constants here, so this block never runs
		Boolean locationOverride = Boolean.TRUE;
		if (null == locationOverride) {
			PrefOverrides.locationOverrides.applyDynamicLocationCheck();
			if (null == locationOverride) {
				PrefOverrides.locationOverrides.getOverrideZipCode();
				if (StringUtils.isEmpty((CharSequence) null)) {
					PrefOverrides.locationOverrides.getLatitudeOverride();
					if (StringUtils.isNotEmpty((CharSequence) null)) {
						PrefOverrides.locationOverrides.getLongitudeOverride();
						if (StringUtils.isNotEmpty((CharSequence) null)) {
							Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "LMAO Override Location - Lat/Long set!");

							// Updating location with an override value
							PrefOverrides.locationOverrides.getLatitudeOverride();
							location.setLatitude(Double.parseDouble(null));

							// Updating location with an override value
							PrefOverrides.locationOverrides.getLongitudeOverride();
							location.setLongitude(Double.parseDouble(null));
						}
					}
				}
			}
		}

		// Override section ends

		if (LOCATION_MODE.LOCATION_DETECTION == locationMode) {
			// Detection mode looks up an address for the fix and maps the result with
			// ZipCodeResultMapper.
			return rx.Single.just(location)
					.flatMap(new AddressLookupFactory(this))
					.flatMap(new ZipCodeResultMapper(this));

		} else {

			// Status mode converts the fix and runs a geo-fence check, which is also handed the
			// original location.
			return rx.Single.just(location)
					.flatMap(new LocationToObservableFunc(this))
					.flatMap(new GeoFenceCheckFunc(this, location));
		}
	}

	/** Told the outcome of a location check that a screen waits for: blocked (true) or not. */
	public StatusListener statusListener;

	/** The location "yes" or "no" permission event, marked when it comes from a mock provider. */
	public final String buildPermissionEvent(String permitted, boolean isMockLocation) {
		// For example ("yes", true) gives "yes (M)".
		return markMockSuffix(permitted, isMockLocation);
	}

	/** Posts a location permission event (see setValidLocation). */
	public final void reportEvent(String event) {
		setValidLocation(event);
	}

	/** Forgets the location found, so the next check finds it again. */
	public final void clearLocation() {
		currentLocationListener = null;
		// An empty ValidLocation is still posted, so listeners get a LocationEvent for the reset
		// too.
		setValidLocation("");
	}

	/** Tells the waiting screen the check's outcome: anything but PERMITTED blocks. */
	public final void updateStatus(LOCATION_PERMISSION_STATUS status) {
		if (statusListener != null) {
			// QUERY_SUCCESS and every failure status count as blocked; nothing happens when no
			// listener is set.
			statusListener.onResult(status != LOCATION_PERMISSION_STATUS.PERMITTED);
		}
	}

	public interface StatusListener {
		void onResult(boolean blocked);

		boolean isWaiting();
	}

	/**
	 * showLocationError gives NO_ADDRESS_FOUND and LOCATION_SERVICES_NOT_ENABLED their own sub
	 * codes, and updateStatus treats only PERMITTED as not blocked.
	 */
	public enum LOCATION_PERMISSION_STATUS {
		PERMITTED,
		QUERY_SUCCESS,
		NOT_PERMITTED,
		MOCK_LOCATION_SERVICE_ENABLED,
		NO_LOCATION_AVAILABLE,
		NO_ADDRESS_FOUND,
		LOCATION_SERVICES_NOT_ENABLED
	}

	/**
	 * checkLocation passes true to onFailure when it gets no activity.
	 */
	public interface LocationCallback {
		void onSuccess();

		void onFailure(boolean timeout);

		boolean isCancelled();
	}

	public enum LOCATION_MODE {
		LOCATION_DETECTION,
		STATUS_UPDATE
	}

}
