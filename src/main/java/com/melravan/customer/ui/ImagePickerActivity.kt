/*
 * Lets the user take a photo or pick one from the gallery, crops it with UCrop, and returns the
 * cropped file's URI to the calling activity. onCreate reads crop settings from the launching
 * intent, then starts either the camera (request 0) or a document picker (request 1).
 * onActivityResult sends the chosen image to startCrop, which starts UCrop (request 69). When
 * UCrop finishes, the activity returns the crop output under "path" and the caller's item id under
 * "ITEM_ID", or cancels on any failure. The camera path relies on the static cameraFileName:
 * createCameraUri must build the same URI before the capture and after it returns.
 */
package com.melravan.customer.ui

import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import base.CompatActivity
import com.melravan.customer.R
import com.yalantis.ucrop.UCrop
import compat.ColorCompat
import compat.PathStrategy
import java.io.File
import java.io.IOException

class ImagePickerActivity : CompatActivity() {
	/**
	 * Read from the "item_id" extra and returned unchanged as "ITEM_ID" with the crop result, so
	 * the caller can match the image to its item.
	 */
	var itemId: String? = null
	var aspectRatioLocked = false
	var maxSizeEnabled = false
	/**
	 * The fixed 486:355 crop ratio, passed to UCrop only when aspectRatioLocked is true.
	 */
	val aspectRatioWidth = 486
	val aspectRatioHeight = 355
	var maxWidth = 1000
	var maxHeight = 1000
	var compressionQuality = 80

	companion object {
		/**
		 * Kept in the companion rather than on the instance, so the name set before the camera
		 * starts can still be read when the result arrives. A recreated instance returns early in
		 * onCreate without resetting it, so createCameraUri rebuilds the URI the camera actually
		 * wrote to.
		 */
		@JvmField
		var cameraFileName: String? = null
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_image_picker)

		val bundle: Intent? = this.getIntent()
		if (bundle == null) {
			Toast.makeText(this.getApplicationContext(), this.getString(R.string.image_picker_failed), 1).show()
			return
		}
		this.itemId = bundle.getStringExtra("item_id")
		// The settings are read before the savedInstanceState check so that a recreated instance
		// also has them when startCrop runs.
		this.setCompressionParam(bundle)
		this.setAspectRatioParam(bundle)
		this.setMaxSizeParam(bundle)
		// A recreated picker waits for the camera or gallery that is already open.
		if (savedInstanceState != null) return
		// Option 0 selects the camera; any other value, including the -1 default for a missing
		// extra, opens the gallery picker.
		val optionType: Int = bundle.getIntExtra("image_picker_option", -1)
		if (optionType == 0) {
			cameraFileName = System.currentTimeMillis().toString() + ".jpg"
			val cameraIntent = Intent("android.media.action.IMAGE_CAPTURE")
			val cameraUri: Uri = this.createCameraUri(cameraFileName)
			// The camera app writes the full-size photo to this content URI under the "output"
			// key; it does not return the photo in the result data.
			cameraIntent.putExtra("output", cameraUri)
			// If no installed app can handle the capture intent, the caller gets a cancelled
			// result instead of a crash.
			if (cameraIntent.resolveActivity(this.getPackageManager()) != null) {
				this.startActivityForResult(cameraIntent, 0)
			} else {
				this.finishCanceled()
			}
		} else {
			val galleryIntent = Intent("android.intent.action.OPEN_DOCUMENT")
			galleryIntent.addCategory("android.intent.category.OPENABLE")
			galleryIntent.setType("image/*")
			// Flags 1 and 64 ask for a read grant that can be made persistable, which
			// takePersistableUriPermission in onActivityResult depends on.
			galleryIntent.addFlags(1)
			galleryIntent.addFlags(64)
			this.startActivityForResult(galleryIntent, 1)
		}
	}

	private fun setCompressionParam(bundleFile: Intent) {
		compressionQuality = bundleFile.getIntExtra("compression_quality", compressionQuality)
	}

	private fun setAspectRatioParam(bundleFile: Intent) {
		aspectRatioLocked = bundleFile.getBooleanExtra("lock_aspect_ratio", false)
	}

	private fun setMaxSizeParam(bundleFile: Intent) {
		maxSizeEnabled = bundleFile.getBooleanExtra("set_bitmap_max_width_height", false)
		maxWidth = bundleFile.getIntExtra("max_width", maxWidth)
		maxHeight = bundleFile.getIntExtra("max_height", maxHeight)
	}

	/**
	 * Builds the crop output file in the cache dir, named after the source's display name when the
	 * content resolver can supply one, and hands source and output to UCrop with the colour,
	 * quality, ratio and size settings from onCreate.
	 */
	fun startCrop(sourceUri: Uri?) {
		if (sourceUri == null) {
			this.finishCanceled()
			return
		}
		val outputDir: File = this.getCacheDir()
		val contentResolver: ContentResolver = this.getContentResolver()
		var cursor: Cursor? = null
		var displayName: String? = null
		try {
			cursor = contentResolver.query(sourceUri, null, null, null, null)
			if (cursor != null && cursor.moveToFirst()) {
				val nameColumn: Int = cursor.getColumnIndex("_display_name")
				if (nameColumn >= 0) {
					val rawName: String? = cursor.getString(nameColumn)
					if (rawName != null && !rawName.trim { it <= ' ' }.isEmpty()) {
						// Any character outside letters, digits, dot, underscore and hyphen
						// becomes an underscore: "my photo (1).png" becomes "my_photo__1_.png".
						// The timestamp prefix keeps repeated picks of the same file from sharing
						// one output path.
						val cleanName: String = rawName.replace("[^a-zA-Z0-9._-]".toRegex(), "_")
						displayName = System.currentTimeMillis().toString() + "_" + cleanName
					}
				}
			}
		} catch (unused: Throwable) {
		}
		if (cursor != null) {
			cursor.close()
		}
		val fileName: String = if (displayName != null)
			displayName
			else System.currentTimeMillis().toString() + ".jpg"
		val outputUri: Uri = Uri.fromFile(File(outputDir, fileName))
		val options = UCrop.Options()
		options.setToolbarColor(ColorCompat.getColor(this, R.color.secondaryColour))
		options.setStatusBarColor(ColorCompat.getColor(this, R.color.secondaryColour))
		options.setShowCropGrid(false)
		options.setCompressionQuality(compressionQuality)
		if (aspectRatioLocked) {
			options.withAspectRatio(aspectRatioWidth.toFloat(), aspectRatioHeight.toFloat())
		}
		if (maxSizeEnabled) {
			options.withMaxResultSize(maxWidth, maxHeight)
		}
		// UCrop starts its own activity with request code 69, whose result arrives in
		// onActivityResult below.
		UCrop.of(sourceUri, outputUri).withOptions(options).start(this)
	}

	/**
	 * Turns a file under cache/camera into a content URI for the ".provider" authority. It picks
	 * the provider root that holds the file's canonical path, then appends the URL-encoded root
	 * name and the path relative to that root. It throws IllegalArgumentException if the path
	 * can't be resolved or no root contains it.
	 */
	fun createCameraUri(cameraFileName: String?): Uri {
		val cameraDir = File(this.getCacheDir(), "camera")
		if (!cameraDir.exists()) {
			cameraDir.mkdirs()
		}
		val cameraFile = File(cameraDir, cameraFileName)
		val strategy: PathStrategy = FileProvider.getPathStrategy(this, this.getPackageName() + ".provider")
		val canonicalPath: String
		try {
			canonicalPath = cameraFile.getCanonicalPath()
		} catch (exception: IOException) {
			throw IllegalArgumentException("Failed to resolve canonical path for " + cameraFile)
		}
		// Pick the configured root with the longest path that contains the file.
		var bestRoot: Map.Entry<String, File>? = null
		for (root in strategy.roots.entries) {
			val rootPath: String = root.value.getPath()
			if (PathStrategy.isUnderRoot(canonicalPath, rootPath)
				&& (bestRoot == null || rootPath.length > bestRoot.value.getPath().length)) {
				bestRoot = root
			}
		}
		if (bestRoot == null) {
			throw IllegalArgumentException("Failed to find configured root that contains " + canonicalPath)
		}
		val rootPath: String = bestRoot.value.getPath()
		val relativePath: String = if (rootPath.endsWith("/")) canonicalPath.substring(rootPath.length)
			else canonicalPath.substring(rootPath.length + 1)
		// The root key is fully encoded, but slashes in the relative path are kept so directory
		// levels stay separate path segments.
		val encodedPath: String = Uri.encode(bestRoot.key) + "/" + Uri.encode(relativePath, "/")
		return Uri.Builder().scheme("content").authority(strategy.authority).encodedPath(encodedPath).build()
	}

	/**
	 * Result code 0 (RESULT_CANCELED) with an empty intent; every failure path in this activity
	 * ends here.
	 */
	fun finishCanceled() {
		this.setResult(0, Intent())
		this.finish()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == 0) {
			// -1 is RESULT_OK. The URI is rebuilt from the shared cameraFileName rather than read
			// from data, because the capture intent writes to the URI given before launch.
			if (resultCode == -1) {
				this.startCrop(this.createCameraUri(cameraFileName))
			} else {
				this.finishCanceled()
			}
		} else if (requestCode == 1) {
			if (resultCode == -1) {
				val selectedUri: Uri? = data?.getData()
				if (selectedUri != null) {
					try {
						// Takes a lasting read permission on the picked document; if this fails it
						// is ignored and cropping still goes ahead.
						this.getContentResolver().takePersistableUriPermission(
							selectedUri,
							1
						)
					} catch (unused: Throwable) {
					}
					this.startCrop(selectedUri)
				} else {
					this.finishCanceled()
				}
			} else {
				this.finishCanceled()
			}
		} else if (requestCode == 69 && resultCode != 96) {
			if (resultCode == -1) {
				if (data == null) {
					this.finishCanceled()
					return
				}
				val output: Uri? = UCrop.getOutput(data)
				val resultIntent = Intent()
				resultIntent.putExtra("ITEM_ID", this.itemId)
				// The cropped file's URI goes back under "path" next to "ITEM_ID"; MainActivity
				// reads both keys when its request 200 returns.
				resultIntent.putExtra("path", output)
				this.setResult(-1, resultIntent)
				this.finish()
			} else {
				this.finishCanceled()
			}
		} else if (requestCode == 69) {
			Log.e("ImagePickerActivity", "Crop error: " + UCrop.getError(data!!))
			this.finishCanceled()
		} else {
			this.finishCanceled()
		}
	}
}
