/*
 * Shows interstitial, offer-wall and banner ads from four SDKs (StartApp, AppFlood, AdBuddiz,
 * MobileCore) on behalf of one Activity. The constructor posts SDK setup to the UI thread:
 * AppFlood init with a bottom banner, a StartApp load and an AdBuddiz cache. showAdvertiseOnEnter
 * picks a network at random, skipping any flagged in the static advertiseErrors array, which every
 * instance shares and failure callbacks fill in. showAdvertiseOnBack picks at random without
 * consulting those flags, and each back variant finishes the Activity once its ad closes or fails.
 * Connectivity, orientation, SIM-country and boolean preference helpers sit alongside.
 */
package advertise;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.appflood.AFBannerView;
import com.appflood.AppFlood;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizDelegate;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;

import java.util.Random;

import org.json.JSONObject;

public class AdvertiseShower{
    /**
     * Assigned only inside the UI-thread runnable from InitAsync, so it stays null until that
     * runnable has run.
     */
    private StartAppAd startAppAd;
    
    /**
     * Shared by every random pick in this class; each user re-creates it if it is null.
     */
    private Random rand = new Random();
    
    /**
     * These codes index advertiseErrors and match the switch cases in both show paths.
     */
    public static final int AD_STARTAPP = 0;
    public static final int AD_APPFLOOD = 1;
    public static final int AD_ADBUDIZ = 2;
    public static final int AD_MOBILECORE = 3;
    /**
     * Count of networks and the exclusive bound for nextInt, so a pick lands in 0..3.
     */
    public static final int MAXADRANDOM = 4;
    
    private Activity activity;
    
    /**
     * Static, so a failure seen by one instance affects all later instances; the code here only
     * ever sets entries to true.
     */
    private static boolean advertiseErrors[] =
    	{
    		false,	//AD_STARTAPP = 0
    		false,	//AD_APPFLOOD = 1
    		false,	//AD_ADBUDIZ = 2
    		false	//AD_MOBILECORE = 3
    	}
    ;
    
    /**
     * Set true when an AdBuddiz back ad is attempted, reset on its load failure and on each
     * construction.
     */
    public static boolean backAdWasShown = false; 
    
    public AdvertiseShower(Activity _activity){
    	activity= _activity;
    	InitAsync();
    	backAdWasShown = false;
    }
    
    /**
     * Compares raw pixel sizes, so a square display counts as not portrait.
     */
    public static boolean isPortraitMode(Context context) {
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	wm.getDefaultDisplay().getMetrics(displayMetrics);
    	int screenWidth = displayMetrics.widthPixels;
    	int screenHeight = displayMetrics.heightPixels;
    	return screenHeight > screenWidth;
    } 
    
    /**
     * Uses the SIM country first and falls back to the locale country; if both are empty it
     * returns false, otherwise it matches "ru" or "ua" case-insensitively.
     */
    public static boolean isSNG_Country(Context context){
    	TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager.getSimCountryIso();
        if (country == null || country.length()==0)
        	country = context.getResources().getConfiguration().locale.getCountry();
        if (country == null  || country.length()==0)
        	return false;
        country=country.toLowerCase();
        if (country.equals("ru") || country.equals("ua"))
        	return true;
        else
        	return false;
    }
    
    /**
     * True only when the SIM reports a non-empty country ISO code.
     */
    public static boolean isPhone(Context context){
    	TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager.getSimCountryIso();
        if (country == null || country.length()==0)
        	return false;
        else
        	return true;
    }
    
    public static boolean isOSVersionMoreThan(Context context, int version){
    	return true;
    }
    
    /**
     * Returns a value in [_from, _to). A reversed or empty range becomes [_from, _from+10), so
     * (5, 2) yields 5 to 14.
     */
    public int RandomFromTo(int _from, int _to){
    	if (rand == null)
    		rand=new Random();
    	if (_to<=_from)
    		_to=_from+10;
    	return rand.nextInt(_to-_from) + _from;
    }
    
    public boolean randomBoolean(){
    	if (rand == null)
    		rand=new Random();
    	return rand.nextBoolean();
    }
    
    /**
     * Counts a connection still being set up as online; no active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    
    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
	
	/**
	 * runOnUiThread runs at once on the UI thread, else posts, so fields set inside may not exist
	 * when the constructor returns.
	 */
	private void InitAsync(){
		if (activity !=null)
			activity.runOnUiThread(new Runnable(){
				public void run(){
					AppFlood.initialize(activity, "YOUR_APPFLOOD_APP_KEY", "YOUR_APPFLOOD_SECRET_KEY", 159);
					AFBannerView bannerView = new AFBannerView (activity, 12, true);
					FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM | Gravity.CENTER);    
					// addContentView layers the banner over the existing content, bottom-centred,
					// instead of replacing it.
					activity.getWindow().addContentView(bannerView, bannerParams); 
					startAppAd = new StartAppAd(activity);
					startAppAd.onResume();
					// Only the failure callback acts: it flags StartApp so later enter ads skip
					// it.
					startAppAd.loadAd(new AdEventListener(){
						@Override
						public void onReceiveAd(Ad arg0) {
						}
	
						@Override
						public void onFailedToReceiveAd(Ad arg0) {
							setAdNetworkError(AD_STARTAPP);
						}
					});

					AdBuddiz.getInstance().cacheAds(activity);
					AdBuddiz.getInstance().onStart(activity);
				}
			});

	}
	
	/**
	 * The null check covers calls made before the init runnable has assigned startAppAd.
	 */
	public void onResume(){
		if (startAppAd!=null)
			startAppAd.onResume();
	}
	
    /**
     * When offline nothing is shown and no flag changes.
     */
    public void showAdvertiseOnEnter(){
    	if(isOnline())
    		LoadAsyncAdvertise();
    }
    
    /**
     * Codes outside 0..3 are ignored.
     */
    public void setAdNetworkError(int adnetwork){
    	if (adnetwork>=0 && adnetwork < advertiseErrors.length)
    		advertiseErrors[adnetwork]=true;
    }
    

    /**
     * Returns false for any key never written.
     */
    public boolean readOption(String option){
    	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
    	return sharedPref.getBoolean(option, false);

	}
    /**
     * Can only store true; commit writes synchronously.
     */
    public void writeOption(String option){
    	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
    	SharedPreferences.Editor editor = sharedPref.edit();
    	editor.putBoolean(option, true);
    	editor.commit();

	}
    
    private void LoadAsyncAdvertise(){
    	if (activity!=null)
    	activity.runOnUiThread(new Runnable(){
    		public void run(){
    			try{
	    			if (rand == null)
	    				rand=new Random();
	    			
	    			int advNumber = rand.nextInt(MAXADRANDOM);
	    			// Skip ad networks that already reported an error
	    			for (int i=0;i<=advertiseErrors.length && advertiseErrors[advNumber];i++){
	    				advNumber++;
	    				if (advNumber >=advertiseErrors.length)
	    					advNumber=0;
	    			}
	    			// This recheck is what stops anything from showing when every network is
	    			// flagged.
	    			if (!advertiseErrors[advNumber])    			
	    				switch (advNumber){
	    		    	case AD_STARTAPP:
	    		    		showStartApp();
	    		    		break;
	    		    	case AD_APPFLOOD:
	    		    		showAppFlood();
	    		    		break;
	    		    	case AD_ADBUDIZ:
	    		    		showAdBuddiz();
	    		    		break;
	    		    	case AD_MOBILECORE:
	    		    		showMobileCore();
	    		    		break;    		    		
	    		    	default:
	    		    		showMobileCore();
	    		    		break;
	    		    	}
    			}
    			catch(Exception ex){
    				if (ex!=null && ex.getMessage()!=null && ex.getMessage().length()!=0)
    					Log.e("LoadAsyncAdvertise"+Integer.toString(0),ex.getMessage());
    				showAdvertiseOnEnter();
    			}
    		}
    	});
    }
    
    /**
     * Offline, the Activity finishes straight away with no ad.
     */
    public void showAdvertiseOnBack(){
    	if(!isOnline()){
    		activity.finish();
    		return;
    	}
    	if (rand == null)
			rand=new Random();
    	
    	int adNumber = rand.nextInt(MAXADRANDOM);
    	switch (adNumber){
            case AD_STARTAPP:
            	showStartAppFinishActivity();
            	break;
            case AD_APPFLOOD:
            	showAppFloodFinishActivity();
            	break;
            case AD_ADBUDIZ:
            	showAdBuddizFinishActivity();
            	break;
            case AD_MOBILECORE:
            	showMobileCoreFinishActivity();
            	break;
            default:
            	showAppFloodFinishActivity();
            	break;
	 	}
    }
    
    /**
     * Re-initialises MobileCore on every call, and passes no callback, so closing the wall leaves
     * the Activity open.
     */
    private void showMobileCore(){
	    	MobileCore.init(activity, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION);        //Initialize Mobile Core
    	    MobileCore.showOfferWall(activity,null);   
    		  }
    
    private void showAppFlood(){
	    	// Clears any delegate left by the back variant, so closing this ad does not finish the
	    	// Activity.
	    	AppFlood.setEventDelegate(null);
	    	AppFlood.showInterstitial (activity);        
    }
    private void showAppFloodFinishActivity(){
    	// Close, click and finish all end the Activity.
    	AppFlood.setEventDelegate (new AppFlood.AFEventDelegate(){
    		public void onClose (JSONObject oma_zone_id)  {
    			activity.finish();
    		}
    		public void onClick ( JSONObject oma_zone_id )  {
    			activity.finish();
    		}
    		public void onFinished (boolean b, int i)  {
    			activity.finish();
    		}
    	});
    	AppFlood.showInterstitial (activity);
    }
    
    /**
     * Public, so it repeats the offline check that showAdvertiseOnBack already makes.
     */
    public void showMobileCoreFinishActivity (){
    	if(!isOnline()){
    		activity.finish();
    		return;
    	}
    	
	    	MobileCore.init(activity, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION);        //Initialize Mobile Core
    	    MobileCore.showOfferWall(activity,new CallbackResponse()
    	    	{
    		        public void onConfirmation(CallbackResponse.TYPE type){
    		    	    activity.finish();
    		        }
    	    	}
    	    );
    }
    
    private void showStartApp(){
    	// Depends on startAppAd having been assigned by the init runnable.
    	startAppAd.showAd();
    }
    
    private void showStartAppFinishActivity(){
    	// The Activity is finished right after onBackPressed, without waiting for the ad.
    	startAppAd.onBackPressed();
    	activity.finish();
    }
    
    private void showAdBuddizFinishActivity(){        
    	backAdWasShown = true;
		 // A load failure clears backAdWasShown and falls back to the StartApp back variant, so
		 // the Activity still finishes.
		 AdBuddiz.getInstance().setDelegate(new AdBuddizDelegate() {
			   @Override
			   public void failToLoadAd(String arg0, AdBuddizFailToDisplayCause arg1) {
				   backAdWasShown = false;
			   		showStartAppFinishActivity();
			   }
			});
        AdBuddiz.getInstance().showAd();
    }
    
    private void showAdBuddiz(){
		 // A load failure flags AdBuddiz and retries, so the retry's pick skips it.
		 AdBuddiz.getInstance().setDelegate(new AdBuddizDelegate() {
			   @Override
			   public void failToLoadAd(String arg0, AdBuddizFailToDisplayCause arg1) {
				   setAdNetworkError(AD_ADBUDIZ);
		           showAdvertiseOnEnter();
			   }
			});
        AdBuddiz.getInstance().showAd();
    }
    

}
