/*
 * Static helpers that read and write text files in assets and internal storage. A block-padded
 * asset reader and a favourites parser both treat "-------break_line-------" as a record
 * separator. The class also checks the network, downloads text with a blocking HTTP call, starts
 * store, share and more-apps intents, checks the record-audio permission, and chunks and shuffles
 * lists. It holds no state, and each method works only from its arguments and the context it is
 * given.
 */
package com.bridedor.EnglishViaY.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bridedor.EnglishViaY.MoreAppActivity;
import com.bridedor.EnglishViaY.R;
import com.bridedor.EnglishViaY.model.Phrase;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Utils {

	/**
	 * Routes through logMessage, whose body is empty, so log calls in this class produce no
	 * output.
	 */
	public static void log(String message) {
		logMessage("==========: ", message);
	}

	// Logging is disabled in this build
	public static void logMessage(String tag, String message) {
	}

	public static void showToast(Context context, CharSequence message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Use this function to parsing file text on asset folder to String
	 */
	public static String readAssetText(Activity activity, String file) {

		try {
			InputStream is = activity.getAssets().open(file);

			// The value from available() is taken as the whole asset length, and a single read
			// call fills a buffer of that size.
			int size = is.available();

			// Read the entire file into a byte array
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			return new String(buffer, "UTF-8");

		} catch (Exception e) {
			// Any failure, including a missing asset, returns null.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Use this function to parsing file text on internal storage to String
	 */
	public static String readInternalFileText(Context context, String fileName) {
		File root = context.getFilesDir();
		String text = null;

		try {
			File file = new File(root, fileName);
			if (!file.exists()) {
				logMessage("parseFileToStringOnInternalStorage ", "null");
				return null;
			} else {
				String temp = "";
				FileInputStream fInput = new FileInputStream(file);
				BufferedReader myReader = new BufferedReader(new InputStreamReader(fInput));
				String aDataRow = "";

				// readLine drops line terminators and the rows are joined with no separator, so
				// lines "a" and "b" give "ab".
				while ((aDataRow = myReader.readLine()) != null) {
					temp += aDataRow;
				}
				myReader.close();
				text = temp;
			}
		} catch (Exception e) {

		}

		// Null when the file is missing or reading throws.
		return text;
	}

	/**
	 * Use this function to parsing file text on asset folder to lines
	 */
	public static ArrayList<String> readAssetBlocks(Activity activity, String file, int blockSize) {
		// A blank line ends a block. One marker is added unless the list already ends in one, then
		// markers pad the list to a multiple of blockSize, and the end of file pads the same way.
		// With blockSize 4 and lines A, B, blank, C, the result is A, B, M, M, C, M, M, M.
		try {
			ArrayList<String> arr = new ArrayList<String>();

			BufferedReader myReader = new BufferedReader(new InputStreamReader(activity.getAssets().open(file)));
			String aDataRow;
			while ((aDataRow = myReader.readLine()) != null) {
				if (aDataRow.trim().isEmpty()) {
					// This is a reference check. Markers appended here are the same interned
					// literal, so a marker just added is recognised and a run of blank lines adds
					// no extra marker.
					if (arr.size() != 0 && arr.get(arr.size() - 1) != "-------break_line-------") {
						arr.add("-------break_line-------");
					}

					if (arr.size() % blockSize != 0) {
						int padding = blockSize - (arr.size() % blockSize);
						for (int i = 0; i < padding; i++) {
							arr.add("-------break_line-------");
						}
					}

				} else {
					arr.add(aDataRow);
				}
			}

			myReader.close();

			if (arr.size() % blockSize != 0) {
				int padding = blockSize - (arr.size() % blockSize);
				for (int i = 0; i < padding; i++) {
					arr.add("-------break_line-------");
				}
			}

			// Runs after padding, so a marker added here can leave the size off a multiple of
			// blockSize. An empty asset fails on get(-1), and the method returns null.
			if (arr.get(arr.size() - 1) != "-------break_line-------") {
				arr.add("-------break_line-------");
			}

			return arr;

		} catch (Exception e2) {
			e2.printStackTrace();
			log(file + " is not exist");
			return null;
		}
	}

	/**
	 * Use this function to parsing file text on internal storage to lines
	 */
	public static ArrayList<String> readInternalFileLines(Context context, String fileName) {
		File root = context.getFilesDir();

		try {
			File file = new File(root, fileName);
			if (!file.exists()) {
				return null;
			} else {
				// Lines come back without terminators, so the CRLF endings written by
				// writeInternalFileLines are stripped.
				ArrayList<String> arr = new ArrayList<String>();

				FileInputStream fInput = new FileInputStream(file);
				BufferedReader myReader = new BufferedReader(new InputStreamReader(fInput));
				String aDataRow;

				while ((aDataRow = myReader.readLine()) != null) {
					arr.add(aDataRow);
				}
				myReader.close();

				return arr;
			}
		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * Each '/'-separated segment before the last becomes a folder under the files directory,
	 * created one level at a time so each parent exists first. The last segment names the file,
	 * which is overwritten with each entry followed by CRLF. For example, "fav/list.txt" creates
	 * fav and then writes list.txt inside it.
	 */
	public static void writeInternalFileLines(Context context, String uri, ArrayList<String> content) {
		File root = context.getFilesDir();

		String file = uri;

		// Loop to sub folder
		while (file.contains("/")) {
			String subFolderName = file.substring(0, file.indexOf("/"));
			file = file.substring(file.indexOf("/") + 1, file.length());
			root = new File(root, subFolderName);

			if (!root.exists()) {
				root.mkdir();
			}
		}

		try {
			File myFile = new File(root, file);
			FileWriter fileWriter = new FileWriter(myFile);
			BufferedWriter myOutWriter = new BufferedWriter(fileWriter);

			for (int i = 0; i < content.size(); i++) {
				myOutWriter.write(content.get(i) + "\r\n");
			}

			myOutWriter.close();
			fileWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Check Internal File Exists Or Not
	/**
	 * @param context
	 *            call a context
	 * @param pathDic
	 *            folder inside the internal storage
	 * @param fileName
	 *            file inside that folder
	 * @return true if exists, else - return false
	 */
	public static boolean internalFileExists(Context context, String pathDic, String fileName) {
		File root = context.getFilesDir();
		File dir = new File(root, pathDic);

		File mFile = new File(dir, fileName);
		if (mFile.exists()) {
			return true;
		}

		return false;
	}

	/**
	 * Both branches wrap the text in a font tag of the given color. When the text already has a
	 * font tag, every color='red' inside it is first rewritten to the same color, so inner red
	 * spans change too.
	 */
	public static String colorize(String text, String color) {
		int posFontColor = text.indexOf("<font color='");

		if (posFontColor != -1) {
			text = text.replace("color='red'", "color='" + color + "'");
			return "<font color='" + color + "'>" + text + "</font>";
		}

		return "<font color='" + color + "'>" + text + "</font>";
	}

	public static boolean isBreakLine(String txt) {
		boolean flag = false;

		if (txt.contains("-------break_line-------")) {
			flag = true;
		}

		return flag;
	}

	/**
	 * Runs the call synchronously on the calling thread, which on Android must not be the main
	 * thread. A failed call or a missing body returns null, and the response status is not
	 * checked.
	 */
	public static String downloadText(String url) {

		OkHttpClient client = new OkHttpClient.Builder().build();

		Request.Builder builder = new Request.Builder();
		builder.url(url);
		Request request = builder.build();
		try {
			return client.newCall(request).execute().body().string();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		boolean res = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {
				// True as soon as any network reported by the system is CONNECTED.
				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						res = true;
						break;
					}
				}
			}
		}

		return res;
	}

	public static String fetchUrl(String url) {
		return downloadText(url);
	}

	/**
	 * String base64 Decode
	 */
	public static String decodeBase64(String data) {
		try {
			// Decoded with Base64.DEFAULT and turned into a string with the platform default
			// charset; malformed input returns an empty string, not null.
			byte[] encoded = Base64.decode(data.getBytes(), Base64.DEFAULT);
			return new String(encoded);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void openMoreApps(Context context) {
		// When offline, a notice shows the connection message with the layout's default icon and
		// background. When online, the more-apps screen starts with its title passed as an extra.
		if (!isNetworkConnected(context)) {
			DialogHelper.showConfirmDialog(context, -1, -1, R.string.Alert_connecttion_message_to_watch_moreApp);

		} else {

			Intent intent = new Intent(context, MoreAppActivity.class);
			intent.putExtra("KEY_ACTIVITY_TITLE", context.getString(R.string.mm_MoreApp));
			context.startActivity(intent);
		}
	}

	public static void openStorePage(Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.bridedor.EnglishViaY"));
		context.startActivity(i);
	}

	/**
	 * Opens the system chooser with the store link as plain text.
	 */
	public static void shareApp(Context context) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.bridedor.EnglishViaY");
		context.startActivity(Intent.createChooser(share, "Share to..."));
	}

	public static void deleteInternalFile(Context context, String pathDic, String namefile) {
		try {
			File root = context.getFilesDir();

			File dir = new File(root, pathDic);
			File file = new File(dir, namefile);
			if (file.exists()){
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static boolean checkRecordAudioPermission(Context context) {
		 int result = 0;
		// Below Android 6.0 the permission counts as granted, so the method returns true. On newer
		// versions, if the permission is not yet granted, it sends a request with code 1 and
		// returns false; a toast comes first when a rationale is due. The answer arrives later in
		// the activity's permission callback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			 result = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
			if (result == PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {

				if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context,
						Manifest.permission.RECORD_AUDIO)) {
					Toast.makeText(context,"Please grant permissions to record audio",Toast.LENGTH_LONG).show();
					ActivityCompat.requestPermissions((Activity)context,
							new String[]{Manifest.permission.RECORD_AUDIO},
							1);

				} else {
					ActivityCompat.requestPermissions((Activity)context,
							new String[]{Manifest.permission.RECORD_AUDIO},
							1);
				}
				return false;
			}
		}
		return true;
	}
	/**
	 * When flag_shuffle is false, sources comes back untouched. Otherwise the swaps happen in
	 * place on the given list, and that same list is returned.
	 */
	public static <T>List<List<T>>shuffleLists(List<List<T>> sources, int shufflePositions, boolean flag_shuffle) {

		if (!flag_shuffle) {
			return sources;
		}

		List<T> firstElementsOfSource = new ArrayList<>();
		List<T> lastElementsOfSource = new ArrayList<>();
		List<T> topRow1;

		for (int j = 0; j < sources.size(); j++) {


			// posBool is in [0, sources.size()). A swap only runs when posBool > j, one for this
			// j. shufflePositions is a single budget shared across every j, so at most that many
			// swaps happen in total.
			int posBool = new Random().nextInt(100) % sources.size();



			if (posBool > j) {
				if (shufflePositions > 0) {
					shufflePositions--;
					// Each inner list must be an ArrayList, or this cast throws
					// ClassCastException.
					topRow1 = (ArrayList<T>) sources.get(posBool);
					sources.set(posBool, sources.get(j));
					sources.set(j, topRow1);

				}
			}

		}

		return sources;
	}


	/**
	 * Splits the list into consecutive chunks of shuffleNumber items and drops anything past the
	 * last full chunk. For example, 10 items with a size of 3 give three chunks and leave out the
	 * tenth item. A shuffleNumber of 0 throws ArithmeticException.
	 */
	public static <T>List<List<T>> chunkList(List<T> dataList,int shuffleNumber){
		List<List<T>> chunkList = new ArrayList<>(dataList.size() / shuffleNumber);
		for (int i = 0; i < dataList.size() / shuffleNumber; i++) {
			List<T> temp = new ArrayList<>();
			for (int j = 0; j < shuffleNumber; j++) {
				temp.add(dataList.get(i * shuffleNumber + j));
			}
			chunkList.add( temp);
		}

		return chunkList;
	}

	/**
	 * Each record is read as English, translation, pronunciation, an optional example between two
	 * "===" lines with its lines joined without separators, then an image URL. A break-line marker
	 * before the next record is skipped. Returns null when the file is missing; a read error
	 * returns the phrases parsed so far.
	 */
	public static ArrayList<Phrase> loadFavouritesFromStorage(Context context, String file) {

		Utils.log("rms LoadFavouristOnInternalStorage");

		ArrayList<Phrase> listPhrase = new ArrayList<Phrase>();

		File root = context.getFilesDir();

		FileInputStream myInput;

		try {
			File mFile = new File(root, file);
			if (mFile.exists() == false) {
				return null;
			}

			myInput = new FileInputStream(mFile);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(myInput));

			String aDataRow;

			Phrase phrase;
			String exampleString = "";
			aDataRow = myReader.readLine();

			while (aDataRow != null) {
				if (aDataRow.contentEquals("-------break_line-------")) {
					aDataRow = myReader.readLine();
				}
				phrase = new Phrase();
				phrase.setEnglish(aDataRow);

				aDataRow = myReader.readLine();
				phrase.setTranslation(aDataRow);

				aDataRow = myReader.readLine();
				phrase.setPronunciation(aDataRow);
				exampleString = "";
				aDataRow = myReader.readLine();

				if (aDataRow != null) {
					if (aDataRow.contentEquals("===")) {
						aDataRow = myReader.readLine();
						// If the closing "===" is missing, readLine returns null and this call
						// throws, which ends parsing with the list as it stands.
						while (aDataRow.contentEquals("===") == false) {
							exampleString += aDataRow;
							aDataRow = myReader.readLine();
						}
						phrase.setExample(exampleString);
						aDataRow = myReader.readLine();
					}
				}

				phrase.setImageUrl(aDataRow);

				aDataRow = myReader.readLine();

				// A record is added only when another line follows its image URL. If the file ends
				// right after the URL, the loop exits without adding that record.
				if (aDataRow == null)
					continue;

				listPhrase.add(phrase);

				log("Favourist getBookTitle " + phrase.getEnglish());
				log("Favourist getBookThumbnail " + phrase.getTranslation());
				log("Favourist getBookUrlmedia " + phrase.getPronunciation());
				log("Favourist getBookShortDesciption " + phrase.getExample());
				log("Favourist getBookChude " + phrase.getImageUrl());
			}
			myReader.close();
		} catch (Exception e) {
			e.printStackTrace();

		}

		return listPhrase;
	}
}
