/*
 * Coordinates in-app purchases, item consumption and restoration of earlier purchases through one
 * PurchaseManager, which initialize creates and getInstance returns. The public request methods
 * act only on the main thread while no request is active; otherwise they repost themselves every
 * 200 ms through mainHandler. Each request adds PurchaseMode/data pairs to pendingRequests.
 * startNextRequest takes the head into currentRequestType and either hands it to an attached
 * StoreInterface or launches the store library's activity. onStoreResult either starts the next
 * queued step or ends the chain with a callback and a dialog, while refreshPurchases recomputes
 * owned and unexpired items from billing storage, server-restored entries and manual grants.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kr.co.sysavan.ssiap.billing.BillingApi;
import kr.co.sysavan.sspatcher.AppProperties;
import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseManager {
	
	static final String LOG_TAG = "PurchaseManager";

	/**
	 * Name of the private SharedPreferences file that holds both restore flags and the JSON list
	 * of server-restored entries.
	 */
	protected static final String prefsName = "ssiap";
	protected static final String restoreHistoryKey = "restoreHistory";
	protected static final String restoreFromSSServerHistoryKey = "restoreFromSSServerHistory";
	protected static final String purchasedListKey = "purchasedList";
	protected static final String restoreItemsKey = "restoreItemsFromSSServer";
	/**
	 * formatMessage replaces these tokens with the current purchaseInfo's itemName and itemPrice,
	 * or with empty strings when no purchase has been set.
	 */
	protected static final String itemNamePlaceholder = "{itemname}";
	protected static final String itemPricePlaceholder = "{itemprice}";

	private static PurchaseManager instance = null;
	/**
	 * Cached once getStoreLibrary resolves a provider; later calls return this object.
	 */
	private static StoreLibrary storeLibrary = null;
	
	 /**
	  * Keyed by productId. storeItemsByUid holds the same objects keyed by upper-cased title, and
	  * refreshPurchases uses that map to resolve server-restored uids.
	  */
	 HashMap<String, ProductInfo> storeItemsById = new HashMap<String, ProductInfo>();
	private HashMap<String, ProductInfo> storeItemsByUid = new HashMap<String, ProductInfo>();
	
	/**
	 * State of the request in flight: purchaseItem sets purchaseInfo, developerPayload and
	 * etcData, and consumeItems sets both consume lists. purchaseInfo also feeds formatMessage.
	 */
	ProductDetail purchaseInfo = null;
	Collection<ConsumeItem> consumeItems = null;
	Collection<ConsumeItem> consumedItems = null;
	JSONObject developerPayload = null;
	private JSONObject etcData = null;

	private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
	StoreInterface storeUi = null;
	/**
	 * purchasedItems holds only the unexpired entries of ownedItems merged with manualPurchases.
	 * ownedItems holds storage items and permanent server-restored items whatever their expiry.
	 * ownedUids is derived from the purchased ids by rebuildOwnedIds.
	 */
	private  HashMap<String, PurchasedItem> purchasedItems = new HashMap<String, PurchasedItem>();
	private HashMap<String, PurchasedItem> manualPurchases = new HashMap<String, PurchasedItem>();
	private HashMap<String, PurchasedItem> ownedItems = new HashMap<String, PurchasedItem>();
	private HashSet<String> ownedUids = new HashSet<String>();

	 Handler mainHandler = null;
	 /**
	  * None means idle. Any other value makes the public request methods repost themselves until
	  * finishRequest resets it.
	  */
	 PurchaseMode currentRequestType = PurchaseMode.None;
	 Object currentRequestData = null;
	/**
	 * Limits dispatchPendingRequest to one posted PurchaseStateHandler per started request.
	 */
	private boolean postPending = false;
	Application application = null;
	private StoreType storeType = null;
	
	private BillingApi purchaseStorage = null;
	private ResultFilter purchaseCallback = null;
	private CancelCheck consumeCallback = null;
	/**
	 * FIFO queue for one user action: startNextRequest removes index 0, and onStoreResult clears
	 * the queue when the chain ends.
	 */
	private ArrayList<Pair<PurchaseMode, Object>> pendingRequests = new ArrayList<Pair<PurchaseMode, Object>>();



	/**
	 * Server-restored (store, productId) pairs. saveRestoredEntries persists them as JSON under
	 * restoreItemsKey, and initialize reads them back. restoredInfos holds prices keyed by store
	 * item id, which registerItem copies onto items.
	 */
	HashSet<RestoredEntry> restoredEntries = new HashSet<RestoredEntry>();
	HashMap<String, ItemInfoRecord> restoredInfos = new HashMap<String, ItemInfoRecord>();

	private CompletionListener stateListener = null;
	/**
	 * Used as the close action of the result dialog that onStoreResult shows.
	 */
	final Runnable dismissRunnable = new ResumeRequestsRunnable(this);


	/**
	 * storeType must be set before getStoreLibrary runs, because the provider is chosen from it,
	 * and refreshPurchases needs purchaseStorage, so these steps stay in this order. No items are
	 * registered and no restored entries are loaded yet, so only storage items count at this
	 * point.
	 */
	private PurchaseManager(Application app, StoreType type) {
		application = app;
		storeType = type;
		mainHandler = new Handler(Looper.getMainLooper());
		StoreLibrary storeLibrary = getStoreLibrary();
		purchaseStorage = storeLibrary.createStore(application);
		refreshPurchases();
	}

	/**
	 * Looks up each purchased product id in the registered items and collects that item's title
	 * and relatedIds as owned uids. Ids with no registered item add nothing, so registering items
	 * later and rebuilding can grow the set. Example: purchased p1 with title A and relatedIds [B,
	 * C] yields {A, B, C}.
	 */
	private void rebuildOwnedIds () {
		ownedUids.clear();
		Set<String> purchasedIds = getPurchasedIds();
		Iterator<String> iter = purchasedIds.iterator();
		while (iter.hasNext()) {
			String pid = iter.next();
			ProductInfo item = storeItemsById.get(pid);
			if (item != null) {
				if (item.title != null) {
					ownedUids.add(item.title);
				}
				ownedUids.addAll(item.relatedIds);
			}
		}
	}

	private boolean isRequestRunning() {
		return PurchaseMode.None != currentRequestType;
	}

	private PurchaseMode getRequestType() {
		return currentRequestType;
	}

	/**
	 * Requires a non-empty queue, because get(0) throws on an empty one. When no store UI is
	 * attached, activityRef must also still hold a live Activity to start the store activity from.
	 */
	private void startNextRequest() {

		Pair<PurchaseMode, Object> newRequest = pendingRequests.get(0);
		pendingRequests.remove(0);

		StoreLibrary lib = getStoreLibrary();
		Intent intent = new Intent(activityRef.get(), lib.getStoreClass(application));
		currentRequestType = newRequest.first;
		currentRequestData = newRequest.second;
		// Reset so that dispatchPendingRequest can post a handler for this new request.
		postPending = false;

		// A store UI left attached by an earlier step of the chain takes the next request directly
		// instead of a new activity being opened. overridePendingTransition(0, 0) suppresses the
		// launch animation.
		if (storeUi != null) {
			dispatchPendingRequest();
		}
		else {
			activityRef.get().startActivity(intent);
			activityRef.get().overridePendingTransition(0, 0);
		}
	}

	private void restoreFromMarket() {
		this.restoreAll(null);
	}

	/**
	 * With pendingRestore, clears restoredEntries and queues one server restore per configured app
	 * id, in the set's iteration order. The market restore is queued last in every case. Example:
	 * app ids a and b give [Server(a), Server(b), Market].
	 */
	private void queueRestoreRequests()
	{
		if (StoreConfig.pendingRestore) {
			restoredEntries.clear();
			for (String appId: StoreConfig.appIdsForRestoreFromSSServer) {
				pendingRequests.add(new Pair < PurchaseMode, Object >
				(PurchaseMode.RestoreAllFromSSServer, appId));
			}
		}
		pendingRequests.add(new Pair < PurchaseMode, Object > (PurchaseMode.RestoreAllFromMarket, null));
	}
	
	/**
	 * Compares loopers, so a thread without a Looper (myLooper returns null) also counts as not
	 * main.
	 */
	private static boolean isMainThread() {
		Looper ml = Looper.getMainLooper();
		Looper current = Looper.myLooper();
		return ml.equals(current);
	}

	// Item_ids 를 Json array 문자열로 저장하며, "purchased_item_ids" string property 를 변경합니다.
	private void saveOwnedIdsToPrefs () {

		// Any failure is only logged, so the properties may keep their earlier values.
		try
		{
			JSONArray arr = new JSONArray(new HashSet<String>(ownedItems.keySet()));
			String ids = arr.toString();
			AppProperties.setProperty(application, "purchased_item_ids", ids);
			// paid_user is written only when checkSignature is on. It becomes paid when at least
			// one owned id exists and free otherwise.
			if (StoreConfig.checkSignature) {
				String paid_user = "free";
				if (arr.length() > 0) {
					paid_user = "paid";
				}
				AppProperties.setProperty(application, "paid_user", paid_user);
			}
		} catch (Exception ex) {
			Logger.logError(LOG_TAG, "", ex);
		}
	}
	

	/**
	 * Resolves the provider once. A loadable StoreImpl_Main is built through its public
	 * no-argument constructor, and any failure there becomes IllegalStateException. Otherwise
	 * storeType picks one of two built-in providers, and any other type throws.
	 */
	private StoreLibrary getStoreLibrary()
	{
		if (null != PurchaseManager.storeLibrary) {
			return PurchaseManager.storeLibrary;
		}

		Class libClass = null;

		// a bundled StoreImpl_Main takes precedence over the built-in store implementations
		String name = null;
		try
		{

			Class implClass = Class.forName("kr.co.sysavan.ssiap.StoreImpl_Main");
			if (null != implClass) {
				name = implClass.getName();
			}
		} catch(ClassNotFoundException cfe) {

		}


		if (name == null)
		{
			if (StoreType.GoogleStoreV3 == storeType) {
				// this.storeLibrary writes the static field, so the null check at the top returns
				// this provider on later calls.
				this.storeLibrary = new GoogleStoreV3Provider();
			}
			else if (StoreType.GoogleStoreForComico == storeType) {
				this.storeLibrary = new GoogleStoreProvider();
			}
			else {
				throw new IllegalStateException("Add ssiap_??? library");
			}
		}
		else {
			try
			{
				libClass = Class.forName(name);
				this.storeLibrary = (StoreLibrary) libClass.getConstructor().newInstance();
			}
			catch(Exception ex) {
				throw new IllegalStateException(ex);
			}
		}

		return PurchaseManager.storeLibrary;
	}
	
	
	/**
	 * Adds etcData to the payload JSON under the key etcdata and returns the new text. A null
	 * payload is returned unchanged, and unparsable JSON is logged and returned unchanged.
	 */
	private static String attachEtcData(String developerPayload, final JSONObject etcData) {
		try {
			if(developerPayload != null) {
				JSONObject payloadObj = new JSONObject(developerPayload);
				payloadObj.put("etcdata", etcData);
				developerPayload = payloadObj.toString();
			}
			
		}
		catch (Exception e) {
			Logger.logError("PurchaseManager", "setEtcDataToDeveloperPayload - parsing error", e);
		}
		
		return developerPayload; 
	}
	
	/**
	 * Returns null until initialize has run.
	 */
	public static PurchaseManager getInstance() {
		return instance;
	}
	
	
	/**
	 * Fills each user-facing string only while it is still null, so values assigned earlier are
	 * kept.
	 */
	private static void initStrings(Application app) {

		if(StringRes.checkBoughtHistory == null) {StringRes.checkBoughtHistory = app.getString(R.string.ssiap_check_bought_history);}
		if(StringRes.processingPurchase == null) {StringRes.processingPurchase = app.getString(R.string.ssiap_processing_purchase);}
		if(StringRes.completePurchase == null) {StringRes.completePurchase = app.getString(R.string.ssiap_complete_purchase);}
		if(StringRes.canceledPurchase == null) {StringRes.canceledPurchase = app.getString(R.string.ssiap_canceled_purchase);}
		if(StringRes.alreadyPurchased == null) {StringRes.alreadyPurchased = app.getString(R.string.ssiap_already_purchased);}
		if(StringRes.succRestore == null) {StringRes.succRestore = app.getString(R.string.ssiap_succ_restore);}
		if(StringRes.failRestore == null) {StringRes.failRestore = app.getString(R.string.ssiap_fail_restore);}
		if(StringRes.failNetwork == null) {StringRes.failNetwork = app.getString(R.string.ssiap_fail_network);}
		if(StringRes.failMaintenance == null) {StringRes.failMaintenance = app.getString(R.string.ssiap_fail_maintenance);}
		if(StringRes.failEtc == null) {StringRes.failEtc = app.getString(R.string.ssiap_fail_etc);}
		if(StringRes.confirmPurchase == null) {StringRes.confirmPurchase = app.getString(R.string.ssiap_confirm_purchase);}
		if(StringRes.processingConsume == null) {StringRes.processingConsume = app.getString(R.string.ssiap_processing_consume);}
	}

	/**
	 * Creates the singleton only on the first call. Later calls keep the existing instance and its
	 * store type, but every call compares the resolved library's type with the type passed and
	 * throws IllegalStateException on a mismatch.
	 */
	public static void initialize(Application application, StoreType type) {
		if (PurchaseManager.instance == null) {
			PurchaseManager.instance = new PurchaseManager(application, type);

			if(StringRes.checkBoughtHistory == null) {StringRes.checkBoughtHistory = application.getString(R.string.ssiap_check_bought_history);}
			if(StringRes.processingPurchase == null) {StringRes.processingPurchase = application.getString(R.string.ssiap_processing_purchase);}
			if(StringRes.completePurchase == null) {StringRes.completePurchase = application.getString(R.string.ssiap_complete_purchase);}
			if(StringRes.canceledPurchase == null) {StringRes.canceledPurchase = application.getString(R.string.ssiap_canceled_purchase);}
			if(StringRes.alreadyPurchased == null) {StringRes.alreadyPurchased = application.getString(R.string.ssiap_already_purchased);}
			if(StringRes.succRestore == null) {StringRes.succRestore = application.getString(R.string.ssiap_succ_restore);}
			if(StringRes.failRestore == null) {StringRes.failRestore = application.getString(R.string.ssiap_fail_restore);}
			if(StringRes.failNetwork == null) {StringRes.failNetwork = application.getString(R.string.ssiap_fail_network);}
			if(StringRes.failMaintenance == null) {StringRes.failMaintenance = application.getString(R.string.ssiap_fail_maintenance);}
			if(StringRes.failEtc == null) {StringRes.failEtc = application.getString(R.string.ssiap_fail_etc);}
			if(StringRes.confirmPurchase == null) {StringRes.confirmPurchase = application.getString(R.string.ssiap_confirm_purchase);}
			if(StringRes.processingConsume == null) {StringRes.processingConsume = application.getString(R.string.ssiap_processing_consume);}


			// Entries load after the constructor's refreshPurchases, so they affect ownership only
			// at the next refresh. If the JSON breaks partway, entries read before the bad element
			// stay and the error is only logged.
			instance.restoredEntries.clear();
			final SharedPreferences prefs = instance.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			String ids = prefs.getString(restoreItemsKey, "[]");
			try
			{

				JSONArray entries = new JSONArray(ids);
				for (int i = 0; i < entries.length(); ++i)
				{
					RestoredEntry item = new RestoredEntry();
					JSONObject e = entries.getJSONObject(i);
					item.store = e.getString("appid");
					item.productId = e.getString("stored_uid");
					instance.restoredEntries.add(item);
				}
			}
			catch (JSONException e)
			{
				Log.e(PurchaseManager.LOG_TAG, "", e);
			}

		}

		// Not null here, since the branch above creates the instance when it is missing.
		StoreLibrary lib = PurchaseManager.getInstance().getStoreLibrary();
		StoreType libType = lib.getStoreType();

		StringBuilder message = new StringBuilder();
		message.append("Invalid library! ");
		message.append("ssiap::initialize");
		message.append(" ").append(type.name());
		message.append(" != ").append(libType.name());
		if (libType != type) {
			throw new IllegalStateException(message.toString());
		}
	}

	/**
	 * Only productId is passed on, so the purchase runs with a null callback, payload and etcData.
	 */
	private void purchaseQuiet(String productId, ResultFilter callback,
			JSONObject payload) {
		purchaseItem(productId, null, null, null);
	}



	/**
	 * Skips null items and items with a null or empty productId. Each kept item needs a non-null
	 * title and relatedIds. A later item with the same productId or the same upper-cased title
	 * replaces the earlier one. Owned uids are rebuilt once, after the whole batch.
	 */
	private void registerItems(
			Collection<ProductInfo> items) {
		Iterator<ProductInfo> iter = items.iterator();
		while (iter.hasNext()) {
			ProductInfo item = iter.next();
			if (item == null || item.productId == null || item.productId.equals("")) {
				continue;
			}
			storeItemsById.put(item.productId, item);
			storeItemsByUid.put(item.title.toUpperCase(), item);
			Logger.logDebug("PurchaseManager", "Register store_item_id: " + item.productId +
					" item_uid: " + item.title
					);
			for (int i = 0; i < item.relatedIds.size(); ++i)
			{
				String uid = item.relatedIds.get(i);
				Logger.logDebug("PurchaseManager", "   - item_uid: " + uid);
			}
		}

		rebuildOwnedIds();
	}
	
	private void setStateListener(CompletionListener listener) {
		stateListener = listener;

	}
	
	private void queryAllItemDetails(final ItemsLoadedCallback listener) {

		queryItemDetails(storeItemsById.keySet(), listener);
	}
	
	
	@SuppressWarnings("deprecation") 
	@Deprecated
	private void registerLegacyInfo(final ItemInfo info) {
		purchaseStorage.updatePayload(info);
	}

	/**
	 * Requires initialize to have run, since it reads instance. commit writes the flag to storage
	 * synchronously, and the value written is true whatever isRestored holds.
	 */
	public static void markRestoreFromSSServerHistory(boolean isRestored) {

		SharedPreferences prefs = instance.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(restoreFromSSServerHistoryKey, true);
		edit.commit();
	}

	/**
	 * Each id gets count 1 and BillingApi.NEVER_EXPIRES as its expiry, replacing any earlier
	 * manual entry with the same id. A single refreshPurchases afterwards merges them into
	 * purchasedItems.
	 */
	private void addManualPurchases(final Collection<String> items) {
		Iterator<String> iter = items.iterator();
		while (iter.hasNext()) {

			String pid = iter.next();
			PurchasedItem pii = new PurchasedItem(pid, 1, BillingApi.NEVER_EXPIRES);
			manualPurchases.put(pid, pii);
			
		}
		
		refreshPurchases();
	}

	private static void markRestoreFromMarketHistory(final boolean isRestored) {

		SharedPreferences prefs = instance.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(restoreHistoryKey, true);
		edit.commit();
	}

	public static boolean isRestoreFromSSServerHistory()
	{
		SharedPreferences prefs = instance.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(restoreFromSSServerHistoryKey, false);
	}



	/**
	 * Counterpart of attachEtcData. Returns the etcdata object, or null when the payload is null,
	 * unparsable or lacks that key, since getJSONObject then throws and the error is logged.
	 */
	private static JSONObject getEtcData(String developerPayload) {
		
		JSONObject obj = null;
		
		try {
			if(developerPayload != null) {
				JSONObject payloadObj = new JSONObject(developerPayload);
				obj = payloadObj.getJSONObject("etcdata");
			}
			
		}
		catch (Exception e) {
			Logger.logError("PurchaseManager", "getEtcData - parsing error", e);
		}
		
		return obj; 
	}

		
	private ItemInfoRecord getRestoredInfo(final String storeItemId)
	{
		return restoredInfos.get(storeItemId);
	}

	private boolean isOwnedUid(final String itemUid)
	{
		return this.ownedUids.contains(itemUid);
	}

	/**
	 * Same grant as addManualPurchases, for one id.
	 */
	private void addManualPurchase(String pid)
	{

		PurchasedItem pi = new PurchasedItem(pid, 1, BillingApi.NEVER_EXPIRES);
		manualPurchases.put(pid, pi);

		refreshPurchases();
	}
	
	private void purchaseQuick(String productId) {
		purchaseItem(productId, null, null, null);
	}
	
	private static void releaseStatic() {
		
		if(PurchaseManager.instance != null) {
			PurchaseManager.instance.releaseResources();
		}
	}
	
	private StoreType getStoreType() {
		return storeType;
	}

	/**
	 * Drops the activity reference and closes billing storage. finalize also calls it.
	 */
	private void releaseResources () {
		activityRef.clear();

		if (this.purchaseStorage != null)
		{
			this.purchaseStorage.close();
		}
	}


	/**
	 * With pendingRestore, both the market and the server flags must be set; otherwise the market
	 * flag alone decides.
	 */
	@SuppressWarnings("unused")
	private boolean isRestoreHistoryDone()
	{
		final SharedPreferences prefs = instance.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		boolean isMarketRestored = prefs.getBoolean(restoreHistoryKey, false);

		if (StoreConfig.pendingRestore)
		{
			boolean isServerRestored = isRestoreFromSSServerHistory();
			return isMarketRestored && isServerRestored;
		}

		return isMarketRestored;
	}

	private static boolean isRestoreHistoryFlagSet()
	{
		final SharedPreferences prefs = instance.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(PurchaseManager.restoreHistoryKey, false);
	}

	@SuppressWarnings("deprecation") 
	@Deprecated
	private static void unsupportedLegacyRestore()
	{
		throw new IllegalStateException(
				"기존과 동일하게 하려면 markRestoreFromMarketHistoryFlag 를 사용해 주세요. 만약 restoreFromSSServer를 쓴다면 markRestoreFromSSServer도 사용해주세요."
		);
	}




	/**
	 * Writes a JSON array of {appid, stored_uid} objects, the format that initialize and
	 * loadRestoredEntries read back. An entry whose put fails is logged and left out, and the rest
	 * are still saved.
	 */
	private void saveRestoredEntries()
	{
		final SharedPreferences prefs = instance.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = prefs.edit();

		JSONArray entries = new JSONArray();
		for (RestoredEntry entry: this.restoredEntries)
		{
			JSONObject e = new JSONObject();
			try
			{

				e.put("appid", entry.store);
				e.put("stored_uid", entry.productId);
				entries.put(e);
			}
			catch (JSONException e1)
			{
				Log.e(PurchaseManager.LOG_TAG, "", e1);
			}

		}

		edit.putString(PurchaseManager.restoreItemsKey, entries.toString());
		edit.commit();
	}

	/**
	 * Same parsing as in initialize: entries read before a malformed element are kept.
	 */
	private void loadRestoredEntries()
	{
		this.restoredEntries.clear();
		final SharedPreferences prefs = instance.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String ids = prefs.getString(restoreItemsKey, "[]");
		try
		{

			JSONArray entries = new JSONArray(ids);
			for (int i = 0; i < entries.length(); ++i)
			{
				RestoredEntry item = new RestoredEntry();
				JSONObject e = entries.getJSONObject(i);
				item.store = e.getString("appid");
				item.productId = e.getString("stored_uid");
				this.restoredEntries.add(item);
			}
		}
		catch (JSONException e)
		{
			Log.e(PurchaseManager.LOG_TAG, "", e);
		}
	}

	private boolean isUiShowing () {
		
		if(storeUi != null) {
			return storeUi.isReady();
		}
		
		return false;
	}
	
	/**
	 * Returns a new set, so changes the caller makes do not reach ownedUids.
	 */
	private Set<String> getOwnedUids () {
		return new HashSet<String>(ownedUids);
	}

	private Set<PurchasedItem> getPurchasedItems() {
		return new HashSet<PurchasedItem>(purchasedItems.values());
	}

	@Deprecated
	private Collection<ItemInfo> getLegacyInfos() {
		return this.purchaseStorage.getHistoryItems();
	}


	private Set<String> getOwnedItemIds()
	{

		return new HashSet<String>(ownedItems.keySet());
	}

	/**
	 * Held weakly. startNextRequest needs the Activity still alive when no store UI is attached.
	 */
	public final void setActivity(Activity act) {
		activityRef = new WeakReference<Activity>(act);
	}
	
	/**
	 * The formatted text goes to the store UI through purchaseItem; with no UI attached nothing is
	 * shown.
	 */
	protected final void showMessage(String contents) {
		String txt = formatMessage(contents);
		if(storeUi != null) {
			storeUi.purchaseItem(txt);
		}
	}

	/**
	 * Both cancelling the dialog and pressing confirm run through listeners built around onClosed.
	 * With no store UI attached, no dialog appears and onClosed is not run here.
	 */
	public final void showConfirmDialog(String contents, Runnable onClosed) {
		String txt = formatMessage(contents);
		if(storeUi != null) {
			Activity act = storeUi.getActivity();
			new AlertDialog.Builder(act).
				setOnCancelListener(new CancelRunnableListener(this, onClosed)).
				setTitle(act.getString(R.string.ssiap_popup_title_confirm)).setMessage(txt).
				setPositiveButton(act.getString(R.string.ssiap_btn_confirm), new ClickRunnableListener(this ,onClosed)).show();
		}
	}
	
	/**
	 * Throws IllegalStateException for an unregistered id even when busy. Otherwise, while a
	 * request runs or off the main thread, PurchaseRunnable retries the call after 200 ms.
	 */
	public final void purchaseItem(final String productId, final ResultFilter callBack, final JSONObject payload, final JSONObject etcData) {

		ProductInfo item = storeItemsById.get(productId);
		if (item == null) {
			throw new IllegalStateException("not registered store item");
		}

		if (isRequestRunning() || !PurchaseManager.isMainThread()) {
			mainHandler.postDelayed(new PurchaseRunnable(this, productId, callBack, payload, etcData), 200L);
		}
		else {	

			Logger.logInfo("PurchaseManager", "purchaseItem() pid: " + productId);

			purchaseCallback = callBack;
			this.purchaseInfo = new ProductDetail(item);
			this.developerPayload = payload;
			this.etcData = etcData;
			
			showMessage(StringRes.processingPurchase);

			// A restore chain is queued ahead of the purchase only with useCache on and restore
			// history incomplete: the market flag unset, or with pendingRestore either flag unset.
			// Example: pendingRestore on, market flag true, server flag false gives true.
			boolean doRestoreFromMarket = false;

			boolean isMarketHistoryRestored = PurchaseManager.isRestoreHistoryFlagSet();

			if (StoreConfig.pendingRestore)
			{
				doRestoreFromMarket = (isMarketHistoryRestored && PurchaseManager.isRestoreFromSSServerHistory());
				doRestoreFromMarket = !doRestoreFromMarket;
			}
			else
			{
				doRestoreFromMarket = !isMarketHistoryRestored;
			}

			if (doRestoreFromMarket && StoreConfig.useCache)
			{
				queueRestoreRequests();
			}

			// The purchase is queued last, so any queued restores run first and update ownership
			// before it.
			pendingRequests.add(new Pair<PurchaseMode, Object>(PurchaseMode.Purchase, null));
			startNextRequest ();
		}
	}


	/**
	 * The collection is copied, and consumedItems starts as a new empty list for each run. A null
	 * collection throws at size().
	 */
	public final void consumeItems(Collection<ConsumeItem> consumeItems, CancelCheck callBack) {
		
		if(isRequestRunning() || !PurchaseManager.isMainThread()) {
			mainHandler.postDelayed(new ConsumeItemsRunnable(this, consumeItems, callBack), 200L);
		}
		else {

			Logger.logInfo("PurchaseManager", "consumeItems cnt:" + consumeItems.size());
			this.consumeCallback = callBack;
			this.consumeItems = new ArrayList<ConsumeItem>(consumeItems);

			this.consumedItems = new ArrayList<ConsumeItem>();
			pendingRequests.add(new Pair<PurchaseMode, Object>(PurchaseMode.Consume, null));
			startNextRequest();
		}

	}


	/**
	 * Builds a new instance of the store class through newInstance and lets it load the details,
	 * reporting through ItemsLoadedForwarder. Any exception on that path ends in
	 * onItemsLoaded(false, null). This call does not wait for a running request, only for the main
	 * thread.
	 */
	public final void queryItemDetails(final Collection<String> productIds, final ItemsLoadedCallback listener)
	{
		if (PurchaseManager.isMainThread() == false) {
			mainHandler.postDelayed(new ProductLoadRunnable(this, productIds, listener), 200L);
			return;
		}

		ItemsLoadedForwarder forwarder = new ItemsLoadedForwarder(this, listener);
		try {
			StoreLibrary lib = this.getStoreLibrary();
			StoreInterface storeClass = (StoreInterface) lib.getStoreClass(application).newInstance();
			storeClass.initStore(application.getApplicationContext(), productIds, forwarder);
			return;
		} catch (Exception e) {
		}

		Log.e(LOG_TAG, "Not supported yet");
		if (listener != null) {
			listener.onItemsLoaded(false, null);
		}
	}

	protected final void setStoreUi (StoreInterface ui) {
		storeUi = ui;
	}
	
	/**
	 * One callback covers the whole chain of queued server and market restores. onStoreResult uses
	 * it once, at the end.
	 */
	public final void restoreAll(ResultFilter callBack) {

		if( isRequestRunning() || !PurchaseManager.isMainThread()) {
			mainHandler.postDelayed(new RestoreAllRunnable(this, callBack), 200L);
		}
		else {

			purchaseCallback = callBack;
			queueRestoreRequests();
			startNextRequest();
		}
	}

	/**
	 * Called after each request step. Restore steps with more queued work start the next step and
	 * return without touching the callback. Only the final step clears the queue, asks the
	 * callback whether to show a dialog and picks the message. A failed market restore ends the
	 * chain at once and drops any remaining requests.
	 */
	protected final void onStoreResult (ResultCode code, String msg) {

		Logger.logDebug("PurchaseManager", "onStoreActivityProcessing(): " + code);

		switch (currentRequestType) {
		case None:
			return;
		case RestoreAllFromMarket:
			if (ResultCode.SUCCESS != code && ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM != code) {
				dismissUi();
			}
			else {
				SharedPreferences prefs = instance.application.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(restoreHistoryKey, true);
				edit.commit();
				
				if (pendingRequests.size() > 0) {
					startNextRequest();
					return;
				}
				// With pendingRestore, any server-restored entry makes the whole restore count as
				// success. Example: SUCCESS_BUT_NO_PURCHASED_ITEM with one entry shows succRestore
				// instead of failRestore.
				if (StoreConfig.pendingRestore && !this.restoredEntries.isEmpty())
				{
					code = ResultCode.SUCCESS;
				}

				dismissUi();
			}
			break;
		case Purchase:
		case Consume:
			dismissUi();
			break;
		case RestoreAllFromSSServer:
			// Only a successful server step sets the flag and saves the entries. A failed step
			// still moves on to the next app id.
			if (ResultCode.SUCCESS == code || ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM == code)
			{
				PurchaseManager.markRestoreFromSSServerHistory(true);

				this.saveRestoredEntries();
			}

			if (pendingRequests.size() > 0) {
				startNextRequest();
				return;
			}

			refreshPurchases();
			dismissUi();
			break;
		default:
			throw new IllegalStateException("not implemented for request type" + currentRequestType);
		}
		

		pendingRequests.clear();

		// The dialog shows by default. For Consume, CancelCheck.isCancelled decides; for other
		// types, ResultFilter.accept decides. Each callback is used once and then cleared.
		boolean showDialog = true;
		if (currentRequestType == PurchaseMode.Consume) {
			if (consumeCallback != null) {
				showDialog = consumeCallback.isCancelled();

				consumeCallback = null;
			}

		}
		else if (purchaseCallback != null) {
			
			showDialog = purchaseCallback.accept(code);
			purchaseCallback = null;
		}
		

		if (showDialog) {
			// Purchase and both restores have a success message; Consume keeps the msg passed in.
			// Other request types throw here.
			if (code == ResultCode.SUCCESS)
			{

				if (currentRequestType == PurchaseMode.Purchase)
				{
					msg = StringRes.completePurchase;
				}
				else if (currentRequestType == PurchaseMode.RestoreAllFromMarket || currentRequestType == PurchaseMode.RestoreAllFromSSServer)
				{
					msg = StringRes.succRestore;
				}
				else if (currentRequestType != PurchaseMode.Consume)
				{
					throw new IllegalStateException("No implemented! bug");
				}

			}
			else
			{
				switch(code) {
				
				case ERROR_PURCHASE_CANCEL:
					msg = StringRes.canceledPurchase;
					break;
				case SUCCESS_BUT_NO_PURCHASED_ITEM:
					msg = StringRes.failRestore;
					break;
				case ERROR_PURCHASED_ALREADY:
					// Refreshed so the item reads as owned after the store reports it was already
					// bought.
					refreshPurchases();
					msg = StringRes.alreadyPurchased;
					break;
				case ERROR_TIMEOUT:
					msg = StringRes.failNetwork;
					break;
				case ERROR_MAINTENANCE:
					msg = StringRes.failMaintenance;
					break;
				default:
					msg = StringRes.failEtc;
					break;
				}
				
				
			}

			// An empty message skips the dialog and calls resumeRequests directly. Otherwise
			// dismissRunnable runs when the dialog closes.
			if(msg != null && msg.length() > 0) {
				showConfirmDialog(msg, dismissRunnable);
			}
			else {
				resumeRequests();
			}
		}

	}

	/**
	 * Saved prices from restoredInfos overwrite price and localizedPrice on the item before it is
	 * stored. It uses the same null and empty-id checks and the same two map keys as
	 * registerItems.
	 */
	public final void registerItem (ProductInfo item) {
		
		if (item == null || item.productId == null || item.productId.equals("")) {
			return;
		}

		ItemInfoRecord r = this.restoredInfos.get(item.productId);
		if (r != null)
		{
			item.price = r.price;
			item.localizedPrice = r.localizedPrice;
		}
		storeItemsById.put(item.productId, item);
		storeItemsByUid.put(item.title.toUpperCase(), item);
		Logger.logDebug("PurchaseManager", "Register store_item_id: " + item.productId + " uid: " + item.title+" name: "+item.description+" price: "+item.iconUrl+" type: "+item.type);
		for(int i=0; i<item.relatedIds.size(); ++i) {
			String uid = item.relatedIds.get(i);
			Logger.logDebug("PurchaseManager", "   - item_uid: " + uid);
		}
		
		rebuildOwnedIds();
	}

	public final BillingApi getStorage()
	{
		return this.purchaseStorage;

	}

	public final ProductInfo getStoreItem(final String productId) 	{
		return storeItemsById.get(productId);
	}

	/**
	 * Throws IllegalStateException when no app id is configured. Queues one server restore per id,
	 * with no market restore after them.
	 */
	public final void restoreFromSSServer(ResultFilter callBack)
	{
		if (isRequestRunning() || !PurchaseManager.isMainThread()) {
			mainHandler.postDelayed(new RestoreFromSSServerRunnable(this, callBack), 200L);
		}
		else {

			purchaseCallback = callBack;
			Set<String> appIds = StoreConfig.appIdsForRestoreFromSSServer;
			if (appIds.isEmpty())
			{
				throw new IllegalStateException("StoreConfig.AppIdsForRestoreFromSSServer is empty!");
			}

			for (String appId: appIds) {
				pendingRequests.add (new Pair<PurchaseMode, Object>(PurchaseMode.RestoreAllFromSSServer, appId));
			}
			startNextRequest();
		}
	}

	/**
	 * True when the id is among unexpired purchases, when the item's title is an owned uid, or
	 * when every one of its non-empty relatedIds is owned. The item must be registered, because
	 * its title is read. Example: relatedIds [B, C] with only B owned gives cnt 1 of 2, so false;
	 * an empty list never qualifies by the last rule.
	 */
	public final boolean isPurchased(String productId)
	{
		if (this.purchasedItems.containsKey(productId)) {
			return true;
		}

		ProductInfo item = storeItemsById.get(productId);

		if (this.isOwnedUid(item.title)) {
			return true;
		}

		int cnt = 0;

		Iterator<String> iter = item.relatedIds.iterator();
		while(iter.hasNext()) {
			String uid = iter.next();
			if (isOwnedUid(uid)) {
				++cnt;
			}
		}
		if (cnt > 0 && cnt == item.relatedIds.size()) {
			return true;
		}

		return false;
	}
	
	/**
	 * Example: '{itemname} costs {itemprice}' with itemName Gem and itemPrice 1.00 gives 'Gem
	 * costs 1.00'. With no purchaseInfo, both tokens become empty.
	 */
	protected final String formatMessage(String contents) {
		
		String formatted = new String(contents); 
		
		String itemName = "";
		String itemPrice = "";
		
		if(this.purchaseInfo != null) {
			itemName = this.purchaseInfo.itemName;
			itemPrice = this.purchaseInfo.itemPrice;
		}

		formatted = formatted.replace(itemNamePlaceholder, itemName);
		formatted = formatted.replace(itemPricePlaceholder, itemPrice);
		
		return formatted;
	}
	
	protected final void dismissUi() {
		if(storeUi != null) {
			storeUi.release();
		}
	}

	/**
	 * With the maps empty, rebuildOwnedIds can resolve no purchased id, so ownedUids ends up
	 * empty. purchasedItems itself is kept.
	 */
	public final void clearStoreItems() {
		storeItemsById.clear();
		storeItemsByUid.clear();
		rebuildOwnedIds();
	}

	public final Set<String> getPurchasedIds() {
		return new HashSet<String>(purchasedItems.keySet());
	}
	
	@Override
	protected final void finalize() throws Throwable {
		releaseResources();
		super.finalize();
	}

	/**
	 * Rebuilds ownership from scratch in layers. Permanent server-restored items come first;
	 * storage items with the same id replace them; manual grants replace both in the merged map.
	 * Only entries whose endDate is after now reach purchasedItems.
	 */
	protected final void refreshPurchases() {
		
		purchasedItems.clear();
		ownedItems.clear();

		Collection<PurchasedItem> items = purchaseStorage.getPurchasedItems();


		for (RestoredEntry pi: this.restoredEntries)
		{
			// Restored uids are matched upper-cased against the upper-cased titles. Unregistered
			// uids are logged and skipped, so an entry counts only in a refresh that runs after
			// its item is registered.
			String oid = pi.productId.toUpperCase();
			ProductInfo info = storeItemsByUid.get(oid);
			if (info == null)
			{
				Log.e(PurchaseManager.LOG_TAG, "storedUID : " + oid + " is not registered.");
				continue;
			}

			// The first time an entry matches, its orderId and receiptData are filled from the
			// item, and receiptData then serves as the ownedItems key.
			if (pi.orderId == null)
			{
				pi.orderId = info.title;
				pi.receiptData = info.productId;
			}

			// Only SINGLE_PERMANENCY_ITEM entries become owned, with count 1 and NEVER_EXPIRES.
			if (info.type == ProductType.SINGLE_PERMANENCY_ITEM)
			{
				PurchasedItem pii = new PurchasedItem(pi.receiptData, 1, BillingApi.NEVER_EXPIRES);
				ownedItems.put(pii.id, pii);
			}

		}

		Iterator<PurchasedItem> iter = items.iterator();
		while (iter.hasNext()) {
			PurchasedItem item = iter.next();
			ownedItems.put(item.id, item);
		}

		HashMap<String, PurchasedItem> manuals = new HashMap<String, PurchasedItem>();
		manuals.putAll(ownedItems);
		manuals.putAll(manualPurchases);

		Date now = new Date();
		Iterator<PurchasedItem> miter = manuals.values().iterator();
		while (miter.hasNext()) {

			PurchasedItem pi = miter.next();
			if (pi.endDate.after(now)) {
				purchasedItems.put(pi.id, pi);
			}
		}

		rebuildOwnedIds();


		if(stateListener != null) {
			CompletionListener temp = stateListener;
		}

		try
		{
			// Mirrors ownedItems to AppProperties, as saveOwnedIdsToPrefs does. ownedItems also
			// holds expired storage items and excludes manual grants.
			JSONArray arr = new JSONArray(new HashSet<String>(ownedItems.keySet()));
			String ids = arr.toString();
			AppProperties.setProperty(application, "purchased_item_ids", ids);
			if (StoreConfig.checkSignature) {
				String paid_user = "free";
				if (arr.length() > 0) {
					paid_user = "paid";
				}
				AppProperties.setProperty(application, "paid_user", paid_user);
			}
		} catch (Exception ex) {
			Logger.logError(LOG_TAG, "", ex);
		}
	}

	/**
	 * Ignored when idle. postPending makes repeated calls for the same request post only one
	 * PurchaseStateHandler until startNextRequest or finishRequest resets the flag.
	 */
	protected final void dispatchPendingRequest() {
		if (currentRequestType == PurchaseMode.None) {
			return;
		}
		if (postPending == false) {
			postPending = true;
			mainHandler.post(new PurchaseStateHandler(this));
		}
	}

	/**
	 * Call only once the queue is empty, or it throws. It returns the manager to idle so that
	 * reposted requests can proceed, and detaches the store UI so the next request opens a new
	 * activity.
	 */
	protected final void finishRequest() {
		if (pendingRequests.size() > 0) {
			throw new IllegalStateException("bug");
		}

		currentRequestType = PurchaseMode.None;
		dismissUi();
		postPending = false;
		storeUi = null;
	}
	
	/**
	 * Posts ManagerCompleteRunnable instead of running it, so it runs after the current
	 * main-thread work finishes.
	 */
	public final void resumeRequests() {
		mainHandler.post(new ManagerCompleteRunnable(this));
	}

	public final ProductDetail getPurchaseInfo() {
		return purchaseInfo;
	}
	
	public final JSONObject getEtcPayload() {
		return etcData;
	}
	
	public final ArrayList<ConsumeItem> getStoredItems() {
		return purchaseStorage.getCountableItems();
	}
}
