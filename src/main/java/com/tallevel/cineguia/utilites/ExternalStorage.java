/*
 * Manages image and text files in the app's external files directory, and reads the app's
 * SharedPreferences. Images come either from a stream, which is decoded at half size and
 * re-compressed, or from a URL, which is copied byte for byte by downloadUrlToStream. Cleanup
 * methods run only while the device is online. They either prune old or small files, or wipe the
 * directory, and create it when it is missing. Every path is built by appending a file name to
 * getExternalStoragePath, which ends in a slash. Failures are mostly logged, and the methods
 * report them through return values rather than exceptions.
 */
package com.tallevel.cineguia.utilites;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.tallevel.grdroid.log.Log;
import com.tallevel.grdroid.utilerias.Connectivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExternalStorage {
	
	private final static String TAG = "ExternalStorage";
	/**
	 * 1000*60*60*24*3 equals 259,200,000 ms. That still fits in an int, which tops out near 2.147
	 * billion, before it widens to long. A factor of 9 days would overflow the int arithmetic.
	 */
	private final static long TIME_DELETE_TEMP_FILES = 1000*60*60*24*3;//3 days;
	/**
	 * The size of both the input and the output buffer wrapped around each download.
	 */
	private final static int IO_BUFFER_SIZE = 8192;

	public static String getExternalStoragePath(Context context) {
		// The trailing slash lets callers append a bare file name, e.g. path + "a.jpg".
		return context.getExternalFilesDir(null).toString() + "/";
	}

	public static boolean checkExternalStorageState() {

		String state = Environment.getExternalStorageState();
		return (Environment.MEDIA_MOUNTED.equals(state));
	}

	/**
	 * Returns the directory as it stands when it already exists. Throws only when mkdirs reports
	 * failure for a missing directory.
	 */
	public static File createDirectory(Context context) throws IOException {
		String pExternalStoragePath = getExternalStoragePath(context);
		File lFile = new File(pExternalStoragePath);
		if (!lFile.exists()) {
			if (!lFile.mkdirs()) {
				throw new IOException("Failed to onCreate directory '"
						+ pExternalStoragePath + "' for an unknown reason.");
			}
		}
		return lFile;
	}

	/**
	 * Decodes the stream at reduced size and writes it back out compressed under pPhotoName.
	 * Errors, including OutOfMemoryError, are logged and never thrown.
	 */
	public static void savePhotoToExternalStorage(InputStream pInputFile,
                                                  String pPhotoName, Context context) {

		Bitmap lImage;
		FileOutputStream lFileOutStream = null;
		try {

			String lPath = getExternalStoragePath(context);
			File lDirectory = new File(lPath);
			if (!lDirectory.exists()) {
				createDirectory(context);
			}

			File lFile = new File(lPath + pPhotoName);
			// Registers the file for deletion when the VM exits. The file then exists only as a
			// per-run cache.
			lFile.deleteOnExit();
			lFile.createNewFile();
			lFileOutStream = new FileOutputStream(lFile);
			
			BitmapFactory.Options opt = new BitmapFactory.Options();// create option object
														// which has bitmap
														// information
			int lImageQuality;
			// inSampleSize 2 halves each dimension. An 800x600 source decodes to 400x300, a
			// quarter of the pixels.
			opt.inSampleSize = 2;
	
			// Stream que completa skip() aunque el stream original salte menos bytes
			class PatchInputStream extends FilterInputStream {

				public PatchInputStream(InputStream in) {
					super(in);
				}

				/**
				 * Keeps calling the wrapped skip until n bytes are skipped, or a call skips
				 * nothing. A 0 result stops the loop, so a stalled stream cannot spin forever.
				 */
				public long skip(long n) throws IOException {
					long m = 0L;
					while (m < n) {
						long _m = in.skip(n - m);
						if (_m == 0L)
							break;
						m += _m;
					}
					return m;
				}
			}

			// Returns null when the data cannot be decoded. The stream itself is not closed here
			// and stays the caller's to close.
			lImage = BitmapFactory.decodeStream(new PatchInputStream(
					pInputFile), null, opt);
			if (lImage != null) {

				// Releases at or below Gingerbread get quality 50, and later ones get 60. For PNG,
				// the platform ignores this quality value because PNG is lossless.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
					lImageQuality = 50; // The lower this number the lower the
										// quality
				} else {
					lImageQuality = 60;
				}

				// The check matches ".jpg" anywhere in the name, so "a.jpg.png" is written as
				// JPEG. Any name without it, including ".jpeg", goes to PNG.
				if (pPhotoName.contains(".jpg")) {
					lImage.compress(Bitmap.CompressFormat.JPEG, lImageQuality,
							lFileOutStream);
				} else { // png
					lImage.compress(Bitmap.CompressFormat.PNG, lImageQuality,
							lFileOutStream);
				}
			}

			// This runs even when decoding returned null, which leaves an empty file on disk under
			// that name.
			lFileOutStream.flush();
			lFileOutStream.close();

			// The bitmap is recycled only after its bytes are written and the stream is closed.
			if (lImage != null) {
				lImage.recycle();
			}

		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage() + "\n" + e.getCause());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage() + "\n" + e.getCause());
		} catch (OutOfMemoryError e) {
			Log.e(TAG, e.getMessage() + "\n" + e.getCause());
		} finally {
			// Closes again on the error paths. A second close after a successful run has no
			// effect.
			try {
				if (lFileOutStream != null) {
					lFileOutStream.close();
				}
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Creates the target file and passes the URL download to downloadUrlToStream. The boolean
	 * result of that call is not returned, so callers cannot tell whether it succeeded.
	 */
	public static void savePhotoToExternalStorage(String pUrl,
                                                  String pPhotoName,
                                                  Context context) {
		
		String lPath; 
		FileOutputStream lFileOutStream = null;
		lPath = getExternalStoragePath(context);
		File lDirectory = new File(lPath);
		if (!lDirectory.exists()) {
			try {
				// Failures to create the directory or the file are only logged, and the method
				// goes on. Only the FileNotFoundException from opening the stream stops it.
				createDirectory(context);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		File lFile = new File(lPath + pPhotoName);
		lFile.deleteOnExit();
		try {
			lFile.createNewFile();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		
	
		try {
			lFileOutStream = new FileOutputStream(lFile);
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage());
			return;
		}
		
		Log.i(TAG, "Path de Guardado: " + lFile.getAbsolutePath());
			
		// downloadUrlToStream closes lFileOutStream itself, so this method keeps no open handle.
		downloadUrlToStream(pUrl, lFileOutStream);

	}

	/**
	 * Download the content of a URL and write it to an output stream.
	 * 
	 * @param urlString
	 *            The URL to fetch
	 * @return true if successful, false otherwise
	 */
	public static boolean downloadUrlToStream(String urlString,
			OutputStream outputStream) {
		// Runs before every connection, so the keep-alive setting is fixed before the first
		// request.
		disableConnectionReuseIfNecessary();
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;
		BufferedInputStream in = null;

		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			in = new BufferedInputStream(urlConnection.getInputStream(),
					IO_BUFFER_SIZE);
			out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);

			int b = 0;
			// Reads one byte at a time. The 8192-byte buffers on both sides keep this from
			// becoming one system call per byte.
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "Error in downloadBitmap - " + e.getMessage());
		} finally {
			// This runs after both return paths. Closing out flushes the last buffered bytes into
			// outputStream and closes the caller's stream too; without out, the caller's stream is
			// closed directly. Exceptions while closing are swallowed.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			try {
				if (out != null) {
					out.close();
				} else if (outputStream != null) {
					outputStream.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (final IOException e) {
			}
		}
		// Reached only after an IOException, once the finally block has closed the streams.
		return false;
	}
	
	/**
	 * Disables HTTP keep-alive on versions before Froyo.
	 */
	public static void disableConnectionReuseIfNecessary() {
		// FROYO is API level 8. On API 8 and later, this method changes nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}
	
	public static boolean deletePhotoTempFiles(Context context ){
		
		// Offline devices skip cleanup and still return true, so callers get true both when
		// nothing was done and when cleanup succeeded.
		if( !Connectivity.isOnline( context ) ){ return true; }
		
		String pAbsolutePath = getExternalStoragePath(context);
		
		try {
			File lImageDir = new File(pAbsolutePath);
			
			if(lImageDir.exists()){
				if(lImageDir.isDirectory()){
					// Lists every entry, subdirectories included. A non-empty subdirectory will
					// not be removed by File.delete.
					String[]lAllImages= lImageDir.list();
					int lImagesCount = lAllImages.length;
					for( int lCounter = 0; lCounter < lImagesCount; lCounter++ ){
						File lImageToDelete = new File( pAbsolutePath + lAllImages[lCounter] );
						// Example of the age rule below: a file last modified 4 days ago is
						// 345,600,000 ms old, which is at least 259,200,000, so it is deleted.
						long lastModified = lImageToDelete.lastModified();

						// delete after three days
						if( (System.currentTimeMillis()-lastModified) >= TIME_DELETE_TEMP_FILES ){
							lImageToDelete.delete();
						}
						
						// This second rule applies whatever the file's age. A 1-day-old 3,000-byte
						// file is still removed, because it is under 5,000 bytes.
						if(lImageToDelete.length() < 5000 ){
							lImageToDelete.delete();
						}
						
					}
				}
			}else{
				// A missing directory is created rather than treated as an error. Only a failed
				// mkdirs makes this method return false.
				createDirectory(context);
			}
			
		} catch (IOException e) {
			Log.e(TAG, "Failed to onCreate directory  " + pAbsolutePath
					+ " for an unknown reason.");
			return false;
		}
		return true;
	}
	
	/**
	 * Same offline check and directory handling as deletePhotoTempFiles, but every entry is
	 * deleted whatever its age or size.
	 */
	public static boolean deletePhotoTempFilesAllways(Context context ){
		
		if( !Connectivity.isOnline( context ) ){ return true; }
		
		String pAbsolutePath = getExternalStoragePath(context);
		
		try {
			File lImageDir = new File(pAbsolutePath);
			
			if(lImageDir.exists()){
				if(lImageDir.isDirectory()){
					String[] lAllImages = lImageDir.list();
					int lImagesCount = lAllImages.length;
					for(int lCounter = 0; lCounter < lImagesCount; lCounter++){
						File lImageToDelete = new File( pAbsolutePath + lAllImages[lCounter] );
						lImageToDelete.delete();
					}
				}
			}else{
				createDirectory(context);
			}
			
		} catch (IOException e) {
			Log.v("******SPLASH EXCEPTION ", 
					"Failed to onCreate directory  " + pAbsolutePath
				+ " for an unknown reason.");
			return false;
		}
		return true;
	}

    /**
     * Returns the file's text, with the lines joined by "\n". A trailing "\n" follows the last
     * line too. It returns "" when storage is not mounted, and also on any exception, such as a
     * missing file. Bytes are decoded with the platform's default charset.
     */
    public static String readTemplateSD(String templatePath, Context c) {

        String html = "";

        if (checkExternalStorageState()) {
            try {
                String lPath = getExternalStoragePath(c);
                File lFile = new File(lPath + templatePath);
                FileInputStream lFileInputStream = new FileInputStream(lFile);
                BufferedReader lBufferedReader = new BufferedReader(
                        new InputStreamReader(lFileInputStream));
                String line;
                try {
                    while ((line = lBufferedReader.readLine()) != null) {
                        html = html + line + "\n";
                    }
                } finally {
                    lBufferedReader.close();
                }
                return html;
            } catch (Exception e) {
                return "";
            }
        } else {
            return html;
        }
    }

    public static List<String> getConfiguracionesGuardadas(String pPlaza,
                                                           Context context) {

        // Opens the private SharedPreferences file named by pPlaza. A name that was never written
        // gives an empty map and so an empty list.
        final SharedPreferences sp = context.getSharedPreferences(pPlaza,
                Context.MODE_PRIVATE);

        Map<String, ?> preferencias = sp.getAll();

        List<String> lPreferencias = new ArrayList<String>();

        Iterator<?> lIterator = preferencias.entrySet().iterator();
        while (lIterator.hasNext()) {
            Map.Entry<?, ?> mapEntry = (Map.Entry<?, ?>) lIterator.next();
            // Every stored value must be a String. A boolean or int entry makes this cast throw
            // ClassCastException. Keys are dropped, and the order follows the map's iteration
            // order.
            String lValue = (String) mapEntry.getValue();
            lPreferencias.add(lValue);
        }
        return lPreferencias;
    }

    /**
     * Joins every saved value from the pUrlPrefs preferences with "," and no spaces. For values
     * "a" and "b" the result is "a,b", and with no values it is "". Commas inside values are not
     * escaped.
     */
    public static String getParametrosExtraConfiguracion(String pUrlPrefs,
                                                         Context context) {

        Iterator<String> lIterator;
        List<String> infoalternativa;
        String infoAlternativaNotaActual = "";
        boolean isFirst = true;

        infoalternativa = getConfiguracionesGuardadas(pUrlPrefs,
                context);
        lIterator = infoalternativa.iterator();

        while (lIterator.hasNext()) {
            String nextAlternativa;

            nextAlternativa = lIterator.next();

            // The isFirst flag puts a comma before every value except the first, so the string has
            // no leading or trailing comma.
            if (!isFirst) {
                infoAlternativaNotaActual += ",";
            } else {
                isFirst = false;
            }
            infoAlternativaNotaActual += nextAlternativa;
        }


        return infoAlternativaNotaActual;
    }
}
