/*
 * Hosts the shop's web content alongside a fragment container and coordinates the services around
 * it. onCreate sets up insets, preferences, the shared API service, a process-wide update manager,
 * the views and push-token bootstrap. onResume re-registers the push token and asks the update
 * service for update info. onActivityResult handles the update flow's outcome and uploads an image
 * returned by the picker. The companion holds the static API service and fragment container, plus
 * helpers that sort URLs into delivery and delivery-registration pages, resolve which URL an
 * intent may open, and register the FCM token once per user or guest, keyed by a context string
 * saved in preferences.
 */
package com.melravan.customer.ui

import api.ApiService
import appupdate.UpdateComponent
import appupdate.UpdateManager
import appupdate.UpdateManagerFactory
import appupdate.UpdateRunnable
import appupdate.UpdateService
import base.CompatActivity
import app.activity.callbacks.AppUpdateResumeListener
import app.activity.callbacks.PushTokenCallback
import app.activity.callbacks.StartupRunnable
import prefs.AppPreferences
import common.ResponseCallback
import androidx.fragment.app.FragmentContainerView
import com.google.android.play.core.install.InstallException
import com.google.firebase.FirebaseApp
import com.melravan.customer.R
import host.PageHost
import network.ApiClient
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import playcore.PlayLogger
import push.PushTokenHelper
import results.TaskResults
import snackbar.SnackbarMaker
import sound.AlertSoundPlayer
import support.ContextModule
import insets.InsetsListener
import tasks.PendingTask
import tasks.TaskSource
import tasks.TaskThreads
import urls.UrlSanitizer
import viewcompat.ViewInsets
import app.webbridge.WebAppInterface
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.UUID

@Suppress("SameParameterValue", "unused", "Deprecation", "FunctionName")
class MainActivity : CompatActivity(), PageHost {
	@JvmField
	var webView: WebView? = null
	@JvmField
	var progressBar: ProgressBar? = null
	@JvmField
	var pendingUrl: String? = null
	@JvmField
	var swipeRefresh: CustomSwipeToRefresh? = null
	var appUpdateManager: UpdateManager? = null
	@JvmField
	var logoView: ImageView? = null
	var pendingPermissionState: WebAppInterface? = null
	@JvmField
	var geolocationCallback: GeolocationPermissions.Callback? = null
	@JvmField
	var geolocationOrigin: String? = null
	/**
	 * Set just before the web view reloads after leaving the fragment container, and cleared in
	 * onDestroy.
	 */
	@JvmField
	var reloadPending: Boolean = false
	var pageLoaded: Boolean = false
	@JvmField
	var active: Boolean = false

	init {
		Handler(Looper.myLooper()!!)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_main)

		val root: View? = this.findViewById<View>(R.id.lLayoutForMain)
		if (root != null) {
			ViewInsets.setOnApplyWindowInsetsListener(root, InsetsListener(13))
		}

		// A preferences instance is built with a context before the static AppPreferences getters
		// run; the push-token helpers below do the same before reading preferences.
		AppPreferences(this)
		apiService = ApiClient.getInstance().createService()
		// The update component is created once under the factory's class lock and shared by later
		// activity instances. The application context is preferred, and the activity is used only
		// when it is null.
		val component: UpdateComponent = synchronized(UpdateManagerFactory::class.java) {
			if (UpdateManagerFactory.component == null) {
				val applicationContext: Context? = this.getApplicationContext()
				val module = ContextModule(if (applicationContext == null) this else applicationContext, false)
				UpdateManagerFactory.component = UpdateComponent(module)
			}
			UpdateManagerFactory.component
		}
		appUpdateManager = component.managerProvider.get()
		fragmentContainer = this.findViewById<FragmentContainerView>(R.id.frameLayout)
		progressBar = this.findViewById<ProgressBar>(R.id.progressBar)
		logoView = this.findViewById<ImageView>(R.id.logoImageView)
		swipeRefresh = this.findViewById<CustomSwipeToRefresh>(R.id.swipeRefreshLayout)
		// Visibility 8 is GONE and 0 is VISIBLE: the fragment container starts hidden and the
		// progress bar visible.
		fragmentContainer?.setVisibility(8)
		progressBar?.setVisibility(0)
		swipeRefresh?.setOnRefreshListener(AppUpdateResumeListener(this))
		// Push setup failures are only logged, so a missing or broken Firebase setup doesn't stop
		// the activity from starting.
		try {
			PushTokenHelper(this.getApplicationContext())
			PushTokenHelper.refreshToken(this.getApplicationContext(), "main-activity-before-webview-load")
		} catch (t: Throwable) {
			Log.e("MainActivity", "Firebase bootstrap skipped", t)
		}

		Thread(StartupRunnable(this, 0), "shop-push-bootstrap").start()
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == 5031) {
			var granted = false
			// The permission counts as granted if any result is 0 (PERMISSION_GRANTED); for
			// example, results [-1, 0] give true.
			for (result in grantResults) {
				granted = granted || result == 0
			}

			// The web view's geolocation prompt is answered only when both callback and origin
			// were saved. The final false means the decision is not remembered. Both are cleared
			// afterwards so a later permission result can't answer a stale prompt.
			geolocationCallback?.let { callback ->
				val origin: String? = geolocationOrigin
				if (origin != null) {
					callback.invoke(origin, granted, false)
				}
			}

			geolocationCallback = null
			geolocationOrigin = null
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (requestCode == 105) {
			Log.d("MainActivity", "onActivityResult: App REQUEST CODE")
			// For the update request, RESULT_OK (-1) does nothing. Cancel (0) shows a toast and
			// closes the activity; result 1 only shows a toast.
			if (resultCode != -1) {
				if (resultCode == 0) {
					Toast.makeText(this, "Kindly update this app", 1).show()
					this.finish()
				} else if (resultCode == 1) {
					Toast.makeText(this, "App download failed.", 1).show()
				}
			}
		}

		// The image picker's result carries "ITEM_ID" and "path". A non-cancelable progress dialog
		// stays up while the upload runs: it is passed to the response callback, and dismissed
		// here only if preparing the upload throws.
		if (requestCode == 200 && resultCode == -1) {
			val decodeImageDialog = ProgressDialog(this)
			decodeImageDialog.show()
			decodeImageDialog.setContentView(R.layout.progress_dialog)
			decodeImageDialog.setCancelable(false)
			decodeImageDialog.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)

			val itemId: String? = data!!.getStringExtra("ITEM_ID")
			val uri: Uri? = data.getParcelableExtra("path")

			try {
				this.uploadImage(uri, itemId, decodeImageDialog)
			} catch (exception: IOException) {
				Log.e("MainActivity", "Image upload preparation failed", exception)
				decodeImageDialog.dismiss()
				SnackbarMaker.make(this.webView, "Unable to read selected image").show()
			}
		}

		// The superclass gets the result only after this activity's own handling has run.
		super.onActivityResult(requestCode, resultCode, data)
	}

	@Throws(IOException::class)
	fun uploadImage(resultUri: Uri?, itemId: String?, dialog: ProgressDialog?) {
		if (resultUri == null) {
			throw IOException("Image URI is null")
		}
		val tempFile = File(this.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg")
		val input: InputStream? = this.getContentResolver().openInputStream(resultUri)

		// The output stream is closed by use. If anything in the copy throws, the input is closed
		// here, its close error is attached as suppressed, and the original error is rethrown. On
		// success the input is closed after the block.
		try {
			FileOutputStream(tempFile).use { output ->
				if (input == null) {
					throw IOException("Unable to open image stream")
				}
				val buffer = ByteArray(8192)
				while (true) {
					val bytesRead: Int = input.read(buffer)
					if (bytesRead == -1) {
						break
					}
					output.write(buffer, 0, bytesRead)
				}
			}
		} catch (failure: Throwable) {
			if (input != null) {
				try {
					input.close()
				} catch (closeFailure: Throwable) {
					failure.addSuppressed(closeFailure)
				}
			}
			throw failure
		}
		input!!.close()

		var mediaType: MediaType? = null
		try {
			mediaType = "image/*".toMediaType()
		} catch (ignored: IllegalArgumentException) {
		}
		val fileBody = tempFile.asRequestBody(mediaType)
		val boundary: String = UUID.randomUUID().toString()

		// Single "image" form-data part wrapping the copied file.
		val multipartBody = MultipartBody.Builder(boundary)
			.setType(MultipartBody.FORM)
			.addFormDataPart("image", "image.jpg", fileBody)
			.build()

		// The first upload argument is a multipart content-type string that uses the same random
		// boundary as the body built above.
		val authorization: String = "multipart/form-data; boundary=" + multipartBody.boundary
		// The stored token is passed as is; unlike registerPushToken, no "Bearer " prefix is added
		// here.
		val token: String? = AppPreferences.getString("auth_token")

		apiService!!.uploadImage(authorization, token, itemId, multipartBody)
			.enqueue(ResponseCallback(this, 8, dialog))
	}

	/**
	 * Back first closes a visible fragment container and reloads the web view, marking
	 * reloadPending. Otherwise it steps back through the web view's history and finishes when
	 * there is none. The default back handling runs only when the web view isn't visible.
	 */
	override fun onBackPressed() {
		val container: View? = fragmentContainer
		if (container != null && container.getVisibility() == 0) {
			fragmentContainer?.setVisibility(8)
			webView!!.setVisibility(0)
			reloadPending = true
			webView!!.reload()
		} else {
			val currentWebView: WebView? = webView
			if (currentWebView != null && currentWebView.getVisibility() == 0) {
				if (currentWebView.canGoBack()) {
					currentWebView.goBack()
				} else {
					this.finish()
				}
			} else {
				super.onBackPressed()
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		reloadPending = false
		webView?.removeAllViews()
		webView?.destroy()
		// The static container is cleared only if it was created by this instance, so a newer
		// activity's container isn't dropped.
		if (fragmentContainer?.getContext() === this) fragmentContainer = null
	}

	override fun onResume() {
		super.onResume()

		try {
			PushTokenHelper.refreshToken(this.getApplicationContext(), "main-activity-on-resume")
			// Refreshes and re-registers the push token on every resume; a failure here is logged
			// and the update check below still runs.
			registerPushToken(this.getApplicationContext(), "main-activity-on-resume")
		} catch (throwable: Throwable) {
			Log.w("MainActivity", "Push resume refresh skipped", throwable)
		}

		synchronized(AlertSoundPlayer::class.java) {
		}

		Log.d("MainActivity", "onResume: canonical resume completed")
		val manager: UpdateManager? = appUpdateManager
		if (manager != null) {
			// Request update info from the update service; without a connection the task fails with -9.
			val packageName: String = manager.context.getPackageName()
			val logger: PlayLogger = UpdateService.logger
			val service: UpdateService = manager.service
			val connector = service.connector
			val updateTask: PendingTask
			// Without a connector the task fails at once with InstallException(-9), logged at
			// error level (6) only if PlayCore logging allows it. Otherwise one runnable is posted
			// on the connector's handler, wrapping the request and completing taskSource.
			if (connector == null) {
				val args = arrayOf<Any?>(-9)
				if (Log.isLoggable("PlayCore", 6)) {
					Log.e("PlayCore", PlayLogger.format(logger.tag, "onError(%d)", args))
				}
				updateTask = TaskResults.failed(InstallException(-9))
			} else {
				logger.info("requestUpdateInfo(%s)", packageName)
				val taskSource = TaskSource()
				val request = UpdateRunnable(service, taskSource, packageName, taskSource)
				val dispatch = UpdateRunnable(connector, taskSource, taskSource, request)
				connector.handler().post(dispatch)
				updateTask = taskSource.task
			}
			// Listeners for successful update info run on the main thread; a failed task adds no
			// handler here.
			updateTask.addOnSuccessListener(TaskThreads.main, AppUpdateResumeListener(this))
		}
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// Replaces the stored intent so later getIntent calls see the new one.
		this.setIntent(intent)

		// With false, no default page is used: an intent without a URL gives "" and is ignored.
		val trustedUrl = resolveTrustedInitialUrl(intent, false)
		if (isBlank(trustedUrl)) {
			Log.d("MainActivity", "onNewIntent ignored: no trusted URL extra/data")
			return
		}

		Log.d("MainActivity", "onNewIntent loading trusted URL: $trustedUrl")

		if (webView != null) {
			// Any playing order alert is stopped before the new page loads. If the web view
			// doesn't exist yet, the URL is kept in pendingUrl.
			stopOrderAlertAudio("main-activity-new-intent")
			webView?.loadUrl(trustedUrl)
		} else {
			pendingUrl = trustedUrl
		}
	}

	companion object {
		@JvmField
		var fragmentContainer: FragmentContainerView? = null
		@JvmField
		var apiService: ApiService? = null
		@JvmField
		var firebaseApp: FirebaseApp? = null

		@JvmStatic
		fun isBlank(value: String?): Boolean {
			// Null, empty or all-whitespace strings count as blank; trim also drops control
			// characters at or below a space.
			return value == null || value.trim { it <= ' ' }.isEmpty()
		}

		@JvmStatic
		fun isDeliveryUrl(value: String?): Boolean {
			var value = value
			value = (if (value == null) "" else value.trim { it <= ' ' }).lowercase(Locale.getDefault())
			if (value.isEmpty() || isDeliveryRegistrationUrl(value)) {
				return false
			}
			return (value == "https://shop.example/delivery" ||
				value == "https://shop.example/delivery/" ||
				value.contains("/delivery?") ||
				value.contains("/delivery#") ||
				value.contains("/delivery/") ||
				value.contains("/public/delivery") ||
				value.contains("delivery-dashboard") ||
				value.contains("delivery/dashboard"))
		}

		@JvmStatic
		fun isDeliveryRegistrationUrl(value: String?): Boolean {
			var value = value
			value = (if (value == null) "" else value.trim { it <= ' ' }).lowercase(Locale.getDefault())
			return (value.contains("delivery-registration") ||
				value.contains("delivery_registration") ||
				value.contains("/auth/delivery"))
		}

		@JvmStatic
		fun isResumeAuthorized(): Boolean {
			try {
				if (AppPreferences.getBoolean("logged_in")) {
					return true
				}
				if (AppPreferences.getBoolean("delivery_resume_confirmed")) {
					return true
				}
				if (!isBlank(AppPreferences.getString("auth_token"))) {
					return true
				}
				return !isBlank(AppPreferences.getString("UserId"))
			} catch (_: Throwable) {
				return false
			}
		}

		@JvmStatic
		fun recordDeliveryResumeSurface(value: String?) {
			try {
				var activityCore: String? = value
				activityCore = (if (activityCore == null) "" else activityCore.trim { it <= ' ' }).lowercase(Locale.getDefault())
				if (isDeliveryUrl(activityCore)) {
					AppPreferences.putBoolean("delivery_resume_confirmed", true)
					AppPreferences.putString("delivery_last_home_url", "https://shop.example/")
					Log.d("MainActivity", "delivery_resume_surface_recorded: " + activityCore)
				}
			} catch (throwable: Throwable) {
				Log.w("MainActivity", "delivery_resume_surface_record_failed", throwable)
			}
		}

		@JvmStatic
		fun resolveTrustedInitialUrl(intent: Intent?, defaultBeforeHandoff: Boolean): String {
			var candidate: String? = null
			if (intent != null) {
				try {
					val extras: Bundle? = intent.getExtras()
					if (extras != null) {
						Log.d("MainActivity", "resolveTrustedInitialUrl extras=" + extras)
						if (extras.containsKey("URL")) {
							candidate = extras.getString("URL")
						}
					}
					if (isBlank(candidate) && intent.getData() != null) {
						candidate = intent.getDataString()
					}
				} catch (throwable: Throwable) {
					Log.w("MainActivity", "Unable to resolve URL from intent", throwable)
				}
			}
			if (isBlank(candidate)) {
				if (!defaultBeforeHandoff) {
					return ""
				}
				val resumeAuthorized: Boolean = isResumeAuthorized()
				val defaultUrl = "https://shop.example/"
				Log.d("MainActivity", "resolveTrustedInitialUrl default selected: $defaultUrl, resumeAuthority=$resumeAuthorized")
				candidate = defaultUrl
			}
			val normalized: String? = UrlSanitizer.normalize(candidate)
			val resumeAuthorized: Boolean = isResumeAuthorized()
			val safeUrl: String = if (isBlank(normalized)) {
				"https://shop.example/"
			} else (if (isDeliveryRegistrationUrl(normalized) && resumeAuthorized) {
				Log.w("MainActivity", "resolveTrustedInitialUrl corrected connected registration resume to delivery home")
				"https://shop.example/"
			} else {
				normalized!!
			})
			return safeUrl
		}

		@JvmStatic
		fun stopOrderAlertAudio(source: String?) {
			try {
				AlertSoundPlayer.stop()
				AppPreferences.putBoolean("sms_token", false)
				Log.d("MainActivity", "order alert audio stopped by user/app navigation, source=$source")
			} catch (throwable: Throwable) {
				Log.w("MainActivity", "Unable to stop order alert audio, source=" + source, throwable)
			}
		}

		@JvmStatic
		fun openExternalUrl(activity: MainActivity, rawUrl: String?) {
			try {
				if (!isBlank(rawUrl)) {
					// The trimmed URL opens as an ACTION_VIEW in a new task; a blank URL does
					// nothing, and failures such as no matching app are only logged.
					val opened = Intent("android.intent.action.VIEW", Uri.parse(rawUrl!!.trim { it <= ' ' }))
					opened.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					activity.startActivity(opened)
					Log.d("MainActivity", "external_navigation_opened: $rawUrl")
				}
			} catch (throwable: Throwable) {
				Log.w("MainActivity", "external_navigation_open_failed: " + rawUrl, throwable)
			}
		}

		@JvmStatic
		fun registerGuestPushTokenIfPossible(context: Context?, source: String?) {
			try {
				if (context != null) {
					AppPreferences(context)
				}

				val token: String? = AppPreferences.getString("fcm_token")
				if (isBlank(token)) {
					Log.d("MainActivity", "registerGuestPushTokenIfPossible skipped: missing FCM token, source=" + source)
					// The refresh source gets a "-guest-missing-token-refresh" suffix, and a
					// source already carrying it doesn't refresh again, so a refresh that calls
					// back here can't loop.
					if (context != null && (source == null || !source.contains("guest-missing-token-refresh"))) {
						val appContext: Context = context.getApplicationContext()
						PushTokenHelper.refreshToken(appContext, source + "-guest-missing-token-refresh")
					}
					return
				}

				val appVersion: String? = AppPreferences.getAppVersion(context)
				val versionCode: String? = AppPreferences.getVersionCode(context)
				val fcmToken: String = token!!
				// The dedupe key is the version code plus the token's last 12 characters. Version
				// 42 with token "abcdefghijklmnopq" gives "42|fghijklmnopq"; if this equals the
				// saved key, nothing is sent.
				val guestContext: String = versionCode + "|" + (if (fcmToken.length > 12) fcmToken.substring(fcmToken.length - 12) else fcmToken)

				if (guestContext == AppPreferences.getString("push_guest_registered_context")) {
					Log.d("MainActivity", "registerGuestPushTokenIfPossible skipped: already registered guest context, source=" + source)
					return
				}

				// The shared API service is created lazily, so these helpers work before onCreate
				// has run.
				if (apiService == null) {
					apiService = ApiClient.getInstance().createService()
				}

				apiService!!.registerGuestPushToken(
					"android-store-webview", appVersion, versionCode, fcmToken,
					fcmToken, fcmToken, fcmToken, "android-store-webview", appVersion,
					versionCode, false, false, false
				).enqueue(PushTokenCallback(1, source, guestContext))
			} catch (throwable: Throwable) {
				Log.e("MainActivity", "registerGuestPushTokenIfPossible crashed, source=" + source, throwable)
			}
		}

		@JvmStatic
		fun registerPushToken(context: Context?, source: String?) {
			try {
				if (context != null) {
					AppPreferences(context)
				}

				val token: String? = AppPreferences.getString("fcm_token")
				val authToken: String? = AppPreferences.getString("auth_token")
				val userId: String? = AppPreferences.getString("UserId")

				if (isBlank(token)) {
					Log.d("MainActivity", "registerPushTokenIfPossible skipped: missing FCM token, source=" + source)
					if (context != null && (source == null || !source.contains("missing-token-refresh"))) {
						val appContext: Context = context.getApplicationContext()
						PushTokenHelper.refreshToken(appContext, source + "-missing-token-refresh")
					}
					return
				}

				// A missing auth token sends the call to the guest registration path instead.
				if (isBlank(authToken)) {
					Log.d("MainActivity", "registerPushTokenIfPossible: no API auth token yet; registering guest context, source=" + source)
					registerGuestPushTokenIfPossible(context, source)
					return
				}

				val appVersion: String? = AppPreferences.getAppVersion(context)
				val versionCode: String? = AppPreferences.getVersionCode(context)
				val fcmToken: String = token!!
				// The user id is added to the key, so a different user on the same token and
				// version registers again.
				val userContext: String = userId + "|" + versionCode + "|" + (if (fcmToken.length > 12) fcmToken.substring(fcmToken.length - 12) else fcmToken)

				if (userContext == AppPreferences.getString("push_registered_context")) {
					Log.d("MainActivity", "registerPushTokenIfPossible skipped: already registered for same user/token, source=" + source)
					return
				}

				if (apiService == null) {
					apiService = ApiClient.getInstance().createService()
				}

				val apiToken: String = authToken!!
				// The "bearer " check ignores case: "abc" becomes "Bearer abc", while "bearer abc"
				// is kept as is.
				val authorization: String = if (apiToken.lowercase(Locale.getDefault()).startsWith("bearer ")) apiToken else "Bearer $apiToken"

				apiService!!.registerPushToken(
					authorization, "android-store-webview", appVersion, versionCode, fcmToken,
					fcmToken, fcmToken, fcmToken, "android-store-webview", appVersion,
					versionCode, false, false, false
				).enqueue(PushTokenCallback(0, source, userContext))
			} catch (throwable: Throwable) {
				Log.e("MainActivity", "registerPushTokenIfPossible crashed, source=" + source, throwable)
			}
		}
	}
}
