/*
 * A fragment with no view that Unity code calls to check and request runtime permissions, open
 * system settings screens and read notification and launch-intent state, sending every answer back
 * to the Unity object "AndroidFacade" through UnitySendMessage as a delimited string. Each
 * permission batch becomes a PermissionRequest kept in _permissionRequests. This fragment is both
 * its permissions API and its completion listener, routes onRequestPermissionsResult to it by
 * request id, and drops it once it completes. Settings screens are launched with increasing
 * request codes, and _settingsAppRequestCodeCurrent allows at most one pending launch, holding -1
 * when none is pending.
 */
package com.eltevan.androidfacade;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.legacy.app.FragmentCompat;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

/**
 * A fragment that handles Android permission and settings app requests and
 * reports their results to Unity.
 */

public class AndroidFacade extends Fragment
	implements PermissionRequest.IPermissionsAPI, PermissionRequest.IListener
{
	/**
	 * Create a new instance of AndroidFacade, adding it to the given activity.
	 */
	public static AndroidFacade Create(Activity activity)
	{
		// The framework FragmentManager is used because this class extends android.app.Fragment.
		// commit only schedules the add, so getActivity may still be null on the returned instance
		// until the transaction runs.
		FragmentManager fm = activity.getFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
		
		AndroidFacade facade = new AndroidFacade();
		// Added with a tag and no container, so the fragment only receives lifecycle and result
		// callbacks.
		transactionAdd(trans, facade, "AndroidFacade");
		trans.commit();

		return facade;
	}

   	@Override
   	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate called!");
   	}

	   @Override
	    public void onRequestPermissionsResult(int requestId,
	            String[] permissions, int[] results) {
	        super.onRequestPermissionsResult(requestId, permissions, results);

	        // The id is the caller's id from CheckRequestPermissions. If two pending requests
	        // share an id, the first one in the list receives this reply.
	        PermissionRequest request = FindPermissionRequest(requestId);
	        if (request != null) {
	        	request.OnRequestPermissionsResult(requestId, permissions, results);
	        } else {
	        	Log.e(TAG, "Permission request not found!");
	        }
	  }

	   @Override
	    public void onActivityResult(
	            int requestCode, int resultCode, Intent data) {
		   // Codes start at 0, so -1 means no settings launch is pending. Results with any other
		   // code are ignored.
		   if ((_settingsAppRequestCodeCurrent >= 0) &&
	            (requestCode == _settingsAppRequestCodeCurrent)) {
				OnSettingsAppRequestResult(true, resultCode, data);
		    }
	   }
	
	public String GetIntentDataString()	{
		Activity activity = getActivity();
		Intent intent = activity.getIntent();
		// Reads the data URI of the intent that launched the activity. Without data this is null.
		return intentGetDataString(intent);
	}

	/** Begin IPermissionsAPI */
	@Override
	public int CheckPermission(String permission) {
		// Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), which
		// PermissionRequest.Begin compares against.
		return ContextCompat.checkSelfPermission(getActivity(), permission);
	}

	@Override
	public void RequestPermissions(int requestId, String[] permissions) {
		// The system answers through onRequestPermissionsResult with this same requestId.
		FragmentCompat.requestPermissions(this, permissions, requestId);
	}

	@Override
	public boolean ShouldShowPermissionRationale(String permission) {
		return FragmentCompat.shouldShowRequestPermissionRationale(this, permission);
	}
	/** End IPermissionsAPI */

	/** Begin IListener */
	@Override
	public void OnPermissionRequestComplete(PermissionRequest request) {
		// The arrays are the request's own copies, with one result per requested name.
		int requestId = request.GetRequestId();
		String[] permissions = request.GetPermissions();
		int[] results = request.GetResults();
		SendPermissionRequestResult(requestId, permissions, results);

		// PermissionRequest does not override equals, so this removes this exact instance.
		_permissionRequests.remove(request);
	}
	/** End IListener */


	public void CheckRequestPermissions(int requestId, String[] permissions) {
		PermissionRequest request = new PermissionRequest(this, this, requestId, permissions);		
		// Added before Begin because Begin may complete synchronously (before Marshmallow, or when
		// everything is already granted). OnPermissionRequestComplete then removes the request,
		// and adding it afterwards would leave a stale entry.
		_permissionRequests.add(request);
		request.Begin();
	}

	public void RequestSettingsApp(String action) {
		RequestSettingsApp(action, null);
	}

	public void RequestSettingsApp_ApplicationDetails(String PackageName) {
	    // For example, a package name of com.example.game gives the URI package:com.example.game,
	    // which the details screen uses to pick the app.
	    Uri uri = Uri.fromParts("package", PackageName, null);
	    RequestSettingsApp(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
	}

	public void RequestSettingsApp_AppNotification(String PackageName) {
		Uri uri = Uri.fromParts("package", PackageName, null);
	    RequestSettingsApp(Settings.ACTION_APP_NOTIFICATION_SETTINGS, uri);
	}

	public boolean AreNotificationsEnabled() {
		NotificationManagerCompat notificationManager =
				NotificationManagerCompat.from(getActivity());
		return notificationManager.areNotificationsEnabled();
		
	}

	private PermissionRequest FindPermissionRequest(int requestId) {
		// Linear search that returns the first request with a matching id.
		for (int i = 0; i < _permissionRequests.size(); ++i) {
			if (_permissionRequests.get(i).GetRequestId() == requestId)
				return _permissionRequests.get(i);
		}
		return null;
	}

	private void SendPermissionRequestResult(int requestId,
	        String[] permissions, int[] results) {
		// For request 7 with one permission answered "denied, never ask again", this builds
		// "request=7;permissionCount=1#permission=android.permission.CAMERA;result=-2".
		StringBuilder args = new StringBuilder();

		args.append("request=");
		args.append(requestId);
		args.append(";permissionCount=");
		args.append(permissions.length);

		// Indexes results by permission position. PermissionRequest sizes both arrays to the same
		// length.
		for (int i = 0; i < permissions.length; ++i)
		{
			args.append("#permission=");
			args.append(permissions[i]);
			args.append(";result=");
			args.append(results[i]);
		}

		UnityPlayer.UnitySendMessage("AndroidFacade",
				"OnRequestPermissionResult", args.toString());
	}

	private void RequestSettingsApp(String action, Uri uri){
		// Only one settings request may be in flight. A second one is reported at once as
		// wasLaunched=false, and the pending request keeps its code, so onActivityResult still
		// reports the first request's result.
		if (_settingsAppRequestCodeCurrent >= 0) {
		    /* a settings app request is still pending, report this one as not launched */
		    SendSettingsAppRequestResult(false, 0, null);
		    return;
		}

		// Takes the next code and advances the counter, so the first launch uses code 0, the next
		// uses 1, and so on.
		_settingsAppRequestCodeCurrent = _settingsAppRequestCodeNext++;
		
		 /* create the Intent for the requested settings action */
	    Intent intent = new Intent();
	    // The returned intent is ignored because setAction changes this same intent object.
	    intentSetAction(intent, action);

	    if (uri != null) {
	        intentSetData(intent, uri);
	    }

	    // The outcome comes back through onActivityResult under this code.
	    startActivityForResult(intent, _settingsAppRequestCodeCurrent);
	}


	private void OnSettingsAppRequestResult(Boolean wasLaunched, int resultCode, Intent data){
		// Cleared before reporting, so a Unity handler that opens another settings screen at once
		// is accepted.
		_settingsAppRequestCodeCurrent = -1;
		
		SendSettingsAppRequestResult(wasLaunched, resultCode, data);
	}

	private void SendSettingsAppRequestResult(Boolean wasLaunched, int resultCode, Intent data) {
		StringBuilder args = new StringBuilder();
		
		args.append("wasLaunched=");
		// A Boolean appends as "true" or "false". A rejected launch sends only
		// "wasLaunched=false", while a completed one sends, for example,
		// "wasLaunched=true;resultCode=0".
		args.append(wasLaunched);

		if (wasLaunched) {
			args.append(";resultCode=");
			args.append(resultCode);
		}
		
		UnityPlayer.UnitySendMessage("AndroidFacade",
				"OnRequestSettingsAppResult", args.toString());
	}

	/**
	 * Logs the call and adds the fragment under the tag. A null fragment returns the transaction
	 * unchanged.
	 */
	public static FragmentTransaction transactionAdd(FragmentTransaction transaction,
			Fragment fragment, String tag) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/FragmentTransaction;->add(Landroid/app/Fragment;Ljava/lang/String;)Landroid/app/FragmentTransaction;");
		if (fragment == null) {
			return transaction;
		}
		return transaction.add(fragment, tag);
	}

	public static String intentGetDataString(Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getDataString()Ljava/lang/String;");
		if (intent == null) {
			// A null intent yields DexBridge's generated placeholder string instead of reading
			// data.
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		return intent.getDataString();
	}

	public static Intent intentSetAction(Intent intent, String action) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setAction(Ljava/lang/String;)Landroid/content/Intent;");
		if (intent == null) {
			// A null intent yields a generated placeholder, and no action is set.
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.setAction(action);
	}

	public static Intent intentSetData(Intent intent, Uri uri) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
		if (intent == null) {
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.setData(uri);
	}

	  private static final String TAG = "AndroidFacade";
	  /**
	   * Holds requests from creation in CheckRequestPermissions until their listener callback.
	   */
	  private ArrayList<PermissionRequest> _permissionRequests = new ArrayList<PermissionRequest>() ;

	  private int _settingsAppRequestCodeNext = 0;
	  private int _settingsAppRequestCodeCurrent = -1;
}
