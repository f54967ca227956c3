/*
 * Decides whether the MayDay button may be offered and publishes the answer in Android secure
 * settings. On creation it binds the shared SettingsCache and copies its app-local settings into
 * secure settings. Each recognised intent then clears the flags and runs the individual checks:
 * device type, registration, marketplace office hours, country of residence, enterprise policy,
 * demo mode and parental PIN. It combines their results into two availability flags and writes
 * them out. The checks share results only through instance fields, so every check must run before
 * the rule block reads those fields, and writeSecureSettings must come after it.
 */
package com.amazon.ods.kindleconnect.quicksettings;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.amazon.android.settings.GlobalControlSettingsProvider;
import com.amazon.android.utils.RetailDemoModeManager;
import com.amazon.dcp.settings.SettingsCache;
import com.amazon.dcp.settings.SettingsNamespace;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.map.MAPWrapper;
import com.amazon.ods.kindleconnect.util.DeviceHelper;
import com.amazon.policy.AmazonPolicyManager;
import com.amazon.policy.Policy;
import com.amazon.policy.PolicyAttribute;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class QuickSettingsHelperService extends IntentService {

  private static final KCLogger kcLogger = new KCLogger("KCAPP.QSHelperService");

  private RetailDemoModeManager demoManager;
  /**
   * Static and set in onCreate, so every check that reads the cache depends on onCreate having set
   * it.
   */
  private static SettingsCache settingsCache = null;

  /**
   * Per-request results of the individual checks. Several checks only ever set their flag to true,
   * so resetFlags must clear them before each evaluation or a true value from an earlier intent
   * would carry over.
   */
  private boolean parentMode = false;
  private boolean demoMode = false;
  private boolean enterpriseMode = false;
  private boolean registrationStatus = false;
  private boolean preferredMP = false;
  private boolean withinOffHrs = false;
  private boolean suppDeviceType = false;
  private boolean supportedCOR = false;
  private Context context = null;
  /**
   * Marketplace, office-hours key and office-hours string kept from the latest check;
   * isWithinOffHrs reads offcHrsSetting from this field rather than taking a parameter.
   */
  private String mrktplc = null;
  private String officeHrsKey = null;
  private String offcHrsSetting = null;
  /**
   * Overwritten on every evaluation. When true, isMayDayAvailable skips the business rules, so
   * both outputs keep the false they got from resetFlags.
   */
  private boolean deviceTypeNotSupported = false;

  /**
   * The two outputs of isMayDayAvailable. The CSApp value is published under two keys, one as a
   * string and one as an int; the SystemUI value is published as an int under mayday_enabled.
   */
  private boolean isMayDayAvailableForCSApp = false;
  private boolean isMayDayAvailableForSystemUI = false;

  /**
   * A constructor is required, and must call the super <code>IntentService(String)</code> constructor with a name for
   * the worker thread.
   */
  public QuickSettingsHelperService() {
    super("QuickSettingsHelperService");
  }

  /**
   * Creates an IntentService. Invoked by your subclass's constructor.
   * 
   * @param name
   *          Used to name the worker thread, important only for debugging.
   */
  public QuickSettingsHelperService(String name) {
    super(name);
  }

  // Initializes SettingsCache and replicates its settings in Secure storage
  @Override
  public void onCreate() {
    super.onCreate();
    context = this;
    try {
      // setContext has to come before getInstance. Any failure here, including in the initial
      // replication, is logged and the service keeps running.
      SettingsCache.setContext(context);
      settingsCache = SettingsCache.getInstance();
      replicateDcpSettingsInSecureSettings();
    } catch (Exception e) {
      kcLogger.error("onCreate", "QuicksettingsHelperService SettingsCache exception." + e);
      e.printStackTrace();

    }
  }

  // Receiver for broadcast message - calls settings cache, validates conditions
  // , writes to secure storage
  @Override
  protected void onHandleIntent(Intent intent) {

    // IntentService delivers intents one at a time on a single worker thread, so two evaluations
    // never touch the shared fields at once. The order matters: reset, evaluate, write, then
    // replicate again so secure settings also reflect cache changes made since onCreate.
    if (intent.getAction().equals("com.amazon.ods.kindleconnect.isAmazonAssistAvailable")) {
      kcLogger.info("onHandleIntent", "CHECK_MAYDAY_AVAILABLITY");
      resetFlags();
      isMayDayAvailable();
      writeSecureSettings();
      replicateDcpSettingsInSecureSettings();
    } else {
      kcLogger.warn("onHandleIntent", "intent not recognized" + intent.getAction());
    }

  }

  // Writes the secure settings indicating may day button availability
  private void writeSecureSettings() {

    kcLogger.warn("writeSecureSettings", "Writing values to Secure Settings");

    // The same CSApp value goes out as the string "true" or "false" and as the int 1 or 0, so
    // readers of either format agree.
    writeMayDaySettingsString(getContentResolver(), "isMaydayAvailable_CSApp", isMayDayAvailableForCSApp);
    writeMayDaySettingsInt(getContentResolver(), "mayday_enabled", isMayDayAvailableForSystemUI);
    writeMayDaySettingsInt(getContentResolver(), "mayday_enabled_CSApp", isMayDayAvailableForCSApp);
  }

  // Registration Status
  private void checkRegistrationStatus() {
    String accountId = MAPWrapper.getAccount(context);
    // The device counts as registered exactly when MAPWrapper returns a non-null account id; an
    // empty id still counts.
    registrationStatus = (accountId != null);
  }

  // Parental Mode
  private void checkParentMode() {
    GlobalControlSettingsProvider provider = new GlobalControlSettingsProvider(this);
    parentMode = provider.isParentalPINOn();
  }

  // Enterprise Mode
  private void checkEnterpriseMode() {
    // Get an instance of Policy Manager.
    AmazonPolicyManager policyManager = AmazonPolicyManager.newInstance(context);

    // Get Policy from the Policy Manager
    Policy amazonPolicy = policyManager.getPolicy("POLICY_KINDLE_CONNECT");
    // enterpriseMode ends up true only when the policy exists, carries a DISABLE attribute, and
    // that attribute's boolean is true. A missing policy or attribute gives false.
    PolicyAttribute disable = null;

    if (amazonPolicy != null) {
      disable = amazonPolicy.getAttribute("DISABLE");
    }
    /*
     * Policy: Kindle Connect Disable Setting: ( POLICY_KINDLE_CONNECT :: DISABLE)
     * 
     * This property denotes whether Kindle Connect should be disabled: Enabled - Disable Kindle Connect. Disabled // Not
     * Configured - Enable Kindle Connect Returns TRUE if applicable else false
     */
    enterpriseMode = ((disable != null) && (disable.getBoolean()));

  }

  // Marketplace & office hours
  private void checkMarketPlaceandOfficeHours() {
    // Retrieve encrypted marketplace
    mrktplc = MAPWrapper.getEncryptedMarketPlace(context);
    kcLogger.info("checkMarketPlaceandOfficeHours", "MarketPlace retrieved:" + mrktplc);
    // With no marketplace returned, a fixed default id is used so the key is always complete; for
    // a marketplace X the key becomes KindleConnect_officeHours_X.
    if (mrktplc == null) {
      mrktplc = "ATVPDKIKX0DER";
    }
    officeHrsKey = "KindleConnect_officeHours_" + mrktplc;

    // Retrieve office hours from Settings cache
    offcHrsSetting = settingsCache.getValue(officeHrsKey, null);
    kcLogger.info("checkMarketPlaceandOfficeHours", "Office hour setting retrieved:" + offcHrsSetting);

    // A null value or a single space both count as no office hours. A present setting marks both
    // preferredMP and suppDeviceType true, so here the two always move together. isWithinOffHrs is
    // only called under this guard and relies on offcHrsSetting being non-null.
    if (offcHrsSetting != null && !offcHrsSetting.equals(" ")) {
      suppDeviceType = true;
      preferredMP = true;

      withinOffHrs = isWithinOffHrs();
      kcLogger.info("checkMarketPlaceandOfficeHours", "Within office hours:" + withinOffHrs);
    }

  }

  // Demo Mode
  private void checkDemoMode() {

    // Created lazily on the first check and reused for later intents.
    if (demoManager == null) {
      demoManager = new RetailDemoModeManager(this);
    }
    demoMode = demoManager.isInRetailDemoMode();
    kcLogger.info("checkDemoMode", "demoMode:" + demoMode);

  }

  // Validate if may may button is supposed to be enabled
  private void isMayDayAvailable() {

    // Each check writes only its own fields, and checkCountryOfResidence fetches the marketplace
    // itself, so these calls have no order among themselves. They must all run before the rule
    // block below.
    checkDeviceTypeNotSupported();
    checkRegistrationStatus();
    checkMarketPlaceandOfficeHours();
    checkCountryOfResidence();
    checkEnterpriseMode();
    checkDemoMode();
    checkParentMode();

    kcLogger.info("isMayDayAvailable ", "parent mode = " + parentMode
        + "   demo mode = " + demoMode + " enterprise mode = " + enterpriseMode
        + "  registration status= " + registrationStatus + "  withinOffHrs = " + withinOffHrs
        + " preferred MP = " + preferredMP + "    suppDeviceType = " + suppDeviceType + "    supportedCOR = " + supportedCOR);
        
    // Check for business rules based on user configurable settings
    if (!deviceTypeNotSupported) {
      // An unregistered device always gets true. A registered one needs an office-hours setting to
      // be present and its country to be listed. For example, registered with a setting and
      // country US in "US,GB" gives true, and the same device with no setting gives false.
      if (!registrationStatus) {
        isMayDayAvailableForCSApp = true;
      } else {
        isMayDayAvailableForCSApp = preferredMP && suppDeviceType && supportedCOR;
      }

      // Demo mode forces true. Otherwise every condition must hold: no parental PIN, no enterprise
      // disable, registered, inside office hours, an office-hours setting present, and a supported
      // country. A device that passes everything except the clock gets false.
      if (demoMode) {
        isMayDayAvailableForSystemUI = true;
      } else {
        isMayDayAvailableForSystemUI = parentMode || enterpriseMode || !registrationStatus || !withinOffHrs || !preferredMP || !suppDeviceType
            || !supportedCOR ? false : true;
      }

    }

    kcLogger.info("isMayDayAvailable ", "isMayDayAvailableForCSApp : " + isMayDayAvailableForCSApp);
    kcLogger.info("isMayDayAvailable ", "isMayDayAvailableForSystemUI : " + isMayDayAvailableForSystemUI);

  }

  /**
   * Check whether DeviceType is supported by Kindle Connect.
   */
  private void checkDeviceTypeNotSupported() {
    // The key is the prefix plus the device type; a missing key defaults to false, so the device
    // type counts as supported.
    deviceTypeNotSupported = settingsCache.getBooleanValue("KindleConnect_deviceTypeNotSupported_" + DeviceHelper.getDeviceType(), false);
    if (deviceTypeNotSupported) {
      kcLogger.info("isDeviceTypeNotSupported", "DeviceType is not Supported, disabling may day");
    }
  }

  /**
   * Method to validate whether the country of residence is supported for the marketplace
   */
  private void checkCountryOfResidence() {
    // Retrieve country of residence
    String cor = MAPWrapper.getCountryOfResidence(context);
    kcLogger.info("checkCountryOfResidence", "COR:" + cor);

    // Retrieve encrypted marketplace
    mrktplc = MAPWrapper.getEncryptedMarketPlace(context);
    kcLogger.info("checkCountryOfResidence", "MarketPlace retrieved:" + mrktplc);
    // The marketplace is fetched again with the same default, so this check does not depend on
    // checkMarketPlaceandOfficeHours having run.
    if (mrktplc == null) {
      mrktplc = "ATVPDKIKX0DER";
    }
    String corKey = "KindleConnect_supportedCountries_" + mrktplc;
    String supportedCountries = settingsCache.getValue(corKey, null);
    String[] countriesSupported = null;
    kcLogger.info("checkCountryOfResidence", "List of countries retrieved: " + supportedCountries);
    if (supportedCountries != null) {
      // The list is split on commas without trimming and compared case-insensitively, so "us,GB"
      // matches US and gb, but the entry " GB" in "US, GB" does not match GB. A null country never
      // matches. The loop stops at the first match. This method only ever sets supportedCOR to
      // true; false comes from resetFlags.
      countriesSupported = supportedCountries.split(",");
      for (int i = 0; i < countriesSupported.length; i++) {
        kcLogger.info("checkCountryOfResidence", "COR retrieved", countriesSupported[i]);
        if (countriesSupported[i].equalsIgnoreCase(cor)) {
          kcLogger.info("checkCountryOfResidence", "Country supported");
          supportedCOR = true;
          break;
        }
      }

    }

  }

  /**
   * Writes to settings provider storage based on the MayDayAvailability
   * 
   * @param contentResolver
   * @param secureSettingKey
   * @param secureSettingValue
   */
  private static void writeMayDaySettingsInt(ContentResolver contentResolver, String secureSettingKey, boolean secureSettingValue) {

    try {
      // The current value is read only so it can be logged. A missing key makes getInt throw
      // Settings.SettingNotFoundException, which is caught so that the write below still happens.
      int val = Settings.Secure.getInt(contentResolver, secureSettingKey);
      kcLogger.info("writeMayDaySettings ", "From Secure setting " + secureSettingKey + " was " + val);

    } catch (Exception e) {
      kcLogger.info("writeMayDaySettings ", "Error while retrieving securesettings value: " + e);
      e.printStackTrace();
    }
    // to secure settings provider
    kcLogger.info("writeMayDaySettings ", "Setting " + secureSettingValue + " for the secure setting key " + secureSettingKey);
    Settings.Secure.putInt(contentResolver, secureSettingKey, secureSettingValue == true ? 1 : 0);

  }

  /**
   * Writes to settings provider storage based on the MayDayAvailability
   * 
   * @param contentResolver
   * @param secureSettingKey
   * @param secureSettingValue
   */
  private static void writeMayDaySettingsString(ContentResolver contentResolver, String secureSettingKey, boolean secureSettingValue) {
    // From secure settings provider:
    try {
      // getString returns null for a missing key, which is simply logged. Any other read failure
      // is caught so the write below still runs.
      String val = Settings.Secure.getString(contentResolver, secureSettingKey);
      kcLogger.info("writeMayDaySettings ", "From Secure setting " + secureSettingKey + " was " + val);

    } catch (Exception e) {
      kcLogger.info("writeMayDaySettings ", "Error while retrieving securesettings value: " + e);
      e.printStackTrace();

    }
    // to secure settings provider
    kcLogger.info("writeMayDaySettings ", "Setting " + secureSettingValue + " for the secure setting key " + secureSettingKey);
    Settings.Secure.putString(contentResolver, secureSettingKey, String.valueOf(secureSettingValue));
  }

  /**
   * Reset the flags with initial boolean values
   */
  private void resetFlags() {

    // deviceTypeNotSupported is left out because checkDeviceTypeNotSupported assigns it
    // unconditionally.
    parentMode = false;
    demoMode = false;
    enterpriseMode = false;
    registrationStatus = false;
    preferredMP = false;
    withinOffHrs = false;
    suppDeviceType = false;
    supportedCOR = false;

    isMayDayAvailableForCSApp = false;
    isMayDayAvailableForSystemUI = false;
  }

  /**
   * Method to determine if device is in office hours
   * 
   * @return boolean of whether device is in office hours
   */
  private boolean isWithinOffHrs() {
    // Set timezone from retrieved office hours
    String timeZoneString;
    // Finds the text 3 characters past the word timezone and ends it 2 characters before the end
    // of the string. For a setting ending in "timezone":"UTC"}, the index plus 8 lands on the
    // closing quote, plus 3 skips the quote, colon and quote, and cutting 2 characters removes the
    // final quote and brace, which leaves UTC. TimeZone.getTimeZone falls back to GMT for an
    // unrecognised id.
    int timeRegion = offcHrsSetting.indexOf("timezone") + "timezone".length()
        + 3;
    timeZoneString = offcHrsSetting.substring(timeRegion, offcHrsSetting.length() - 2); // sub-string timeZone
                                                                                        // region
    TimeZone timezone = TimeZone.getTimeZone(timeZoneString);

    // Get current time from device in the required timezone
    Calendar current_date = Calendar.getInstance(timezone);
    // Passing the current time in the same zone means start and end are built on that zone's
    // calendar day.
    return extractOffcHrs(offcHrsSetting, timezone, current_date);

  }

  /**
   * Takes the current time as a parameter, so the result depends only on its inputs.
   */
  protected boolean extractOffcHrs(String offcHrs, TimeZone timezone, Calendar current_date) {
    String[] e_time;
    String[] s_time;
    // offset skips the same three characters as in isWithinOffHrs, and timeRegion is the length of
    // an HH:MM:SS value.
    int offset = 3;
    int timeRegion = 8;
    // For "startHour":"09:30:00", startRegion points at the first digit and the 8-character
    // substring 09:30:00 splits into 09, 30 and 00. Non-numeric parts make parseInt throw
    // NumberFormatException, and fewer than three parts throw ArrayIndexOutOfBoundsException.
    int startRegion = offcHrs.indexOf("startHour") + "startHour".length() + offset;
    int endRegion = offcHrs.indexOf("endHour") + "endHour".length() + offset;
    // Retrieve Start Hour
    s_time = offcHrs.substring(startRegion, startRegion + timeRegion).split(":");
    if (s_time.length == 0) {
      kcLogger.error("KCAPP-QSHelpService-extractOffcHrs", "Incorrect start time settings format for office hours");
    }
    Calendar start_date = Calendar.getInstance(timezone);
    // The start keeps today's date in the zone and replaces only the hour, minute and second.
    start_date.set(current_date.get(Calendar.YEAR), current_date.get(Calendar.MONTH), current_date.get(Calendar.DATE), Integer.parseInt(s_time[0]),
        Integer.parseInt(s_time[1]), Integer.parseInt(s_time[2]));

    // Retrieve End Hour
    e_time = offcHrs.substring(endRegion, endRegion + timeRegion).split(":");
    if (e_time.length == 0) {
      kcLogger.error("KCAPP-QSHelpService-extractOffcHrs", "Incorrect end time settings format for office hours");
    }
    Calendar end_date = Calendar.getInstance(timezone);
    end_date.set(current_date.get(Calendar.YEAR), current_date.get(Calendar.MONTH), current_date.get(Calendar.DATE), Integer.parseInt(e_time[0]),
        Integer.parseInt(e_time[1]), Integer.parseInt(e_time[2]));

    // Check whether current date is in bounds of start and end date
    if (current_date.after(start_date) && current_date.before(end_date)) {
      // Both bounds are exclusive: the current time must be strictly after the start and strictly
      // before the end. With 09:00:00 to 17:00:00, a time of 12:30 gives true and 17:30 gives
      // false.
      return true;
    } else {
      return false;
    }
  }

  /*
   * Replicates the Settings present in DCP to Secure Settings Provider.
   */
  private void replicateDcpSettingsInSecureSettings() {
    // Every app-local entry is written under its own key, replacing any existing secure value with
    // that key.
    Map<String, String> dcpSettings = settingsCache.getSettings(SettingsNamespace.AppLocal);
    for (Map.Entry<String, String> dcpEntry : dcpSettings.entrySet()) {
      Settings.Secure.putString(getContentResolver(), dcpEntry.getKey(), dcpEntry.getValue());
    }
  }
}
