/*
 * Rotates full-screen interstitial ads from Chartboost, Facebook Audience Network, AdMob and
 * Supersonic over one host activity and spaces them at least a minute apart. The constructor
 * backdates the stored last-ad time, builds the AdMob continue dialog and starts loading all four
 * networks. CallInterstitial checks that nothing is already showing and that enough time has
 * passed, then walks a fixed priority order for the given location; its fallback branches restart
 * the loaders of networks that were not ready. Each network's open and close callbacks report to
 * setInterstitialShown, which holds the busy flag and, on close, stamps the time the gap is
 * measured from. The host must forward onStart, onStop, onBackPressed, onResume, onPause and
 * onDestroy.
 */
package com.bradavex.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.interstititlanadrest.ids.AppIdentifires;
import com.milara.instrumentalmusic.R;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class InterstitialHelper
{

    // locations for interstitial box
    public static final String INTERSTITIAL_ON_ENTRY = "INTERSTITIAL_ON_ENTRY";
    /**
     * The location strings are matched with equals in CallInterstitial; an unrecognised location
     * passes the busy and time checks but shows nothing and starts no reload.
     */
    public static final String INTERSTITIAL_ON_RESUME = "INTERSTITIAL_ON_RESUME";
    public static final String INTERSTITIAL_ON_SIX_CLICK = "INTERSTITIAL_ON_SIX_CLICK";

    // log
    private final String LOG_TAG = "interstitial_helper_log";
    /**
     * Gates LogToConsole; the constructor overwrites this default with its argument before logging
     * anything.
     */
    boolean logEnabled = false; //enable for debug

    // internal
    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD = "KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
    /**
     * Default SharedPreferences of the activity; in this class it holds only the last-ad
     * timestamp.
     */
    SharedPreferences sp;
    /**
     * 60 000 ms; CallInterstitial needs the elapsed time to be strictly greater than this.
     */
    private final long MIN_TIME_BETWEEN_ADS = 60 * 1000;

    // interstitial items
    private boolean interstitialShown = false;
    /**
     * Passed to every SDK and to the dialog; onDestroy clears it, after which CallInterstitial
     * refuses every request.
     */
    public Activity activityInstance = null;
    //-----


    // admob interstitial
    private com.google.android.gms.ads.InterstitialAd ad_mob_interstitialAd;
    //-----

    // face interstitials
    private InterstitialAd FBInterstitialAd;
    /**
     * True only after onAdLoaded reports the current FBInterstitialAd object; reset on every
     * reload and on error.
     */
    private boolean faceInterstitialLoaded = false;
    //-----

    // super sonic
    private Supersonic mMediationAgent;
	//-----


    boolean mMediationInitialized = false;
    /**
     * The first loadChartboostAppInterstitial call starts the SDK; later calls only cache an ad.
     */
    boolean chartboostInitialized = false;

    /**
     * Full-screen, non-cancellable dialog shown before an AdMob ad on entry; while it is showing
     * CallInterstitial refuses.
     */
    Dialog admobAdMobContinueDialog;

    // constructor
    public InterstitialHelper(Activity activityInstance, boolean logEnabled)
    {
        // Set first so the log line below already honours the caller's choice.
        this.logEnabled = logEnabled;
        // init
        LogToConsole("----> Interstitial helper initialized");
        interstitialShown = false;

        long currentTimeMillis = System.currentTimeMillis();
        sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
        // Backdates the stamp to 60 100 ms ago so the first request after construction already
        // passes the gap check, e.g. now = 1 000 000 stores 939 900 and gives a difference of 60
        // 100 > 60 000.
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTimeMillis - MIN_TIME_BETWEEN_ADS - 100).apply();

        // Must be assigned before the dialog is built and the loaders run, since both pass it to
        // their constructors.
        this.activityInstance = activityInstance;
        initializeAdMobContinueDialog();
        loadInterstitialsOnStart();
    }

    // must call when do interstitial is present over activity
    public void setInterstitialShown(boolean state)
    {
        // True blocks CallInterstitial while an ad is on screen; false clears the block and
        // records now, so the one-minute gap counts from when an ad closed.
        interstitialShown = state;
        if (!interstitialShown)
        {
            // update shown time
            long currentTimeMillis = System.currentTimeMillis();
            sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTimeMillis).apply();
        }
    }

    public void onStart()
    {
        // Also re-caches the "Default" location on each start so a Chartboost ad can be ready for
        // CallInterstitial.
        Chartboost.onStart(activityInstance);
        Chartboost.cacheInterstitial("Default");
    }

    public void onStop()
    {
        Chartboost.onStop(activityInstance);
    }

    public boolean onBackPressed()
    {
        // Returns Chartboost's answer; when true, Chartboost handled the back press and the host
        // should skip its own handling.
        return Chartboost.onBackPressed();
    }

    //---------------------------------------------
    //----------------- LOADERS ------------------
    //---------------------------------------------
    // loaders
    private void loadInterstitialsOnStart()
    {
        // interstitial
        loadChartboostAppInterstitial();
        // Each loader installs its listener before requesting an ad, so the close callbacks can
        // restart loading.
        loadGoogleAdmobInterstitial();
        loadFacebookInterstitial();
        loadSuperSonic();


    }

    private void loadChartboostAppInterstitial()
    {
        LogToConsole("----> ChartBoost loading");
        if (!chartboostInitialized)
        {
            // Starts the SDK once, then forwards onCreate for the activity; later requests fall
            // through to caching.
            Chartboost.startWithAppId(activityInstance, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
            setListenersForChartBoost();
            Chartboost.onCreate(activityInstance);
            chartboostInitialized = true;
        }
        else
        {
            Chartboost.cacheInterstitial("Default");
        }
    }

    /**
     * No Chartboost delegate is set, so the busy flag never reflects a Chartboost ad; only the
     * setInterstitialShown(false) call in CallInterstitial records one.
     */
    private void setListenersForChartBoost()
    {

    }

	private void loadSuperSonic()
	{
		// After the first call only a new ad is requested; the first call fetches the singleton
		// and registers the listener before initInterstitial so the init-success callback can
		// start the first load.
		if (mMediationAgent != null)
		{
			mMediationAgent.loadInterstitial();
		}
		else
		{
			mMediationAgent = SupersonicFactory.getInstance();
			setListeneresForSuperSonic();
			mMediationAgent.initInterstitial(activityInstance, "YOUR_SUPERSONIC_APP_KEY", "DefaultInterstitial");
		}
	}

	private void setListeneresForSuperSonic()
	{
		mMediationAgent.setInterstitialListener(new InterstitialListener()
		{
			@Override
			public void onInterstitialInitSuccess()
			{
				LogToConsole("----> SuperSonic onInterstitialInitSuccess");
				// The first ad is requested only here, after initialization succeeds.
				mMediationAgent.loadInterstitial();
				// once initialization is complete, call loadInterstitial() any time you choose to load an interstitial Ad.
			}

			@Override
			public void onInterstitialInitFailed(SupersonicError supersonicError)
			{
				LogToConsole("----> SuperSonic onInterstitialInitFailed " + supersonicError);
			}

			@Override
			public void onInterstitialReady()
			{
				LogToConsole("----> SuperSonic onInterstitialReady");
				// once isInterstitialReady() returns true, it means the interstitial Ad is ready to be shown. You can now call showInterstitial()
			}

			@Override
			public void onInterstitialLoadFailed(SupersonicError supersonicError)
			{
				LogToConsole("----> SuperSonic onInterstitialLoadFailed " + supersonicError);
			}

			@Override
			public void onInterstitialOpen()
			{
				LogToConsole("----> SuperSonic ");
			}

			@Override
			public void onInterstitialClose()
			{
				LogToConsole("----> SuperSonic onInterstitialOpen");
				// The flag stays true for 500 ms after close, so a CallInterstitial arriving in
				// that window is refused; the reload below prepares the next ad at once.
				Handler hn = new Handler();
				hn.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						setInterstitialShown(false);
					}
				}, 500);
				loadSuperSonic();

			}

			@Override
			public void onInterstitialShowSuccess()
			{
				LogToConsole("----> SuperSonic onInterstitialShowSuccess");
				setInterstitialShown(true);
				// this event is triggered when the interstitial Ad is opened.
			}

			@Override
			public void onInterstitialShowFailed(SupersonicError supersonicError)
			{
				LogToConsole("----> SuperSonic onInterstitialShowFailed");
				// this event is triggered when the interstitial Ad is failed to show.
			}

			@Override
			public void onInterstitialClick()
			{
				LogToConsole("----> SuperSonic onInterstitialClick");
				// this event is triggered when the interstitial Ad is clicked.
			}
		});

	}

	private void loadGoogleAdmobInterstitial()
    {
        LogToConsole("----> AdMOb loading....");
        // A fresh ad object is built for every load, and its listener is attached before loadAd so
        // no event is missed.
        ad_mob_interstitialAd = new com.google.android.gms.ads.InterstitialAd(this.activityInstance);
        ad_mob_interstitialAd.setAdUnitId(AppIdentifires.admobInterstitialID);

        setListenersForAdMobInterstitial();
        AdRequest adRequest = new AdRequest.Builder().build();
        ad_mob_interstitialAd.loadAd(adRequest);
    }

    private void setListenersForAdMobInterstitial()
    {
        ad_mob_interstitialAd.setAdListener(new AdListener()
                                            {
                                                @Override
                                                public void onAdLoaded()
                                                {
                                                    LogToConsole("----> Ad mob loaded");
                                                }

                                                @Override
                                                public void onAdOpened()
                                                {
                                                    setInterstitialShown(true);
                                                    LogToConsole("----> Ad mob opened");
                                                }   

                                                @Override
                                                public void onAdClosed()
                                                {
                                                    Handler hn = new Handler();
                                                    hn.postDelayed(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            setInterstitialShown(false);
                                                        }
                                                    }, 500);
                                                    LogToConsole("----> Ad mob closed");
                                                    // Replaces the shown ad with a new object and loads
                                                    // it, since the same interstitial object is not
                                                    // shown twice.
                                                    loadGoogleAdmobInterstitial();
                                                }

                                                @Override
                                                public void onAdFailedToLoad(int i)
                                                {
                                                    // No retry here; the next load comes from
                                                    // CallInterstitial's fallback branches.
                                                    LogToConsole("----> Ad mob failed to load");
                                                }

                                            }
        );
    }

    private void loadFacebookInterstitial()
    {
        LogToConsole("----> faceInterstitial loading....");
        // Each load builds a new object; the flag is reset before loadAd so a true left over from
        // the previous ad is not kept.
        FBInterstitialAd = new InterstitialAd(this.activityInstance, AppIdentifires.facebookInterstitialID);
        setListenersForFacebookInterstitial();
        faceInterstitialLoaded = false;
        FBInterstitialAd.loadAd();
    }

    private void setListenersForFacebookInterstitial()
    {

        FBInterstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onAdClicked(Ad ad)
            {
                LogToConsole("----> faceInterstitial  onAdClicked");
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Identity check ignores load events from an object that has since been replaced
                // by a newer load.
                if (ad == FBInterstitialAd)
                {
                    faceInterstitialLoaded = true;
                    LogToConsole("----> faceInterstitial  onAdLoaded");
                }
            }

            @Override
            public void onError(Ad ad, AdError error)
            {
                // A failed load is retried only when CallInterstitial reaches a branch that calls
                // loadFacebookInterstitial.
                faceInterstitialLoaded = false;
                LogToConsole("----> faceInterstitial  onError: " + error);
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                // Same 500 ms hold before clearing the flag, then a fresh ad is loaded for the
                // next request.
                Handler hn = new Handler();
                hn.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setInterstitialShown(false);
                    }
                }, 500);
                LogToConsole("----> faceInterstitial  onInterstitialDismissed");
                loadFacebookInterstitial();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
                setInterstitialShown(true);
                LogToConsole("----> faceInterstitial  onInterstitialDisplayed");
            }
        });
    }

    //---------------------------------------------
    //------------------ ACTION -------------------
    //---------------------------------------------

    //============== SHOW INTERSTITIAL
    public void CallInterstitial(Activity actForPresentingInterstitial, String interstitialLocation)
    {
        // actForPresentingInterstitial is only null-checked; every ad is shown on
        // activityInstance.
        LogToConsole("----> Interstitial helper CallInterstitial called for location " + interstitialLocation);

        // first check if some interstitial is in progress
        if (!(interstitialShown || admobAdMobContinueDialog.isShowing() || activityInstance == null || actForPresentingInterstitial == null))
        {
            long currentTimeMillis = System.currentTimeMillis();
            // A missing key falls back to the same backdated value, so it counts as eligible.
            long lastInterstitialShowTime = sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, currentTimeMillis - MIN_TIME_BETWEEN_ADS - 100);
            // E.g. an ad closed at 100 000 and a call at 150 000 gives 50 000, which is too soon;
            // a call at 160 001 gives 60 001 and proceeds.
            long timeDifference = currentTimeMillis - lastInterstitialShowTime;

            if (timeDifference > MIN_TIME_BETWEEN_ADS)
            {
                // Entry order: Chartboost, then Facebook, then AdMob through the continue dialog,
                // then Supersonic.
                if (interstitialLocation.equals(INTERSTITIAL_ON_ENTRY))
                {
                    if (Chartboost.hasInterstitial("Default")) // Check if local file is already present
                    {
                        Chartboost.showInterstitial("Default"); // Show the interstitial ad
                        // Records now as the last-ad time while the flag stays false, so the next
                        // minute of requests is refused by the time check.
                        setInterstitialShown(false);
                    }
                    else if (faceInterstitialLoaded)
                    {
                        FBInterstitialAd.show();
                    }
                    else if (ad_mob_interstitialAd.isLoaded())
                    {
                        // AdMob is not shown directly; the dialog's button shows it. Chartboost
                        // and Facebook are reloaded meanwhile.
                        loadChartboostAppInterstitial();
                        loadFacebookInterstitial();
                        ShowAdMobContinueDialog();
                    }
                    else
                    {
                        // None of the first three is ready: restart those loaders, then show
                        // Supersonic if ready or ask it for another ad.
                        loadChartboostAppInterstitial();
                        loadFacebookInterstitial();
                        loadGoogleAdmobInterstitial();
						// mMediationAgent is set by the constructor's loadSuperSonic call, so it
						// is non-null here.
						if (mMediationAgent.isInterstitialReady())
						{
							mMediationAgent.showInterstitial();
						}
						else
						{
							loadSuperSonic();
						}

                    }
                }
                else if (interstitialLocation.equals(INTERSTITIAL_ON_RESUME))
                {
                    // Resume skips Chartboost: Facebook, then AdMob shown directly without the
                    // dialog, then Supersonic.
                    if (faceInterstitialLoaded)
                    {
                        FBInterstitialAd.show();
                    }
                    else if (ad_mob_interstitialAd.isLoaded())
                    {
                        // Facebook is reloaded before AdMob is shown, so it may be ready for the
                        // next request.
                        loadFacebookInterstitial();
                        ad_mob_interstitialAd.show();
                    }
                    else
                    {
                        loadFacebookInterstitial();
                        loadGoogleAdmobInterstitial();
						if (mMediationAgent.isInterstitialReady())
						{
							mMediationAgent.showInterstitial();
						}
						else
						{
							loadSuperSonic();
						}
                    }
                }
                else if (interstitialLocation.equals(INTERSTITIAL_ON_SIX_CLICK))
                {
                    // Same order as the resume location.
                    if (faceInterstitialLoaded)
                    {
                        FBInterstitialAd.show();
                    }
                    else if (ad_mob_interstitialAd.isLoaded())
                    {
                        loadFacebookInterstitial();
                        ad_mob_interstitialAd.show();
                    }
                    else
                    {
                        loadFacebookInterstitial();
                        loadGoogleAdmobInterstitial();
						if (mMediationAgent.isInterstitialReady())
						{
							mMediationAgent.showInterstitial();
						}
						else
						{
							loadSuperSonic();
						}
                    }
                }
            }
            else
            {
                LogToConsole("----> Interstitial helper too soon after last interstitial: " + timeDifference + " ms");
            }
        }
        else
        {
            LogToConsole("----> Interstitial helper can't show interstitial");
            // Reports the first failing reason, in the same order as the condition above.
            if (interstitialShown)
            {
                LogToConsole("----> Interstitial is allready shown");
            }
            else if (admobAdMobContinueDialog.isShowing())
            {
                LogToConsole("----> Interstitial admobAdMobContinueDialog is active");
            }
            else if (activityInstance == null)
            {
                LogToConsole("----> Activity instance for interstitial helper is null");
            }
            else if (actForPresentingInterstitial == null)
            {
                LogToConsole("----> Activity for presenting interstitial helper is null");
            }
        }

    }

    public void onResume()
    {
		if(mMediationAgent != null) {
			mMediationAgent.onResume(activityInstance);
		}
    }

    public void onPause()
    {
		if(mMediationAgent != null) {
			mMediationAgent.onPause(activityInstance);
		}
    }

    public void onDestroy()
    {
        LogToConsole("----> Interstitial helper onDestroy called");
        // After this CallInterstitial refuses every request, because activityInstance is null.
        if (FBInterstitialAd != null) FBInterstitialAd.destroy();
        activityInstance = null;
    }

    private void initializeAdMobContinueDialog()
    {
        // Translucent and without a title; the window is then stretched to fill the screen.
        admobAdMobContinueDialog = new Dialog(activityInstance, android.R.style.Theme_Translucent_NoTitleBar);
        admobAdMobContinueDialog.setContentView(R.layout.admob_continue_dialog);
        // Back cannot dismiss it; only the continue button hides it.
        admobAdMobContinueDialog.setCancelable(false);
        admobAdMobContinueDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        HideAdMobContinueDialog();

        View continueButton = admobAdMobContinueDialog.findViewById(R.id.continue_dialog_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v)
            {
                // Reads the field at click time, so it shows the most recently loaded AdMob
                // object; onAdOpened then sets the busy flag.
                ad_mob_interstitialAd.show();

                Handler hn = new Handler();
                // The dialog is hidden 500 ms after the click rather than at once.
                hn.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        HideAdMobContinueDialog();
                    }
                }, 500);
            }
        });
    }

    private void ShowAdMobContinueDialog()
    {
        admobAdMobContinueDialog.show();
    }

    private void HideAdMobContinueDialog()
    {
        admobAdMobContinueDialog.dismiss();
    }

    private void LogToConsole(String stringForLog)
    {
        if (logEnabled)
        {
            // Written at warning level, and only when logEnabled is true.
            Log.w(LOG_TAG, stringForLog);
        }
    }
}
