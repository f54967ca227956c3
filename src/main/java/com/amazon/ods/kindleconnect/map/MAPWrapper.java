/*
 * Resolves the account this process should use and reads per-account attributes for it. getAccount
 * picks the primary profile's account for a child household role and the current MAP account
 * otherwise. Every other method calls it first, so each call repeats the household lookup.
 * getMarketPlace chains into getEncryptedMarketPlace and uses the stored PFM attribute as a key
 * into DCP settings, while getCountryOfResidence reads the COR attribute. All methods are static
 * and keep no state beyond their Context argument.
 */
package com.amazon.ods.kindleconnect.map;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.alta.h2contracts.api.AmazonHouseholdManager;
import com.amazon.alta.h2shared.models.HouseholdRole;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MultipleAccountManager;
import com.amazon.ods.kindleconnect.dcp.DCPSettingsReader;

/**
 * A helper class to fetch the primary account based on runtime context .
 */
public class MAPWrapper
{

    private static final String LOG_TAG = "KCAPP." + MAPWrapper.class.getSimpleName();

    /**
     * This is the settings key read when no account exists. It is passed with a null default, so
     * DCPSettingsReader supplies its single-space fallback.
     */
    private static final String DEFAULT_REALM_STRING ="-kc-default-realm";

    /**
     * Gets account.
     *
     * @param context the context
     * @return the account
     */
    public static String getAccount(final Context context)
    {
        // To check if current user is kid
        final AmazonHouseholdManager amazonHouseHoldManager = new AmazonHouseholdManager(context);
        final HouseholdRole houseHoldRole = amazonHouseHoldManager.getProcessUserHouseholdRole();

        final String primaryAccount;
        // Any role other than CHILD, including a null role, takes the MAPAccountManager branch,
        // because equals on the constant is false for null.
        if ( HouseholdRole.CHILD.equals(houseHoldRole))
        {
            // Getting primary account for child account.
            final MultipleAccountManager multipleAccountManager = new MultipleAccountManager(context);
            // Profile index 0 is used to build the primary-user mapping that is looked up for a
            // child process.
            primaryAccount = multipleAccountManager.getAccountForMapping(MultipleAccountManager.PrimaryUserMappingType.createPrimaryMappingForProfile(0));
        }
        else
        {
            final MAPAccountManager mapAccountManager = new MAPAccountManager(context);
            primaryAccount = mapAccountManager.getAccount();
        }
        return primaryAccount;
    }

    /**
     * Helper method to get marketplace based on user context
     * If no primary account exist then returns default marketplace
     * Otherwise returns the right market place.
     *
     * @param context
     * @return marketplace
     */
    public static String getMarketPlace(final Context context)
    {
        final String defaultMarketplace;
        final String primaryAccount = getAccount(context);
        // A null account means no primary account was resolved, so the DCP default-realm key is
        // read instead of any account attribute.
        if ( primaryAccount == null)
        {
            // No account: read the default realm from DCP settings.
            defaultMarketplace  = DCPSettingsReader.getKey( DEFAULT_REALM_STRING, null);
            Log.d(LOG_TAG + "getMarketPlace", "No Primary account exist on device, using default marketplace defaultMarketplace"+ defaultMarketplace);
        }
        else
        {
            // This calls getAccount a second time. The returned PFM value becomes the settings
            // key, and "USAmazon" is passed as the fallback for it.
            String pfm = getEncryptedMarketPlace(context);
            defaultMarketplace  = DCPSettingsReader.getKey( pfm, "USAmazon");
            Log.d(LOG_TAG + "getMarketPlace", "Account exist on device, using account marketplace account pfm:"+ pfm + " primaryAccount:" + primaryAccount + "defaultMarketplace "+ defaultMarketplace);
        }
        return defaultMarketplace;
    }

    /**
     * Helper method to get Encrypted Market Place .Returns marketplace as stored in MAP.
     *
     * @return encryptedDefaultMarketplace
     */
    public static String getEncryptedMarketPlace(final Context context)
    {
        String encryptedDefaultMarketplace = null;
        final String primaryAccount = getAccount(context);
        // With no account, null is returned without touching the attribute store.
        if ( primaryAccount != null)
        {
            //Get the Marketplace from MAP
            Bundle pfmMAPReadBundle = CustomerAttributeStore.getInstance(context).peekAttribute(primaryAccount, "PFM");
            // peekAttribute returns a Bundle, and getValueOrAttributeDefault takes the string
            // value out of it.
            encryptedDefaultMarketplace = CustomerAttributeStore.getValueOrAttributeDefault(pfmMAPReadBundle);
            Log.d("getEncryptedMarketPlace", "Account exist on device, using account marketplace account " + primaryAccount + "encryptedDefaultMarketplace" + encryptedDefaultMarketplace);
        }
        return encryptedDefaultMarketplace;
    }

    /**
     * Helper method to get the country of residence as stored in MAP.
     *
     * @return countryOfResidence, or null if there is no account
     */
    public static String getCountryOfResidence(final Context context)
    {
        String countryOfResidence = null;
        final String primaryAccount = getAccount(context);
        if ( primaryAccount != null)
        {
            // Get country of residence from MAP.
            Bundle corMAPReadBundle = CustomerAttributeStore.getInstance(context).peekAttribute(primaryAccount, "COR");
            countryOfResidence = CustomerAttributeStore.getValueOrAttributeDefault(corMAPReadBundle);
            Log.d("getEncryptedMarketPlace", "Account exist on device, using account "+ primaryAccount + " country of residence" + countryOfResidence);
        }
        return countryOfResidence;
    }

}
