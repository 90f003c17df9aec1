/*
 * Tracks one batch of permission names and one result slot for each. Begin fills slots from
 * current grants and asks the permissions API only for names not yet granted.
 * OnRequestPermissionsResult matches the reply back to slots by name, and each path notifies the
 * listener once. Results are PackageManager codes, plus PERMISSION_DENIED_FINAL for a denial with
 * no rationale to show.
 */
package com.eltevan.androidfacade;

import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionRequest {

	public interface IListener {
		void OnPermissionRequestComplete(PermissionRequest request);
	}

	public interface IPermissionsAPI {
		int CheckPermission(String permission);
		void RequestPermissions(int requestId, String[] permissions);
		boolean ShouldShowPermissionRationale(String permission);
	}

	/**
	 * Integer.signum(-1) is -1, so the value is -2, distinct from PERMISSION_GRANTED (0) and
	 * PERMISSION_DENIED (-1).
	 */
	public static final int PERMISSION_DENIED_FINAL    =  Integer.signum(-1) - 1;


	public PermissionRequest(IPermissionsAPI permsAPI, IListener listener,
			int requestId, String[] permissions) {
		_permsAPI = permsAPI;
		_listener = listener;
		_requestId = requestId;

		_permissions = new String[permissions.length];
		// Copied, so later changes to the caller's array do not alter this request.
		System.arraycopy(permissions, 0, _permissions, 0, permissions.length);

		_results = new int[_permissions.length];
	}

	public void Begin() {
		// check or request permission
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayList<String> requestPerms = new ArrayList<String>();
			for (int i = 0; i < _permissions.length; ++i) {
				_results[i] = _permsAPI.CheckPermission(_permissions[i]);
				if (_results[i] != PackageManager.PERMISSION_GRANTED) {
					requestPerms.add(_permissions[i]);
				}
			}
			// if all permissions already checked, just send the result (no dialog)
			if (requestPerms.size() == 0) {
				OnComplete();
			} else {
				// Slots already granted keep 0 from the check. Only the missing names are asked
				// for, under this request's id so the reply can be routed back.
				_permsAPI.RequestPermissions(
						_requestId, requestPerms.toArray(new String[requestPerms.size()]));
				return;
			}
		} else {
			for (int j = 0; j < _permissions.length; ++j) {
				_results[j] = PackageManager.PERMISSION_GRANTED;
			}
			OnComplete();
		}
	}

	public void OnRequestPermissionsResult(
			int requestId, String[] permissions, int[] results) {
		// search onward from the last match first,
		// then handle the case where permissions came back in a different order
		int topSkipped = 0;
		for (int i = 0; i < permissions.length; ++i) {
			int j = topSkipped;
			for (; j < _permissions.length; ++j) {
				if (permissions[i].equals(_permissions[j])) break;
			}
			if (j < _permissions.length) {
				_results[j] = ProcessResult(permissions[i], results[i]);
				topSkipped = j + 1;
			}
			else {
				j = 0;
				for (; j < topSkipped; ++j) {
					if (permissions[i].equals(_permissions[j])) break;
				}
				if (j < topSkipped) {
					_results[j] = ProcessResult(permissions[i], results[i]);
					topSkipped = 0;
				}
			}
		}

		OnComplete();
	}

	public int GetRequestId() { return _requestId; }
	public String[] GetPermissions() { return _permissions; }
	public int[] GetResults() { return _results; }

	private IPermissionsAPI _permsAPI;
	private IListener _listener;
	private int _requestId;
	private String[] _permissions;
	private int[] _results;

	/**
	 * A denial with no rationale to show becomes PERMISSION_DENIED_FINAL. Every other result
	 * passes unchanged.
	 */
	private int ProcessResult(String permission, int result) {
		if (result == PackageManager.PERMISSION_DENIED) {
			if (!_permsAPI.ShouldShowPermissionRationale(permission)) {
				return PERMISSION_DENIED_FINAL;
			}
		}
		return result;
	}

	private void OnComplete() {
		// A null listener is allowed, and completion is then silent.
		if (_listener != null) {
			_listener.OnPermissionRequestComplete(this);
		}
	}
}
