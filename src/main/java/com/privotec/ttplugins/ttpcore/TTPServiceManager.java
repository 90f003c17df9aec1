package com.privotec.ttplugins.ttpcore;

import android.app.Activity;
import android.util.Log;

import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration;
import com.privotec.ttplugins.ttpcore.common.TTPConnectivityManager;
import com.privotec.ttplugins.ttpcore.common.TTPLocalStorage;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.privotec.ttplugins.ttpcore.interfaces.BannersNotifier;
import com.privotec.ttplugins.ttpcore.interfaces.Billing;
import com.privotec.ttplugins.ttpcore.interfaces.CrossPromotion;
import com.privotec.ttplugins.ttpcore.interfaces.PopupMgr;
import com.privotec.ttplugins.ttpcore.interfaces.PrivacySettings;
import com.privotec.ttplugins.ttpcore.interfaces.RemoteConfig;
import com.privotec.ttplugins.ttpcore.interfaces.Social;
import com.privotec.ttplugins.ttpcore.interfaces.TTIDProvider;
import com.privotec.ttplugins.ttpcore.interfaces.internal.TTPUnityMessenger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the map of core services, then creates each plugin service found in the build from its
 * configuration, in an order where a service finds those it reads already in the map.
 */
public class TTPServiceManager {
    private static final String TAG = "TTPServiceManager";
    private static final String TTP_VERSION = "1.12.0";

    /** Plugin services: class name, the interface it is registered under, its configuration. */
    private static final Object[][] PLUGIN_SERVICES = {
            {"com.privotec.ttplugins.analytics.TTPAnalytics", Analytics.class, "analytics"},
            {"com.privotec.ttplugins.tt_plugins_social.TTPSocial", Social.class, "social"},
            {"com.privotec.ttplugins.tt_plugins_crosspromotion.TTPCrossPromotionImpl", CrossPromotion.class, "crossPromotion"},
    };

    /** The optional peer services another plugin may hand in. */
    private static final Class<?>[] PEER_SERVICES = {
            RemoteConfig.class, PrivacySettings.class, Billing.class, PopupMgr.class, BannersNotifier.class, TTIDProvider.class
    };

    public static class ServiceMap {
        /**
         * One service per type. Adding again under the same type replaces the earlier service.
         */
        private final Map<Class<?>, Object> mServices = new HashMap<>();

        /**
         * @return the service registered under the type, or null when there is none.
         */
        public Object getService(Class<?> type) {
            return mServices.get(type);
        }

        /**
         * Package-private, so only the manager fills the map.
         */
        void addService(Class<?> type, Object service) {
            mServices.put(type, service);
        }
    }

    private final ServiceMap mServiceMap = new ServiceMap();

    /**
     * @param unityMessenger the Unity host's messenger, null for a native host
     * @param peerServices   optional peer services, each registered under every peer interface it
     *                       implements before the plugins are created
     */
    public TTPServiceManager(Activity activity, TTPUnityMessenger unityMessenger, Object... peerServices) {
        // The core services go in first, because every plugin's constructor reads them from the
        // map.
        TTPConfiguration configuration = new TTPConfiguration(activity);
        TTPSessionMgr sessionMgr = new TTPSessionMgr(activity);
        mServiceMap.addService(TTPAppInfo.class, new TTPAppInfo(activity));
        mServiceMap.addService(TTPConfiguration.class, configuration);
        mServiceMap.addService(TTPLocalStorage.class, new TTPLocalStorage(activity));
        mServiceMap.addService(TTPSessionMgr.class, sessionMgr);
        mServiceMap.addService(TTPAppLifeCycleMgr.class, new TTPAppLifeCycleMgr(sessionMgr));
        mServiceMap.addService(TTPConnectivityManager.class, new TTPConnectivityManager(activity));
        mServiceMap.addService(TTPGoogleSignInService.class,
                new TTPGoogleSignInService(activity, configuration.getConfiguration("googleSignIn")));
        // Without a messenger the type stays out of the map, and getService returns null for it.
        if (unityMessenger != null) {
            mServiceMap.addService(TTPUnityMessenger.class, unityMessenger);
        }
        for (Object peer : peerServices) {
            // A peer that implements several interfaces is registered under each. A later peer of
            // the same interface replaces an earlier one.
            for (Class<?> type : PEER_SERVICES) {
                if (type.isInstance(peer)) mServiceMap.addService(type, peer);
            }
        }
        // Plugins are created in table order. A plugin that reads another plugin finds it only
        // when that one comes earlier in PLUGIN_SERVICES.
        for (Object[] plugin : PLUGIN_SERVICES) {
            createService((String) plugin[0], (Class<?>) plugin[1], configuration, (String) plugin[2]);
        }
    }

    private void createService(String className, Class<?> type, TTPConfiguration configuration, String configName) {
        Class<?> serviceClass;
        try {
            // Loaded by name, so the core builds without the plugins. A missing class is skipped,
            // and its type stays out of the map.
            serviceClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "createService: " + className + " is not in this build, skipped");
            return;
        }
        try {
            // Every plugin needs a public (ServiceMap, JSONObject) constructor. It gets the asset
            // named in the table, or an empty object when that asset is missing.
            Object service = serviceClass.getConstructor(ServiceMap.class, JSONObject.class).newInstance(mServiceMap, configuration.getConfiguration(configName));
            mServiceMap.addService(type, service);
        } catch (ReflectiveOperationException e) {
            // A plugin that is present but can't be built stops start-up, unlike a missing one. An
            // exception thrown by its constructor also arrives here, wrapped.
            throw new RuntimeException("createService: " + className + " failed", e);
        }
    }

    public ServiceMap getServiceMap() {
        return mServiceMap;
    }

    public static String getTTPVersion() {
        return TTP_VERSION;
    }
}
