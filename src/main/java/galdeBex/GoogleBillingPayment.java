/*
 * Runs an in-app purchase or subscription through the Bill helper and reports the outcome to the
 * game plugin and to a remote transaction API. setPayment may first prompt the player, then pay()
 * sets up a new Bill, stores it as the helper and queries SKU details through the query listener.
 * startPurchase launches the purchase flow, and a successful purchase is consumed asynchronously.
 * ConsumeFinished feeds back into isGoogleProductConsumeSuccess, which turns the purchase state
 * and IabResult into a status string and sends a "finish" call. The current Purchase sits in a
 * static field shared by all instances, and several methods reach state through
 * GameSDK.getInstance() rather than this object.
 */
package galdeBex;

import SDKList.GoogleProduct;
import SDKList.Promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.syvinia.api.Api;

import generalClass.Encrypt;
import generalClass.GameSDK;
import generalClass.MResource;
import generalClass.MgoConfig;
import generalClass.Redirect;
import generalClass.Transaction;

import nordaTia.Bill;
import nordaTia.IabResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import valtavia.GoogleBillingPlugin;

public class GoogleBillingPayment {
	private ArrayList<String> skuList;
	private GoogleProduct googleProduct;
	/**
	 * Static, so a purchase set through any instance is the one getPurchase returns on every
	 * instance, including the one reached through the GameSDK singleton.
	 */
	private static Purchase purchase;
	private IabResult iabResult;
	private Bill mHelper;
	private String orderId;
	private String platformOrderId;
	private String transactionNumber;
	private GameSDK gameSDK;
	private Encrypt encrypt;
	private String purchaseStatus;
	private String purchaseTime;
	private GoogleBillingPlugin plugin;
	private LinkedList<GoogleProduct> googleProductLinkedList;
	private String base64EncodedPublicKey;
	private LinkedList<Promo> promosCode;
	/**
	 * Index 0 labels the failure reports and index 1 the success reports sent to the plugin's
	 * buyItem.
	 */
	private final String[] paymentType = {"GooglePayment", "Mgo"};
	private int gameStatus;
	/**
	 * The query listener is created here but is only linked back to this object by
	 * setQueryFinishedListener, which pay() calls before querying SKUs.
	 */
	public GoogleBillingPayment(){
		googleProductLinkedList = new LinkedList<GoogleProduct>();
		mQueryFinishedListener = new QueryFinishedListener();
		encrypt = new Encrypt();
		promosCode = new LinkedList<Promo>();
	}
	private void exitAlert()
	{
		// Finishes the host activity only when the context's toString contains "loginsdk";
		// otherwise the current activity keeps running.
		if(gameSDK.getContext().toString().contains("loginsdk"))
			gameSDK.getActivity().finish() ;


	}
	public void ConsumeFinished(IabResult result, Purchase purchase,String type)
	{
		this.callApi(result, purchase,type);
	}
	/**
	 * Records the result and purchase on the GameSDK singleton's payment object, which need not be
	 * this one, then evaluates them. Because purchase is static, setPurchase(null) and the
	 * following setPurchase write the same field, so the later value is the one kept.
	 */
	void callApi(IabResult result, Purchase purchase,String type) {
	    GameSDK.getInstance().getGoogleBillingPayment().setIabResult(result);
		setPurchase(null);
		GameSDK.getInstance().getGoogleBillingPayment().setPurchase(purchase);
		isGoogleProductConsumeSuccess(type,purchase);

	}
	void complain(String message) {
		alert("Error: " + message);
	}

	/**
	 * Posted to the UI thread because the dialog must be built and shown there; it uses the
	 * singleton's context and has only an OK button that dismisses it.
	 */
	void alert(String message) {
		GameSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(GameSDK.getInstance().getContext());
				bld.setMessage(message);
				bld.setNeutralButton("OK", null);
				bld.create().show();
			}
		});
	}
	public void setGameSDK(GameSDK gameSDK){
		this.gameSDK = gameSDK;
	}
	public GameSDK getGameSDK(){
		// Falls back to the singleton when no GameSDK was injected, so getContext and getActivity
		// work even before setGameSDK is called.
		return (gameSDK==null)?GameSDK.getInstance():gameSDK;
	}
	public void setPromosCode(LinkedList<Promo> promoList){
		promosCode = promoList;
	}
	public LinkedList<Promo> getPromosCode(){
		return promosCode;
	}
	public void setBase64EncodedPublicKey(String key) {
		base64EncodedPublicKey = key;
	}
	public String getBase64EncodedPublicKey() {
		return base64EncodedPublicKey;
	}
	public void setGoogleProduct(GoogleProduct googleProduct) {
		this.googleProduct = googleProduct;
	}
	public GoogleProduct getGoogleProduct() {
		return googleProduct;
	}
	public ArrayList<String> getProductList(){
		// A GoogleProduct must be set first; with none set this throws.
		return getGoogleProduct().getArrayListId() ;
	}
	public void setPurchase(Purchase purchase){
		GoogleBillingPayment.purchase = purchase;
	}
	public Purchase getPurchase(){
		return GoogleBillingPayment.purchase;
	}
	public void setIabResult(IabResult iabResult){
		this.iabResult = iabResult;
	}
	public IabResult getIabResult(){
		return this.iabResult;
	}
	public void setTimeStamp(String timestamp){
		encrypt.setTimeStamp(timestamp);
	}
	public void setPurchaseTime(String purchaseTime){
		this.purchaseTime = purchaseTime;
	}
	public String getPurchaseTime(){
		return purchaseTime;
	}
	public String getTransactionNumber(){
		return transactionNumber;
	}
	public void setTransactionNumber(String transactionNumber){
		this.transactionNumber = transactionNumber;

	}
	public String getPlatformOrderId() {
		return platformOrderId;
	}
	public void setPlatformOrderId(String platformOrderId) {
		this.platformOrderId = platformOrderId;
	}
	public void setPurchaseStatus(String purchaseStatus){
		this.purchaseStatus =  purchaseStatus;
	}
	public String getPurchaseStatus(){
		return purchaseStatus;
	}
	public String encryptXXTEA(String accountInfo){
		return encrypt.encryptXXTEA(accountInfo);
	}
	public String getBuyProductId(){
		// Only the first id of the product is bought, so one flow purchases a single SKU even if
		// the list holds several.
		return getGoogleProduct().getId(0);
	}
	/**
	 * On failure the response code and message go to the plugin as a fail report; on success the
	 * purchase is handed to the helper for an asynchronous consume. If no helper is stored yet,
	 * the result is dropped after logging.
	 */
	Bill.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new Bill.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase, String itemType) {
			if (mHelper == null){
				Log.d("DEBUG_MSG","mhelper null");
				return;
			}
			if (result.isFailure()) {
				Log.d("DEBUG_MSG", "result failure code: "+result.getResponse()+" msg: " + result.getMessage());
				buyItemFailCallback(result.getResponse() ,  result.getMessage()) ;
				return;
			} else {
				mHelper.consumeAsync(purchase);
			}


		}
	};
	public void setGoogleBillingPlugin(GoogleBillingPlugin plugin){
		this.plugin = plugin;
	}
	public GoogleBillingPlugin getGoogleBillingPlugin(){
		return plugin;
	}
	QueryFinishedListener mQueryFinishedListener ;
	/**
	 * Must run before the SKU query so the listener can call back into this object; pay() does
	 * this first.
	 */
	public void setQueryFinishedListener(){
		mQueryFinishedListener.setGoogleBillingPayment(this);
	}
	public QueryFinishedListener getQueryFinishedListener(){
		return mQueryFinishedListener;
	}
	public  Context getContext(){
		return getGameSDK().getContext();
	}
	public Activity getActivity(){
		return getGameSDK().getActivity();
	}
	public String getTradeNo(String roleName){ return encrypt.getTradeNo(roleName,20); }
	/**
	 * Keeps only the first SkuDetails, attached to the current product for startPurchase to use;
	 * an empty list throws.
	 */
	public void setGoogleProductLinkedList(List<SkuDetails> skuList){
		getGoogleProduct().setSkuDetails(skuList.get(0));

	}
	public LinkedList<GoogleProduct> getGoogleProductLinkedList(){
		return googleProductLinkedList;
	}
	public void setProductFromStringList() throws JSONException{
		GoogleProduct googleProduct = new GoogleProduct();
		String[] stringArrayFromXML = getContext().getResources().getStringArray(MResource.getIdByName(getContext(), "array", "googlePlayProduct"));
	}

	public LinkedList<GoogleProduct> getProductFromStringList() throws JSONException{

		return googleProductLinkedList;
	}
	public ArrayList<String> getProductId(){
		return skuList;
	}
	public void setIabHelper(Bill mHelper){
		this.mHelper = mHelper;
	}
	public Bill getIabHelper(){
		// Returns the stored helper or, if none is stored, a new Bill that is not kept, built from
		// the configured public key. The overload below uses MgoConfig's key instead and does not
		// use its context argument.
		return (mHelper!=null)? mHelper: new Bill(getBase64EncodedPublicKey());
	}
	public Bill getIabHelper(Context context){
		return ( mHelper!=null)? mHelper: new Bill(MgoConfig.getBase64Key());
	}
	/**
	 * Products of type "purchase" need the player to accept the "charge" prompt, and exitAlert
	 * then pay run only from that callback. All other types go straight to pay().
	 */
	public void setPayment() throws JSONException{
		if("purchase".equals(getGoogleProduct().getType())){
			GameSDK.getInstance().getRedirect().promptAlert(GameSDK.getInstance().getMessage("charge"), new Redirect.Callback(){
				@Override
				public void next() {
					exitAlert();
					pay();
				}
			});
		}else{
			Log.d("DEBUG_MSG","jar set payment");
			pay();
		}
	}
	/**
	 * Each call builds a new Bill, and it is stored as the helper only after setup finishes, just
	 * before the SKU query starts. startPurchase therefore depends on this having completed. A
	 * setup failure only writes a debug line.
	 */
	private void pay(){
		setQueryFinishedListener();
		setTransactionNumber(getGoogleProduct().getTransactionNumber());
		Bill bill = new Bill(getBase64EncodedPublicKey());
		
		bill.startSetup(getActivity(), this, new Bill.setUpFinishedListener() {
			
			@Override
			public void setUpFinished(String message) {
				GameSDK.getInstance().debug("GoogleProductDebug","GoogleBillingSetupFinished");
				setIabHelper(bill);
				Log.d("DEBUG_MSG","set Payment(2)");
				bill.querySkuDetails(getGoogleProduct().getType(), getProductList(), getQueryFinishedListener());

			}
			
			@Override
			public void setUpFailed(String message) {
				GameSDK.getInstance().debug("GoogleProductDebug","GoogleBillingSetupFailed");
			}
		});
	}
	
	/**
	 * Needs mHelper stored by pay() and SkuDetails stored by setGoogleProductLinkedList; the
	 * timestamp is pushed into Encrypt before the flow launches.
	 */
	public void startPurchase(){
		setTimeStamp(getGameSDK().getTimeStamp());
		mHelper.launchPurchaseFlow(getActivity(), getBuyProductId(), mPurchaseFinishedListener, getGoogleProduct().getSkuDetails());
	}
	public void sendNetworkErrorToUnity(){
		// Reported through the success path with status 1009, so the plugin receives
		// paymentType[1] along with the stored purchase.
		buyItemSuccessCallback(1009 , "網路連線不穩");
	}
	/**
	 * Removes the transaction from the SDK's records using the server's status; a reply lacking
	 * "status" or "msg" is skipped silently.
	 */
	public void backProcessAddedRecord(JSONObject jsonData, String transactionNumber){
		try{
			int status = Integer.parseInt(jsonData.getString("status"));
			String message = jsonData.getString("msg");
			GameSDK.getInstance().filterTransaction(null,transactionNumber,"remove",status);
		} catch (JSONException ex) {
		}
	}
	
	/**
	 * Forwards the server's status and message to the plugin and shows both in a long toast. If
	 * either key is missing, the plugin gets -100 with "No Result Return" instead.
	 */
	public void isAddedRecord(JSONObject jsonData){
		try{
			int status = Integer.parseInt(jsonData.getString("status"));
			final String message = jsonData.getString("msg");
			buyItemSuccessCallback(status,message);
            GameSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText( GameSDK.getInstance().getContext() , GameSDK.getInstance().getMessage("status")+":"+ status +"  "+ GameSDK.getInstance().getMessage("message")+":  "+message ,Toast.LENGTH_LONG).show();
                        }
                    });
		} catch (JSONException ex) {
			buyItemSuccessCallback(-100 , "No Result Return");
		}
	}
	
	/**
	 * Only displays the server's status and message; nothing is forwarded to the plugin.
	 */
	public void isUpdateSuccess(JSONObject jsonData){
		try{

            final int status = Integer.parseInt(jsonData.getString("status"));
            final String message = jsonData.getString("msg");
            GameSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
                    Toast.makeText( GameSDK.getInstance().getContext() , GameSDK.getInstance().getMessage("status")+":"+ status +"  "+ GameSDK.getInstance().getMessage("message")+":  "+message ,Toast.LENGTH_LONG).show();
	        }
            });
		} catch (JSONException ex) {

		}
	}
	public void setGameStatus(int status){
		gameStatus = status;
	}
	public int getGameStatus(){
		return gameStatus;
	}
	/**
	 * Stores the game's status before asking GameSDK to finish the transaction.
	 */
	public void successChargeToGame(int gameStatus){
		setGameStatus(gameStatus);
		getGameSDK().finishTransaction();
	}
    /**
     * Status 1 runs the consume evaluation as "inapp" with a null purchase, so the later finish
     * call carries no purchase. Any other status goes to the plugin's success report unchanged.
     * The toast shows the message in both cases.
     */
    public void consumeProduct(JSONObject jsonData){
		try{
			int status = Integer.parseInt(jsonData.getString("status"));
			final String message = jsonData.getString("msg");
			
			GameSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText( GameSDK.getInstance().getContext() , message ,Toast.LENGTH_LONG).show();
				}
			});
			
			if(status == 1){
				isGoogleProductConsumeSuccess("inapp", null);
			}else{
				buyItemSuccessCallback(status,message);
			}
		} catch (JSONException ex) {
			
		}
	}
	/**
	 * Dismisses the loading dialog first; any exception from the plugin, including a null plugin,
	 * is logged and swallowed. Success reports carry the stored static purchase.
	 */
	private void buyItemSuccessCallback(int status, String message){
		GameSDK.getInstance().getLayout().dismissLoadingDialog();
		try {
			getGoogleBillingPlugin().buyItem(status,message, paymentType[1], getPurchase(),gameSDK);
		}catch(Exception ex){
			Log.d ("DEBUG_MSG","Batch Process");
		}
	}
	/**
	 * Works like the success report but sends paymentType[0] and no purchase.
	 */
	private void buyItemFailCallback(int status,String message){
		GameSDK.getInstance().getLayout().dismissLoadingDialog();
		try {
			getGoogleBillingPlugin().buyItem(status,message, paymentType[0], gameSDK);
		} catch (Exception ex) {
			Log.d ("DEBUG_MSG","Batch Process");
		}
	}
	public void buyItemRequestOrderFailCallback(int status,String message) {
		buyItemFailCallback(status,message);
	}
   /**
    * Any exception from the check, for example on a device without Google Play, is only logged.
    */
   public void onCreateChecking(){
		Bill bill = new Bill(getBase64EncodedPublicKey());
		try{
			bill.onCreateChecking(getActivity(),this);
		}catch(Exception e){
			Log.d("DEBUG_MSG","google play is not installed on this device");
		}
   }
	public void setProductId(){
		
	}
	/**
	 * Copies the singleton's role, server, product, price, game point and transaction number into
	 * client storage through the injected gameSDK, which must already be set.
	 */
	public void setSave(){
		gameSDK.setSaveInClient("RoleId", GameSDK.getInstance().getRoleId());
        gameSDK.setSaveInClient("ServerId", GameSDK.getInstance().getServerId());
		gameSDK.setSaveInClient("ProductId", GameSDK.getInstance().getProductId());
		gameSDK.setSaveInClient("amount",   GameSDK.getInstance().getPrice());
		gameSDK.setSaveInClient("Gamepoint", GameSDK.getInstance().getGamepoint());
		gameSDK.setSaveInClient("TransactionNumber", GameSDK.getInstance().getTransactionNumber());
		
}
	/**
	 * Reads the stored IabResult and the static purchase rather than the purchase argument. With
	 * purchase state 1, type "subs" succeeds whatever the result is, while other types also need a
	 * successful result. In every other case a toast shows the result, and a positive response is
	 * negated, so response 7 gives status "-7", while zero or negative codes are stored as they
	 * are.
	 */
	public void isGoogleProductConsumeSuccess(String type,Purchase purchase) {
		IabResult result = GameSDK.getInstance().getGoogleBillingPayment().getIabResult();
		if (getPurchase().getPurchaseState() == 1) {//Success == 1
			if(type.equals("subs")){
				gameSDK.debug("GooglePayment","Consumption successful. Provisioning.");
				GameSDK.getInstance().getGoogleBillingPayment().setPurchaseStatus("1"); //訂閱制結果回傳成功 0為失敗
			}else if(result.isSuccess()){
				gameSDK.debug("GooglePayment","Consumption successful. Provisioning.");
				GameSDK.getInstance().getGoogleBillingPayment().setPurchaseStatus("1"); //產品成功 0為失敗
			}else{
				GameSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getContext(), "不能成功購買物品 ,Error code : "+String.valueOf(result), Toast.LENGTH_LONG).show();
					}
				});
				//status 狀態說明(int) 1為沒有問題, 0為有問題 故需負號
				if(result.getResponse()>0){
					setPurchaseStatus("-"+String.valueOf(result.getResponse()));
				}else{
					setPurchaseStatus(String.valueOf(result.getResponse()));
				}
			}
		}else{
			GameSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getContext(), "不能成功購買物品 ,Error code : "+String.valueOf(result), Toast.LENGTH_LONG).show();
				}
			});
			//status 狀態說明(int) 1為沒有問題, 0為有問題
			if(result.getResponse()>0){
				setPurchaseStatus("-"+String.valueOf(result.getResponse()));
			}else{
				setPurchaseStatus(String.valueOf(result.getResponse()));
			}

		}
		// Sent in every branch with the singleton's platform order id and transaction number and
		// the purchase argument; its callbacks only print to standard output.
		Transaction tran = new Transaction();
		tran.callApi(GameSDK.getInstance().getContext(),
				"finish",
				GameSDK.getInstance().getGoogleBillingPayment().getPlatformOrderId()
		,GameSDK.getInstance().getGoogleBillingPayment().getTransactionNumber(),
				purchase
				,new Api.CallBack() {
					@Override
					public void onSuccess(String orderNumber, String tradeNumber, String message) {


						System.out.println("Success make payment ");

					}

					@Override
					public void onFail(String status, String message) {
						System.out.println("onFail in rest api, status :"+status +" message : "+message);
					}

					@Override
					public void onResponse(String s) {

						System.out.println(s);
					}

				}
		);


		gameSDK.debug("GooglePayment", "End consumption flow.");
	}
	
	boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }
}
