/*
 * Registers an account of the app's own type and asks the sync framework to sync it on a schedule
 * against this provider's authority. Every query, type, insert, delete and update call answers
 * with null or 0.
 */
package com.quatatro.clock.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * The content provider of the sync adapter's authority. It holds no data: the sync only wakes
 * the alarm services.
 */
public class AccountProvider extends ContentProvider {

    public static final String AUTHORITY = "com.quatatro.clock.account";
    public static final String ACCOUNT_TYPE = "com.quatatro.clock.account";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * In seconds, as addPeriodicSync expects: 15 * 60 is 900 seconds, or fifteen minutes.
     */
    private static final long SYNC_INTERVAL = 15 * 60;

    /**
     * Adds the app's account, if missing, and turns on its periodic sync.
     */
    public static void startSync(Context context) {
        Account account = new Account(context.getPackageName(), ACCOUNT_TYPE);
        // addAccountExplicitly leaves an existing account unchanged and returns false, so calling
        // startSync on every launch still adds only one account.
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        ContentResolver.setIsSyncable(account, AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
        // A repeated call with the same account, authority and extras updates the existing
        // periodic sync rather than adding a second one.
        ContentResolver.addPeriodicSync(account, AUTHORITY, Bundle.EMPTY, SYNC_INTERVAL);
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded; it has nothing to open.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
