/*
 * Obtains OAuth access tokens for the rights-management layer, which calls getToken with a map of
 * OAuth settings and a completion callback. The constructor clears session cookies and, below API
 * level 18, seeds the identity library's encryption key. getToken stores the authority, resource,
 * scope and userId, creates the multiple-account client application on first use, then looks up
 * the account and runs an interactive token request. Failures reach callback.onFailure(),
 * cancellation reaches onCancel(), and success passes the access token to onSuccess().
 */
package com.zaltero.sdk.file;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zaltero.sdk.PDFViewCtrl;
import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.Prompt;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.common.adal.internal.AuthenticationSettings;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;
import com.dorlavio.core.foxitpep.R;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AuthManager implements AuthenticationRequestCallback {
    /**
     * Created lazily by the first getToken and reused after that; it stays null until the
     * asynchronous creation listener's onCreated runs.
     */
    public IMultipleAccountPublicClientApplication authApp;
    public Context context;
    public PDFViewCtrl viewCtrl;
    public String authority;
    public String resource;
    public String scope;
    /**
     * Read from the settings map on each getToken, then replaced by the account id after a
     * successful token request.
     */
    public String userId;

    public AuthManager(Context context, PDFViewCtrl viewCtrl) throws NoSuchAlgorithmException,
            InvalidKeySpecException, UnsupportedEncodingException {
        this.context = context;
        this.viewCtrl = viewCtrl;
        // createInstance has to come first, because clearSessionCookies calls
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(context);
        clearSessionCookies();
        initSecretKey();
    }

    public void getToken(Map<String, String> oauth_info, final AuthenticationCompletionCallback callback) {
        // lookupAccount and acquireToken read these fields later, after asynchronous steps finish,
        // so each call's values replace those of any earlier call that is still in progress.
        authority = oauth_info.get("oauth2.authority");
        resource = oauth_info.get("oauth2.resource");
        scope = oauth_info.get("oauth2.scope");
        userId = oauth_info.get("userId");
        if (authApp == null) {
            try {
                // The client application is configured from the raw msal_auth_config resource;
                // lookupAccount runs only once onCreated has stored it in authApp.
                PublicClientApplication.createMultipleAccountPublicClientApplication(context, R.raw.msal_auth_config,
                        new IPublicClientApplication.IMultipleAccountApplicationCreatedListener() {
                            @Override
                            public void onCreated(IMultipleAccountPublicClientApplication application) {
                                authApp = application;
                                lookupAccount(callback);
                            }

                            @Override
                            public void onError(MsalException exception) {
                                callback.onFailure();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure();
            }
        } else {
            lookupAccount(callback);
        }
    }

    private void lookupAccount(final AuthenticationCompletionCallback callback) {
        // A lookup error ends the request with onFailure(); on completion the flow moves on to
        // acquireToken, which works from the stored fields.
        authApp.getAccount(userId, new IMultipleAccountPublicClientApplication.GetAccountCallback() {
            @Override
            public void onTaskCompleted(IAccount result) {
                acquireToken(callback);
            }

            @Override
            public void onError(MsalException exception) {
                callback.onFailure();
            }
        });
    }

    private void initSecretKey() throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
        int sdkLevel = 18;
        // From API level 18 on, the method returns at once and sets no key.
        if (Build.VERSION.SDK_INT >= sdkLevel) {
            return;
        }

        // A key is derived only when none is set yet, so an existing key is kept. Derivation uses
        // a PBEKeySpec with 100 iterations and a 256-bit length, and the encoded bytes go to
        // AuthenticationSettings as an AES key.
        if (AuthenticationSettings.INSTANCE.getSecretKeyData() == null) {
            final SecretKey key = SecretKeyFactory.getInstance(
                    "PBCQohuQJA076Ddo992UnhNDE-GGL-SY").generateSecret(
                    new PBEKeySpec("YOUR_KEY_PASSWORD".toCharArray(),
                            "YOUR_KEY_SALT".getBytes("UTF-8"), 100, 256));
            final SecretKeySpec spec = new SecretKeySpec(key.getEncoded(), "AES");
            AuthenticationSettings.INSTANCE.setSecretKey(spec.getEncoded());
        }
    }

    private void acquireToken(final AuthenticationCompletionCallback callback) {
        List<String> scopes = new ArrayList<>();
        // The request carries a single scope, the one taken from the settings map.
        scopes.add(this.scope);
        // Authorization starts from the activity the viewer is attached to, with userId as the
        // login hint and a fresh random correlation id for each request. Prompt.SELECT_ACCOUNT
        // asks for the account picker.
        AcquireTokenParameters parameters = new AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(viewCtrl.getAttachedActivity())
                .fromAuthority(this.authority)
                .withLoginHint(this.userId)
                .withCorrelationId(UUID.randomUUID())
                .withResource(this.resource)
                .withPrompt(Prompt.SELECT_ACCOUNT)
                .withCallback(new AuthenticationCallback() {
                    @Override
                    public void onSuccess(IAuthenticationResult authenticationResult) {
                        if (authenticationResult == null) {
                            callback.onFailure();
                        } else {
                            // An empty access token counts as a failure, just like a null result.
                            if (TextUtil.isEmpty((CharSequence) authenticationResult.getAccessToken())) {
                                callback.onFailure();
                            } else {
                                // The returned account id is kept in userId, but the next getToken
                                // overwrites it with the map's value before anything reads it.
                                userId = authenticationResult.getAccount().getId();
                                callback.onSuccess(authenticationResult.getAccessToken());
                            }
                        }
                    }

                    @Override
                    public void onError(MsalException exception) {
                        callback.onFailure();
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                })
                .build();
        authApp.acquireToken(parameters);
    }

    private void clearSessionCookies() {
        // removeSessionCookie drops cookies that have no expiry, and sync() pushes the change to
        // persistent storage.
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

}
