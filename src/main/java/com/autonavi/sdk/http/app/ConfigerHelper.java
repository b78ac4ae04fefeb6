/*
 * Serves settings parsed once from the bundled buslk_configer.data asset, alongside other asset
 * readers and static storage helpers. The first getInstance call builds the single instance, whose
 * constructor fills mConfStrList from the asset's key=value lines; getKeyValue, getPelroRenUrl and
 * getImgUrl only look up that map. readUpdate and getCarModeData reopen their assets on each call.
 */
package com.autonavi.sdk.http.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.autonavi.plugin.PluginManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class ConfigerHelper {
	public static final String CUSTOM_ID_KEY = "CustomID";
	public static final String BUSLK_URL_KEY = "buslk_url";
	public static final String IMG_URL = "img_url";

	private static final String CONFIGER_FILE = "buslk_configer.data";
	private static final String CARMODE_FILE = "carmode.txt";

	private static ConfigerHelper instance = null;
	private boolean isLoadPoiPageFromInternet = false;
	/**
	 * Set during field initialisation, which runs before the constructor calls readConfiger, so
	 * the asset can be opened there.
	 */
	private Context appContext = PluginManager.getApplication();

	HashMap<String, String> mConfStrList = new HashMap<String, String>();
	HashMap<String, String> customList = new HashMap<String, String>();

	private ConfigerHelper() {
		readConfiger();
	}

	/**
	 * Created lazily on first call; later calls reuse it and never reread the asset.
	 */
	public static ConfigerHelper getInstance() {
		if (instance == null)
			instance = new ConfigerHelper();
		return instance;
	}

	public boolean isLoadPoiPageFromInternet() {
		return isLoadPoiPageFromInternet;
	}

	public String getKeyValue(String strKey) {
		String strVal = ""; 

		// For CustomID, a value in customList takes precedence, otherwise the lookup falls through
		// to the config map.
		if (strKey.equals(CUSTOM_ID_KEY)) {
			strVal = customList.get(CUSTOM_ID_KEY); 
			if (strVal != null)
				return strVal; 
		}

		// Missing keys yield an empty string, never null, unlike getPelroRenUrl and getImgUrl.
		strVal = mConfStrList.get(strKey); 
		if (strVal == null)
			strVal = ""; 
		return strVal; 
	}

	/**
	 * Returns every line of amap_update.data decoded as GBK, or null if the asset cannot be opened
	 * or read.
	 */
	public ArrayList<String> readUpdate() {
		try {
			InputStream input = appContext.getResources().getAssets()
					.open("amap_update.data");

			BufferedReader s = new BufferedReader(new InputStreamReader(input,
					"GBK"));
			ArrayList<String> language = new ArrayList<String>();

			while (true) {
				String str = s.readLine();
				if (str == null) {
					break;
				}
				language.add(str);
			}

			return language;
		} catch (Exception e) {
			return null;
		}
	}

	public InputStream GetConfigerFile() {
		InputStream tmpStream = null;
		try {
			tmpStream = appContext.getResources().getAssets()
					.open(CONFIGER_FILE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmpStream;
	}

	private void readConfiger() {
		try {
			// GetConfigerFile returns null when the asset is missing, which makes the reader
			// construction throw; the catch below then leaves the map empty.
			InputStream tmpStream = GetConfigerFile();
			BufferedReader bufReader = new BufferedReader(
					new InputStreamReader(tmpStream, "UTF-8"));

			while (true) {
				String str = bufReader.readLine();
				if (str == null)
					break;

				if (str != null && str.length() > 0) {
					if (!str.startsWith("#")) {
						// split drops trailing empty pieces and the loop rejoins the rest: "k=a=b"
						// gives key k and value "a=b", while "k=a=" splits to [k, a] and gives
						// just "a".
						String[] tmp = str.split("=");

						if (tmp != null && tmp.length >= 2) {
							String strKey = tmp[0];
							String strValue = tmp[1];

							for (int i = 0; i < tmp.length - 2; i++) {
								strValue += "=";
								strValue += tmp[i + 2];
							}

							if (strKey != null && strValue != null) {
								strKey = strKey.trim();

								strValue = strValue.trim();

								// Entries with a blank key or value are skipped; a repeated key
								// keeps the last value read.
								if (strKey.length() > 0 && strValue.length() > 0) {
									mConfStrList.put(strKey, strValue);

								}
							}
						}
					}
				}

			}

			bufReader.close();
			tmpStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    public String getPelroRenUrl() {
    	return mConfStrList.get(BUSLK_URL_KEY);
    }
	
	public String getImgUrl() {
		return mConfStrList.get(IMG_URL);
	}

	/**
	 * Each non-empty line replaces the list, so the result holds only the comma-separated fields
	 * of the last non-empty line; it is null when there is no such line or reading fails.
	 */
	public ArrayList<String> getCarModeData() {
		ArrayList<String> carModeArray = null;
		try {
			InputStream inStream = appContext.getResources().getAssets()
					.open(CARMODE_FILE);
			BufferedReader bufReader = new BufferedReader(
					new InputStreamReader(inStream, "UTF-8"));

			while (true) {
				String str = bufReader.readLine();
				if (str == null)
					break;

				if (str != null && str.length() > 0) {
					String[] tmp = str.split(",");

					if (tmp != null && tmp.length > 0) {
						carModeArray = new ArrayList<String>();
						for (int i = 0; i < tmp.length; i++) {
							carModeArray.add(tmp[i]);
						}
					}
				}
			}

			bufReader.close();
			inStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			carModeArray = null;
		}
		return carModeArray;
	}

	/**
	 * 创建.nomedia文件
	 */
	protected static void createNoMediaFileIfNotExist(String filePath) {
		try {
			File file = new File(filePath + "/autonavi" + "/.nomedia");

			if (!file.exists()) {
				file.createNewFile();
			}

			// Whether the file is new or existing, a positive modification time is reset to 0.
			long mtime = file.lastModified();
			if (mtime > 0) {
				file.setLastModified(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取外置卡路径
	 * */
	@SuppressLint("NewApi")
	@TargetApi(19)
	public static String getExternalStroragePath(Context context) {
		// On API 12 and later, volumes are listed through reflective StorageManager calls; any
		// exception there falls through to the Environment lookup at the end.
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion >= 12) {
			try {
				StorageManager storage = (StorageManager) context
						.getSystemService(Context.STORAGE_SERVICE);
				Method getVolumeList = StorageManager.class.getMethod(
						"getVolumeList", new Class<?>[0]);
				Method getVolumeState = StorageManager.class.getMethod(
						"getVolumeState", new Class<?>[] { String.class });
				Object[] volumeArray = (Object[]) getVolumeList.invoke(storage,
						new Object[0]);
				String sdPath = null;
				String innerPath = "";
				String innerState = "";
				int volumeCount = volumeArray.length;
				for (int index = 0; index < volumeCount; index++) {
					Object volume = volumeArray[index];
					Method getPath = volume.getClass().getMethod("getPath",
							new Class<?>[0]);
					// isRemovable splits volumes; each built-in volume overwrites innerPath and
					// innerState, so the last one listed wins.
					Method isPrimary = volume.getClass().getMethod("isRemovable",
							new Class<?>[0]);
					String path = (String) getPath.invoke(volume,
							new Object[0]);
					String state = (String) getVolumeState.invoke(storage,
							new Object[] { getPath.invoke(volume,
									new Object[0]) });
					Boolean isRemove = (Boolean) isPrimary.invoke(
							volume, new Object[0]);
					// A null path throws here and leads to the Environment fallback.
					boolean contains = path.toLowerCase().contains("private");
					if (contains) {
						// 跳过私有存储卷
						continue;
					}
					if (isRemove.booleanValue()) {
						if (path != null && state != null
								&& state.equals("mounted")) {
							// The first mounted removable volume ends the loop; on API 19 and
							// later its path is replaced by the second entry of
							// getExternalFilesDirs(null) when present, and sdPath stays null if
							// that array is null.
							if (currentapiVersion <= 18)
								sdPath = path;
							else {
								try {
									File[] dirs = context
											.getExternalFilesDirs(null);
									if (dirs != null) {
										if (dirs.length > 1) {
											sdPath = dirs[1].getAbsolutePath();
										} else {
											sdPath = path;
										}
									}
								} catch (Exception e) {
									sdPath = path;
								}
							}
							break;
						}
					} else {
						innerPath = path;
						innerState = state;
					}
				}

				// 低版本中，优先使用SD卡路径
				if (currentapiVersion <= 18) {
					// innerPath starts as an empty string, so only the mounted state shows a
					// built-in volume was seen.
					if (sdPath == null && innerPath != null && innerState != null
							&& innerState.equals("mounted")) {
						sdPath = innerPath;
					}
					return sdPath;
				} else {
					// 高版本中，优先使用内置卡路径
					if (innerPath != null && innerState != null
							&& innerState.equals("mounted")) {
						// Example: on API 23 with a mounted built-in volume and a mounted card,
						// the built-in path is returned; with only the card mounted, sdPath is
						// returned and may be null.
						return innerPath;
					}
					return sdPath;
				}
			} catch (Exception e) {
			}
		}
		// API 12以下或获取失败时采用原有方式
		String extStorage = null;
		// Used below API 12 or after a reflective failure: the primary external storage directory
		// if mounted, else null.
		boolean sdCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCard) {
			extStorage = Environment.getExternalStorageDirectory()
					.toString();
		}
		return extStorage;
	}
}
