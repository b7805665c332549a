/*
 * Splash screen that shows a background image, checks the SHA-1 fingerprint of the app's signing
 * certificate against two known values, then runs a root check before opening LoginActivity. If
 * the fingerprint is read and doesn't match, the activity finishes at once. A rooted result, or an
 * exception or interruption in the check, ends the process. When the device isn't rooted, the
 * splash stays at least three seconds from the task's onPreExecute, and a Handler posts the
 * navigation for any remaining time. onDestroy sets a flag and removes the pending navigation so a
 * destroyed activity never opens the login screen.
 */
package com.priralor.di.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.AndroidResourceSignature;
import com.priralor.android.libs.microapp.task.SafeAsyncTask;
import com.priralor.di.android.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

import unnamed.AppLogger;
import unnamed.StringHelpers;

/**
 * SplashActivity class
 */
public class SplashActivity extends Activity {

	public static AppLogger LOG = new AppLogger(SplashActivity.class);

    /**
     * Set in the root check's onPreExecute; handleRootCheckResult measures the splash time from
     * it.
     */
    public long startTime;
	/**
	 * Created only when navigation has to be delayed, so it can still be null in onDestroy.
	 */
	public Handler handler;
	/**
	 * Set in onDestroy and checked before navigating.
	 */
	private boolean destroyed;

	/**
	 * {@inheritDoc}
	 * <p/>
	 * Displays the splash screen for the application. Currently a basic instance with the ImageView
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE blocks screenshots and screen recording of this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_splash);
		ImageView view = (ImageView) findViewById(R.id.splash_image);
		// Load the splash background into the image view
		RequestManager requestManager = Glide.with(this);
		Integer resourceId = R.drawable.splash_background;
		RequestBuilder<Drawable> requestBuilder = requestManager.load(resourceId);
		// The signature is the app's version code (a random UUID when package info can't be read,
		// so no other launch shares the key) and the night-mode bits of uiMode, so the cached
		// image changes with each app update and with night mode.
		Key resourceSignature = AndroidResourceSignature.obtain(this);
		requestBuilder.apply(new RequestOptions().signature(resourceSignature)).into(view);
		// Check off the UI thread whether the device is rooted or not.
		boolean verifyMD5 = checkAppSignature();
		if (verifyMD5) {
			new RootCheckTask().execute();
		} else {
			finish();
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacks(navigateToLogin);
        }
    }

    /**
     * Static and given the activity explicitly. Elapsed seconds are truncated by integer division.
     * Example: 2.9 s becomes 2, so the delay is (3 - 2) * 1000 = 1000 ms and the splash shows
     * about 3.9 s in all.
     */
    public static void handleRootCheckResult(SplashActivity activity, boolean rooted) {
        if (rooted) {
            LOG.logger.info("Device Rooted..! exiting from application");
            // Exits the process whether or not the activity was destroyed.
            System.exit(0);
        } else if (!activity.destroyed) {
            long currentTime = System.currentTimeMillis();
            long elapsedTime = (currentTime - activity.startTime) / 1000L;
            // The splash screen stays for at least 3 seconds
            if (elapsedTime >= 3L) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            } else {
                activity.handler = new Handler();
                activity.handler.postDelayed(activity.navigateToLogin, (3L - elapsedTime) * 1000L);
            }
        }
    }

	/**
	 * Runs three checks in order and skips the rest once one finds root: build tags containing
	 * "test-keys", then the listed su paths, then the output of `which su`.
	 */
	public class RootCheckTask extends SafeAsyncTask {

		@Override
		public void onPreExecute() throws Exception {
			super.onPreExecute();
			startTime = System.currentTimeMillis();
		}

		@Override
		public Object call() {
			String buildTags = Build.TAGS;
			boolean rooted = buildTags != null && buildTags.contains("test-keys");
			if (rooted) {
				LOG.logger.info(StringHelpers.concatBoolean("RootCheckUtility: checkRootMethod1: ", rooted));
			}
			if (!rooted) {
				String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
						"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
						"/data/local/su", "/su/bin/su" };
				// The first existing path ends the search.
				for (String path : paths) {
					if (new File(path).exists()) {
						LOG.logger.info("RootCheckUtility: checkRootMethod2: true");
						rooted = true;
						break;
					}
				}
			}
			if (!rooted) {
				Process process = null;
				try {
					process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
					InputStream inputStream = process.getInputStream();
					// Any line of output from the command counts as su being found.
					if (new BufferedReader(new InputStreamReader(inputStream)).readLine() != null) {
						LOG.logger.info("RootCheckUtility: checkRootMethod3: true");
						rooted = true;
					}
				} catch (Throwable throwable) {
					// "su" could not be looked up, so the device counts as not rooted
					rooted = false;
				} finally {
					// The process is destroyed whether the lookup succeeded or failed.
					if (process != null) {
						process.destroy();
					}
				}
			}
			return rooted ? Boolean.TRUE : Boolean.FALSE;
		}

		@Override
		public void onSuccess(Object result) throws Exception {
            super.onSuccess(result);
            handleRootCheckResult(SplashActivity.this, (Boolean) result);
		}

		@Override
		public void onException(Exception exception) {
			super.onException(exception);
			LOG.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("onException while checking app for rooted device..")));
            // A failed check is treated as rooted, so the process exits.
            handleRootCheckResult(SplashActivity.this, true);
		}

		@Override
		public void onInterrupted(InterruptedException exception) {
			super.onInterrupted(exception);
			LOG.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("onInterrupted while checking app for rooted device..")));
            handleRootCheckResult(SplashActivity.this, true);
		}
	}

    /**
     * Posted by the handler when the splash needs more time; onDestroy removes it.
     */
    public Runnable navigateToLogin = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    };

	/**
	 * Checks the SHA1 fingerprint of the app's signing certificate against the known ones to detect code change
	 * 
	 * @return false if the fingerprint was read and matches none of the known ones, else true
	 */
	private boolean checkAppSignature() {
		// Starting at true means an exception while reading the signature leaves the result true.
		boolean match = true;
		try {
			StringBuilder capturedSignature = new StringBuilder();
			Signature[] signatures;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
				signatures = packageInfo.signingInfo.getApkContentsSigners();
			} else {
				@SuppressLint("PackageManagerGetSignatures")
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				signatures = packageInfo.signatures;
			}
			// Digests of all signers are appended into one string with no separator between
			// signers, so with more than one signer it can't equal a single known fingerprint.
			for (Signature signature : signatures) {

				MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(signature.toByteArray());
				byte[] digest = md.digest();
				for (int x = 0; x < digest.length; x++) {
					if (x != 0) {
						capturedSignature.append(":");
					}
					// Masking with 0xff keeps negative bytes positive, and one-digit results get a
					// leading zero. Example: byte -1 gives "ff" and byte 10 gives "0a", joined by
					// colons.
					String hex = Integer.toHexString(digest[x] & 0xff);
					if (hex.length() == 1) {
						capturedSignature.append("0");
					}
					capturedSignature.append(hex);
				}
			}
			LOG.logger.info("checkAppSignature:SHA1_SIGNATURE:" + capturedSignature);
			// toHexString yields lowercase, so the captured string is uppercased before comparing
			// with the two known fingerprints.
			if (!"FB:EC:89:4A:04:4E:0C:14:27:DC:EF:26:51:BD:71:6C:6F:B8:DD:2C".equals(capturedSignature.toString().toUpperCase())
					&& !"0C:83:40:EF:EF:BC:FA:8C:D4:95:8D:A8:35:80:98:63:45:FB:47:71".equals(capturedSignature.toString().toUpperCase())) {
				match = false;
			}
		} catch (Exception exception) {
			LOG.logger.error(StringHelpers.appendException(exception, StringHelpers.newBuilderOf("Exception while checkAppSignature:")));
		}
		return match;
	}
}
